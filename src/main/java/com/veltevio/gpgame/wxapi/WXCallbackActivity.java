/*
 * Receives WeChat SDK callbacks. On creation it builds an API object with the app id from the
 * shared share content and lets it dispatch the launching intent to onReq or onResp, or it
 * finishes at once when there is no content. onResp maps a send-message response's error code to a
 * share-finished status and then finishes the activity. For a successful moments share it first
 * reports the matching honey task as completed when that task's state is 1. onNewIntent hands
 * later intents to the same API object.
 */
package com.veltevio.gpgame.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.veltevio.gpgame.model.ConfigProto;
import com.veltevio.gpgame.module.task.manager.TaskListManager;
import com.veltevio.gpgame.module.task.manager.TaskReportManager;
import com.veltevio.gpgame.utils.share.ShareManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xxlib.utils.log.Logger;

public class WXCallbackActivity extends Activity implements IWXAPIEventHandler
{
    /**
     * Created only when share content exists; onNewIntent relies on it being set.
     */
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Both the manager and its content must exist because the app id comes from the content.
        if (null != ShareManager.getInstance() && ShareManager.getInstance().getContent() != null)
        {
            wxApi = WXAPIFactory.createWXAPI(this, ShareManager.getInstance().getContent().getWechatAppId(), false);
            wxApi.registerApp(ShareManager.getInstance().getContent().getWechatAppId());
            wxApi.handleIntent(getIntent(), this);
        }
        else
        {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req)
    {
    }

    @Override
    public void onResp(BaseResp resp)
    {
        Logger.d("TAG_WXEntry", "transaction : " + resp.transaction);

        switch (resp.errCode)
        {
            // A success of any other response type only finishes the activity.
            case BaseResp.ErrCode.ERR_OK:
                if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX)
                { // 分享
                    // Only a moments share (type 2) reports a honey task; every success then
                    // reports status 2.
                    if (ShareManager.getInstance().getContent().getShareType() == 2)
                    {
                        ConfigProto.ConfigItem config = null;
                        // 取值失败时按其他来源处理
                        int fromWhere = 0;
                        try
                        {
                            // The extra is cast to Integer. A missing or non-integer value throws,
                            // is caught, and leaves fromWhere at 0.
                            fromWhere = (Integer)ShareManager.getInstance().getContent().getExtra("fromWhere");
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        // A fromWhere of 16 looks up task 110, while 12 and every other value,
                        // including the fallback 0, look up task 105.
                        if (fromWhere == 16)
                        {
                            config = TaskListManager.getInstance().getTask(110);
                        }
                        else if (fromWhere == 12)
                        {
                            config = TaskListManager.getInstance().getTask(105);
                        }
                        else
                        {
                            config = TaskListManager.getInstance().getTask(105);
                        }

                        // A missing task or any other state skips the report only.
                        if (null != config && config.getState() == 1)
                        {
                            TaskReportManager.getInstance().reportTaskState(config,
                                    ConfigProto.TaskState.XXHoneyTaskState_CompleteTask, false, null);
                            Logger.d("TAG_WXEntry", "shareMoment report--taskId=" + config.getId());
                        }
                    }

                    ShareManager.getInstance().onShareFinished(2);
                }
                break;
            // A user cancel maps to 1, while a denial and every other error code map to 3. All of
            // these apply only to a send-message response.
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX)
                { // 分享
                    ShareManager.getInstance().onShareFinished(1);
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX)
                { // 分享
                    ShareManager.getInstance().onShareFinished(3);
                }
                break;
            default:
                if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX)
                { // 分享
                    ShareManager.getInstance().onShareFinished(3);
                }
                break;
        }
        // 无论如何最后都finish
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent before it is handled.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

}
