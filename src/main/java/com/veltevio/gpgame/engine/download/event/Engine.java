package com.veltevio.gpgame.engine.download.event;

import com.veltevio.gpgame.engine.config.EngineConfig;
import com.veltevio.gpgame.engine.config.TaskInfo;

/**
 * 引擎
 */
public interface Engine {
    /**
     * 初始化
     */
    void init(EngineConfig config);

    /**
     * 提交任务对象
     */
    String submit(TaskInfo info);

    /**
     * 取消并删除任务
     */
    boolean deleteTask(String key);
}
