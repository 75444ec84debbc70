package com.veltevio.gpgame.module.task.view.activity;

/**
 * Task list 102 (体验功能); ViewJumpManager opens it with the title in INTENT_KEY_TASK_TITLE.
 */
public class GPTaskExperienceActivity extends GPTaskBaseTaskListActivity {

    @Override
    protected long getTrialId() {
        return 102L;
    }
}
