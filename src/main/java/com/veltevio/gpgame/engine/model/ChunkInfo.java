package com.veltevio.gpgame.engine.model;

/**
 * Stored record of one chunk of a task, one row in the Chunk table, keyed by taskId together with
 * chunkId. Setters return this so calls can be chained.
 */
public class ChunkInfo {

	private long start = 0;// 该分块开始的位置

	private long end = 0;// 结束的位置

	private long finishSize = 0;// 已完成的大小

	/**
	 * Nothing in this class keeps chunkSize, start, end and finishSize consistent with one
	 * another; callers set each one separately.
	 */
	private long chunkSize = 0;// 该分块的总大小

	private int chunkState;// 分块状态

	/**
	 * DownloadDao writes this as the chunkId column and binds it as decimal text in lookups.
	 */
	private int chunkId;

	private String taskId;

	/**
	 * 获得分块编号
	 * 
	 * @return chunkId 分块编号
	 */
	public int getChunkId() {
		return chunkId;
	}

	/**
	 * 设置分块编号
	 * 
	 * @param chunkId
	 *            分块编号
	 */
	public ChunkInfo setChunkId(int chunkId) {
		this.chunkId = chunkId;
		return this;
	}

	/**
	 * 获得分块原始大小
	 * 
	 * @return chunkSize 该分块的总大小
	 */
	public long getChunkSize() {
		return chunkSize;
	}

	/**
	 * 设置分块原始大小
	 * 
	 * @param chunkSize
	 *            该分块的总大小
	 */
	public ChunkInfo setChunkSize(long chunkSize) {
		this.chunkSize = chunkSize;
		return this;
	}

	/**
	 * 获得分块状态
	 * 
	 * @return chunkState 分块状态
	 */
	public int getChunkState() {
		return chunkState;
	}

	/**
	 * 设置分块状态
	 * 
	 * @param chunkState
	 *            分块状态
	 */
	public ChunkInfo setChunkState(int chunkState) {
		this.chunkState = chunkState;
		return this;
	}

	/**
	 * 获得结束位置
	 * 
	 * @return end 结束位置
	 */
	public long getEnd() {
		return end;
	}

	/**
	 * 设置结束位置
	 * 
	 * @param end
	 *            结束位置
	 */
	public ChunkInfo setEnd(long end) {
		this.end = end;
		return this;
	}

	/**
	 * 获得已完成大小
	 * 
	 * @return finishSize 已完成大小
	 */
	public long getFinishSize() {
		return finishSize;
	}

	/**
	 * 设置已完成大小
	 * 
	 * @param finishSize
	 *            已完成大小
	 */
	public ChunkInfo setFinishSize(long finishSize) {
		this.finishSize = finishSize;
		return this;
	}

	/**
	 * 获得分块起始位置
	 * 
	 * @return start 分块起始位置
	 */
	public long getStart() {
		return start;
	}

	/**
	 * 设置分块起始位置
	 * 
	 * @param start
	 *            分块起始位置
	 */
	public ChunkInfo setStart(long start) {
		this.start = start;
		return this;
	}

	/**
	 * 获得分块任务ID
	 * 
	 * @return taskId 分块任务ID
	 */
	public String getTaskId() {
		return taskId;
	}

	/**
	 * 设置分块任务ID
	 * 
	 * @param taskId
	 *            分块任务ID
	 */
	public ChunkInfo setTaskId(String taskId) {
		this.taskId = taskId;
		return this;
	}
}
