package com.veltevio.gpgame.module.task.view.activity;

import com.veltevio.gpgame.model.TaskResponseProto;

/**
 * The honey task home page ("make money"); it differs from its base activity only in which task
 * page it asks for.
 */
public class GPTaskMakeMoneyActivity extends GPTaskHomeBaseActivity {

    @Override
    protected TaskResponseProto.TaskPageType getTaskPage() {
        return TaskResponseProto.TaskPageType.XXHoneyTaskPage_Home;
    }
}
