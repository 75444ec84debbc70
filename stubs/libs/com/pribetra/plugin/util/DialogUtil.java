// Stand-in for the pay plugin's dialog helper (not in the tree): shows a message with an OK button.
package com.pribetra.plugin.util;

import android.app.Activity;
import android.app.AlertDialog;

public class DialogUtil {
    private static final DialogUtil INSTANCE = new DialogUtil();

    public static DialogUtil getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
