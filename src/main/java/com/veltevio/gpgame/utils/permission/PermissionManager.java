/*
 * Keeps one shared permission state for the app. requestPermissions filters the asked permissions
 * down to those not yet held, passes them to PermissionRequestActivity, and then waits until
 * notifyGranted or notifyPartiallyGranted reports the result to the stored listener. A second
 * flow, openAppSettings, stores one settings callback that notifySettingGranted or
 * notifySettingDenied fires once and then drops. A third, static flow keeps dialog callbacks for
 * PermissionDialogActivity, which are read through getters and released one at a time. Each flow
 * starts its activity with FLAG_ACTIVITY_NEW_TASK, since the given context need not be an
 * Activity.
 */
package com.veltevio.gpgame.utils.permission;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.PermissionChecker;

import java.util.ArrayList;

public class PermissionManager
{
    /**
     * Created lazily by getInstance. It is volatile so the double-checked lock publishes a fully
     * built object.
     */
    private static volatile PermissionManager instance;

    // 开关。
    private boolean enabled = false;

    // 正在请求中的标志。
    private boolean requesting = false;

    /**
     * Listener of the request in flight. It is kept after its callback fires and is replaced by
     * the next request.
     */
    private PermissionListener listener;

    /**
     * Single pending settings callback. A new openAppSettings call replaces it without notifying
     * the old one.
     */
    private PermissionSettingCallback settingCallback;

    /**
     * Static so the dialog activity can fetch it through getDialogGrantCallback. Each
     * showPermissionDialog call overwrites it.
     */
    private static PermissionSettingCallback dialogGrantCallback;

    private static DialogCancelCallback dialogCancelCallback;

    private PermissionManager() {}

    /**
     * Double-checked locking: the outer null test skips the lock after the first call, and the
     * inner one stops two threads that both saw null from building two instances.
     */
    public static PermissionManager getInstance() {
        if (instance == null) {
            synchronized (PermissionManager.class) {
                if (instance == null) {
                    instance = new PermissionManager();
                }
            }
        }
        return instance;
    }

    /**
     * 是否能修改系统设置。
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean canWriteSettings(Context context) {
        // The per-app write-settings gate arrived in API 23, so older systems report true without
        // asking.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        } else {
            return Settings.System.canWrite(context);
        }
    }

    /**
     * Wraps the single permission in a one-item array, so it takes the same path as a batch
     * request.
     */
    public void requestPermission(Context context, String permission, PermissionListener permissionListener) {
        requestPermissions(context, new String[] { permission }, permissionListener);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissions(Context context, String[] permissions, PermissionListener permissionListener) {
        // With the switch off or below API 23, the caller gets onGranted and no prompt is shown.
        if (Build.VERSION.SDK_INT < 23 || !enabled) {
            permissionListener.onGranted();
            return;
        }

        // An empty array does nothing: no listener method is called and requesting stays
        // unchanged.
        if (permissions.length > 0) {
            // onDenied tells the caller that another request is in flight.
            if (requesting) {
                permissionListener.onDenied();
            } else {
                // requesting is cleared only by notifyGranted or notifyPartiallyGranted. listener
                // is replaced on each new request.
                requesting = true;
                listener = permissionListener;
                // Only permissions not yet held go on this list. For example, asking for CAMERA
                // and WRITE_SETTINGS when settings are already writable and CAMERA is denied
                // leaves just CAMERA.
                ArrayList<String> pendingPermissions = new ArrayList<>();
                for (String permission : permissions) {
                    // WRITE_SETTINGS is a special permission that the runtime check does not
                    // report, so it is tested with Settings.System.canWrite instead.
                    if (permission.equals(Manifest.permission.WRITE_SETTINGS)) {
                        if (!Settings.System.canWrite(context)) {
                            pendingPermissions.add(permission);
                        }
                    } else {
                        int check = PermissionChecker.checkSelfPermission(context, permission);
                        // Either denied result puts the permission on the pending list. Any other
                        // result skips it.
                        if (check == PermissionChecker.PERMISSION_DENIED
                                || check == PermissionChecker.PERMISSION_DENIED_APP_OP) {
                            pendingPermissions.add(permission);
                        }
                    }

                }
                // When everything is already held, no activity starts and the listener gets
                // onGranted at once through notifyGranted, which also clears requesting.
                if (pendingPermissions.size() <= 0) {
                    notifyGranted();
                } else {
                    // The activity receives the type tag and the pending list under these extra
                    // keys.
                    Intent intent = new Intent(context, PermissionRequestActivity.class);
                    intent.putExtra("type", "permission_request");
                    intent.putStringArrayListExtra("permissions", pendingPermissions);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        }
    }

    /**
     * The busy flag is cleared before calling out, so the listener may start a new request from
     * inside onGranted.
     */
    public void notifyGranted() {
        requesting = false;
        if (listener != null) {
            listener.onGranted();
        }
    }

    /**
     * permissions is handed to the listener unchanged; PermissionListener documents it as the
     * denied ones.
     */
    public void notifyPartiallyGranted(ArrayList<String> permissions) {
        requesting = false;
        if (listener != null) {
            listener.onPartiallyGranted(permissions);
        }
    }

    /**
     * Fires the stored settings callback at most once. It is set to null after onGranted, so a
     * later notify call does nothing.
     */
    public void notifySettingGranted() {
        if (settingCallback != null) {
            settingCallback.onGranted();
            settingCallback = null;
        }
    }

    /**
     * Follows the same one-shot rule as notifySettingGranted, but calls onDenied.
     */
    public void notifySettingDenied() {
        if (settingCallback != null) {
            settingCallback.onDenied();
            settingCallback = null;
        }
    }

    /**
     * Stores the callback before starting the activity, so a result coming back from that activity
     * finds the callback already in place.
     */
    public void openAppSettings(Context context, String permission, PermissionSettingCallback callback) {
        settingCallback = callback;
        Intent intent = new Intent(context, PermissionRequestActivity.class);
        intent.putExtra("type", "permission_setting");
        intent.putExtra("permission", permission);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * This static flow does not touch requesting or listener. Its two callbacks are kept in static
     * fields for PermissionDialogActivity to read.
     */
    public static void showPermissionDialog(Context context, String permission,
                                            String content, PermissionSettingCallback permissionSettingCallback,
                                            DialogCancelCallback dialogCancelCallback) {
        PermissionManager.dialogGrantCallback = permissionSettingCallback;
        PermissionManager.dialogCancelCallback = dialogCancelCallback;
        Intent intent = new Intent(context, PermissionDialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("permission", permission);
        intent.putExtra("dialog_content", content);
        context.startActivity(intent);
    }

    public static PermissionSettingCallback getDialogGrantCallback() {
        return dialogGrantCallback;
    }

    /**
     * Clears only the grant callback. The cancel callback stays until releaseDialogCancelCallback
     * is called.
     */
    public static void releaseDialogCallback() {
        PermissionManager.dialogGrantCallback = null;
    }

    public static DialogCancelCallback getDialogCancelCallback() {
        return dialogCancelCallback;
    }

    public static void releaseDialogCancelCallback() {
        PermissionManager.dialogCancelCallback = null;
    }
}
