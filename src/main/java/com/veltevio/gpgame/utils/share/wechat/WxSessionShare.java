/*
 * Sends the current share content to WeChat with scene 0, the chat-session target.
 */
package com.veltevio.gpgame.utils.share.wechat;

import com.veltevio.gpgame.utils.share.ShareHandler;

/**
 * 分享到微信会话界面
 */
public class WxSessionShare extends WxShareBase implements ShareHandler {
    @Override
    public void execute() {
        sendToWeChat(0);
    }
}
