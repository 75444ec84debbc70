/*
 * Keeps one stack of BaseViews for the whole process and shows them one at a time as the content
 * of a single host activity. showView pushes a view and displays its contentView. refreshTopView
 * and showRootView pop views and call onDestroy on those they drop. release and finishAll tear
 * everything down and clear the singleton, so a new one is built next time. The static startView
 * either reuses the live host activity recorded in PayState or launches GPMainActivity, which then
 * builds the first view itself.
 */
package com.veltevio.gpgame.module.pay.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.veltevio.gpgame.module.pay.api.GPSDKPayResult;
import com.veltevio.gpgame.module.pay.crypto.ToastUtil;
import com.veltevio.gpgame.module.pay.util.UserSession;
import com.veltevio.gpgame.module.pay.pay.PayCenter;
import com.veltevio.gpgame.module.pay.settings.PayState;
import com.veltevio.gpgame.module.pay.ui.channel.PayCenterView;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.log.Logger;

import java.util.Stack;

public class ViewManager
{

    private Stack<BaseView> viewStack = new Stack<BaseView>();
    private Activity activity;
    private static ViewManager instance;

    private ViewManager(Activity activity)
    {
        Logger.log("ViewManager", "mViewStack:" + (viewStack == null ? " is null" : "" + viewStack));
        this.activity = activity;
    }

    /**
     * The activity argument is used only when the instance is first created. Later calls return
     * the existing manager, whatever activity they pass.
     */
    public static ViewManager getInstance(Activity activity)
    {
        if (instance == null)
        {
            synchronized (ViewManager.class)
            {
                if (instance == null)
                {
                    instance = new ViewManager(activity);
                }
            }
        }
        return instance;
    }

    /**
     * A null view is neither pushed nor shown.
     */
    public void showView(BaseView baseView)
    {
        if (pushView(baseView))
        {
            activity.setContentView(baseView.contentView);
        }
    }

    /**
     * Pops everything, calling onDestroy on all but the bottom view, then pushes and shows that
     * bottom view again. Example: a stack of A, B, C destroys C and B and leaves A as the only
     * entry, which is returned; an empty stack returns null.
     */
    public BaseView showRootView()
    {
        BaseView view = null;

        while (!viewStack.isEmpty())
        {
            view = viewStack.pop();
            if (!viewStack.isEmpty())
            {
                view.onDestroy();
            }
        }

        if (view != null)
        {
            showView(view);
        }

        return view;
    }

    /**
     * Drops and destroys the top view and shows the one beneath it. If none remains,
     * getTopContentView finishes the activity.
     */
    public void refreshTopView()
    {
        popView();
        View contentView = getTopContentView();
        if (contentView != null)
        {
            activity.setContentView(contentView);
        }
    }

    /**
     * Besides returning null, an empty or released stack finishes the activity, so callers such as
     * onResume and onBackPressed close the screen this way.
     */
    public BaseView getTopView()
    {
        if (viewStack == null || viewStack.isEmpty())
        {
            Logger.log("ViewManager", "view Stack is empty");
            activity.finish();
            return null;
        }
        return viewStack.peek();
    }

    private boolean pushView(BaseView baseView)
    {
        if (baseView == null)
            return false;

        Logger.log("ViewManager", "mViewStack:" + (viewStack == null ? " is null" : "" + viewStack));

        viewStack.push(baseView);

        return true;
    }

    private void popView()
    {
        if (viewStack != null && !viewStack.isEmpty())
        {
            BaseView view = viewStack.pop();
            view.onDestroy();
        }
    }

    /**
     * Each view gets onDestroy and then hideLoading before it is popped. Afterwards the stack is
     * null, so later calls on this object find no views.
     */
    public void release()
    {
        while (viewStack != null && !viewStack.isEmpty())
        {
            viewStack.peek().onDestroy();

            viewStack.peek().hideLoading();
            viewStack.pop();
        }

        viewStack = null;
        instance = null;
    }

    /**
     * Same teardown as release, but finish() is called before the singleton is cleared.
     * GPMainActivity.finish therefore reaches this same instance, and its release only completes
     * the clearing.
     */
    public void finishAll()
    {
        while (viewStack != null && !viewStack.isEmpty())
        {
            viewStack.peek().onDestroy();

            viewStack.peek().hideLoading();
            viewStack.pop();
        }

        activity.finish();

        viewStack = null;
        instance = null;
    }

    private View getTopContentView()
    {
        if (viewStack == null || viewStack.isEmpty())
        {
            Logger.log("ViewManager", "view Stack is empty");
            activity.finish();
            return null;
        }
        return viewStack.peek().contentView;
    }

    /**
     * Runs on the main looper with the host activity that is already live. Only type 2 is handled;
     * other types do nothing.
     */
    private static void startViewInternal(int type)
    {
        ViewManager manager = ViewManager.getInstance(PayState.hostActivity);
        switch (type)
        {
            case 2:
                PayCenter.getInstance().getPayArgs().mCurrentActivity = PayState.hostActivity;
                if (UserSession.isLoggedIn(AppContext.getContext()))
                {
                    PayCenterView payCenterView = new PayCenterView(PayState.hostActivity);
                    manager.showView(payCenterView);
                }
                else
                {
                    // Without a session, the user is told the login has expired and the host
                    // activity is closed.
                    ToastUtil.showToast(PayState.hostActivity, "登录状态已过期，请重新登录");

                    // activity 关闭之前调用回调，通知上层
                    if (PayCenter.getInstance().getObserver() != null)
                    {
                        GPSDKPayResult result = new GPSDKPayResult();
                        result.mErrCode = -1;
                        PayCenter.getInstance().getObserver().onPayFinish(result);
                    }

                    PayState.hostActivity.finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starting from the application context needs FLAG_ACTIVITY_NEW_TASK. payDebug is set before
     * the launch, so a startView call made before onCreate records the host takes the retry branch
     * instead of launching a second activity.
     */
    private static void launchMainActivity(int type)
    {
        PayState.payDebug = true;
        Intent intent = new Intent(AppContext.getContext(), GPMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("INTENT_EXTRA_ACTIVITY_TYPE", type);
        AppContext.getContext().startActivity(intent);
    }

    public static void startView (final int type)
    {
        GPMainActivity.activityType = type;
        Logger.log("ViewManager", "startView:" + PayState.payDebug + ", " + (PayState.hostActivity != null));

        // Three cases. A live host gets the view posted to it. payDebug set without a host means
        // an activity is still starting, so the call repeats every 2000 ms until hostActivity
        // appears or payDebug is cleared. Otherwise a new GPMainActivity is launched with the
        // type.
        if (PayState.payDebug)
        {
            if (PayState.hostActivity != null)
            {
                Handler handler = new Handler(AppContext.getContext().getMainLooper());
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        startViewInternal(type);
                    }
                });
            }
            else
            {
                // 等待2s后重试
                Handler handler = new Handler(AppContext.getContext().getMainLooper());
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        startView(type);
                    }
                }, 2000);
            }
        }
        else
        {
            launchMainActivity(type);
        }
    }

    /**
     * Stack iteration runs from bottom to top, so every stacked view gets the hook, not just the
     * visible one.
     */
    public void notifyConfigurationChanged()
    {
        if (viewStack != null)
        {
            for (BaseView view : viewStack)
            {
                view.onConfigurationChanged();
            }
        }
    }

}
