package com.veltevio.gpgame.model;

import com.veltevio.gpgame.proto.TaskProto;

/**
 * One row of the community task list bound by MyTaskViewHolder: the task, and a section header
 * shown above it when not empty.
 */
public class TaskListItem {
    public String headerTitle;
    public TaskProto.TaskInfo taskInfo;
}
