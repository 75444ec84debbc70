/*
 * Plain record of one download task, read and written by DownloadDao and filled from live tasks by
 * TaskConverter, with its chunk records kept in a separate list. Setters return this so calls can
 * be chained. TaskConverter fills slots with values other than their names suggest, for example
 * startTime carries the request's total size, so check the converter before relying on a field's
 * meaning. getProgress is the only value computed here.
 */
package com.veltevio.gpgame.engine.model;

import java.util.ArrayList;

public class TaskInfo {
	private long finishSize;// 已完成大小

	private long taskSize = 0;// 总大小

	private long chunkSize;// 分块的大小

	private long lastChunkSize;// 上次分块大小

	private long stopTime;// 停止时间

	private long startTime;// 开始时间

	private long addTime;// 下载任务被添加时间

	/**
	 * Stays null until setChunks is called. DownloadDao neither stores nor reads this list, so
	 * records from queryTask come back with it null.
	 */
	private ArrayList<ChunkInfo> chunks;

	private String taskId = "";// taskId

	private String taskUrl = "";// 任务下载链接

	private String taskPath = "";// 任务下载保存目录路径

	private String fileMD5 = "";// 文件MD5

	/**
	 * TaskConverter keeps the task key here, and DownloadDao stores it in its own column.
	 */
	private String stopFileMD5 = "";// 文件MD5

	/**
	 * Set only through TaskConverter and not saved by DownloadDao, so it reads 0 on records loaded
	 * from the database.
	 */
	private float speed;

	/**
	 * A new record starts at 2 unless a priority is set.
	 */
	private int priority = 2;// 优先级

	private int state;// 下载任务状态

	private int errorType;// 错误类型

	private boolean isCheckMD5 = false;// 是否进行MD5校验

	/**
	 * TaskConverter fills this from the request's paused flag. DownloadDao stores it as 1 or 0.
	 */
	private boolean singleThread;

	/**
	 * A record whose speed is never set keeps Integer.MAX_VALUE, and that value is what gets
	 * stored.
	 */
	private int taskMaxSpeed = Integer.MAX_VALUE;

	/**
	 * The chunk count and the chunk thread count take the request TaskInfo defaults when the object is
	 * created.
	 */
	private int chunkNumber = com.veltevio.gpgame.engine.config.TaskInfo.DEFAULT_THREADS;// 要分块的数量

	private int chunkThreadNumber = com.veltevio.gpgame.engine.config.TaskInfo.DEFAULT_RETRIES;

	/**
	 * @return the isSingleThreadDownload
	 */
	public boolean isSingleThread() {
		return singleThread;
	}

	/**
	 * @param isSingleThread
	 *            the isSingleThreadDownload to set
	 */
	public TaskInfo setSingleThread(boolean isSingleThread) {
		this.singleThread = isSingleThread;
		return this;
	}

	public String getStopFileMD5() {
		return stopFileMD5;
	}

	public TaskInfo setStopFileMD5(String stopFileMD5) {
		this.stopFileMD5 = stopFileMD5;
		return this;
	}

	public long getFinishSize() {
		return finishSize;
	}

	public TaskInfo setFinishSize(long finishSize) {
		this.finishSize = finishSize;
		return this;
	}

	/**
	 * May return null, as for any record built by DownloadDao.
	 */
	public ArrayList<ChunkInfo> getChunks() {
		return chunks;
	}

	public int getChunkNumber() {
		return chunkNumber;
	}

	public TaskInfo setChunkNumber(int chunkNumber) {
		this.chunkNumber = chunkNumber;
		return this;
	}

	public int getChunkThreadNumber() {
		return chunkThreadNumber;
	}

	public TaskInfo setChunkThreadNumber(int chunkThreadNumber) {
		this.chunkThreadNumber = chunkThreadNumber;
		return this;
	}

	public int getTaskMaxSpeed() {
		return taskMaxSpeed;
	}

	public TaskInfo setTaskMaxSpeed(int taskMaxSpeed) {
		this.taskMaxSpeed = taskMaxSpeed;
		return this;
	}

	public TaskInfo setChunks(ArrayList<ChunkInfo> chunks) {
		this.chunks = chunks;
		return this;
	}

	public long getAddTime() {
		return addTime;
	}

	public TaskInfo setAddTime(long addTime) {
		this.addTime = addTime;
		return this;
	}

	public long getChunkSize() {
		return chunkSize;
	}

	public TaskInfo setChunkSize(long chunkSize) {
		this.chunkSize = chunkSize;
		return this;
	}

	public int getErrorType() {
		return errorType;
	}

	public TaskInfo setErrorType(int errorType) {
		this.errorType = errorType;
		return this;
	}

	public String getFileMD5() {
		return fileMD5;
	}

	public TaskInfo setFileMD5(String fileMD5) {
		this.fileMD5 = fileMD5;
		return this;
	}

	public boolean isCheckMD5() {
		return isCheckMD5;
	}

	public TaskInfo setCheckMD5(boolean isCheckMD5) {
		this.isCheckMD5 = isCheckMD5;
		return this;
	}

	public long getLastChunkSize() {
		return lastChunkSize;
	}

	public TaskInfo setLastChunkSize(long lastChunkSize) {
		this.lastChunkSize = lastChunkSize;
		return this;
	}

	public int getPriority() {
		return priority;
	}

	public TaskInfo setPriority(int priority) {
		this.priority = priority;
		return this;
	}

	public float getSpeed() {
		return speed;
	}

	/**
	 * Percent of the task size finished so far; 0 while the size is unknown.
	 */
	public float getProgress() {
		// The multiply by 100f makes the division run in float. For example, finishSize 250 of
		// taskSize 1000 gives 25.0, and finishSize above taskSize gives more than 100.
		return taskSize > 0 ? finishSize * 100f / taskSize : 0;
	}

	public TaskInfo setSpeed(float speed) {
		this.speed = speed;
		return this;
	}

	public long getStartTime() {
		return startTime;
	}

	public TaskInfo setStartTime(long startTime) {
		this.startTime = startTime;
		return this;
	}

	public int getState() {
		return state;
	}

	public TaskInfo setState(int state) {
		this.state = state;
		return this;
	}

	public String getTaskId() {
		return taskId;
	}

	public TaskInfo setTaskId(String taskId) {
		this.taskId = taskId;
		return this;
	}

	public String getTaskPath() {
		return taskPath;
	}

	public TaskInfo setTaskPath(String taskPath) {
		this.taskPath = taskPath;
		return this;
	}

	public long getTaskSize() {
		return taskSize;
	}

	public TaskInfo setTaskSize(long taskSize) {
		this.taskSize = taskSize;
		return this;
	}

	public String getTaskUrl() {
		return taskUrl;
	}

	public TaskInfo setTaskUrl(String taskUrl) {
		this.taskUrl = taskUrl;
		return this;
	}

	public long getStopTime() {
		return stopTime;
	}

	public TaskInfo setStopTime(long stopTime) {
		this.stopTime = stopTime;
		return this;
	}
}
