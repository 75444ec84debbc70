package com.veltevio.gpgame.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.dialog.DialogConfig;

/**
 * Empty, transparent host of a common dialog, so a DialogConfig can be shown with no activity in
 * front (CommonDialogs.startDialogActivity). The config comes through setDialogConfig. The
 * activity closes when its dialog is dismissed, by a button, the back key or a touch outside;
 * instance is the one showing, or null.
 */
public class GPDialogActivity extends Activity {

    public static GPDialogActivity instance;

    private static DialogConfig dialogConfig;

    private static DialogConfig.ActionListener hostListener;

    private static DialogConfig.ActionListener userListener;

    public static void setDialogConfig(DialogConfig config) {
        dialogConfig = config;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final DialogConfig config = dialogConfig;
        if (config == null) {
            finish();
            return;
        }
        instance = this;
        // Every button of the dialog also closes this host once the dialog is gone.
        if (hostListener == null || config.listener != hostListener) {
            userListener = config.listener;
        }
        final DialogConfig.ActionListener listener = userListener;
        hostListener = new DialogConfig.ActionListener() {
            @Override
            public void onPositiveClick(Dialog dialog, Context context) {
                watch(dialog);
                if (listener != null) {
                    listener.onPositiveClick(dialog, context);
                }
            }

            @Override
            public void onNegativeClick(Dialog dialog, Context context) {
                watch(dialog);
                if (listener != null) {
                    listener.onNegativeClick(dialog, context);
                }
            }
        };
        config.setListener(hostListener);
        watch(CommonDialogs.showCommonDialog(this, config));
    }

    private void watch(Dialog dialog) {
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
