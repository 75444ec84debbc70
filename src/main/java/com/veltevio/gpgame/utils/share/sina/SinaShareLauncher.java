/*
 * Share handler that opens SinaShareCallBackActivity from the app context, with
 * INTENT_KEY_FROM_INVOKE set to true.
 */
package com.veltevio.gpgame.utils.share.sina;

import android.content.Intent;

import com.veltevio.gpgame.utils.share.ShareHandler;
import com.xxlib.utils.AppContext;

/**
 * 新浪分享
 */
public class SinaShareLauncher implements ShareHandler {

    @Override
    public void execute() {
        // 启动新浪分享
        Intent shareIntent = new Intent(AppContext.getContext(), SinaShareCallBackActivity.class);
        shareIntent.putExtra("INTENT_KEY_FROM_INVOKE", true);
        // Android requires a new task when an activity is started from a non-activity context.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(shareIntent);
    }
}
