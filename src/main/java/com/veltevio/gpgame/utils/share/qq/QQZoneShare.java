/*
 * Runs the shared QQ launch with flag 1, the value this handler uses for QQ Zone shares.
 */
package com.veltevio.gpgame.utils.share.qq;

import com.veltevio.gpgame.utils.share.ShareHandler;

/**
 * 分享到QQ空间
 */
public class QQZoneShare extends QQShareLauncher implements ShareHandler {
    @Override
    public void execute() {
        launch(1);
    }
}
