package com.veltevio.gpgame.utils.permission;

import android.os.Bundle;

import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.dialog.CommonDialogs;

/**
 * 透明的Activity，用于显示权限说明对话框。
 *
 */
public class PermissionDialogActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarColorRes(android.R.color.transparent);

        // The dialog's buttons run whatever callbacks PermissionManager holds at this moment,
        // and either extra is null if the caller did not put it.
        CommonDialogs.requestPermissionWithCallback(this, getIntent().getStringExtra("permission"),
                getIntent().getStringExtra("dialog_content"),
                PermissionManager.getDialogGrantCallback(),
                PermissionManager.getDialogCancelCallback());

    }
}
