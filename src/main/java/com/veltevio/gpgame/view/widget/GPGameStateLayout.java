/*
 * Overlays a placeholder that shows one of several states over other content: a loading spinner, a
 * container with an icon and a message for no network, no data or a failed request, or nothing at
 * all. Every show and hide method posts its work to a Handler on the main looper, so the state
 * field and the view visibility change later, on the main thread, in the order the calls were
 * made. Each transition sends STATE_CHANGE to the single listener. A click on the container
 * instead sends the state current at that moment, so callers can react to it, for example by
 * retrying. The no-data wording, icon, content position and background can be set before a state
 * is shown.
 */
package com.veltevio.gpgame.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.widget.progressbar.ProgressBarCircularIndeterminate;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.log.Logger;

public class GPGameStateLayout extends FrameLayout implements View.OnClickListener {
    private ImageView stateIcon;

    private TextView stateText;

    private LinearLayout container;

    private ProgressBarCircularIndeterminate loadingView;

    private Handler handler;

    /**
     * Written only inside posted runnables, so getState() called right after a show method still
     * returns the previous state until the queued runnable has run.
     */
    private ClickState state = ClickState.CLICK_NONE;

    /**
     * Resource ids used by showNoData; 0 means none was set, and the built-in icon or text is used
     * instead.
     */
    private int noDataIcon;
    private int noDataText;

    private OnStateChangeListener stateChangeListener;

    public GPGameStateLayout(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        // initViews must run before applyAttributes, which writes into the stateText and stateIcon
        // views that inflation creates.
        initViews(context);
        applyAttributes(context, attrs);
    }

    public GPGameStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        applyAttributes(context, attrs);
    }

    public GPGameStateLayout(Context context) {
        super(context);
        initViews(context);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GPGameStateLayout);
        // Styleable index 0 supplies a text resource and index 1 an icon resource; a value of 0
        // means the attribute is absent, and the inflated content is kept.
        int res = ta.getResourceId(0, 0);
        if (res != 0) {
            stateText.setText(res);
        }
        res = ta.getResourceId(1, 0);
        if (res != 0) {
            stateIcon.setImageResource(res);
        }
        ta.recycle();
    }

    /**
     * 内容居中
     */
    public void centerContent() {
        // Centers the icon and text in the container and clears any top margin left by
        // setContentTopMargin, which is the opposite layout.
        container.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) stateIcon.getLayoutParams();
        params.topMargin = 0;
    }

    /**
     * 设置内容的topMargin
     */
    public void setContentTopMargin(int margin) {
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) stateIcon.getLayoutParams();
        // The margin is given in dp and converted to pixels before it becomes the icon's top
        // margin, while horizontal centering is kept.
        params.topMargin = ScreenUtils.dipToPx(getContext(), margin);
    }

    private void initViews(Context context) {
        // Inflates directly into this FrameLayout, so the views found below are descendants of
        // this layout.
        LayoutInflater.from(context).inflate(R.layout.gp_game_default_state_layout, this);
        container = (LinearLayout) findViewById(R.id.gp_game_widget_state_layout);
        stateIcon = (ImageView) findViewById(R.id.gp_game_state_layout_icon);
        stateText = (TextView) findViewById(R.id.gp_game_state_layout_text);
        loadingView = (ProgressBarCircularIndeterminate) findViewById(R.id.gp_game_state_layout_loading);
        if (container != null) {
            // Only the container listens for clicks, so taps register in the icon-and-text states
            // but not while loading, when the container is gone.
            container.setOnClickListener(this);
        }
        // Bound to the main looper so the show and hide methods can be called from any thread
        // while their runnables touch views on the UI thread.
        handler = new Handler(context.getMainLooper());
        // Queues the initial hidden state; a show call made right after construction is posted
        // after it and therefore wins.
        hideState();
    }

    /**
     * 显示正在加载
     */
    public void showLoading() {
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is told about the change before the views switch, inside the same
                // runnable.
                state = ClickState.CLICK_LOADING;
                if (stateChangeListener != null) {
                    stateChangeListener.onStateChanged(ClickState.STATE_CHANGE);
                }
                if (container != null) {
                    container.setVisibility(View.GONE);
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                }
                setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 显示无网络状态
     */
    public void showNoNet() {
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                state = ClickState.CLICK_NO_NET;
                if (stateChangeListener != null) {
                    stateChangeListener.onStateChanged(ClickState.STATE_CHANGE);
                }
                if (stateIcon != null) {
                    stateIcon.setVisibility(View.VISIBLE);
                    // The no-network state reuses the no-data icon but sets its own no-network
                    // text.
                    stateIcon.setImageResource(R.drawable.gp_game_icon_no_data);
                }
                if (stateText != null) {
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText(R.string.gp_game_icon_no_net);
                }
                if (container != null) {
                    container.setVisibility(View.VISIBLE);
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 显示无数据状态
     */
    public void showNoData() {
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                state = ClickState.CLICK_NO_DATA;
                if (stateChangeListener != null) {
                    stateChangeListener.onStateChanged(ClickState.STATE_CHANGE);
                }
                if (stateIcon != null) {
                    stateIcon.setVisibility(View.VISIBLE);
                    // Custom resources from setNoDataWording or setNoDataResources take
                    // precedence, and each one falls back separately, so a custom text can appear
                    // with the default icon.
                    if (noDataIcon != 0) {
                        stateIcon.setImageResource(noDataIcon);
                    } else {
                        stateIcon.setImageResource(R.drawable.gp_game_icon_no_data);
                    }
                }
                if (stateText != null) {
                    stateText.setVisibility(View.VISIBLE);
                    if (noDataText != 0) {
                        stateText.setText(noDataText);
                    } else {
                        stateText.setText(R.string.gp_game_icon_no_game_data);
                    }
                }
                if (container != null) {
                    container.setVisibility(View.VISIBLE);
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                setVisibility(View.VISIBLE);
            }
        });
    }

    /** 显示修改之后的无数据状态 */
    public void showNoDataText(final int dataText) {
        // dataText is a string resource id. This variant ignores noDataIcon and noDataText but
        // records CLICK_NO_DATA like showNoData, so a click reports the same state.
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                state = ClickState.CLICK_NO_DATA;
                if (stateChangeListener != null) {
                    stateChangeListener.onStateChanged(ClickState.STATE_CHANGE);
                }
                if (stateIcon != null) {
                    stateIcon.setVisibility(View.VISIBLE);
                    stateIcon.setImageResource(R.drawable.gp_game_icon_no_data);
                }
                if (stateText != null) {
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText(dataText);
                }
                if (container != null) {
                    container.setVisibility(View.VISIBLE);
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                setVisibility(VISIBLE);
            }
        });
    }

    /**
     * 请求出错
     */
    public void showRequestFailed() {
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Failed requests get their own icon and text, and clicks report
                // CLICK_REQUEST_FAILED.
                state = ClickState.CLICK_REQUEST_FAILED;
                if (stateChangeListener != null) {
                    stateChangeListener.onStateChanged(ClickState.STATE_CHANGE);
                }
                if (stateIcon != null) {
                    stateIcon.setImageResource(R.drawable.gp_game_icon_request_failed);
                }
                if (stateText != null) {
                    stateText.setText(R.string.gp_game_icon_request_failed);
                }
                if (container != null) {
                    container.setVisibility(View.VISIBLE);
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                setVisibility(View.VISIBLE);
            }
        });
    }

    public void hideState() {
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Resetting to CLICK_NONE still fires STATE_CHANGE. Hiding this whole layout makes
                // it invisible whatever its children show, and the next show call decides which
                // child appears.
                state = ClickState.CLICK_NONE;
                if (stateChangeListener != null) {
                    stateChangeListener.onStateChanged(ClickState.STATE_CHANGE);
                }
                if (container != null) {
                    container.setVisibility(View.GONE);
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                }
                setVisibility(View.GONE);
            }
        });
    }

    /**
     * 显示空数据时的文字
     */
    public void setNoDataWording(int wordingResid) {
        // Only stored; the wording appears on the next showNoData call, not in a state already
        // displayed.
        noDataText = wordingResid;
    }

    /**
     * 显示空数据时的icon和文字
     */
    public void setNoDataResources(int wordingResid, int iconResid, boolean centerContent) {
        noDataText = wordingResid;
        noDataIcon = iconResid;
        // centerContent is applied at once, while the text and icon wait for showNoData.
        if (centerContent) {
            centerContent();
        }
    }

    /**
     * 显示空数据时的自定义View
     */
    public void setNoDataView(View emptyView) {
        // Removes the icon and text from the container. Later show calls still update those
        // detached views, but inside the container only emptyView is displayed.
        container.removeAllViews();
        container.addView(emptyView);
    }

    public GPGameStateLayout setStateChangeListener(OnStateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
        // Returns this for chaining; a later call replaces the previous listener, and null turns
        // notifications off.
        return this;
    }

    /**
     * 设置背景色
     */
    public void setBgColor(int resolveColor) {
        // resolveColor is a color value, not a resource id, and is applied to the root view of the
        // inflated layout.
        View parent = this.findViewById(R.id.gp_game_state_layout_root_view);
        parent.setBackgroundColor(resolveColor);
    }

    @Override
    public void onClick(View view) {
        Logger.log("GPGameStateLayout", "StateLayout@onClick--state" + state);
        if (stateChangeListener != null) {
            // Passes the stored state rather than STATE_CHANGE, so the listener can tell a click
            // on, say, the no-network message from a transition.
            stateChangeListener.onStateChanged(state);
        }
    }

    /**
     * Unlike the show methods, this notifies synchronously on the calling thread and changes no
     * state.
     */
    public void notifyStateChange() {
        if (stateChangeListener != null) {
            stateChangeListener.onStateChanged(ClickState.STATE_CHANGE);
        }
    }

    /**
     * STATE_CHANGE is never stored in state; it only marks transitions in listener callbacks,
     * while the other values name the placeholder that is displayed.
     */
    public enum ClickState {
        CLICK_LOADING,
        CLICK_NONE,
        CLICK_NO_NET,
        CLICK_REQUEST_FAILED,
        CLICK_NO_DATA,
        STATE_CHANGE,
    }

    public interface OnStateChangeListener {
        void onStateChanged(ClickState state);
    }

    public ClickState getState() {
        return state;
    }
}
