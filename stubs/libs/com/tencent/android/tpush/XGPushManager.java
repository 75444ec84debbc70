// Stand-in for the XG push SDK (not served): registration always fails (no push service here). A
// push click reaches an activity as the intent extra EXTRA_CUSTOM_CONTENT, which onActivityStarted
// hands back as the click result.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class XGPushManager {
    public static final String EXTRA_CUSTOM_CONTENT = "com.tencent.android.tpush.CUSTOM_CONTENT";

    public static void registerPush(Context context, XGIOperateCallback callback) {
        if (callback != null) {
            callback.onFail(null, -1, "push service not available");
        }
    }

    public static XGPushClickedResult onActivityStarted(Activity activity) {
        Intent intent = activity.getIntent();
        String content = intent == null ? null : intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
        if (content == null) {
            return null;
        }
        intent.removeExtra(EXTRA_CUSTOM_CONTENT);
        return new XGPushClickedResult(content);
    }

    public static void onActivityStoped(Activity activity) {
    }
}
