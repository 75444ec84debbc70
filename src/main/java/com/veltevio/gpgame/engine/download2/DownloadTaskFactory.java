/*
 * Picks the task type from the request's isPaused flag: MultiThreadDownloadTask when false,
 * DownloadTask2 when true. It then returns a copy() of the configured instance rather than the
 * instance itself.
 */
package com.veltevio.gpgame.engine.download2;

import com.veltevio.gpgame.engine.config.TaskInfo;
import com.xxlib.utils.log.Logger;

public class DownloadTaskFactory {
    public static DownloadTask create(TaskInfo taskInfo) {
        if (!taskInfo.isPaused()) {
            Logger.log("DownloadTaskFactory", "\u521b\u5efa\u591a\u7ebf\u7a0b\u4e0b\u8f7d\u4efb\u52a1");
            return new MultiThreadDownloadTask().setRequest(taskInfo).copy();
        }
        Logger.log("DownloadTaskFactory", "\u521b\u5efa\u5355\u7ebf\u7a0b\u4e0b\u8f7d\u4efb\u52a1");
        return new DownloadTask2().setRequest(taskInfo).copy();
    }
}
