/*
 * Callback that receives the grant or deny result of the app settings flow.
 */
package com.veltevio.gpgame.utils.permission;

public interface PermissionSettingCallback
{
    void onGranted();

    void onDenied();
}
