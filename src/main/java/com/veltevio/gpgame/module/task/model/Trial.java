/*
 * Pairs a trial id with a ConfigItem. TaskListAdapter binds it to NormalTaskListItemHolder for
 * type 105 and to GPTaskGameTrialListItemHolder for type 106.
 */
package com.veltevio.gpgame.module.task.model;

import com.veltevio.gpgame.model.ConfigProto;

public class Trial {
    private long trialId;
    private ConfigProto.ConfigItem info;

    public long getTrialId() {
        return trialId;
    }

    public void setTrialId(long trialId) {
        this.trialId = trialId;
    }

    public ConfigProto.ConfigItem getInfo() {
        return info;
    }

    public void setInfo(ConfigProto.ConfigItem info) {
        this.info = info;
    }
}
