/*
 * Opens QQShareCallBackActivity with the caller's flag in the "flag" extra; each subclass picks
 * its own flag.
 */
package com.veltevio.gpgame.utils.share.qq;

import android.content.Intent;

import com.xxlib.utils.AppContext;

/**
 * QQ分享基类
 */
public class QQShareLauncher {

    public void launch(int flag) {
        Intent shareIntent = new Intent(AppContext.getContext(), QQShareCallBackActivity.class);
        shareIntent.putExtra("flag", flag);
        // Needed because the app context, not an activity, starts it.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(shareIntent);
    }
}
