package com.veltevio.gpgame.engine.download.model;

/**
 * Result of DownloadManager.dispatch. It carries no data; callers only get a fresh instance back.
 */
public class TaskResponse {
}
