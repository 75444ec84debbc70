package com.veltevio.gpgame.engine.download.event;

import com.veltevio.gpgame.engine.model.TaskGroup;

/**
 * 结果监听器
 */
public interface ResultListener {
    /**
     * 结果返回
     */
    void onResult(TaskGroup group);
}
