/*
 * Builds every DownloadChunk from one place and forwards the arguments unchanged; because a
 * chunk's length is end minus start plus one, end is the last byte included, not one past it.
 */
package com.veltevio.gpgame.engine.download2;

import com.veltevio.gpgame.engine.task.listener.ChunkListener;

public class ChunkFactory {
    public static DownloadChunk createChunk(String filePath,
                                            long start,
                                            long end,
                                            String url,
                                            int chunkId,
                                            ChunkListener listener,
                                            DownloadTask task) {
        DownloadChunk chunk = new DownloadChunk(filePath, start, end, url, chunkId, listener, task);
        return chunk;
    }
}
