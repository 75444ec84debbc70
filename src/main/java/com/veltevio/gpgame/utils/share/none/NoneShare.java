/*
 * Share handler that sends nothing anywhere; execute only writes a debug log line.
 */
package com.veltevio.gpgame.utils.share.none;

import com.veltevio.gpgame.utils.share.ShareHandler;
import com.xxlib.utils.log.Logger;

/**
 * 不分享，只输出日志
 */
public class NoneShare implements ShareHandler {
    @Override
    public void execute() {
        Logger.debug("ShareNone", "Share Nothings");
    }
}
