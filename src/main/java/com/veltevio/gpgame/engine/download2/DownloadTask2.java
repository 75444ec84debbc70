/*
 * Downloads one request's file over a single HTTP connection at a time, appending to the save file
 * from its current length with a Range header. startDownload sets status 2, queues a
 * DownloadWorker on a one-thread executor and starts monitorTask on TaskExecutor. While status is
 * 2 or 7, the monitor re-marks the task as downloading each second, recreates a deleted file, and
 * counts elapsed seconds in preferences. The worker retries failures on WiFi with a growing delay
 * from getRetryDelay, then either finishes or pauses. status, downloadedBytes, inputStream and
 * retryCount2 are shared across these threads, and every status change notifies callback and then
 * DownloadManager.dispatch.
 */
package com.veltevio.gpgame.engine.download2;

import com.veltevio.gpgame.engine.TaskExecutor;
import com.veltevio.gpgame.engine.download.event.EventHandler;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.NetworkUtils;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.log.Logger;
import com.xxlib.utils.pref.PreferenceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 单线程下载
 */
public class DownloadTask2 extends DownloadTask {

    /**
     * Workers keyed by their own hashCode. startDownload adds one per real start, stopDownload
     * cancels and clears them all, and the monitor disconnects them all when the file disappears.
     */
    private HashMap<Integer, DownloadWorker> workers;

    /**
     * 定义一个单线程池
     */
    private ExecutorService executor;

    /**
     * 监视器所在线程的id
     */
    private long ownerThreadId = 0L;

    /**
     * Consecutive retry count read by getRetryDelay. A WiFi retry increments it; success,
     * storage-full, non-WiFi errors and cancellation reset it to 0.
     */
    private int retryCount2 = 0;

    /**
     * Body stream of the current 206 response, kept in a field so stopDownload can close it from
     * another thread while the worker is blocked reading.
     */
    private InputStream inputStream;

    public DownloadTask2() {
        getRequest().setPaused(true);
        // A pool of one thread runs queued workers one after another, so two workers never write
        // the file at once.
        executor = Executors.newFixedThreadPool(1);
        workers = new HashMap<>();
    }

    @Override
    public DownloadTask copy() {
        // Returns this same object rather than a new one, only refreshing file from the save path,
        // so the caller shares all state with this task.
        file = new File(request.getSavePath());
        return this;
    }

    @Override
    public void cancel() {
        // Pausing first cancels the workers and reports status 1. The URL-keyed preferences are
        // then removed, and cancelDownload sets status 3 and deletes the file.
        pause();
        PreferenceUtils.remove("RESPONSE_HEADER" + request.getUrl());
        PreferenceUtils.remove("KEY_IS_DOWNLOAD_NOT_INSTALL_REPORTED_PRE_" + request.getUrl());
        PreferenceUtils.remove("KEY_WIFI_STOP_TASK_PRE_" + getRequest().getUrl());
        PreferenceUtils.remove("http_code_" + request.getUrl());
        PreferenceUtils.remove("xpk_unzip_err_" + request.getUrl());
        cancelDownload();
    }

    @Override
    public void pause() {
        stopDownload(false);
    }

    @Override
    public void setWaiting(boolean isWaiting) {
        resetSpeed();
        // With isWaiting true this only marks status 4; with false it starts a worker unless
        // status is already 2.
        startDownload(isWaiting);
    }

    @Override
    public void restoreChunks() {

    }

    @Override
    public long getBytesNow() {
        return downloadedBytes;
    }

    @Override
    public void stop() {
        // Clears only the byte counters; status, workers and the file are left as they are.
        lastBytes = downloadedBytes = 0;
    }

    private Runnable monitorTask = new Runnable() {
        @Override
        public void run() {
            // The first monitor to pass claims ownerThreadId. A second monitor started while the
            // first is still looping sees a different non-zero id and exits at once. The loop ends
            // when status leaves 2 and 7.
            while ((status == 2 || status == 7)
                    && file != null
                    && (ownerThreadId == 0 || Thread.currentThread().getId() == ownerThreadId)) {
                /**
                 * 获取当前线程id，因为每开启一次线程监视器就会启动一次，所以这里要判断当前启动的线程是哪个，如果有正在执行的，则不执行后面的任务。
                 */
                ownerThreadId = Thread.currentThread().getId();
                /**
                 * 标记为下载中
                 */
                markDownloading();
                /**
                 * 文件被删除时重新创建，并断开当前的连接
                 */
                if (!file.exists() && status != 3) {
                    // A new empty file plus a dropped connection makes the worker's read fail into
                    // handleError. A later reconnect then reads a file length of 0 and requests
                    // the file from byte 0.
                    try {
                        file.createNewFile();
                        try {
                            for (DownloadWorker worker : workers.values()) {
                                worker.disconnect();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                try {
                    // Per-URL counter raised once per loop pass, so it grows by about one per
                    // second of downloading.
                    int count = PreferenceUtils.getInt("DOWNLOAD_TIME_" + request.getUrl(), 0);
                    PreferenceUtils.putInt("DOWNLOAD_TIME_" + request.getUrl(), count + 1);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Releases ownership so that a monitor started by a later startDownload can claim the
            // loop.
            ownerThreadId = 0;
        }
    };

    private void startDownload(boolean waiting) {
        if (eventSender != null) {
            // onStarted is sent even when the task is only being marked as waiting.
            eventSender.onStarted(new EventHandler.Message().setInfo(request));
        }
        if (waiting) {
            markWaiting();
        } else {
            // Guards against a double start: a second call while status is 2 adds no worker and no
            // monitor.
            if (status != 2) {
                status = 2;
                DownloadWorker worker = new DownloadWorker();
                // The worker is registered before it is queued, so stopDownload can cancel it even
                // before it starts running.
                workers.put(worker.hashCode(), worker);
                executor.execute(worker);
                TaskExecutor.getExecutor().execute(monitorTask);
            }
        }
    }

    private void markWaiting() {
        status = 4;
        if (callback != null) {
            callback.onStatusChanged(this);
        }

        DownloadManager.getInstance().dispatch(this);
    }

    private void cancelDownload() {
        synchronized (this) {
            // Written under the task lock, the same lock markDownloading uses, so a monitor pass
            // cannot turn this back into 2.
            status = 3;
        }
        if (callback != null) {
            callback.onStatusChanged(this);
        }
        File file = new File(request.getSavePath());
        if (file.exists()) {
            file.delete();
        }
        DownloadManager.getInstance().dispatch(this);

    }

    private void stopDownload(boolean silent) {
        try {
            for (DownloadWorker worker : workers.values()) {
                // cancel only sets a flag the read loop checks between reads. Closing inputStream
                // below ends a blocked read sooner.
                worker.cancel();
            }
            workers.clear();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        resetSpeed();
        synchronized (this) {
            status = 1;
        }
        // Records the stop time in milliseconds on the request's offset.
        request.setOffset(System.currentTimeMillis());
        // Every call in this class passes false, so the callback and the dispatcher always hear of
        // the stop.
        if (!silent) {
            if (callback != null) {
                callback.onStatusChanged(this);
            }

            DownloadManager.getInstance().dispatch(this);
        }
        try {
            inputStream.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void finishDownload() {
        if (eventSender != null) {
            eventSender.onVerify(new EventHandler.Message().setInfo(request));
        }
        if (request.isResumable() && !StringUtils.isEmpty(request.getMd5())) {
        }
        if (eventSender != null) {
            eventSender.onFinished(new EventHandler.Message().setInfo(request));
        }
        // Verify and finished events go out before status becomes 6 and listeners are told.
        status = 6;
        if (callback != null) {
            callback.onStatusChanged(this);
        }
        DownloadManager.getInstance().dispatch(this);
    }

    private void markDownloading() {
        // Speed is updated on every monitor pass, even when the status check below returns early.
        updateSpeed();
        synchronized (this) {
            // Status 7 is turned into 2; any other status is left alone, so a late monitor pass
            // cannot revive a paused or cancelled task.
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
     * 是否已下载完成，下载完成的标志是下载文件存在，当前下载的字节数等于请求的字节数，并且状态为已完成。
     */
    private boolean isComplete() {
        // request.getDownloaded holds the expected total, which readHeaders fills from
        // Content-Length on a fresh download.
        return file.exists() && downloadedBytes == request.getDownloaded() && status == 6;
    }

    /**
     * Each loop pass opens one connection, resumes at the file length and appends the body. The
     * loop breaks on completion or on an error that is not retried, and continues on a retry.
     */
    private class DownloadWorker implements Runnable {

        private volatile boolean cancelled = false;
        private HttpURLConnection connection = null;

        @Override
        public void run() {
            while (!cancelled) {
                Logger.log("SingleThreadDownloadTas", "如果文件存在并且状态为已完成,完成大小等于任务大小,则跳出循环");
                if (isComplete()) {
                    break;
                }

                try {
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    Logger.log("SingleThreadDownloadTas", "开启连接");
                    connection = (HttpURLConnection) new URL(request.getMd5()).openConnection();
                    // The offset comes from the file on disk, not the in-memory counter, so bytes
                    // written before a failure still count. For example, 5000 bytes on disk gives
                    // "bytes=5000-".
                    downloadedBytes = file.length();
                    connection.setRequestProperty("Range", "bytes=" + downloadedBytes + "-");
                    connection.setRequestMethod("GET");
                    // A stalled connect or read throws after these timeouts and is routed to
                    // handleError.
                    connection.setConnectTimeout(30 * 1000);
                    connection.setReadTimeout(10 * 1000);
                    int code = connection.getResponseCode();
                    // Only 206 is accepted; a plain 200 is handled like any other code.
                    if (code == HttpURLConnection.HTTP_PARTIAL) {
                        inputStream = connection.getInputStream();
                        Logger.log("SingleThreadDownloadTas", "唯一正确的http响应码");
                        // Headers are read before the body, so the total size is known when
                        // downloadedBytes is 0.
                        readHeaders();
                        FileOutputStream output = new FileOutputStream(file, true);
                        try {
                            byte[] buffer = new byte[1024];
                            int length;
                            // cancelled is checked after each read, so one more 1024-byte buffer
                            // can be written after a cancel.
                            while ((length = inputStream.read(buffer)) != -1 && !cancelled) {
                                output.write(buffer, 0, length);
                                downloadedBytes += length;
                            }
                            inputStream.close();
                            output.flush();
                        } finally {
                            output.close();
                        }
                        // Say the total is 10000 and the stream ends at 8000: continue reconnects
                        // with "bytes=8000-". This path leaves retryCount2 unchanged.
                        if (file.exists() && downloadedBytes == request.getDownloaded()) {
                            synchronized (DownloadTask2.this) {
                                status = 6;
                            }
                            retryCount2 = 0;
                            break;
                        } else {
                            continue;
                        }
                    } else if (eventSender != null) {
                        // A non-206 code is reported as an error with state 3. It is retried after
                        // a delay on WiFi; off WiFi it is reported with state 2 and reaches the
                        // final break.
                        eventSender.onError(new EventHandler.Message().setState(3).setInfo(request).setErrorCode(code));
                        Logger.log("SingleThreadDownloadTas", "Response code错误:" + code + ", 检查是否重新进行循环");
                        if (isWifi()) {
                            Logger.log("SingleThreadDownloadTas", "网络错误,WIFI下,继续尝试,等待:" + getRetryDelay());
                            retryCount2++;
                            Thread.sleep(getRetryDelay());
                            continue;
                        } else {
                            Logger.log("SingleThreadDownloadTas", "网络错误,非WIFI下,结束下载");
                            retryCount2 = 0;
                            eventSender.onError(new EventHandler.Message().setInfo(request).setState(2));
                        }
                    } else {
                        // Without an eventSender, every non-206 code is retried, with no WiFi
                        // check.
                        retryCount2++;
                        Thread.sleep(getRetryDelay());
                        continue;
                    }
                } catch (Exception ex) {
                    Logger.log("SingleThreadDownloadTas", "进行错误处理");
                    // true falls through the finally block to the break below; false reconnects.
                    if (!handleError(ex)) {
                        continue;
                    }
                } finally {
                    Logger.log("SingleThreadDownloadTas", "执行到最后,断开连接");
                    try {
                        // This finally block also runs on break and continue, so every pass
                        // releases its connection.
                        connection.disconnect();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
            }
            // isComplete needs status 6, which only the success branch sets. Otherwise the task
            // pauses, unless cancelled shows stopDownload has already handled the state.
            if (isComplete()) {
                finishDownload();
            } else if (!cancelled) {
                pause();
            }
        }

        /**
         * 错误处理
         *
         * @param ex
         * @return 是否退出循环, true 退出循环, false 继续循环
         */
        private boolean handleError(Exception ex) {
            // The default is to leave the loop; only the WiFi network branch sets false.
            boolean bIsJumpOut = true;
            if (cancelled) {
                retryCount2 = 0;
                Logger.log("SingleThreadDownloadTas", "手动暂停下载抛出的错误");
            } else if (ex == null) {
                retryCount2 = 0;
            } else if (ex.getMessage() != null && (ex.getMessage().contains("ENOSPC") || ex.getMessage().contains("EDQUOT"))) {
                Logger.log("SingleThreadDownloadTas", "读文件错误, 直接结束下载");
                errorType = 3;
                retryCount2 = 0;
                if (eventSender != null) {
                    eventSender.onStorageFull(new EventHandler.Message().setInfo(request));
                }
            } else {
                // Every other exception is counted as a network error, errorType 1.
                errorType = 1;
                if (!isWifi()) {
                    Logger.log("SingleThreadDownloadTas", "网络错误,非WIFI下,结束下载");
                    retryCount2 = 0;
                    if (eventSender != null) {
                        eventSender.onError(new EventHandler.Message().setInfo(request).setState(2));
                    }
                } else {
                    Logger.log("SingleThreadDownloadTas", "网络错误,WIFI下,继续尝试,等待:" + getRetryDelay());
                    retryCount2++;
                    bIsJumpOut = false;
                    try {
                        Thread.sleep(getRetryDelay());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            return bIsJumpOut;
        }

        /**
         * 网络是否为WiFi
         */
        private boolean isWifi() {
            // Starts at true and becomes false only when NetworkUtils reports no WiFi.
            boolean bIsWifi = true;
            if (!NetworkUtils.isWifi(AppContext.getContext())) {
                Logger.log("SingleThreadDownloadTas", "非wifi下的网络错误,直接跳出循环");
                bIsWifi = false;
            }
            return bIsWifi;
        }

        public void cancel() {
            cancelled = true;
        }

        public void disconnect() {
            try {
                // Called from the monitor thread to break a live connection, which makes the
                // worker's read throw.
                connection.disconnect();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * 读取http头
         */
        private void readHeaders() {
            if (connection != null) {
                for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
                    // HttpURLConnection lists the status line under a null key, so that entry is
                    // skipped. Names are lowercased because HTTP header names ignore case.
                    if (entry.getKey() != null) {
                        if (entry.getKey().toLowerCase().equals("content-md5")) {
                            request.setName(StringUtils.isEmpty(connection.getHeaderField(entry.getKey())) ? "" : connection.getHeaderField(entry.getKey()));
                            Logger.log("SingleThreadDownloadTas", "Header Get FileMD5: " + request.getName());
                        } else if (entry.getKey().toLowerCase().equals("content-length")) {
                            // On a ranged resume, Content-Length is only the remaining bytes, so
                            // it is taken as the total only when starting from 0.
                            if (downloadedBytes == 0) {
                                long length = 0;
                                try {
                                    length = Long.valueOf(connection.getHeaderField(entry.getKey()));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                // An unparsable or non-positive length keeps the earlier total.
                                request.setDownloaded(length > 0 ? length : request.getDownloaded());
                                Logger.log("SingleThreadDownloadTas", "Header Get Content-Length: " + request.getDownloaded());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 获得下一次重试需要等待的时长
     */
    private int getRetryDelay() {
        // The worker increments retryCount2 before the delay is read, so the first WiFi retry
        // waits 0 ms and the fifth waits 2000 ms.
        if (retryCount2 <= 3) {//重试1,2,3次立即重试
            return 0;
        } else if (retryCount2 <= 5) {//重试4,5次等待2s
            return 2000;
        } else if (retryCount2 <= 8) {//重试6,7,8次等待4s
            return 4000;
        } else if (retryCount2 <= 10) {//重试9,10次等待8s
            return 8000;
        } else {//重试11,...次,等待16s
            return 16000;
        }
    }
}
