/*
 * Supplies the my-task page type through the getTaskPage override; everything else comes from
 * GPTaskHomeBaseActivity.
 */
package com.veltevio.gpgame.module.task.view.activity;

import com.veltevio.gpgame.model.TaskResponseProto;

public class GPTaskMyTaskActivity extends GPTaskHomeBaseActivity{

	@Override
	protected TaskResponseProto.TaskPageType getTaskPage() {
		return TaskResponseProto.TaskPageType.XXHoneyTaskPage_MyTask;
	}
}
