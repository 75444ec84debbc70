/*
 * Shares ShareManager's current content to QQ friends (flag 0) or Qzone (flag 1) through the
 * Tencent SDK, with this activity as the listener. The SDK's result comes back through
 * onActivityResult and Tencent.onActivityResultData into onComplete, onError or onCancel. Each
 * path reports a code to ShareManager.onShareFinished and then finishes: 2 for complete, 1 for
 * cancel, 3 for an error or an unknown flag, and 4 when QQ is not installed. When a share of type
 * 6 completes, the matching task may also be reported as done.
 */
package com.veltevio.gpgame.utils.share.qq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.InstalledAppManager;
import com.veltevio.gpgame.module.task.manager.TaskListManager;
import com.veltevio.gpgame.module.task.manager.TaskReportManager;
import com.veltevio.gpgame.model.ConfigProto;
import com.veltevio.gpgame.utils.share.ShareContent;
import com.veltevio.gpgame.utils.share.ShareManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.log.Logger;

import java.util.ArrayList;

/***
 * 用于发起分享到QQ并接收回调结果。
 * 
 * 
 */
public class QQShareCallBackActivity extends Activity implements IUiListener
{
    private ShareContent shareData;
    private Tencent tencent;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // With no manager or no content it finishes without reporting any result.
        if (ShareManager.getInstance() == null || ShareManager.getInstance().getContent() == null)
        {
            finish();
            return;
        }

        shareData = ShareManager.getInstance().getContent();
        // The Tencent instance is created before the install check and is unused if QQ is missing.
        tencent = Tencent.createInstance(shareData.getQqAppId(), AppContext.getContext());

        if(!InstalledAppManager.getInstance(AppContext.getContext()).containsPackage("com.tencent.mobileqq"))
        {
            ShareManager.getInstance().onShareFinished(4);
            finish();
            return;
        }

        // A missing extra gives -1, which falls to the else branch and reports code 3.
        int flag = getIntent().getIntExtra("flag", -1);
        if (flag == 0)
        {
            //分享到QQ好友
            Bundle mParams = new Bundle();
            mParams.putString("targetUrl", shareData.getTargetUrl());
            mParams.putString("title", shareData.getTitle());
            mParams.putString("appName", AppContext.getContext().getResources().getString(R.string.app_name));
            // The full image path takes priority over the thumbnail; if both are empty, no
            // imageUrl key is added.
            if(!StringUtils.isEmpty(shareData.getImagePath()))
            {
                mParams.putString("imageUrl", shareData.getImagePath());
            }
            else if(!StringUtils.isEmpty(shareData.getThumbnailPath()))
            {
                mParams.putString("imageUrl", shareData.getThumbnailPath());
            }
            mParams.putString("summary", shareData.getDescription());
            // site joins the app name directly to the QQ app id, with no separator.
            mParams.putString("site", AppContext.getContext().getResources().getString(R.string.app_name) + shareData.getQqAppId());
            tencent.shareToQQ(this, mParams, this);
        }
        else if(flag == 1)
        {
            //分享到QQ空间
            final Bundle params = new Bundle();
            params.putString("appName", AppContext.getContext().getResources().getString(R.string.app_name));
            params.putString("title", shareData.getTitle());
            params.putString("summary", shareData.getDescription());
            params.putString("targetUrl", shareData.getTargetUrl());
            // Qzone takes a list of image URLs; it holds at most one entry and is empty when
            // neither path is set.
            ArrayList<String> imageUrls = new ArrayList<String>();
            if(!StringUtils.isEmpty(shareData.getImagePath()))
            {
                imageUrls.add(shareData.getImagePath());
            }
            else if(!StringUtils.isEmpty(shareData.getThumbnailPath()))
            {
                imageUrls.add(shareData.getThumbnailPath());
            }
            params.putStringArrayList("imageUrl", imageUrls);
            tencent.shareToQzone(this, params, this);
        }
        else
        {
            ShareManager.getInstance().onShareFinished(3);
            finish();
            return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only these two request codes are forwarded to the SDK. Any other code is ignored and the
        // activity stays open.
        if (requestCode == 10104 || requestCode == 10103)
        {
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
        }
    }

    // 以下为Listenter
    @Override
    public void onComplete(Object response)
    {
        if (ShareManager.getInstance().getContent().getShareType() == 6)
        {
            int taskType = 106;
            try
            {
                // Example: fromWhere 16 gives task 111, while 12 or any other value keeps 106. A
                // missing extra throws when the null is unboxed, and a non-Integer throws on the
                // cast; the catch falls back to 106.
                int fromWhere = (Integer) ShareManager.getInstance().getContent().getExtra("fromWhere");
                if (fromWhere == 16)
                {
                    taskType = 111;
                }
                else if (fromWhere == 12)
                {
                    taskType = 106;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                taskType = 106;
            }
            ConfigProto.ConfigItem qq_Task = TaskListManager.getInstance().getTask(taskType);
            if (qq_Task != null)
            {
                // The task is reported only when its state is 1; otherwise completion is recorded
                // for the share alone.
                if (qq_Task.getState() == 1)
                {
                    TaskReportManager.getInstance().reportTaskState(qq_Task, ConfigProto.TaskState.XXHoneyTaskState_CompleteTask, false, null);
                    Logger.log("QQShareCallBackActivity", "shareQZone--taskId=" + qq_Task.getId());
                }
            }
        }
        // Reported on every completion, whether or not a task was reported above.
        ShareManager.getInstance().onShareFinished(2);
        finish();
    }

    @Override
    public void onError(UiError arg0)
    {
        ShareManager.getInstance().onShareFinished(3);
        finish();
    }

    @Override
    public void onCancel()
    {
        ShareManager.getInstance().onShareFinished(1);
        finish();
    }
}
