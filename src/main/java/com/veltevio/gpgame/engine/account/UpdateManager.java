/*
 * Asks the server whether a newer app version exists and stores the answer in preferences.
 * checkUpdate sends the request, saves the control code and, when it is nonzero, the offered
 * version, then informs the static listener and the caller's callback. checkUpdateOnEnter runs off
 * the calling thread, lets shouldCheckUpdate throttle it, and shows the update dialog for controls
 * 101, 102 and 103. Stored values are cleared once the running version is no longer below the
 * stored one.
 */
package com.veltevio.gpgame.engine.account;

import android.content.Context;
import android.text.TextUtils;

import com.veltevio.gpgame.model.GameMessages;
import com.veltevio.gpgame.engine.TaskExecutor;
import com.veltevio.gpgame.request.UpdateRequest;
import com.veltevio.gpgame.request2.DeviceInfo;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.RequestCallback;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.prefs.PreferenceUtils;
import com.xxlib.utils.log.Logger;

public class UpdateManager
{
    /**
     * A single static listener: assigning a new one replaces the old, and it is called only after
     * a successful check.
     */
    public static UpdateListener listener;

    public interface UpdateListener
    {
        void onResult(boolean isUpdating);
    }

    public interface UpdateCallback
    {
        void onCheckResult(boolean success, ProtoResult data);
    }

    /**
     * 版本更新
     * @param callback 更新回调
     */
    public static boolean checkUpdate(final UpdateCallback callback)
    {
        // Returns whatever requestUpdate returns; the result itself arrives later through the
        // callback.
        return UpdateRequest.requestUpdate(new RequestCallback()
        {
            @Override
            public void onSuccess(ProtoResult data)
            {
                Logger.log("CheckUpdateManager", "onSuccess");
                GameMessages.UpdateCallback result = (GameMessages.UpdateCallback) data.data;

                // Any nonzero control counts as an update; zero stores control 0 with an empty
                // version.
                int control = result.getUpdateInfo().getControl();
                boolean isUpdating = false;
                if (control != 0)
                {
                    isUpdating = true;
                }
                saveUpdateControl(control, isUpdating ? result.getVersion() : "");


                if (listener != null)
                {
                    listener.onResult(isUpdating);
                }

                // The listener is always told before the caller's callback.
                if (callback != null)
                {
                    callback.onCheckResult(true, data);
                }
            }

            @Override
            public void onError(ProtoResult data)
            {
                // A failed request leaves the stored control and version unchanged and does not
                // call the listener.
                Logger.log("CheckUpdateManager", "onFailure" + data.toString());
                if (callback != null)
                {
                    callback.onCheckResult(false, data);
                }
            }
        });
    }

    /**
     * 进入应用时检查更新
     */
    public static void checkUpdateOnEnter(final Context context)
    {
        TaskExecutor.getExecutor().execute(new Runnable()
        {
            @Override
            public void run()
            {
                Logger.log("InitManager", "checkUpdateWhenEnterApp");
                // When throttled, no request is sent and no dialog can appear.
                if (shouldCheckUpdate())
                {
                    UpdateManager.checkUpdate(new UpdateCallback()
                    {
                        @Override
                        public void onCheckResult(boolean success, ProtoResult data)
                        {
                            handleUpdateResult(context, success, data);
                        }
                    });
                }
            }
        });
    }

    private static void handleUpdateResult(Context context, boolean success, ProtoResult data)
    {
        if (success)
        {
            GameMessages.UpdateCallback updateMsg = (GameMessages.UpdateCallback) data.data;
            int control = updateMsg.getUpdateInfo().getControl();
            // Any other control, including 0, shows nothing.
            switch (control)
            {
                case 101:
                case 102:
                case 103:
                    showUpdateDialog(context, updateMsg);
                    break;
            }
        }
    }

    public static boolean isUpdateControlSet()
    {
        // True while a nonzero control from an earlier check is stored.
        return PreferenceUtils.getInt("UPDATE_NEW_VERSION_CONTROL", 0) != 0;
    }

    /**
     * 保存检查更新的结果
     * @param control 更新类型
     * @param version 更新版本
     */
    public static void saveUpdateControl(int control, String version)
    {
        PreferenceUtils.putInt("UPDATE_NEW_VERSION_CONTROL", control);
        // A null version keeps the stored one, while "" clears it.
        if (version != null)
        {
            PreferenceUtils.putString("UPDATE_NEW_VERSION", version);
        }
    }

    private static boolean shouldCheckUpdate()
    {
        String oldVersion = DeviceInfo.appVersion;
        String newVersion = PreferenceUtils.getString("UPDATE_NEW_VERSION", "");
        Logger.log("CheckUpdateManager", "lastUpdateVersion:" + newVersion);
        try
        {
            // When compareVersion(running, stored) is zero or positive, the stored control and
            // version are reset so an old offer no longer applies.
            if (!TextUtils.isEmpty(oldVersion)
                    && !TextUtils.isEmpty(newVersion)
                    && StringUtils.compareVersion(oldVersion, newVersion) >= 0)
            {
                PreferenceUtils.putInt("UPDATE_NEW_VERSION_CONTROL", 0);
                PreferenceUtils.putString("UPDATE_NEW_VERSION", "");
            }
        }
        catch (NumberFormatException e)
        {
            // A version that fails to parse skips the reset, and the check continues with the
            // stored values.
            e.printStackTrace();
        }
        int lastUpdateControl = PreferenceUtils.getInt("UPDATE_NEW_VERSION_CONTROL", 0);
        Logger.log("CheckUpdateManager", "lastUpdateControl:" + lastUpdateControl);
        //之前更新类型不为103时 控制检查更新的频率
        if (lastUpdateControl != 103)
        {
            // For stored controls other than 103, at most one check runs per 6 hours (21,600,000
            // ms), e.g. a check 5 hours ago means this one is skipped; abs counts a clock set
            // backwards as elapsed time.
            long lastUpdateTime = PreferenceUtils.getLong("LAST_UPDATE_TIME", 0L);
            long currentTime = System.currentTimeMillis();
            long timeGap = Math.abs(lastUpdateTime - currentTime);
            Logger.log("CheckUpdateManager", "timeGap " + timeGap);
            if (timeGap > 6 * 60 * 60 * 1000L)
            {
                PreferenceUtils.putLong("LAST_UPDATE_TIME", currentTime);
                return true;
            }
            return false;
        }
        // A stored control of 103 allows a check on every entry and leaves the last check time
        // untouched.
        return true;
    }

    public static void showUpdateDialog(final Context context,
                                        GameMessages.UpdateCallback updateMsg)
    {
        int updateControl = updateMsg.getUpdateInfo().getControl();
        String version = updateMsg.getVersion();
        String description = updateMsg.getDescription();
        // These default to "" when there is no install info and are read only for logging; the
        // dialog receives the whole message.
        String checksum = "";
        String installUrl = "";
        if (updateMsg.getInstallInfo() != null)
        {
            checksum = updateMsg.getInstallInfo().getChecksum();
            installUrl = updateMsg.getInstallInfo().getInstallUrl();
        }
        Logger.log("CheckUpdateManager", "updateControl " + updateControl);
        Logger.log("CheckUpdateManager", "version " + version);
        Logger.log("CheckUpdateManager", "description " + description);
        Logger.log("CheckUpdateManager", "checksum " + checksum);
        Logger.log("CheckUpdateManager", "installUrl " + installUrl);

        CommonDialogs.showUpdateDialog(context, updateMsg);
    }

    public static void showBannerUpdateDialog(Context context, GameMessages.UpdateCallback updateMsg)
    {
        // A null message does nothing.
        if (updateMsg != null)
        {
            String checksum = "";
            String installUrl = "";
            if (updateMsg.getInstallInfo() != null)
            {
                checksum = updateMsg.getInstallInfo().getChecksum();
                installUrl = updateMsg.getInstallInfo().getInstallUrl();
            }
            Logger.log("CheckUpdateManager", "banner_click_update updateControl " + updateMsg.getUpdateInfo().getControl());
            Logger.log("CheckUpdateManager", "banner_click_update version " + updateMsg.getVersion());
            Logger.log("CheckUpdateManager", "banner_click_update description " + updateMsg.getDescription());
            Logger.log("CheckUpdateManager", "banner_click_update checksum " + checksum);
            Logger.log("CheckUpdateManager", "banner_click_update installUrl " + installUrl);

            CommonDialogs.showBannerUpdateDialog(context, updateMsg);
        }
    }
}
