/*
 * Sends the content that ShareManager currently holds to WeChat as a web page message, with the
 * scene chosen by the subclass (0 for a chat session, 1 for the timeline). sendToWeChat reads that
 * content, registers the WeChat API with the content's app id, and then either reports status 4
 * when WeChat is not installed or invokes the manager's callback and sends the request.
 * loadThumbnail reads the shareData field set earlier in the same call, so it only works after
 * that assignment.
 */
package com.veltevio.gpgame.utils.share.wechat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.veltevio.gpgame.utils.share.ShareContent;
import com.veltevio.gpgame.utils.share.ShareManager;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;

/**
 * 微信分享函数
 */
public class WxShareBase {
    protected IWXAPI api;
    protected ShareContent shareData;

    /**
     * 以网页形式分享到微信
     *
     * @param scene 0为会话、1为朋友圈
     */
    protected void sendToWeChat(int scene) {
        // Without a manager or content there is nothing to send, so it returns with no result
        // reported.
        if (ShareManager.getInstance() == null || ShareManager.getInstance().getContent() == null) {
            return;
        }
        shareData = ShareManager.getInstance().getContent();
        api = WXAPIFactory.createWXAPI(AppContext.getContext(), shareData.getWechatAppId(), true);
        api.registerApp(shareData.getWechatAppId());
        // 检查是否安装
        if (!api.isWXAppInstalled()) {
            // Reports status 4 to the manager and skips both the callback and the send.
            ShareManager.getInstance().onShareFinished(4);
            return;
        }

        ShareManager.getInstance().invokeCallback();
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareData.getTargetUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareData.getTitle();
        msg.description = shareData.getDescription();
        msg.setThumbImage(loadThumbnail());

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as this request's transaction string.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;

        api.sendReq(req);
    }

    /**
     * 加载缩略图
     */
    private Bitmap loadThumbnail() {
        // The image path is tried first; the thumbnail path gets a turn only when that path is
        // empty or opening it throws.
        if (!StringUtils.isEmpty(shareData.getImagePath())) {
            try (FileInputStream in = new FileInputStream(new File(shareData.getImagePath()))) {
                return BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!StringUtils.isEmpty(shareData.getThumbnailPath())) {
            try (FileInputStream in = new FileInputStream(new File(shareData.getThumbnailPath()))) {
                return BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returns null when neither path yields a stream.
        return null;
    }
}
