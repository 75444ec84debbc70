package com.veltevio.gpgame.utils.share.system;

import android.content.Intent;

import com.veltevio.gpgame.utils.share.ShareHandler;
import com.xxlib.utils.AppContext;

/**
 * 系统分享: hands the pending share to the system share sheet through SystemShareCallBackActivity.
 */
public class SystemShare implements ShareHandler {

    @Override
    public void execute() {
        Intent shareIntent = new Intent(AppContext.getContext(), SystemShareCallBackActivity.class);
        // NEW_TASK is required because the application context is not an activity.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(shareIntent);
    }
}
