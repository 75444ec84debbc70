/*
 * Base for the payment screens shown inside the host activity. The constructor sizes dialogs from
 * the display. Subclasses build contentView, handle button ids and take the lifecycle callbacks
 * that ViewManager and GPMainActivity forward. The dialog helpers move to the UI thread when
 * needed and all write the one shared dialog field, so listeners that dismiss it act on whichever
 * dialog was created last. finishWithResult records payResultCode, notifies the PayCenter observer
 * and then finishes the activity, while the report helpers send event maps built from PayCenter's
 * current pay arguments.
 */
package com.veltevio.gpgame.module.pay.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.module.pay.api.GPSDKPayResult;
import com.veltevio.gpgame.module.pay.api.IGPSDKPayObsv;
import com.veltevio.gpgame.module.pay.util.UserSession;
import com.veltevio.gpgame.module.pay.pay.PayCenter;
import com.veltevio.gpgame.module.pay.pay.PayConstants;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.input.InputMethodUtils;
import com.xxlib.utils.log.Logger;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseView
{
    protected Activity activity;
    protected View contentView;
    protected int screenWidth;
    protected int screenHeight;
    /**
     * Length of the display across its narrow side: the height in landscape, the width in
     * portrait. It is also the default dialogWidth.
     */
    protected int displayLength;
    protected int dialogWidth;

    /**
     * Static for the whole process and computed only while it is still 0, so the first BaseView
     * constructed fixes it for every later view.
     */
    protected static float dpScale = 0;
    /**
     * Shared handler for views tagged with an Integer button id; views with any other tag, or no
     * tag, are ignored. The soft keyboard is hidden before the subclass sees the id.
     */
    protected View.OnClickListener buttonClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            Object tag = view.getTag();

            if (null != tag && tag instanceof Integer)
            {
                Integer button = (Integer) tag;

                InputMethodUtils.hideSoftInput(activity);

                onButtonClicked(button);
            }
        }
    };

    /**
     * Written by every createDialog and createTwoButtonDialog call. Listeners read it at click
     * time, so they act on the most recently built dialog.
     */
    protected Dialog dialog = null;
    private ProgressDialog loadingDialog = null;

    /**
     * Static so GPMainActivity.finish can read the last code passed to finishWithResult after this
     * view is gone.
     */
    public static int payResultCode = 0;

    public BaseView(Activity activity)
    {
        this.activity = activity;

        // A null activity falls back to the one GPMainActivity published in onCreate. A non-null
        // one clears that field so it is not picked up by a later view.
        if (this.activity == null)
        {
            this.activity = GPMainActivity.pendingActivity;
        }
        else
        {
            GPMainActivity.pendingActivity = null;
        }

        if (this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            displayLength = this.activity.getWindowManager().getDefaultDisplay().getHeight();
        }
        else
        {
            displayLength = this.activity.getWindowManager().getDefaultDisplay().getWidth();
        }

        dialogWidth = displayLength;
        DisplayMetrics dm = new DisplayMetrics();

        // Starts from the screen density and is reduced only when 300 scaled units would not fit
        // inside displayLength minus a 60dp margin. Example: density 3 and displayLength 720 give
        // 900 > 720 - 180, so dpScale becomes 540 / 300 = 1.8.
        if (dpScale == 0)
        {
            this.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            dpScale = dm.density;

            if (dpScale * 300f > displayLength - 60 * dm.density)
            {
                dpScale = (float) ((displayLength - 60 * dm.density) / 300.0);
            }
        }

        // Large screens get a fixed width of 420 scaled units instead of the full narrow-side
        // length. With the example above that is 420 * 1.8 = 756 px.
        if (isTabletScreen())
        {
            dialogWidth = (int) (dpScale * 420f);
        }

        initScreenSize();
    }

    /**
     * Unlike displayLength, these keep the raw width and height as the display currently reports
     * them, without regard to orientation.
     */
    protected void initScreenSize()
    {
        screenHeight = activity.getWindowManager().getDefaultDisplay()
                .getHeight();
        screenWidth = activity.getWindowManager().getDefaultDisplay()
                .getWidth();
    }

    /**
     * Receives the Integer tag of the view clicked through buttonClickListener.
     */
    abstract protected void onButtonClicked(int button);

    public abstract void onDestroy();

    /**
     * Called by GPMainActivity in place of the default back handling, so each subclass decides
     * what back does.
     */
    public abstract void onBackPressed();

    /**
     * Empty hook; GPMainActivity.onResume calls it on the top view only.
     */
    public void onResume()
    {

    }

    /**
     * Posts to the UI thread, so it may be called from worker threads.
     */
    protected void showToast(final String toast)
    {
        activity.runOnUiThread(new Runnable()
        {

            @Override
            public void run()
            {
                ToastUtils.show(activity, toast);
            }
        });
    }

    protected void showDialog(
            final String title,
            final String message,
            final String okButton,
            final View.OnClickListener listener,
            final boolean isCancelable)
    {
        showDialogOnUiThread(title, message, okButton, listener, isCancelable, false);
    }

    /**
     * Builds the dialog directly when already on the main looper's thread, and otherwise posts the
     * same call there. Either way the dialog is created on the UI thread.
     */
    protected void showDialogOnUiThread(
            final String title,
            final String message,
            final String okButton,
            final View.OnClickListener listener,
            final boolean isCancelable,
            final boolean showVipTip)
    {
        if (Thread.currentThread().getId() == activity.getMainLooper().getThread().getId())
        {
            createDialog(title, message, okButton, listener, isCancelable, showVipTip);
        }
        else
        {
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    createDialog(title, message, okButton, listener, isCancelable, showVipTip);
                }
            });
        }
    }

    protected void showDialog(final String title, final String message, final String okButton, final View.OnClickListener listener)
    {
        showDialog(title, message, okButton, listener, false);
    }

    /**
     * Cancelable message whose button only dismisses it.
     */
    protected void showConfirmDialog(String toast)
    {
        showDialog("", toast, "", new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        }, true);
    }

    protected void showMessageDialog(String toast, View.OnClickListener listener)
    {
        showDialog("", toast, "", listener);
    }

    /**
     * The content view is set after show(), replacing the AlertDialog's own layout with the
     * single-button view from buildDialogView.
     */
    private void createDialog(String title, String message, String okButton, View.OnClickListener listener, boolean isCancelable, boolean showVipTip)
    {
        dialog = new AlertDialog.Builder(activity).create();
        dialog.show();
        dialog.setCancelable(isCancelable);
        dialog.setContentView(buildDialogView(title, message, okButton, null, listener, null, true, showVipTip));
    }

    /**
     * Not cancelable, so the user must press the button. The press dismisses the dialog and ends
     * the payment with errCode through finishWithResult.
     */
    protected void showDialogThenFinish(String toast, final int errCode, boolean showVipTip)
    {
        showDialogOnUiThread("", toast, "", new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                finishWithError(errCode);
            }
        }, false, showVipTip);
    }

    protected void showDialogThenFinish(String toast, final int errCode)
    {
        showDialogThenFinish(toast, errCode, false);
    }

    /**
     * Pressing the button dismisses the dialog and pops the current view, returning to the one
     * beneath it in ViewManager.
     */
    protected void showReloginDialog(String toast)
    {
        showDialog("", toast, "", new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                ViewManager.getInstance(activity).refreshTopView();
            }
        }, false);
    }

    protected void showTwoButtonDialog(
            String toast,
            String okButton,
            String cancelButton,
            View.OnClickListener listener,
            View.OnClickListener cancelListener)
    {
        showTwoButtonDialogOnUiThread(toast, okButton, cancelButton, listener, cancelListener, false);
    }

    /**
     * Same thread hand-off as showDialogOnUiThread, but for the two-button layout.
     */
    protected void showTwoButtonDialogOnUiThread(
            final String toast,
            final String okButton,
            final String cancelButton,
            final View.OnClickListener listener,
            final View.OnClickListener cancelListener,
            final boolean isCancelable)
    {
        if (Thread.currentThread().getId() == activity.getMainLooper().getThread().getId())
        {
            createTwoButtonDialog("", toast, okButton, cancelButton, listener, cancelListener, isCancelable);
        }
        else
        {
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    createTwoButtonDialog("", toast, okButton, cancelButton, listener, cancelListener, isCancelable);
                }
            });
        }
    }

    private void createTwoButtonDialog(String title, String toast, String okButton, String cancelButton, View.OnClickListener listener, View.OnClickListener cancelListener, boolean isCancelable)
    {
        dialog = new AlertDialog.Builder(activity).create();
        dialog.show();
        dialog.setCancelable(isCancelable);
        dialog.setContentView(buildDefaultDialogView(title, toast, okButton, cancelButton, listener, cancelListener, false));
    }

    /**
     * Inflates the common dialog layout and fills in one of two variants: single-button vertical
     * when noCancel is true, otherwise two-button horizontal. Each button runs the caller's
     * listener first and then dismisses the shared dialog.
     */
    private View buildDialogView(final String title, final String toast, final String okButton, final String cancelButton, final View.OnClickListener listener, final View.OnClickListener cancelListener, final boolean noCancel, boolean showVipTip)
    {
        View view = LayoutInflater.from(activity).inflate(R.layout.gp_sdk_view_common_dialog, null);

        view.findViewById(R.id.main_view).setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));

        view.findViewById(R.id.positive).setTag(DialogInterface.BUTTON_POSITIVE);
        view.findViewById(R.id.negative).setTag(DialogInterface.BUTTON_NEGATIVE);

        if (noCancel)
        {
            // The VIP tip row appears only when the message is empty, the session user is VIP and
            // the caller asked for it.
            if (toast.equals("") && UserSession.getUserInfo().isVip() && showVipTip)
                view.findViewById(R.id.gp_sdk_dialog_recharge_vip_tip).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.gp_sdk_dialog_text_vertical)).setText(toast);
            ((TextView) view.findViewById(R.id.positive)).setText(okButton);

            // In single-button mode cancelListener may be null. Hiding the negative button keeps
            // its click handler from being reached.
            view.findViewById(R.id.negative).setVisibility(View.GONE);

            view.findViewById(R.id.gp_sdk_dialog_layout_content_horizontal).setVisibility(View.GONE);
            view.findViewById(R.id.gp_sdk_dialog_layout_content_vertical).setVisibility(View.VISIBLE);
            view.findViewById(R.id.gp_sdk_dialog_btn_place_holder).setVisibility(View.GONE);
        }
        else
        {
            ((TextView) view.findViewById(R.id.positive)).setText(okButton);
            ((TextView) view.findViewById(R.id.negative)).setText(cancelButton);

            ((TextView) view.findViewById(R.id.gp_sdk_dialog_text_horizontal)).setText(toast);
            view.findViewById(R.id.gp_sdk_dialog_layout_content_horizontal).setVisibility(View.VISIBLE);
            view.findViewById(R.id.gp_sdk_dialog_layout_content_vertical).setVisibility(View.GONE);
        }

        if (toast.contains(""))
        {
            view.findViewById(R.id.gp_sdk_dialog_icon_vertical).setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.gp_sdk_icon_fail));
        }

        // An empty listener makes the dialog panel clickable, so taps on it are consumed there.
        view.findViewById(R.id.main_view).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
            }
        });

        view.findViewById(R.id.positive).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                listener.onClick(v);
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.negative).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                cancelListener.onClick(v);
                dialog.dismiss();
            }
        });

        return view;
    }

    /**
     * Its boolean becomes buildDialogView's noCancel, and showVipTip is fixed to false.
     * createTwoButtonDialog passes false, which selects the two-button layout.
     */
    private View buildDefaultDialogView(
            String title,
            String toast,
            String okButton,
            String cancelButton,
            final View.OnClickListener listener,
            final View.OnClickListener cancelListener,
            boolean cancelable)
    {
        return buildDialogView(title, toast, okButton, cancelButton, listener, cancelListener, cancelable, false);
    }

    protected void dismissDialog()
    {
        if (null != dialog)
        {
            if (dialog.isShowing())
            {
                dialog.dismiss();
            }
        }
    }

    /**
     * Runs on the calling thread with no hand-off to the UI thread, unlike dismissLoading. Each
     * call replaces loadingDialog, so only the latest loading dialog can be dismissed through this
     * class.
     */
    protected void showLoading(String message)
    {
        Logger.log("GPBaseView", "showloading");

        loadingDialog = ProgressDialog.show(activity, "", message, false);
        // The custom layout replaces the ProgressDialog's content after it is shown, and its text
        // view then receives the message.
        loadingDialog.setContentView(LayoutInflater.from(activity).inflate(R.layout.gp_sdk_dialog_loading, null));
        ((TextView) loadingDialog.findViewById(R.id.gp_sdk_loading_text)).setText(message);
        loadingDialog.show();
    }

    /**
     * May be called from any thread; the dismissal itself always runs on the UI thread.
     */
    protected void dismissLoading()
    {
        boolean mainThread = Thread.currentThread().getId() == activity.getMainLooper().getThread().getId();
        if (mainThread)
        {
            dismissLoadingNow();
        }
        else
        {
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    dismissLoadingNow();
                }
            });
        }
    }

    private void dismissLoadingNow()
    {
        if (loadingDialog != null && loadingDialog.isShowing())
        {
            Logger.log("GPBaseView", "doDismissLoading");
            loadingDialog.dismiss();
        }
    }

    /**
     * The observer is read now, before the post, and payResultCode is set at once. So
     * GPMainActivity.finish, triggered inside the posted runnable after onPayFinish, already sees
     * the new code when it decides whether to reset PayCenter.
     */
    protected void finishWithResult(final int errCode, final int rechargeErrCode, final String rechargeFailErrMsg)
    {
        final IGPSDKPayObsv observer = PayCenter.getInstance().getObserver();
        payResultCode = errCode;

        // Posting to the application's main looper keeps the observer callback and finish() on the
        // UI thread, whatever thread calls this.
        Handler handler = new Handler(AppContext.getContext().getMainLooper());
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (observer != null)
                {
                    GPSDKPayResult result = new GPSDKPayResult();
                    result.mErrCode = errCode;
                    result.mRechargeFailErrCode = rechargeErrCode;
                    result.mRechargeFailErrMsg = rechargeFailErrMsg;

                    observer.onPayFinish(result);
                }
                    // finish the activity even though the observer is null
                if (activity != null)
                {
                    activity.finish();
                }
            }
        });
    }

    /**
     * Shorthand with recharge error code 0 and an empty message.
     */
    protected void finishWithError(int errCode)
    {
        finishWithResult(errCode, 0, "");
    }

    /**
     * Dismisses on the calling thread. ViewManager.release and finishAll call it for each view
     * they tear down.
     */
    public void hideLoading()
    {
        if (loadingDialog != null && loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
        }
    }

    /**
     * Counts the device as a tablet when the physical diagonal is at least 6 inches, computed from
     * pixel counts over dpi on each axis. Example: 1080 x 1920 px at 400 dpi is 2.7 by 4.8 inches,
     * a diagonal of about 5.5, so not a tablet.
     */
    private boolean isTabletScreen()
    {
		Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);

		return Math.sqrt(x + y) >= 6;
    }

    /**
     * Empty hook; ViewManager.notifyConfigurationChanged calls it on every stacked view.
     */
    public void onConfigurationChanged()
    {

    }

    /**
     * Sends two result notifications in this order, then finishes the host activity directly
     * without going through finishWithResult, so payResultCode is left unchanged.
     */
    protected void cancelPayment()
    {
        PayConstants.getInstance().notifyResult(2);
        PayConstants.getInstance().notifyResult(4);

        activity.finish();
    }

    /**
     * Reports through PayConstants rather than the pay arguments' reporter, with only the result
     * and the channel name.
     */
    protected void reportPayResult(int result, String channelName)
    {
        Map<String, String> eventMap = new HashMap<String, String>();
        eventMap.put("result", "" + result);
        eventMap.put("channel_name", channelName);

        PayConstants.getInstance().reportEvent(4802, eventMap);
    }

    /**
     * Builds the event from the current pay arguments; nothing is sent when no reporter is
     * attached.
     */
    protected void reportPayEvent(int eventId)
    {
        Map<String, String> eventMap = new HashMap<String, String>();
        eventMap.put("goods_name", PayCenter.getInstance().getPayArgs().mItemName);
        eventMap.put("keyId", PayCenter.getInstance().getPayArgs().mItemId);
        eventMap.put("page", PayCenter.getInstance().getPayArgs().mFromWhere + "");

        if (PayCenter.getInstance().getPayArgs().mGPDataReport != null)
        {
            PayCenter.getInstance().getPayArgs().mGPDataReport.report(eventId, eventMap);
        }
    }

    protected void reportChannelResult(int result, String channelName)
    {
        // Stores the channel in the static PayConstants.channelName before reporting, so it stays
        // set even when no reporter is attached.
        PayConstants.channelName = channelName;

        Map<String, String> eventMap = new HashMap<String, String>();
        eventMap.put("goods_name", PayCenter.getInstance().getPayArgs().mItemName);
        eventMap.put("keyId", PayCenter.getInstance().getPayArgs().mItemId);
        eventMap.put("page", PayCenter.getInstance().getPayArgs().mFromWhere + "");
        eventMap.put("channel_name", channelName);
        eventMap.put("result", "" + result);

        if (PayCenter.getInstance().getPayArgs().mGPDataReport != null)
        {
            PayCenter.getInstance().getPayArgs().mGPDataReport.report(4715, eventMap);
        }
    }

    /**
     * Checks a fixed package name through the overload below.
     */
    public static boolean isAppInstalled(Context context)
    {
        return isAppInstalled(context, "com.tencent.mm");
    }

    /**
     * An unknown package throws NameNotFoundException, which is printed and turned into false; a
     * null result is also false.
     */
    public static boolean isAppInstalled(Context context, String pckName)
    {
        try
        {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pckName, 0);

            if (packageInfo == null)
            {
                return false;
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
