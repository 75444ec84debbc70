// Replacement for the maker's xxlib class ChatHelper, written from its callers.
package com.xxlib.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens chats in other apps. */
public class ChatHelper {
    /** Opens a QQ chat with the number through QQ's "mqqwpa" link; false when QQ can't open it. */
    public static boolean openQqChat(Context context, String qq, String chatType) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("mqqwpa://im/chat?chat_type=" + chatType + "&uin=" + qq + "&version=1"));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
