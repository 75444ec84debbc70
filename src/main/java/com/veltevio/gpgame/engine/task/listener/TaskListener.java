/*
 * Callback given a DownloadTask through onStatusChanged.
 */
package com.veltevio.gpgame.engine.task.listener;

import com.veltevio.gpgame.engine.download2.DownloadTask;

public interface TaskListener {

	void onStatusChanged(DownloadTask task);
}
