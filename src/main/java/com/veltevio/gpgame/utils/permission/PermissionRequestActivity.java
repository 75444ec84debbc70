/*
 * Asks the user for permissions and reports the outcome to the PermissionManager singleton, with
 * the "type" extra choosing between two flows. In "permission_request", WRITE_SETTINGS is handled
 * first on the system write-settings screen (request 200), and the other permissions then go
 * through ActivityCompat (request 100). In "permission_setting", it opens
 * PermissionSettingActivity (request 300) and checks a single permission once the user comes back.
 * deniedPermissions gathers denials from both steps, so one notification covers them all, and the
 * activity finishes after it reports.
 */
package com.veltevio.gpgame.utils.permission;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.xxlib.utils.StringUtils;

import java.util.ArrayList;

/**
 * 用来申请运行时权限的Activity，WRITE_SETTINGS需跳转到系统设置页单独申请。
 *
 */
public class PermissionRequestActivity extends BaseActivity {
    /**
     * Holds the permissions from the intent after WRITE_SETTINGS has been taken out. Its order
     * must match the array passed to requestPermissions, because results are compared index by
     * index.
     */
    private ArrayList<String> requestedPermissions;

    private String requestType;
    private String settingPermission;

    /**
     * Shared by the write-settings step and the runtime step, so a WRITE_SETTINGS denial is still
     * here when the runtime results arrive.
     */
    private ArrayList<String> deniedPermissions = new ArrayList<>();
    /**
     * Set when the settings page returns (request 300) and read in onResume, which runs after
     * onActivityResult.
     */
    private boolean returnedFromSettings = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);

        Intent intent = getIntent();
        requestType = intent.getStringExtra("type");
        // A missing or unknown type finishes without notifying PermissionManager.
        if (StringUtils.isEmpty(requestType)) {
            finish();
            return;
        } else if (requestType.equals("permission_request")) {
            requestedPermissions = intent.getStringArrayListExtra("permissions");
            // An empty or absent list counts as granted; denied permissions go through
            // notifyPartiallyGranted.
            if (requestedPermissions == null || requestedPermissions.isEmpty()) {
                PermissionManager.getInstance().notifyGranted();
                finish();
                return;
            }

            // remove runs before the SDK check, so below API 23 WRITE_SETTINGS is dropped and only
            // the remaining permissions are requested. Only one occurrence is removed.
            if (requestedPermissions.remove(Manifest.permission.WRITE_SETTINGS) && Build.VERSION.SDK_INT >= 23) {
                requestWriteSettings();
            } else {
                String[] permissions = requestedPermissions.toArray(new String[requestedPermissions.size()]);
                ActivityCompat.requestPermissions(this, permissions, 100);
            }
        } else if (requestType.equals("permission_setting")) {
            settingPermission = intent.getStringExtra("permission");
            if (StringUtils.isEmpty(settingPermission)) {
                finish();
                return;
            } else {
                openPermissionSetting();
            }
        } else {
            finish();
            return;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 100) {
            // An empty result array, as when the request is interrupted, marks every requested
            // permission as denied.
            if (permissions.length == 0) {
                deniedPermissions.addAll(requestedPermissions);
            }
            for (int i = 0; i < permissions.length; i++) {
                // Example: requested [CAMERA, RECORD_AUDIO] with results [GRANTED, DENIED] adds
                // RECORD_AUDIO. A name that differs from the requested one at the same index is
                // also counted as denied.
                if (!permissions[i].equals(requestedPermissions.get(i)) || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permissions[i]);
                }
            }

            if (deniedPermissions != null && !deniedPermissions.isEmpty()) {
                PermissionManager.getInstance().notifyPartiallyGranted(deniedPermissions);
            } else {
                PermissionManager.getInstance().notifyGranted();
            }

            finish();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is ignored; Settings.System.canWrite alone decides whether WRITE_SETTINGS was
        // granted.
        if (requestCode == 200) {
            if (Build.VERSION.SDK_INT >= 23) {
                boolean succeed = true;
                if (!Settings.System.canWrite(this)) {
                    deniedPermissions.add(Manifest.permission.WRITE_SETTINGS);
                    succeed = false;
                }

                // A WRITE_SETTINGS denial already in deniedPermissions is carried into the runtime
                // result, so one notifyPartiallyGranted reports both.
                if (requestedPermissions != null && !requestedPermissions.isEmpty()) {
                    String[] permissions = requestedPermissions.toArray(new String[requestedPermissions.size()]);
                    ActivityCompat.requestPermissions(this, permissions, 100);
                } else {
                    if (succeed) {
                        PermissionManager.getInstance().notifyGranted();
                    } else {
                        PermissionManager.getInstance().notifyPartiallyGranted(deniedPermissions);
                    }

                    finish();
                }
            }
        } else if (requestCode == 300) {
            // Only the flag is set here; the permission check and finish wait for onResume.
            returnedFromSettings = true;

            return;
        } else {
            // Any other request code finishes without notifying PermissionManager.
            finish();
            return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (returnedFromSettings) {
            // Checks the single permission named in the "permission" extra and reports it through
            // the setting-specific callbacks.
            if (ActivityCompat.checkSelfPermission(this, settingPermission) == PackageManager.PERMISSION_GRANTED) {
                PermissionManager.getInstance().notifySettingGranted();
            } else {
                PermissionManager.getInstance().notifySettingDenied();
            }

            finish();
        }
    }

    private void requestWriteSettings() {
        if (Build.VERSION.SDK_INT >= 23) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            // The package URI opens this app's own entry on the write-settings screen.
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, 200);
        }
    }

    private void openPermissionSetting() {
        startActivityForResult(new Intent(this, PermissionSettingActivity.class), 300);
    }
}
