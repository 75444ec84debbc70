/*
 * Receives the outcome of a runtime permission request started through PermissionManager.
 */
package com.veltevio.gpgame.utils.permission;

import java.util.ArrayList;

public interface PermissionListener
{
    void onDenied();

    /**
     * @param permissions 被拒绝的权限。
     */
    void onPartiallyGranted(ArrayList<String> permissions);

    void onGranted();
}
