/*
 * Shows and saves the app settings screen: initData loads each toggle from PrefsUtils, and one
 * shared OnCheckedChangeListener writes changes back and reports an event id for each. Some
 * toggles first pass through a confirmation dialog or a background root request, and they flip
 * themselves back when that is refused. On every onResume the auto-install switch is re-synced
 * with RootHelper.isEnabled, and tapping it opens RootHelper's settings when that check was false.
 * Row taps in onClick start an update check, open About Us or the user info screen. The update
 * check shows loading until UpdateManager calls back, then shows a dialog or toast and refreshes
 * the red dot.
 */
package com.veltevio.gpgame.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.config.AppConfig;
import com.veltevio.gpgame.config.PathConfig;
import com.veltevio.gpgame.engine.accessibility.RootHelper;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.engine.account.UpdateManager;
import com.veltevio.gpgame.model.GameMessages;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.receiver.WifiDownloadReceiver;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.dialog.DialogConfig;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.base.Logger;
import com.xxlib.utils.base.RootUtil;
import com.xxlib.utils.prefs.PrefsUtils;

public class GPSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate; it is used for the toast in the quick-install branch and
     * for the About Us intent.
     */
    private Context context;

    /**
     * All looked up in initView; initData and the listeners assume they are non-null.
     */
    private ToggleButton downloadOnlyWifiToggle;
    private ToggleButton quickInstallToggle;
    private ToggleButton updateWithoutNetDataToggle;
    private RelativeLayout updateLayout;
    private RelativeLayout aboutUsLayout;
    private ImageView updateRedDot;
    private TextView switchUrlText;
    private ToggleButton switchUrlToggle;

    //自动安装开关
    private ToggleButton autoInstallToggle;
    /**
     * Caches RootHelper.isEnabled(this) from the last onResume. onClick uses it to decide
     * whether to open the enable guide.
     */
    private boolean autoInstallEnabled = false;

    /**
     * initView must run before initData, because initData reads and attaches listeners to the
     * fields that initView fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.gp_game_setting_activity);
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        applyStatusBarPadding(findViewById(R.id.gp_game_setting_root_view));
        initView();
        initData();

        // When auto install is unsupported, the row is only hidden; onResume still sets the hidden
        // toggle's state.
        if (!RootHelper.isSupported()) {
            View autoInstallView = findViewById(R.id.gp_game_setting_auto_install_layout);
            autoInstallView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after onCreate and on every return to this screen, for example after
     * RootHelper.openSettings.
     */
    @Override
    protected void onResume() {
        super.onResume();
        autoInstallEnabled = RootHelper.isEnabled(this);
        // When auto install is off at the system level, the saved pref is forced to false so a
        // stale true cannot stay checked. setChecked here fires checkedChangeListener, which was
        // attached in initData, whenever the state actually changes, so it writes the pref again
        // and reports 4206 or 4207.
        if (!autoInstallEnabled) {
            PrefsUtils.putBoolean("is_auto_install", false);
            autoInstallToggle.setChecked(false);
        } else {
            autoInstallToggle.setChecked(PrefsUtils.getBoolean("is_auto_install"));
        }
    }

    /**
     * 初始化
     */
    private void initView() {
        final GPGameTitleBar actionBar = (GPGameTitleBar) findViewById(R.id.action_bar);
        actionBar.setTitle(R.string.gp_game_setting);
        actionBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        downloadOnlyWifiToggle = (ToggleButton) findViewById(R.id.gp_game_setting_download_only_wifi_tb);
        quickInstallToggle = (ToggleButton) findViewById(R.id.gp_game_setting_quick_install_tb);
        TextView tipTextView = (TextView) findViewById(R.id.gp_game_setting_download_position_tip);
        // The tip is the resource string with PathConfig.DOWNLOAD_DIR appended; setText is skipped
        // if this layout has no such view.
        String content = getString(R.string.gp_game_setting_download_position_tip) + PathConfig.DOWNLOAD_DIR;
        if (null != tipTextView) {
            tipTextView.setText(content);
        }

        updateWithoutNetDataToggle = (ToggleButton) findViewById(R.id.gp_game_setting_update_without_netdata_tb);
        autoInstallToggle = (ToggleButton) findViewById(R.id.gp_game_setting_auto_install_tb);
        updateLayout = (RelativeLayout) findViewById(R.id.gp_game_setting_update_rl);
        updateRedDot = (ImageView) findViewById(R.id.check_update_notify_red_dot);
        // Hidden first, then set at the end of initView from UpdateManager.isUpdateControlSet.
        updateRedDot.setVisibility(View.GONE);
        aboutUsLayout = (RelativeLayout) findViewById(R.id.gp_game_setting_about_us_rl);


        //根据配置决定是否显示切换服务器的开关和文本
        switchUrlToggle = (ToggleButton) findViewById(R.id.gp_game_setting_switch_url_tb);
        switchUrlText = (TextView) findViewById(R.id.gp_game_setting_tv_switch_url);
        // The row is shown only when AppConfig.SHOW_SERVER_SWITCH is true. Its label reads
        // KEY_TEST_SWITCH_URL with AppConfig.USE_TEST_SERVER as default, the same default initData
        // uses for the toggle, so label and toggle agree.
        if (AppConfig.SHOW_SERVER_SWITCH) {
            findViewById(R.id.gp_game_setting_switch_url).setVisibility(View.VISIBLE);
            if (PrefsUtils.getBoolean("KEY_TEST_SWITCH_URL", AppConfig.USE_TEST_SERVER)) {
                switchUrlText.setText("现在是测试服");
            } else {
                switchUrlText.setText("现在是正式服");
            }
        } else {
            findViewById(R.id.gp_game_setting_switch_url).setVisibility(View.GONE);
        }

        setUpdateNotifyRedDot(UpdateManager.isUpdateControlSet());
    }

    /**
     * 初始化参数
     */
    private void initData() {
        // The saved states are applied before any listener is attached below, so loading them
        // triggers no dialog, root request or event report. Defaults are wifi-only true, quick
        // install false, no-netdata update false.
        downloadOnlyWifiToggle.setChecked(PrefsUtils.getBoolean("is_download_only_wifi", true));
        quickInstallToggle.setChecked(PrefsUtils.getBoolean("is_quick_install", false));
        updateWithoutNetDataToggle.setChecked(PrefsUtils.getBoolean("is_no_netdata_updata", false));

        // The auto-install toggle gets both this click listener and the checked listener; the
        // click is handled in onClick.
        autoInstallToggle.setOnClickListener(this);
        downloadOnlyWifiToggle.setOnCheckedChangeListener(checkedChangeListener);
        quickInstallToggle.setOnCheckedChangeListener(checkedChangeListener);
        updateWithoutNetDataToggle.setOnCheckedChangeListener(checkedChangeListener);
        autoInstallToggle.setOnCheckedChangeListener(checkedChangeListener);
        updateLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        // Checked before its listener is attached, because that listener ends the process.
        switchUrlToggle.setChecked(PrefsUtils.getBoolean("KEY_TEST_SWITCH_URL", AppConfig.USE_TEST_SERVER));
        switchUrlToggle.setOnCheckedChangeListener(checkedChangeListener);
        findViewById(R.id.gp_game_setting_my_info_layout).setOnClickListener(this);
    }

    /**
     * Called from initView and after each successful update check.
     */
    public void setUpdateNotifyRedDot(boolean isShow) {
        Logger.d("GPSettingActivity", "setUpdateNotifyRedDot isShow " + isShow);
        if (isShow) {
            updateRedDot.setVisibility(View.VISIBLE);
        } else {
            updateRedDot.setVisibility(View.GONE);
        }
    }

    /**
     * UpdateManager.checkUpdate returns whether the network is connected. Only then is loading
     * shown, and the callback hides it and forwards the result. Otherwise only the no-network
     * toast appears.
     */
    private void checkUpdate() {
        boolean isNetConnected = UpdateManager.checkUpdate(new UpdateManager.UpdateCallback() {
            @Override
            public void onCheckResult(boolean success, ProtoResult result) {
                hideLoading();
                onCheckUpdateResult(success, NetResponse.from(result));
            }
        });
        if (isNetConnected) {
            showLoading();
        } else {
            showNoNetToast();
        }
    }

    /**
     * Control values 101, 102 and 103 open the update dialog and 0 shows the up-to-date toast. Any
     * other value shows nothing, though the red dot is still refreshed. On failure only the
     * no-network toast is shown and the dot is left as is.
     */
    private void onCheckUpdateResult(boolean success, NetResponse response) {
        if (success) {
            // On success the response object carries the UpdateInfo in its result field.
            GameMessages.UpdateCallback updateInfo = (GameMessages.UpdateCallback) response.result;

            switch (updateInfo.getUpdateInfo().getControl()) {
                case 101:
                case 102:
                case 103:
                    UpdateManager.showUpdateDialog(this, updateInfo);
                    break;

                case 0://返回正常
                    ToastUtils.show("当前已是最新版本");
                    break;

                default:
                    break;
            }

            // The red dot is refreshed after each successful check so it matches
            // UpdateManager.isUpdateControlSet().
            setUpdateNotifyRedDot(UpdateManager.isUpdateControlSet());
        } else {
            showNoNetToast();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Dispatches on the toggle's view id. Resetting a toggle from inside a branch re-enters this
     * listener with the opposite state.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener
            = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            final int id = buttonView.getId();
            if (id == R.id.gp_game_setting_download_only_wifi_tb) {
                // Turning wifi-only off is saved only on the positive button. The negative button
                // re-checks the toggle, which re-enters this listener with true, stores true and
                // reports 4200.
                if (!isChecked) {
                    DialogConfig builder = new DialogConfig();
                    builder.setCanceledOnTouchOutside(true);
                    builder.setShowButtons(true).setButtonText(getString(R.string.tips));
                    builder.setTitle(getString(R.string.ok));
                    builder.setMessage(getString(R.string.cancel));
                    builder.setContent(getString(R.string.gp_game_setting_download_environment));
                    builder.setListener(new DialogConfig.ActionListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog, Context context) {
                            dialog.dismiss();
                            PrefsUtils.putBoolean("is_download_only_wifi", false);
                            DataReportUtil.reportEvent(4201);
                        }

                        @Override
                        public void onNegativeClick(Dialog dialog, Context context) {
                            downloadOnlyWifiToggle.setChecked(true);
                            dialog.dismiss();
                        }
                    });
                    CommonDialogs.showCommonDialog(GPSettingActivity.this, builder);
                } else {
                    PrefsUtils.putBoolean("is_download_only_wifi", true);
                    DataReportUtil.reportEvent(4200);
                }
            } else if (id == R.id.gp_game_setting_quick_install_tb) {

                // The root request runs on its own thread, so the UI thread does not wait for it.
                // On failure the toggle is reset through runOnUiThread, because views may only be
                // changed on the UI thread. That reset re-enters the else branch, storing false
                // again and reporting 4203.
                if (isChecked) {
                    ToastUtils.show(context, R.string.gp_game_setting_toast_root_req);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (RootUtil.requestRoot()) {
                                PrefsUtils.putBoolean("is_quick_install", true);
                                GPSettingActivity.this.showToastRes(R.string.gp_game_setting_toast_quick_install_success);
                                DataReportUtil.reportEvent(4202);
                            } else {
                                PrefsUtils.putBoolean("is_quick_install", false);
                                GPSettingActivity.this.showToastRes(R.string.gp_game_setting_toast_root_req_failed);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        quickInstallToggle.setChecked(false);
                                    }
                                });
                            }
                        }
                    }).start();

                } else {
                    PrefsUtils.putBoolean("is_quick_install", false);
                    DataReportUtil.reportEvent(4203);
                }

            } else if (id == R.id.gp_game_setting_update_without_netdata_tb) {
                // Enabling saves true and schedules the WifiDownloadReceiver alarms only on the
                // positive button. The negative button unchecks the toggle, which re-enters the
                // else branch, cancels the alarms and reports 4205.
                if (isChecked) {
                    DialogConfig builder = new DialogConfig();
                    builder.setCanceledOnTouchOutside(true);
                    builder.setShowButtons(true).setButtonText(getString(R.string.tips));
                    builder.setTitle(getString(R.string.ok));
                    builder.setMessage(getString(R.string.cancel));
                    builder.setContent(getString(R.string.gp_game_setting_content_no_netdata_update));
                    builder.setListener(new DialogConfig.ActionListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog, Context context) {
                            dialog.dismiss();
                            PrefsUtils.putBoolean("is_no_netdata_updata", true);
                            WifiDownloadReceiver.scheduleAlarms(GPSettingActivity.this);
                            DataReportUtil.reportEvent(4204);
                        }

                        @Override
                        public void onNegativeClick(Dialog dialog, Context context) {
                            updateWithoutNetDataToggle.setChecked(false);
                            dialog.dismiss();
                        }
                    });
                    CommonDialogs.showCommonDialog(GPSettingActivity.this, builder);
                } else {
                    PrefsUtils.putBoolean("is_no_netdata_updata", false);
                    WifiDownloadReceiver.cancelAlarms(GPSettingActivity.this);
                    DataReportUtil.reportEvent(4205);
                }

            } else if (id == R.id.gp_game_setting_auto_install_tb) {
                // Stored directly with no confirmation. onResume overrides it with false whenever
                // RootHelper.isEnabled is false.
                PrefsUtils.putBoolean("is_auto_install", isChecked);
                if (isChecked) {
                    DataReportUtil.reportEvent(4206);
                } else {
                    DataReportUtil.reportEvent(4207);
                }
            } else if (id == R.id.gp_game_setting_switch_url_tb) {
                // The pref is read back right after being written, so the label follows isChecked.
                // Both branches then end the process with System.exit(0).
                PrefsUtils.putBoolean("KEY_TEST_SWITCH_URL", isChecked);
                //按钮切换，立即退出应用
                if (PrefsUtils.getBoolean("KEY_TEST_SWITCH_URL", AppConfig.USE_TEST_SERVER)) {
                    switchUrlText.setText("现在是测试服");
                    System.exit(0);
                } else {
                    switchUrlText.setText("现在是正式服");
                    System.exit(0);
                }
            }
        }
    };

    /**
     * For a tap on the auto-install toggle, CompoundButton toggles before the click listener runs.
     * So the checked listener has already stored the new state when this branch opens the
     * settings. If auto install is still disabled on return, onResume puts it back to false.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The update row starts the check and then reports 4208. The About Us row reports 4209
        // before starting GPAboutUsActivity.
        if (id == R.id.gp_game_setting_update_rl) {
            checkUpdate();
            DataReportUtil.reportEvent(4208);

        } else if (id == R.id.gp_game_setting_about_us_rl) {
            DataReportUtil.reportEvent(4209);
            startActivity(new Intent(context, GPAboutUsActivity.class));

        } else if (id == R.id.gp_game_setting_auto_install_tb) {
            //点击自动安装开关时，自动安装并未开启
            if (!autoInstallEnabled) {
                RootHelper.openSettings(this);
            }
        } else if (id == R.id.gp_game_setting_my_info_layout) {
            //进入我的界面
            ViewJumpManager.openMyInfo(this);
            DataReportUtil.reportEvent(4210);
        }
    }

}
