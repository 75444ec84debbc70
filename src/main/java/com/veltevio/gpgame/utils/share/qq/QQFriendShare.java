/*
 * Runs the shared QQ launch with flag 0, the value this handler uses for friend shares.
 */
package com.veltevio.gpgame.utils.share.qq;

import com.veltevio.gpgame.utils.share.ShareHandler;

/**
 * QQ好友/手机QQ分享
 */
public class QQFriendShare extends QQShareLauncher implements ShareHandler {
    @Override
    public void execute() {
        launch(0);
    }
}
