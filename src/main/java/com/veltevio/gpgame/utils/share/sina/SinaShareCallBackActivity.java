/*
 * Sends ShareManager's current content to Weibo and receives Weibo's reply. onCreate passes its
 * intent to handleWeiboResponse every time, so a reply arriving in that intent reaches onResponse,
 * which maps errCode 0, 1 and 2 to share results 2, 1 and 3. When the intent carries
 * INTENT_KEY_FROM_INVOKE set to true, it also builds a request. Clients supporting API 10351 or
 * higher get a text-plus-image multi-message, and older ones get a single webpage message. Every
 * path through onCreate ends in finish.
 */
package com.veltevio.gpgame.utils.share.sina;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.veltevio.gpgame.utils.share.ShareContent;
import com.veltevio.gpgame.utils.share.ShareManager;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.log.Logger;

import java.io.File;
import java.io.FileInputStream;

/***
 * 用于发起新浪微博分享并接收回调结果，微博处理结果后会跳转到这个界面，在onCreate时设置回传信息。
 * 
 * 
 */
public class SinaShareCallBackActivity extends BaseActivity implements IWeiboHandler.Response
{
    private ShareContent shareData;
    /**
     * Created and registered in onCreate, then used by both send methods.
     */
    private IWeiboShareAPI shareApi;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // 分享数据未初始化则直接结束

        if (ShareManager.getInstance() == null || ShareManager.getInstance().getContent() == null)
        {
            finish();
            return;
        }

        shareData = ShareManager.getInstance().getContent();

        if (shareData == null)
        {
            finish();
            return;
        }

        shareApi = WeiboShareSDK.createWeiboAPI(AppContext.getContext(), shareData.getWeiboAppKey());
        // Registration comes before both response handling and sending.
        shareApi.registerApp();
        // This runs on every creation, so one activity serves both as the sender and as the target
        // Weibo returns to.
        shareApi.handleWeiboResponse(getIntent(), this);

        // hasExtra plus a false default means the request is sent only when the flag is present
        // and true.
        if (getIntent().hasExtra("INTENT_KEY_FROM_INVOKE")
                && getIntent().getBooleanExtra("INTENT_KEY_FROM_INVOKE", false))
        {
            // A client that does not support the API is reported with code 4, the same code QQ
            // uses when it is not installed.
            if(!shareApi.isWeiboAppSupportAPI())
            {
                ShareManager.getInstance().onShareFinished(4);
                finish();
                return;
            }

            // Example: a client reporting 10350 gets only the webpage message, while 10351 gets
            // text plus image.
            if (shareApi.getWeiboAppSupportAPI() >= 10351)
            {
                sendMultiMessage();
            }
            else
            {
                sendSingleMessage();
            }
        }

        // The activity finishes right after sending. Replies are read only in onCreate, because
        // onNewIntent does not call handleWeiboResponse.
        finish();
    }

    private void sendMultiMessage()
    {
        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.textObject = createTextObject();
        // This is null when no bitmap could be loaded, so the message may carry text only.
        weiboMessage.imageObject = createImageObject();

        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        shareApi.sendRequest(SinaShareCallBackActivity.this, request);
    }

    /**
     * 微博客户端支持的API版本较低时，只分享网页消息。
     */
    private void sendSingleMessage()
    {
        // 1. 初始化微博的分享消息
        WeiboMessage weiboMessage = new WeiboMessage();
        weiboMessage.mediaObject = createWebpageObject();

        // 2. 初始化从第三方到微博的消息请求
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        shareApi.sendRequest(SinaShareCallBackActivity.this, request);
    }

    /**
     * 创建文本消息对象。
     * 
     * @return 文本消息对象。
     */
    private TextObject createTextObject()
    {
        TextObject textObject = new TextObject();
        textObject.text = shareData.getDescription();
        return textObject;
    }

    /**
     * 创建图片消息对象。
     * 
     * @return 图片消息对象。
     */
    private ImageObject createImageObject()
    {
        // Returns null rather than an empty image object when loading fails.
        ImageObject imageObject = null;
        Bitmap bitmap = loadThumbnail();
        if (bitmap != null)
        {
            imageObject = new ImageObject();
            imageObject.setImageObject(bitmap);
        }
        return imageObject;
    }

    /**
     * 创建多媒体（网页）消息对象。
     * 
     * @return 多媒体（网页）消息对象。
     */
    private WebpageObject createWebpageObject()
    {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = shareData.getTitle();
        // The description is filled from the title, not from the content's description.
        mediaObject.description = shareData.getTitle();

        // 设置 Bitmap 类型的图片到网页对象里
        mediaObject.setThumbImage(loadThumbnail());
        // actionUrl is the link opened from the shared card.
        mediaObject.actionUrl = shareData.getTargetUrl();
        mediaObject.defaultText = shareData.getTitle();
        return mediaObject;
    }
    
    /**
     * Tries the full image path first and then the thumbnail path, returning null when neither
     * yields a bitmap. decodeStream returns null for undecodable data, and that null is returned
     * as is. Only an exception, such as a missing file, falls through to the thumbnail.
     */
    private Bitmap loadThumbnail()
    {
        if(!StringUtils.isEmpty(shareData.getImagePath()))
        {
            try (FileInputStream in = new FileInputStream(new File(shareData.getImagePath())))
            {
                return BitmapFactory.decodeStream(in);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        
        if(!StringUtils.isEmpty(shareData.getThumbnailPath()))
        {
            try
            {
                // decodeFile returns null for an unreadable file instead of throwing, so the catch
                // seldom runs.
                return BitmapFactory.decodeFile(shareData.getThumbnailPath());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        
        return null;
    }

    @Override
    public void onResponse(BaseResponse baseResp)
    {
        if (baseResp != null) {
            Logger.log("TAG_SinaShareCallBackActivity", "onResponse:" + baseResp.errCode);
            // Codes other than 0, 1 and 2 report nothing to ShareManager, but the activity still
            // finishes.
            switch (baseResp.errCode) {
                case 0:
                    ShareManager.getInstance().onShareFinished(2);
                    break;
                case 1:
                    ShareManager.getInstance().onShareFinished(1);
                    break;
                case 2:
                    ShareManager.getInstance().onShareFinished(3);
                    break;
                default:
                    break;
            }
        }

        finish();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // This only calls super: it neither replaces getIntent() nor passes the new intent to
        // handleWeiboResponse.
        super.onNewIntent(intent);
    }
}
