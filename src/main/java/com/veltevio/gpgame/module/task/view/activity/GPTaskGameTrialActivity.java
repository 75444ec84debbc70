package com.veltevio.gpgame.module.task.view.activity;

/**
 * Task list 103 (下载试玩); ViewJumpManager opens it with the title in INTENT_KEY_TASK_TITLE.
 */
public class GPTaskGameTrialActivity extends GPTaskBaseTaskListActivity {

    @Override
    protected long getTrialId() {
        return 103L;
    }
}
