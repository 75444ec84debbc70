/*
 * Sends the current share content to WeChat with scene 1, the timeline target.
 */
package com.veltevio.gpgame.utils.share.wechat;

import com.veltevio.gpgame.utils.share.ShareHandler;

/**
 * 分享到微信朋友圈
 */
public class WxTimelineShare extends WxShareBase implements ShareHandler {
    @Override
    public void execute() {
        sendToWeChat(1);
    }
}
