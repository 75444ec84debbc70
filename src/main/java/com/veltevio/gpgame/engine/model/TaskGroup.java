/*
 * Groups an index, a main TaskInfo and a list of TaskInfo records, as filled by
 * TaskConverter.toTaskGroup. tasks and mainTask stay null until set.
 */
package com.veltevio.gpgame.engine.model;

import java.util.ArrayList;

public class TaskGroup {

	private int index;

	private TaskInfo mainTask;

	private ArrayList<TaskInfo> tasks;

	/**
	 * 获得主要任务
	 * 
	 * @return mainTask
	 */
	public TaskInfo getMainTask() {
		return mainTask;
	}

	/**
	 * 设置主要任务
	 * 
	 * @param mainTask
	 */
	public TaskInfo setMainTask(TaskInfo mainTask) {
		// Unlike the other setters, this one returns the task it was given rather than the group,
		// so it cannot be chained on the group.
		this.mainTask = mainTask;
		return mainTask;
	}

	/**
	 * 索引
	 * 
	 * @return index
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * 设置索引
	 * 
	 * @param index
	 */
	public TaskGroup setIndex(int index) {
		this.index = index;
		return this;
	}

	public ArrayList<TaskInfo> getTasks() {
		return tasks;
	}

	public TaskGroup setTasks(ArrayList<TaskInfo> tasks) {
		this.tasks = tasks;
		return this;
	}
}
