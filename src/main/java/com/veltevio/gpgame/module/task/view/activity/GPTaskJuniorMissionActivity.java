package com.veltevio.gpgame.module.task.view.activity;

/**
 * Task list 101 (新手任务); ViewJumpManager opens it with the title in INTENT_KEY_TASK_TITLE.
 */
public class GPTaskJuniorMissionActivity extends GPTaskBaseTaskListActivity {

    @Override
    protected long getTrialId() {
        return 101L;
    }
}
