/*
 * Hosts the payment screens. onCreate reads the activity type from the launching intent and either
 * pushes the matching view through ViewManager or, without a logged-in session, reports failure
 * and finishes. Back, resume, configuration and activity-result events go to the top view or to a
 * registered listener. The static fields let BaseView and ViewManager reach this activity, and
 * finish() tears down the view stack and clears the PayState flags that ViewManager.startView
 * checks.
 */
package com.veltevio.gpgame.module.pay.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import com.veltevio.gpgame.module.pay.api.GPSDKPayResult;
import com.veltevio.gpgame.module.pay.util.KeyboardUtil;
import com.veltevio.gpgame.module.pay.util.UserSession;
import com.veltevio.gpgame.module.pay.pay.PayCenter;
import com.veltevio.gpgame.module.pay.pay.PayConstants;
import com.veltevio.gpgame.module.pay.pay.ipaynow.ActivityResultListener;
import com.veltevio.gpgame.module.pay.settings.PayState;
import com.veltevio.gpgame.module.pay.ui.channel.PayCenterView;
import com.veltevio.gpgame.module.pay.ui.recharge.RechargeChannelDialog;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.log.Logger;

public class GPMainActivity extends Activity
{
    private Activity activity;

    /**
     * Read by the BaseView constructor when it is given a null activity, then cleared by the next
     * constructor given a real one.
     */
    public static Activity pendingActivity;
    public static int activityType = 0;
    /**
     * Overwritten in onCreate with the orientation the activity was created with.
     */
    public static int defaultOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Marks a live host so ViewManager.startView reuses this activity instead of launching
        // another; finish() clears both fields.
        PayState.payDebug = true;
        activity = this;
        PayState.hostActivity = this;
        pendingActivity = this;

        // Creates the singleton bound to this activity if none exists. An existing instance keeps
        // the activity it was first given.
        ViewManager.getInstance(this);
        defaultOrientation = getRequestedOrientation();

        final Intent intent = getIntent();
        if (intent != null)
        {
            activityType = intent.getIntExtra("INTENT_EXTRA_ACTIVITY_TYPE", 0);
            // Type 2 opens the pay center and type 3 the recharge dialog; any other value shows
            // nothing.
            switch (intent.getIntExtra("INTENT_EXTRA_ACTIVITY_TYPE", 0))
            {
                case 2:
                {
                    PayCenter.getInstance().getPayArgs().mCurrentActivity = this;
                    if (UserSession.isLoggedIn(AppContext.getContext()))
                    {
                        PayCenterView payCenterView = new PayCenterView(activity);
                        ViewManager.getInstance(activity).showView(payCenterView);
                    }
                    else
                    {
                        // Without a session, the observer, if there is one, gets error code -1
                        // before the activity closes.
                        if (PayCenter.getInstance().getObserver() != null)
                        {
                            GPSDKPayResult result = new GPSDKPayResult();
                            result.mErrCode = -1;
                            PayCenter.getInstance().getObserver().onPayFinish(result);
                        }

                        finish();
                    }
                    break;
                }
                case 3:
                {
                    if (UserSession.isLoggedIn(AppContext.getContext()))
                    {
                        RechargeChannelDialog view = new RechargeChannelDialog(activity);
                        ViewManager.getInstance(activity).showView(view);
                    }
                    else
                    {
                        // Two notifications in this order; the second is the same code
                        // cancelPayment sends.
                        PayConstants.getInstance().notifyResult(3);
                        PayConstants.getInstance().notifyResult(4);

                        finish();
                    }
                    break;
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Touches that no child view consumed reach here and hide the soft keyboard.
        KeyboardUtil.hideKeyboard(GPMainActivity.this);

        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Logger.log("GPMainActivity", "onResume");

        if (activity != null)
        {
            // getTopView finishes this activity when the view stack is empty, so resuming with no
            // views closes the screen.
            BaseView view = ViewManager.getInstance(activity).getTopView();
            if (view != null)
            {
                view.onResume();
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // The default back handling is never invoked; only the top view decides. An empty stack
        // finishes the activity through getTopView.
        BaseView view = ViewManager.getInstance(activity).getTopView();
        if (view != null)
        {
            view.onBackPressed();
        }
    }

    @Override
    public void finish()
    {
        super.finish();
        // release() empties the stack and clears the singleton, so the next getInstance builds a
        // new manager.
        ViewManager.getInstance(activity).release();

        // PayCenter state is reset only while an observer is set and the last result code is not
        // 6; otherwise the pay arguments and observer are left as they are.
        if (PayCenter.getInstance().getObserver() != null && BaseView.payResultCode != 6)
        {
            PayCenter.getInstance().getPayArgs().mGPDataReport = null;
            PayCenter.getInstance().setObserver(null);
            PayCenter.getInstance().reset();
        }
        PayState.payDebug = false;
        PayState.hostActivity = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
        }

        try
        {
            // Any error thrown by a view's hook is printed and not propagated.
            ViewManager.getInstance(activity).notifyConfigurationChanged();
        } catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Only one listener is held; setting another replaces it.
     */
    private ActivityResultListener resultListener;

    public void setActivityResultListener(ActivityResultListener listener)
    {
        resultListener = listener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != resultListener)
        {
            resultListener.onActivityResult(requestCode, resultCode, data);
        }
    }
}
