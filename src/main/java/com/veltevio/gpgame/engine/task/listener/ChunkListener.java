/*
 * Callback that receives a DownloadChunk. TaskConverter.toChunk hands one to ChunkFactory.
 */
package com.veltevio.gpgame.engine.task.listener;

import com.veltevio.gpgame.engine.download2.DownloadChunk;

public interface ChunkListener {

	public void onChunk(DownloadChunk chunk);
}
