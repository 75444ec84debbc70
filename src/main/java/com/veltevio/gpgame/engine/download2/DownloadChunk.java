/*
 * Downloads one inclusive byte range of a remote file into a local file as a Runnable, resuming at
 * start plus downloaded through an HTTP Range request. Each step sets state and calls the
 * ChunkListener: 1 when an attempt begins, 3 when the range is complete, 2 after a failed or short
 * attempt, 4 when repeated failures stop with no network or a full disk, and 5 when cancelled. One
 * run makes at most one attempt, so a retry means running the same object again, which keeps
 * retryCount. cancel and resume can be called from another thread.
 */
package com.veltevio.gpgame.engine.download2;

import com.veltevio.gpgame.engine.download.GPGameDownloadHook;
import com.veltevio.gpgame.engine.download.event.EventHandler;
import com.veltevio.gpgame.engine.task.listener.ChunkListener;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.NetworkUtils;
import com.xxlib.utils.log.Logger;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DownloadChunk implements Runnable {
    protected String filePath;

    protected long start = 0;
    protected long end = 0;
    /**
     * Bytes of this range already written; start plus downloaded is where the next attempt
     * resumes.
     */
    protected long downloaded = 0;
    protected long length = 0;
    protected int chunkId;
    protected String url;
    protected int state;
    protected boolean cancelled = false;
    /**
     * Kept across runs of the same object; it decides when the network and disk check happens and
     * how long the back-off sleep lasts.
     */
    protected int retryCount = 0;
    protected RandomAccessFile randomAccessFile;
    protected ChunkListener listener;
    protected DownloadTask task;

    public DownloadChunk(String filePath,
                         long start,
                         long end,
                         String url,
                         int chunkId,
                         ChunkListener listener,
                         DownloadTask task) {
        this.filePath = filePath;
        this.start = start;
        this.end = end;
        this.url = url;
        this.chunkId = chunkId;
        this.listener = listener;
        // The range is inclusive at both ends, so start 0 and end 99 give a length of 100 bytes.
        this.length = this.end - this.start + 1;
        this.task = task;
    }

    /**
     * 设置已下载值
     */
    public DownloadChunk setDownloaded(long val) {
        downloaded = val;
        return this;
    }

    /**
     * 设置状态
     */
    public DownloadChunk setState(int state) {
        this.state = state;
        return this;
    }

    /**
     * 获取长度
     */
    public long getLength() {
        return this.length;
    }

    /**
     * 设置初始偏移量
     */
    public DownloadChunk setStart(long start) {
        this.start = start;
        return this;
    }

    /**
     * 获取起始地址
     */
    public long getStart() {
        return start;
    }

    /**
     * 获取已下载长度
     */
    public long getDownloaded() {
        return this.downloaded;
    }

    /**
     * 获取结束地址
     */
    public long getEnd() {
        return this.end;
    }

    @Override
    public void run() {
        // 状态3为已完成，1为下载中
        if (this.state == 3 || this.state == 1) {
            // Returns without calling the listener, so a chunk that is already complete or in the
            // middle of an attempt is not downloaded twice if it is run again.
            Logger.log("DownloadChunk", this.chunkId + ":state finish or downloading");
            return;
        }

        // 已取消 直接返回
        if (this.cancelled) {
            // Reports state 5 without opening a connection, so a cancelled chunk that is taken
            // from a queue ends at once.
            this.state = 5;
            this.listener.onChunk(this);
            return;
        }

        // After more than 3 attempts, the chunk either stops with state 4 or backs off before
        // trying again. diskFull comes from the previous attempt's disk-space check.
        if (this.retryCount > 3) {
            // 无网络或磁盘空间不足时停止
            if (!NetworkUtils.isConnected(AppContext.getContext()) || this.diskFull) {
                Logger.log("DownloadChunk", "通知出去,暂停所有块的下载");
                this.state = 4;
                this.listener.onChunk(this);
                // Resetting the count means a later run gets four more attempts before this check
                // comes up again.
                this.retryCount = 0;
                return;
            } else {
                // 有网络 进入sleep
                Logger.log("DownloadChunk", "线程进入睡眠:" + getRetryDelay());
                try {
                    // Sleeps on the chunk's own thread before trying again; retryCount is 4 the
                    // first time this is reached, so the first delay is 4000 ms.
                    Thread.sleep(getRetryDelay());
                } catch (InterruptedException e) {
                    Logger.log("DownloadChunk", "线程中断:" + getRetryDelay());
                    Logger.log("DownloadChunk", e.getMessage());
                    // An interrupt ends this run without calling the listener and resets
                    // retryCount, so no state is reported for this attempt.
                    this.retryCount = 0;
                    return;
                }
            }
        }
        // Counted before the request, so an attempt counts even when it fails before connecting.
        this.retryCount++;

        HttpURLConnection conn = null;
        InputStream input = null;
        RandomAccessFile file = null;
        try {
            // 尝试下载
            this.state = 1;
            // Announces state 1 before connecting, which also makes another run of this same chunk
            // return early at the guard above.
            this.listener.onChunk(this);

            URL requestUrl = new URL(url);
            conn = (HttpURLConnection) requestUrl.openConnection();
            conn.setRequestMethod("GET");
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(30000);
            // Resumes after the bytes already written: with start 1000, downloaded 300 and end
            // 1999 it asks for bytes=1300-1999.
            conn.setRequestProperty("Range", "bytes=" + (this.start + this.downloaded) + "-" + this.end);
            int code = conn.getResponseCode();
            if (GPGameDownloadHook.md5List == null) {
                GPGameDownloadHook.md5List = new ArrayList<String>();
            }
            String md5 = getContentMd5(conn);
            // The Content-MD5 value of every response is appended whatever its status code, and
            // null is appended when the header is absent.
            GPGameDownloadHook.md5List.add(md5);
            // 只有206（部分内容）才继续写入
            if (code == 206) {
                Logger.log("1_3_4", "206，正确的响应码，继续跑");

                // A 200 response would carry the whole file from byte 0, so writing it at this
                // chunk's offset would put data in the wrong place; only a partial response
                // matches the requested range.
                input = conn.getInputStream();
                file = new RandomAccessFile(filePath, "rwd");
                // The field copy lets cancel close the file from another thread, which makes the
                // next write throw and end the attempt in the catch below.
                randomAccessFile = file;
                file.seek(this.start + this.downloaded);

                // Reads up to 100 KiB per call; cancelled is checked before each read, so a cancel
                // takes effect once the current read returns.
                byte[] buff = new byte[100 * 1024];
                int hasRead = 0;
                while (this.cancelled == false) {
                    if ((hasRead = input.read(buff)) == -1) {
                        break;
                    }
                    file.write(buff, 0, hasRead);
                    this.downloaded += hasRead;
                    if (this.downloaded > getLength()) {
                        break;
                    }
                }

                file.close();
                input.close();

                // Success needs an exact match: for a 100-byte range, downloaded must be exactly
                // 100.
                if (getDownloaded() == getLength()) {
                    this.state = 3;
                    this.listener.onChunk(this);
                    return;
                }

                // 超出块长度时重置已下载量
                if (this.downloaded > getLength()) {
                    // After an overshoot, progress restarts at zero, so the next attempt requests
                    // the whole range from start and overwrites it.
                    this.downloaded = 0;
                }
                if (this.cancelled) {
                    this.state = 5;
                } else {
                    this.state = 2;
                }
                // A short read without a cancel reports state 2 and leaves retryCount as it is, so
                // the next run counts toward the back-off.
                this.listener.onChunk(this);
            } else {
                Logger.log("1_3_4", "非206，回调并且当做网络错误，并且尝试post上报");
                // A non-206 response clears diskFull, so it never leads to the state-4 stop.
                // The task's eventSender, if set, gets onError with state 3 and the HTTP code
                // as the error code.
                this.diskFull = false;
                this.state = 2;
                this.listener.onChunk(this);
                if (this.task.eventSender != null) {
                    EventHandler.Message msg = new EventHandler.Message();
                    this.task.eventSender.onError(msg.setState(3)
                            .setInfo(this.task.getRequest())
                            .setErrorCode(code));
                }
            }
        } catch (IOException e) {
            // Counts as success when every byte was already written, even if the error came
            // afterwards, for example while closing the streams.
            if (getDownloaded() == getLength()) {
                this.state = 3;
                this.listener.onChunk(this);
                return;
            } else {
                Logger.log("DownloadChunk", e.getMessage() + "");
                // 磁盘空间或配额不足
                if (e.getMessage() != null && (e.getMessage().contains("ENOSPC") || e.getMessage().contains("EDQUOT"))) {
                    // ENOSPC and EDQUOT are the POSIX error names for no space left and quota
                    // exceeded; the flag is read by the retry check on the next run.
                    this.diskFull = true;
                } else {
                    this.diskFull = false;
                }
                // A failure caused by cancel closing the file reports 5 rather than 2.
                this.state = this.cancelled ? 5 : 2;
                this.listener.onChunk(this);
            }
        } finally {
            // Runs on every exit path, including the early returns, so the streams and the
            // connection are released; closing an already closed stream again is harmless.
            closeQuietly(file);
            closeQuietly(input);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }


    /**
     * Matches header names without regard to case and skips the null key that HttpURLConnection
     * uses for the status line; returns null when there is no Content-MD5 header.
     */
    private String getContentMd5(HttpURLConnection conn) {
        Map<String, List<String>> map = conn.getHeaderFields();

        String md5 = null;
        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            if (entry.getKey() != null && entry.getKey().toLowerCase().equals("content-md5")) {
                md5 = conn.getHeaderField(entry.getKey());
                break;
            }
        }
        return md5;
    }

    /**
     * Written only by run: true after an I/O error whose message names ENOSPC or EDQUOT, false
     * after any other I/O error or a non-206 response.
     */
    private boolean diskFull = false;

    public boolean isDiskFull() {
        return this.diskFull;
    }

    public int getState() {
        return state;
    }

    @Override
    public String toString() {
        return "State:" + state + ", ChunkId: " + this.chunkId + ", FinishSize: " + downloaded;
    }

    /**
     * Sets state 5 and cancelled before closing the file, so an attempt that then fails on the
     * closed file still reports 5; retryCount is reset so a resumed chunk starts its back-off from
     * zero.
     */
    public void cancel() {
        state = 5;
        cancelled = true;
        this.retryCount = 0;
        if (this.randomAccessFile != null) {
            try {
                this.randomAccessFile.close();
                this.randomAccessFile = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void resume() {
        // Clears only the flag; state stays 5 from cancel, which the run guard lets through, so
        // the chunk can be run again.
        this.cancelled = false;
    }

    public DownloadTask getTask() {
        return this.task;
    }

    public int getChunkId() {
        return chunkId;
    }

    /**
     * 获取睡眠时间
     */
    private int getRetryDelay() {
        // 2s,4s,8s,16s,32s
        if (this.retryCount <= 3) {
            // Maps retryCount to a delay in ms: up to 3 gives 2000, 4 to 5 give 4000, 6 to 8 give
            // 8000, 9 to 10 give 16000, above 10 gives 32000; run calls this only when retryCount
            // is above 3.
            return 2000;
        } else if (this.retryCount <= 5) {
            return 4000;
        } else if (this.retryCount <= 8) {
            return 8000;
        } else if (this.retryCount <= 10) {
            return 16000;
        } else {
            return 32000;
        }
    }
}
