// Stand-in for the pay plugin's message helper (not in the tree): a Message with a code and a text.
package com.pribetra.plugin.util;

import android.os.Message;

public class MessageUtil {
    public static Message obtain(int what, String text) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = text;
        return msg;
    }
}
