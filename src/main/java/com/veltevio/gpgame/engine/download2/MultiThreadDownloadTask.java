/*
 * Splits one HTTP download into byte-range chunks that run on a fixed-size thread pool and write
 * into the single file at request.getSavePath(). When nothing is pending, startDownload reads the
 * length with a HEAD request and builds the chunks; otherwise it resumes the chunks loaded by
 * restoreChunks. It then keeps a background thread looping once a second while status is 2 or 7.
 * Each chunk reports back through blockListener, which resubmits unfinished chunks, moves done
 * ones from pendingBlocks to finishedBlocks and calls complete once the last pending chunk is
 * removed, or pauses the task on a chunk error. The chunk lists and the integer status are touched
 * by the caller's thread, the loop thread and the pool threads, and the lists are only created in
 * initState, which copy() calls.
 */
package com.veltevio.gpgame.engine.download2;

import com.veltevio.gpgame.engine.config.AppHolder;
import com.veltevio.gpgame.engine.download.db.DownloadDao;
import com.veltevio.gpgame.engine.download.db.TaskConverter;
import com.veltevio.gpgame.engine.download.event.EventHandler;
import com.veltevio.gpgame.engine.model.ChunkInfo;
import com.veltevio.gpgame.engine.task.listener.ChunkListener;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.prefs.PreferenceUtils;
import com.xxlib.utils.log.Logger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiThreadDownloadTask extends DownloadTask {
    @Deprecated
    private String tag = "";
    /**
     * Built lazily by createExecutor and shut down only by cancelTask; createExecutor builds one
     * only while this field is null, so after shutdown it is not replaced and submitBlock drops
     * further chunks.
     */
    private ExecutorService executor;
    //待下载的chunk队列
    private CopyOnWriteArrayList<DownloadChunk> pendingBlocks;
    //已完成的chunk队列
    private CopyOnWriteArrayList<DownloadChunk> finishedBlocks;

    /**
     * Length of every chunk except the last, equal to the total length divided by the thread
     * count; it is 0 when the length is smaller than the thread count.
     */
    private long blockSize;
    private long lastBlockSize;
    /**
     * Held only for the duration of fetchHeaders so its finally block can disconnect it.
     */
    private HttpURLConnection connection;
    //下载存储保存的文件
    private RandomAccessFile file2;

    @Override
    public DownloadTask setEventSender(EventHandler eventSender) {
        return setListener2(eventSender);
    }

    @Override
    @Deprecated
    public DownloadTask setTaskKey(String tag) {
        return setTag2(tag);
    }

    public MultiThreadDownloadTask() {
        // A new task starts unpaused; its chunk lists still need initState (via copy()) before
        // use.
        getRequest().setPaused(false);
    }


    @Override
    public DownloadTask copy() {
        // Returns this same instance, not a new object, after initState has replaced both chunk
        // lists with empty ones, so the byte counters restart at 0.
        initState();
        return this;
    }

    @Override
    public long getBlockSize() {
        return blockSize;
    }

    @Override
    public long getLastBlockSize() {
        return lastBlockSize;
    }

    /**
     * 获取当前记录的全部task
     */
    @Override
    public ArrayList<DownloadChunk> getSegments() {
        // Pending chunks come first, then finished ones; because blockListener adds a done chunk
        // to finishedBlocks before removing it from pendingBlocks, one chunk can briefly appear in
        // both parts.
        ArrayList<DownloadChunk> chunks = new ArrayList<>();
        chunks.addAll(pendingBlocks);
        chunks.addAll(finishedBlocks);
        return chunks;
    }

    /**
     * 下载过程中的chunk回调
     */
    protected ChunkListener blockListener = new ChunkListener() {
        @Override
        public void onChunk(DownloadChunk downloadChunk) {

            // Chunk states 1 to 4 drive the task: 1 refreshes a running task, 2 resubmits the
            // chunk, 3 handles a finished run and 4 handles a failed one.
            switch (downloadChunk.getState()) {
                case 1:
                    if (getStatus() == 2) {
                        resumeDownload();
                    }
                    break;
                case 2:
                    submitBlock(downloadChunk);
                    break;
                case 3://下载单个chunk完成
                    // A run that ends short of the chunk length is resubmitted instead of being
                    // counted as done.
                    if (downloadChunk.getDownloaded() >= downloadChunk.getLength()) {
                        // Matching by chunk id replaces an earlier entry for the same chunk, so a
                        // chunk is never counted twice in finishedBlocks.
                        int index = indexOfFinished(downloadChunk);
                        if (index >= 0) {
                            finishedBlocks.set(index, downloadChunk);
                        } else {
                            finishedBlocks.add(downloadChunk);
                        }
                        boolean last;
                        // Doing the removal and the empty check under one lock means only one
                        // thread can see the list become empty; without it two chunks finishing
                        // together could both see size 0 and call complete twice.
                        synchronized (MultiThreadDownloadTask.this) {
                            last = pendingBlocks.remove(downloadChunk) && pendingBlocks.size() == 0;
                        }
                        if (last) {
                            complete();
                        }
                    }else {
                        submitBlock(downloadChunk);
                    }
                    break;
                case 4://chunk下载出错
                    // Disk-full errors set errorType 3 and raise onStorageFull; any other chunk
                    // error sets errorType 1 and raises onError with state 2, and both then pause,
                    // cancelling every pending chunk.
                    if (downloadChunk.isDiskFull()) {
                        errorType = 3;
                        if (eventSender != null) {
                            eventSender.onStorageFull(new EventHandler.Message().setInfo(request));
                        }
                    } else {
                        errorType = 1;
                        if (eventSender != null) {
                            eventSender.onError(new EventHandler.Message().setInfo(request).setState(2));
                        }
                    }
                    pauseDownload(false);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public long getBytesNow() {
        // Sums the bytes from both lists, skipping null entries, and caches the total in
        // downloadedBytes; on empty lists the result is 0.
        long tmp = 0;
        for (DownloadChunk block : pendingBlocks) {
            if (block != null) {
                tmp += block.getDownloaded();
            }
        }
        for (DownloadChunk block : finishedBlocks) {
            if (block != null) {
                tmp += block.getDownloaded();
            }
        }
        downloadedBytes = tmp;
        return tmp;
    }

    @Override
    public void pause() {
        pauseDownload(false);
    }

    @Override
    public void setWaiting(boolean waiting) {
        // Every call goes through startDownload: true only marks the task waiting, false starts or
        // resumes the download.
        startDownload(waiting);
    }

    private void createExecutor() {
        // Core and maximum size are both request.getRetries(), so with 3 at most three chunks
        // download at once and the rest wait in the unbounded deque, which never rejects for
        // capacity; core threads do not time out by default, so the 120-minute keep-alive has no
        // effect.
        if (executor == null) {
            //新建一个无界的Task队列
            executor = new ThreadPoolExecutor(request.getRetries(), request.getRetries(), 120, TimeUnit.MINUTES, new LinkedBlockingDeque<Runnable>());
        }
    }

    /**
     * @param waiting 如果该值为true表示等待状态
     */
    private void startDownload(final boolean waiting) {
        // onStarted is sent on every call, even when the task is only marked waiting or is already
        // running.
        if (eventSender != null) {
            eventSender.onStarted(new EventHandler.Message().setInfo(request));
        }
        resetSpeed();
        if (waiting) {
            markWaiting();
            return;
        }
        // Returning while status is 2 keeps a second worker thread from starting for the same
        // task.
        if (status == 2) {
            return;
        }
        // Read before status is overwritten, so the worker can tell whether the task had reached
        // status 6.
        final boolean wasCompleted = status == 6;
        status = 2;
        // The HEAD request and the file setup run on this thread so the caller is not blocked by
        // network or disk I/O.
        new Thread() {
            @Override
            public void run() {
                try {
                    file = new File(request.getSavePath());
                    //文件存在，和待下载队列的数量
                    if (file.exists() && !(pendingBlocks.size() > 0) && wasCompleted) {
                        complete();
                        return;
                    }
                    //从未下载过，重新下载
                    if (!file.exists() || !(pendingBlocks.size() > 0)) {
                        Logger.log("MultiThreadDownloadTask", "从未下载过，或者文件失效校验失败，重新下载");
                        pendingBlocks.clear();
                        finishedBlocks.clear();
                        tag = "";
                        lastBytes = 0;
                        // On success fetchHeaders has stored the length with
                        // request.setDownloaded, and the code below reads it back from
                        // request.getDownloaded().
                        if (!fetchHeaders()) {
                            // 取不到文件长度时暂停，不按旧的或为0的长度建文件和分块
                            errorType = 1;
                            pauseDownload(false);
                            return;
                        }
                        // Mode "rwd" writes content straight to storage; setting the full length
                        // up front lets each chunk write at its own offset in one file.
                        file2 = new RandomAccessFile(request.getSavePath(), "rwd");
                        //创建一个文件长度
                        try {
                            file2.setLength(request.getDownloaded() < 0 ? 0 : request.getDownloaded());
                        } finally {
                            file2.close();
                        }
                        //任务总长度除以线程数量即为每个任务下载多少数据
                        blockSize = request.getDownloaded() / request.getThreads();
                        //最后一个线程的下载长度
                        lastBlockSize = blockSize == 0 ? request.getDownloaded() : blockSize + request.getDownloaded() % blockSize;
                        // Example: 2 bytes over 3 threads gives blockSize 0, so one chunk covers
                        // bytes 0 to 1 and lastBlockSize is 2.
                        if (blockSize == 0) {
                            //待下载的块
                            DownloadChunk block = ChunkFactory.createChunk(request.getSavePath(), 0, request.getDownloaded() - 1, request.getMd5(), 0, blockListener, MultiThreadDownloadTask.this);
                            pendingBlocks.add(block);
                        } else {
                            for (int i = 0; i < request.getThreads(); i++) {
                                long end;
                                // Ends are inclusive; for 1000 bytes over 3 threads the chunks are
                                // 0-332, 333-665 and 666-999, the last one taking the remainder.
                                end = i == request.getThreads() - 1 ? request.getDownloaded() : (i + 1) * blockSize;
                                --end;
                                DownloadChunk block = ChunkFactory.createChunk(request.getSavePath(), i * blockSize, end, request.getMd5(), i, blockListener, MultiThreadDownloadTask.this);
                                pendingBlocks.add(block);
                            }
                        }
                        // Announces the new chunk layout to DownloadManager before any chunk is
                        // submitted.
                        DownloadManager.getInstance().publishChange(7, DownloadManager2.getInstance(), MultiThreadDownloadTask.this);
                        createExecutor();
                        for (DownloadChunk block : pendingBlocks) {
                            // A chunk error can pause the task while this loop runs; checking
                            // status stops further submits after that.
                            if (!executor.isShutdown() && status == 2) {
                                submitBlock(block);
                            }
                        }
                        if (status == 2) {
                            markDownloading();
                        }
                    } else {
                        // Restored chunks are resumed before being resubmitted so they carry on
                        // from their saved progress.
                        Logger.log("MultiThreadDownloadTask", "文件存在,继续下载");
                        createExecutor();
                        //继续下载没有完成的Chunk
                        for (DownloadChunk block : pendingBlocks) {
                            Logger.log("MultiThreadDownloadTask", "继续下载，下载的块" + block.getChunkId());
                            block.resume();
                            submitBlock(block);
                        }
                        markDownloading();
                    }

                } catch (IOException e) {
                    Logger.log("MultiThreadDownloadTask", "储存引起的错误：" + e.getMessage());
                    e.printStackTrace();
                    errorType = 3;
                    pauseDownload(false);
                    if (eventSender != null) {
                        eventSender.onStorageFull(new EventHandler.Message().setInfo(request));
                    }
                }
                // Each tick calls resumeDownload, which refreshes the speed and turns status 7
                // into 2; the loop ends once pause, complete or cancel moves status elsewhere.
                while (status == 2 || status == 7) {
                    resumeDownload();
                    // If the file disappears while the task is not cancelled, it is paused without
                    // notifying and restarted; status is then 1, so startDownload passes its
                    // running check, takes the fresh-download path and leaves this thread to end.
                    if (!file.exists() && status != 3) {
                        pauseQuietly();
                        setWaiting(false);
                        break;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    try {
                        // Adds one per loop tick to a per-URL counter in preferences, so it
                        // roughly counts seconds spent downloading.
                        PreferenceUtils.putInt("DOWNLOAD_TIME_" + request.getUrl(), PreferenceUtils.getInt("DOWNLOAD_TIME_" + request.getUrl(), 0) + 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();

    }

    /**
     * 向线程池提交一个任务
     *
     * @param block 对应下载的块
     */
    private void submitBlock(DownloadChunk block) {
        // Chunks submitted after shutdown are dropped silently, and a failing submit is only
        // printed.
        if (!executor.isShutdown()) {
            try {
                executor.submit(block);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 返回完成下载chunk的队列中的位置
     *
     * @param downloadBlock 代下载的Chunk
     * @return 对应chunk在队列的位置
     */
    private int indexOfFinished(DownloadChunk downloadBlock) {
        // Linear search by chunk id; returns -1 when the chunk is not in finishedBlocks.
        int index = -1;
        int i = 0;
        while (i < finishedBlocks.size()) {
            if (finishedBlocks.get(i).getChunkId() == downloadBlock.getChunkId()) {
                index = i;
                break;
            }
            i++;
        }
        return index;
    }

    /**
     * @param silent 如果该值为true则不通知状态变化
     */
    private void pauseDownload(boolean silent) {
        // The lists are null until initState runs, so pausing before then does nothing.
        if (pendingBlocks == null) {
            return;
        }
        // Only pending chunks are cancelled; finished ones keep their state and byte counts.
        for (DownloadChunk downloadBlock : pendingBlocks) {
            downloadBlock.cancel();
        }
        resetSpeed();
        synchronized (this) {
            status = 1;
        }
        // The pause moment is kept in the request's offset field.
        request.setOffset(System.currentTimeMillis());
        // The silent form skips the callback and DownloadManager dispatch, and is used just before
        // the loop thread restarts the task.
        if (silent) {
            return;
        }
        if (callback != null) {
            callback.onStatusChanged(this);
        }
        DownloadManager.getInstance().dispatch(this);
    }

    private void markDownloading() {
        resetSpeed();
        // Status is set to 2 before the chunks are resumed, so chunk state-1 reports reach
        // resumeDownload.
        status = 2;
        if (callback != null) {
            callback.onStatusChanged(this);
        }
        for (DownloadChunk block : pendingBlocks) {
            block.resume();
        }
        DownloadManager.getInstance().dispatch(this);
    }

    /**
     * 任务下载完成
     */
    private void complete() {
        if (eventSender != null) {
            eventSender.onVerify(new EventHandler.Message().setInfo(request));
        }
        if (request.isResumable() && !StringUtils.isEmpty(request.getName())) {
            // 此处不做校验
        }
        if (eventSender != null) {
            eventSender.onFinished(new EventHandler.Message().setInfo(request));
        }
        // Status 6 is what a later startDownload checks to complete again without a new request.
        synchronized (this) {
            status = 6;
        }
        if (callback != null) {
            callback.onStatusChanged(this);
        }
        DownloadManager.getInstance().dispatch(this);
    }

    @Override
    public void cancel() {
        // Clears the per-URL preference keys, including the header JSON stored by parseHeaders,
        // before the task itself is cancelled.
        PreferenceUtils.remove("RESPONSE_HEADER" + request.getUrl());
        PreferenceUtils.remove("KEY_IS_DOWNLOAD_NOT_INSTALL_REPORTED_PRE_" + request.getUrl());
        PreferenceUtils.remove("KEY_WIFI_STOP_TASK_PRE_" + getRequest().getUrl());
        PreferenceUtils.remove("http_code_" + request.getUrl());
        PreferenceUtils.remove("xpk_unzip_err_" + request.getUrl());
        cancelTask();
    }


    @Override
    public void restoreChunks() {
        // Loads the chunk records saved for this URL; the task is then resumed from them if the
        // file still exists.
        DownloadDao dao = new DownloadDao(AppHolder.getApplication());
        ArrayList<ChunkInfo> chunks = dao.queryChunks(request.getUrl());
        Logger.log("MultiThreadDownloadTask", "恢复的块数量：" + chunks.size());
        for (ChunkInfo chunkInfo : chunks) {
            // A record saved in state 1 is rewritten to state 5 before conversion.
            if (chunkInfo.getChunkState() == 1) {
                chunkInfo.setChunkState(5);
            }
            Logger.log("MultiThreadDownloadTask", "恢复的块：" + chunkInfo.getChunkId() + ", FinishSize: " + chunkInfo.getFinishSize() + ", Start:" + chunkInfo.getStart());
            // Records in state 3 go to finishedBlocks and every other state goes to pendingBlocks,
            // which decides whether startDownload resumes or starts over.
            if (chunkInfo.getChunkState() == 3) {
                finishedBlocks.add(TaskConverter.toChunk(chunkInfo, this, blockListener));
            } else {
                pendingBlocks.add(TaskConverter.toChunk(chunkInfo, this, blockListener));
            }
        }
    }

    @Override
    public void stop() {
        // Zeroes the byte counters without touching the file or the chunk lists, so getBytesNow
        // returns 0 afterwards.
        lastBytes = 0;
        for (DownloadChunk block : pendingBlocks) {
            block.setDownloaded(0);
        }
        for (DownloadChunk block : finishedBlocks) {
            block.setDownloaded(0);
        }

    }

    private void initState() {
        createExecutor();
        pendingBlocks = new CopyOnWriteArrayList<>();
        finishedBlocks = new CopyOnWriteArrayList<>();
        // Both lists are empty here, so this sets lastBytes and downloadedBytes to 0.
        lastBytes = getBytesNow();
    }

    private void pauseQuietly() {
        pauseDownload(true);
    }

    /**
     * 取消下载
     */
    private void cancelTask() {
        // Setting status 3 first ends the loop thread's while condition and its missing-file
        // restart check.
        synchronized (this) {
            status = 3;
        }
        if (callback != null) {
            callback.onStatusChanged(this);
        }
        // The saved file is deleted before the chunks are cancelled and the pool is shut down.
        File df = new File(request.getSavePath());
        if (df.exists()) {
            df.delete();
        }

        for (DownloadChunk task : pendingBlocks) {
            task.cancel();
        }

        pendingBlocks.clear();
        finishedBlocks.clear();
        shutdownExecutor();
        DownloadManager.getInstance().dispatch(this);
    }

    private void resumeDownload() {
        // The speed is updated on every call, even when the task is not running.
        updateSpeed();
        synchronized (this) {
            // Only statuses 2 and 7 continue; 7 is turned into 2 under the same lock that pause
            // and complete use.
            if (status != 2 && status != 7) {
                return;
            }
            status = 2;
        }
        if (callback != null) {
            callback.onStatusChanged(this);
        }
        DownloadManager.getInstance().dispatch(this);
    }

    /**
     * 标记为等待
     */
    private void markWaiting() {
        // No worker thread starts here; a later setWaiting(false) starts the download.
        status = 4;
        if (callback != null) {
            callback.onStatusChanged(this);
        }
        DownloadManager.getInstance().dispatch(this);
    }

    private void shutdownExecutor() {
        // Running chunks get 200 ms to end after shutdown before shutdownNow interrupts them; an
        // interrupt while waiting goes straight to shutdownNow.
        ExecutorService executor = this.executor;
        if (executor != null) {
            try {
                executor.shutdown();
                if (!executor.awaitTermination(200, TimeUnit.MILLISECONDS)) {
                    executor.shutdownNow();
                }
            } catch (InterruptedException e) {
                executor.shutdownNow();
            }
        }
    }

    /**
     * get task tag
     */
    @Deprecated
    @Override
    public String getTaskKey() {
        // Reset to an empty string each time a download starts from byte 0.
        return tag;
    }

    /**
     * set task tag
     *
     * @param tag
     */
    @Deprecated
    public MultiThreadDownloadTask setTag2(String tag) {
        this.tag = tag;
        return this;
    }


    /**
     * 获取下载的文件长度
     *
     * @return 取得大于0的文件长度时为true
     */
    private boolean fetchHeaders() {
        // Start time for the header-fetch duration that parseHeaders records.
        long getHeaderStartTime = System.currentTimeMillis();
        try {
            // The HEAD request goes to the address held in request.getMd5().
            URL url = new URL(request.getMd5());
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(30 * 1000);
            //禁止gzip
            connection.setRequestProperty("Accept-Encoding", "identity");
            //获取状态返回值
            int responseCode = connection.getResponseCode();
            // Only status 200 is parsed; any other code is reported through onError with state 3
            // and the code, and the method returns false.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                long temp = parseHeaders(connection, getHeaderStartTime);
                connection.disconnect();
                // A missing or non-positive length is reported with state 0 and returns false, so
                // the task pauses instead of building chunks.
                if (temp <= 0) {
                    if (eventSender != null) {
                        eventSender.onError(new EventHandler.Message().setInfo(request).setState(0).setTask(this));
                    }
                }
                return temp > 0;
            } else {
                Logger.log("1_3_4", "非200，尝试post上报");
                eventSender.onError(new EventHandler.Message().setState(3)
                        .setInfo(request).setErrorCode(responseCode));
            }

        } catch (Exception e) {
            // Any exception, such as a malformed URL or a network failure, is reported with state
            // 1 and returns false.
            if (eventSender != null) {
                eventSender.onError(new EventHandler.Message().setInfo(request).setState(1));
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return false;
    }

    /**
     * 解析相应头
     *
     * @param cur    HttpURLConnection 实例
     * @param offset 开始时间
     * @return 返回Content-Length的值
     */
    private long parseHeaders(HttpURLConnection cur, long offset) {
        JSONObject respHeader = new JSONObject();
        long temp = 0;
        // Header names are compared in lower case; the null key, which HttpURLConnection uses for
        // the status line, is skipped.
        for (Map.Entry<String, List<String>> entry : cur.getHeaderFields().entrySet()) {
            if (entry.getKey() != null) {
                if (entry.getKey().toLowerCase().equals("content-md5")) {
                    String md5 = cur.getHeaderField(entry.getKey());
                    // The Content-MD5 value, or an empty string, is stored through
                    // request.setName.
                    request.setName(StringUtils.isEmpty(md5) ? "" : md5);
                    Logger.log("MultiThreadDownloadTask", "Header Get FileMD5: " + request.getName());

                } else if (entry.getKey().toLowerCase().equals("content-length")) {
                    try {
                        // An unparsable value leaves temp at 0.
                        temp = Long.valueOf(cur.getHeaderField(entry.getKey())).longValue();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A non-positive length falls back to request.getTotalSize() for the request,
                    // but temp stays 0, so fetchHeaders still returns false.
                    request.setDownloaded(temp > 0 ? temp : request.getTotalSize());
                    try {
                        respHeader.put("content-length", temp);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Logger.log("MultiThreadDownloadTask", "Header Get Content-Length: " + request.getDownloaded());
                } else if (entry.getKey().toLowerCase().equals("via")) {
                    try {
                        respHeader.put("via", "" + cur.getHeaderField(entry.getKey()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (entry.getKey().toLowerCase().equals("server")) {
                    try {
                        respHeader.put("server", "" + cur.getHeaderField(entry.getKey()));
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
        try {
            // Milliseconds spent from before the connection opened until parsing finished.
            respHeader.put("t_get_header_time", System.currentTimeMillis() - offset);
            Logger.log("MultiThreadDownloadTask", "Header Get Spend Time:" + (System.currentTimeMillis() - offset));
        } catch (JSONException e3) {
            e3.printStackTrace();
        }
        Logger.log("MultiThreadDownloadTask", "Header Get Other Header:" + respHeader.toString());
        // Stored per URL as JSON; cancel removes this key.
        PreferenceUtils.putString("RESPONSE_HEADER" + request.getUrl(), respHeader.toString());
        return temp;
    }

    public MultiThreadDownloadTask setListener2(EventHandler eventSender) {
        // Returns this task so the call can be chained; setEventSender routes here.
        this.eventSender = eventSender;
        return this;
    }

}
