package com.veltevio.gpgame.engine.download.event;

import com.veltevio.gpgame.engine.download.model.TaskResponse;

/**
 * 响应监听器
 */
public interface ResponseListener {
    /**
     * 结果反馈
     */
    void onResponse(TaskResponse response);
}
