/*
 * Callback that receives the cancel outcome of the permission dialog.
 */
package com.veltevio.gpgame.utils.permission;

public interface DialogCancelCallback
{
    void onCancel();
}
