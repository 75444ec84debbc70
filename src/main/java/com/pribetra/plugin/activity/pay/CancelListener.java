/*
 * Dismisses a cancelled dialog and marks the owning PayActivity as cancelled by setting its
 * cancelled field.
 */
package com.pribetra.plugin.activity.pay;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {

    private PayActivity activity;

    CancelListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        activity.cancelled = true;
    }
}
