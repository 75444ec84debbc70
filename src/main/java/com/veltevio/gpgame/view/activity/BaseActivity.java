/*
 * Base screen for the app. It locks portrait, records screen density and size, and tints the
 * status bar and applies insets through a lazily created StatusBarManager. It also offers
 * loading-dialog and toast helpers that switch to the UI thread when needed. onResume does page
 * tracking and stats upload, registers a PushReceiver for "PUSH_ACTION" broadcasts except on the
 * splash screen, and handles a pending silent install flagged in the static fields; onPause
 * unregisters the receiver. A broadcast carrying a MODULE_ID extra shows a loading dialog and
 * requests that module; a jump target in the reply is dispatched through BannerClickHandler.
 */
package com.veltevio.gpgame.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.analytics.agent.PageTracker;
import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.net.GameInfoRequest;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.engine.accessibility.RootHelper;
import com.veltevio.gpgame.engine.download2.DownloadManager2;
import com.veltevio.gpgame.engine.download.db.TaskConverter;
import com.veltevio.gpgame.engine.install.InstallManager;
import com.veltevio.gpgame.utils.BannerClickHandler;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.dialog.DialogConfig;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.widget.StatusBarManager;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.input.InputMethodUtil;
import com.xxlib.utils.log.Logger;
import com.xxlib.utils.prefs.PrefsUtils;

import java.util.HashMap;
import java.util.Map;

public class BaseActivity extends FragmentActivity {

    /**
     * 为了统一处理静默安装，提供一个静态数据，和静态变量。
     */
    public static String pendingPackageName;

    /**
     * Both fields are read and cleared in onResume, so whichever BaseActivity resumes first after
     * the flag is set handles the pending install, and does so once.
     */
    public static boolean autoInstallPending = false;

    protected float density;

    protected int screenHeight;

    protected int screenWidth;

    protected StatusBarManager statusBarManager = null;

    protected Dialog progressDialog;

    private PushReceiver pushReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is requested for every subclass before its own onCreate code runs.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏显示

        initViews();

        //初始化分辨率
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        // Pixel size and density are stored for subclasses to use in layout math.
        density = displayMetrics.density;
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;

    }

    // Private: nothing overrides this hook, and many screens have a private initViews of their own.
    private void initViews() {
    }

    /**
     * 处理跳转数据
     * @param intent
     */
    private void handleModuleIntent(Intent intent) {
        // MODULE_ID is read as a string and parsed. A missing or non-numeric value is caught and
        // leaves -1, and only positive ids send a request. For example, "12" requests module 12,
        // while "abc" does nothing.
        if (intent.getExtras() != null && intent.getExtras().containsKey("MODULE_ID")) {
            int moduleId = -1;
            try {
                moduleId = Integer.valueOf(intent.getExtras().getString("MODULE_ID"));
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (moduleId > 0) {
                showLoading();
                boolean result = GameInfoRequest.requestModule(moduleId, new NetCallback() {
                    @Override
                    public void onSuccess(NetResponse response) {
                        hideLoading();
                        GameProto.JumpInfo jumpInfo = (GameProto.JumpInfo)response.data;
                        // Only a result of 0 with a jump target is dispatched, with source 9; any
                        // other reply just hides the dialog.
                        if (jumpInfo.getResult() == 0 && jumpInfo.getJumpTarget() != null) {
                            BannerClickHandler.setFromWhere(9);
                            BannerClickHandler.handleBannerClick(BaseActivity.this, jumpInfo.getJumpTarget());
                        }
                    }

                    @Override
                    public void onFailure(NetResponse response) {
                        hideLoading();
                    }
                });
                
                // A false return hides the loading dialog right here instead of waiting for a
                // callback.
                if (!result) {
                    hideLoading();
                }
            } 
        }
    }

    /**
     * Creates the manager on first use, so every status bar helper shares one instance per screen.
     */
    synchronized protected StatusBarManager getStatusBarManager() {
        if (statusBarManager == null) {
            statusBarManager = new StatusBarManager(this);
        }
        return statusBarManager;
    }
    
    protected void setStatusBarColorRes(int resId) {
        StatusBarManager statusBarManager = this.getStatusBarManager();
        statusBarManager.setStatusBarTintEnabled(true);
        statusBarManager.setNavigationBarTintEnabled(true);
        statusBarManager.setTintColor(getResources().getColor(resId));
    }

    /**
     * 设置Statusbar颜色
     * @param color 控制Statusbar背景颜色
     */
    public void setStatusBarColor(int color) {
        StatusBarManager statusBarManager = this.getStatusBarManager();
        statusBarManager.setStatusBarTintEnabled(true);
        statusBarManager.setNavigationBarTintEnabled(true);
        statusBarManager.setTintColor(color);
    }

    /**
     * 透明StatusBar
     */
    protected void setStatusBarTransparent() {
        StatusBarManager statusBarManager = this.getStatusBarManager();
        statusBarManager.setStatusBarTintEnabled(false);
        statusBarManager.setNavigationBarTintEnabled(false);
        int transparent = getResources().getColor(android.R.color.transparent);
        statusBarManager.setTintColor(transparent);
    }

    /**
     * 为指定的View加上padding
     * @param view
     */
    protected void applyStatusBarPadding(View view) {
        StatusBarManager.StatusBarInsets insets = this.getStatusBarManager().getInsets();
        // This replaces the view's existing padding: left is set to 0 and top becomes the status
        // bar inset.
        view.setPadding(0, insets.getInsetTop(false), insets.getInsetRight(), insets.getInsetBottom());
    }
    

    /**
     * 为指定的View加上Margin
     * @param view
     */
    protected void applyStatusBarMargin(View view) {
        StatusBarManager.StatusBarInsets insets = this.getStatusBarManager().getInsets();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // The margin here, and the height in the next method, are added to the current value, so
        // calling either twice adds the inset twice.
        params.topMargin += insets.getInsetTop(false);
        view.requestLayout();
    }
    
    /**
     * 按StatusBar高度增加指定View的高度
     * @param view
     */
    protected void applyStatusBarHeight(View view) {

        StatusBarManager.StatusBarInsets insets = this.getStatusBarManager().getInsets();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height += insets.getInsetTop(false);
        view.requestLayout();
    }
    

    /**
     * 清空为指定View的padding
     * @param view
     */
    protected void clearPadding(View view) {
        view.setPadding(0, 0, 0, 0);
    }

    /**
     * 获取StatusBar高度
     * @return
     */
    protected int getStatusBarHeight() {
        StatusBarManager.StatusBarInsets insets = this.getStatusBarManager().getInsets();
        return insets.getInsetTop(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageResume(this);
        
        // Guide and splash screens skip the main-view resume hook and the stats upload; the
        // connect screen also skips the upload.
        if (!((this instanceof GuideWindowActivity) || ( this instanceof SplashActivity))) {
            GPMainViewRecommendActivity.onAnyActivityResume();
        }

        if(!((this instanceof  GuideWindowActivity)|| (this instanceof SplashActivity)
                || (this instanceof GPGameConnectActivity))) {
            
            DataReportUtil.upload();
        }

        // The receiver lives only from resume to pause. On the splash screen none is registered,
        // so the unregister call in onPause fails there and the exception is caught and logged.
        if (!(this instanceof SplashActivity)) {
            pushReceiver = new PushReceiver();
            registerReceiver(pushReceiver, new IntentFilter("PUSH_ACTION"));
        }

        //处理静默安装完成后的提示，这里将pending变量置为false，所以一次只会处理一个。
        if (autoInstallPending) {
            // The flag is cleared before the work so a later resume does not repeat it.
            autoInstallPending = false;

            if (!StringUtils.isEmpty(pendingPackageName)) {
                InstallManager.getInstance().install(TaskConverter.toTaskInfo(DownloadManager2.getInstance().findTask(pendingPackageName)), true);
                pendingPackageName = null;
            }
            
            // Event 4601 is reported with result 0 when RootHelper reports enabled, which also
            // saves the auto-install preference and shows a toast; otherwise it is reported with
            // result 1.
            if (RootHelper.isEnabled(this)) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("result",String.valueOf(0));
                DataReportUtil.reportExEvent(4601,map);
                PrefsUtils.putBoolean("is_auto_install", true);
                ToastUtils.show(this, R.string.gp_game_update_guide_open_auto_install_success_toast);
            } else {
                Map<String, String> map = new HashMap<String, String>();
                map.put("result",String.valueOf(1));
                DataReportUtil.reportExEvent(4601,map);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPagePause(this);
        try {
            unregisterReceiver(pushReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        InputMethodUtil.release(this);
    }

    /** Whether UserCenterEngine should reload this screen after the login state changes; none does by default. */
    public boolean needsRefresh() {
        return false;
    }

    /**
     * Default is a no-op, matching needsRefresh returning false.
     */
    public void refresh() {
    }

    public <T> T findView(int id) {
        // Unchecked cast: T is taken from the caller's assignment, and a wrong type throws
        // ClassCastException at that assignment.
        return (T)findViewById(id);
    }

    /**
     * 显示数据加载的进度
     */
    public void showLoading() {
        showProgress(false, null, null);
    }

    /**
     * 显示进度提示
     * @param canCancel
     * @param message
     * @param cancelListener
     */
    public void showProgress(final boolean canCancel, final String message, final DialogInterface.OnCancelListener cancelListener) {
        //UI线程中创建
        if (Thread.currentThread().getId() == getMainLooper().getThread().getId()) {
            // Thread ids are compared to detect the main thread; other threads post the same work
            // with runOnUiThread.
            createProgressDialog(canCancel, message, cancelListener);
        } else {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    createProgressDialog(canCancel, message, cancelListener);
                }
            });
        }
    }

    /**
     * 隐藏数据加载的进度
     */
    public void hideLoading() {
        if (Thread.currentThread().getId() == getMainLooper().getThread().getId()) {
            dismissProgressDialog();
        } else {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                }
            });
        }
    }

    private void createProgressDialog(boolean canCancel, String message, DialogInterface.OnCancelListener cancelListener) {
        // No dialog is created once the screen is finishing, and progressDialog keeps its previous
        // value.
        if (!isFinishing()) {
            progressDialog = CommonDialogs.createLoadingDialog(this, canCancel, message, cancelListener);
        }
    }

    private void dismissProgressDialog() {
        try {
            // The reference is cleared only when the dialog was showing; one that is not showing
            // stays referenced.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 指示进度框是否正定显示
     * @return
     */
    public boolean isProgressShowing() {
        // A null dialog counts as not showing.
        return progressDialog == null ? false : progressDialog.isShowing();
    }

    /**
     * 显示一个Toast提示
     */
    public void showToast(final String message) {
        if (Thread.currentThread().getId() == getMainLooper().getThread().getId()) {
            ToastUtils.show(message);
        } else {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(message);
                }
            });
        }
    }

    /**
     * 显示一个消息框,消息来源于本地
     * @param strResource 本地字符串资源id
     */
    public void showToastRes(int strResource) {
        showToast(this.getString(strResource));
    }

    /**
     * 显示网络连接错误提示
     */
    public void showNoNetToast() {
        this.showToast(this.getString(R.string.gp_game_no_net));
    }

    /**
     * 对话框
     *
     * @param title
     * @param msg
     * @param btn
     */
    protected void showAlertDialog(String title, String msg, String btn) {
        // Both buttons dismiss the dialog and finish the activity passed to the listener. The
        // empty cancel text makes the dialog cancelable.
        showMessageDialog(title, msg, btn, "", new DialogConfig.ActionListener() {
            @Override
            public void onPositiveClick(Dialog dialog, Context context) {
                dialog.dismiss();
                if (context!=null) {
                    ((Activity) context).finish();
                }
            }

            @Override
            public void onNegativeClick(Dialog dialog, Context context) {
                dialog.dismiss();
                if (context!=null) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    /**
     * A non-empty title turns buttons on and is used as the button text. A non-empty btnCancel
     * makes the dialog non-cancelable and is set as its message. btnText becomes the dialog title
     * and msg its content, and the dialog is shown as a separate activity.
     */
    protected void showMessageDialog(String title, String msg, String btnText, String btnCancel, DialogConfig.ActionListener listener) {
        DialogConfig builder = new DialogConfig();
        if (!TextUtils.isEmpty(title)) {
            builder.setShowButtons(true);
            builder.setShowButtons(true).setButtonText(title);
        } else {
            builder.setShowButtons(false);
        }
        if (TextUtils.isEmpty(btnCancel)) {
            builder.setCancelable(true);
        } else {
            builder.setCancelable(false);
            builder.setMessage(btnCancel);
        }

        builder.setTitle(btnText);
        builder.setContent(msg);

        builder.setListener(listener);
        CommonDialogs.startDialogActivity(builder);
    }

    /**
     * As an inner class, it calls handleModuleIntent on the activity that registered it.
     */
    public class PushReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.d("BaseActivity","get!~");
            handleModuleIntent(intent);
        }
    }
}
