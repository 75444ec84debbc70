/*
 * Holds two BbsProto.GameVideoInfo values, primary and secondary, behind plain getters and
 * setters; both start null and nothing here checks or links them.
 */
package com.veltevio.gpgame.module.gpgroup.bean;

import com.veltevio.gpgame.model.BbsProto;

public class ContentPair {
    private BbsProto.GameVideoInfo primary;
    private BbsProto.GameVideoInfo secondary;

    public BbsProto.GameVideoInfo getPrimary() {
        return primary;
    }

    public void setPrimary(BbsProto.GameVideoInfo primary) {
        this.primary = primary;
    }

    public BbsProto.GameVideoInfo getSecondary() {
        return secondary;
    }

    public void setSecondary(BbsProto.GameVideoInfo secondary) {
        this.secondary = secondary;
    }
}
