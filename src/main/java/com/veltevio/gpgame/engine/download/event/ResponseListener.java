package com.veltevio.gpgame.engine.download.event;

import com.veltevio.gpgame.engine.model.TaskInfo;

/**
 * 响应监听器
 */
public interface ResponseListener {
    /**
     * 结果反馈
     */
    void onTaskChanged(TaskInfo info);
}
