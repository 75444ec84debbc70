/*
 * Turns a TextView into a subscribe toggle for one game, keyed by its package name. bindData
 * decides whether subscribing is offered from the caller's flag and bit 1 of the game's subscribe
 * flags. It asks SubscribeManager for the current state, draws either the subscribe or the
 * subscribed look, and registers this view as a listener. Status callbacks rebind through
 * bindData. Attach and detach add and remove the listener again. A click sends subscribe or
 * unsubscribe according to the state last drawn.
 */
package com.veltevio.gpgame.module.detail.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.subscribe.SubscribeListener;
import com.veltevio.gpgame.engine.subscribe.SubscribeManager;
import com.veltevio.gpgame.proto.GameProto.GameInfo;
import com.veltevio.gpgame.utils.GameInfoUtils;

/**
 * 预约按钮
 */

public class DetailSubscribeBtn extends TextView implements View.OnClickListener, SubscribeListener {

    /**
     * 1001 means the subscribe look is shown, 1002 the subscribed look, and 0 that the button is
     * hidden. onClick reads this value.
     */
    private int buttonState;
    private GameInfo appInfo;
    /**
     * True only while the button is offered, which is also exactly when a listener is expected to
     * be registered.
     */
    private boolean subscribable ;

    public DetailSubscribeBtn(Context context) {
        super(context);
        initView();
    }

    public DetailSubscribeBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DetailSubscribeBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setGravity(Gravity.CENTER_VERTICAL);
        setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.detail_subscribe_drawable_padding));
    }

    /**
     * appInfo must be non-null, because it is dereferenced when the flag is computed.
     */
    public void bindData(GameInfo appInfo, boolean allowSubscribe) {
        // When the button is rebound to a different game, the listener for the old package is
        // removed first, so that game's status changes no longer rebind this view.
        if (this.subscribable && this.appInfo != null
                && !TextUtils.equals(GameInfoUtils.getPackageName(this.appInfo), GameInfoUtils.getPackageName(appInfo))) {
            SubscribeManager.getInstance().removeListener(GameInfoUtils.getPackageName(this.appInfo), this);
        }
        this.appInfo = appInfo;
        // For example, flags of 5 (binary 101) AND 1 give 1, so the button is offered. Flags of 4
        // (binary 100) give 0, so it is hidden.
        this.subscribable = allowSubscribe && (this.appInfo.getDetail().getSubscribeFlags() & 1L) != 0L;
        if (subscribable) {
            if (SubscribeManager.getInstance().isSubscribed(GameInfoUtils.getPackageName(this.appInfo), 1L)) {
                setBtnHasSubscribed(this.appInfo);
            } else {
                setBtnSubscribe(this.appInfo);
            }
            SubscribeManager.getInstance().addListener(GameInfoUtils.getPackageName(this.appInfo), this);
        } else {
            hideButton();
            // Removal keeps a hidden button from receiving status callbacks.
            SubscribeManager.getInstance().removeListener(GameInfoUtils.getPackageName(this.appInfo), this);
        }
        setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers the listener that detach removed. subscribable can only be true after
        // bindData, so appInfo is set here.
        if (subscribable) {
            SubscribeManager.getInstance().addListener(GameInfoUtils.getPackageName(appInfo), this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (subscribable) {
            // Removal means a detached view no longer gets callbacks, and the manager no longer
            // holds a reference to it.
            SubscribeManager.getInstance().removeListener(GameInfoUtils.getPackageName(appInfo), this);
        }
    }

    @Override
    public void onStatusChanged(String key, long status) {
        // Rebinds from the service's current state. Passing subscribable repeats the same flag
        // check.
        bindData(appInfo, subscribable);
    }

    /**
     * 设置已预约按钮
     */
    private void setBtnHasSubscribed(GameInfo appInfo) {
        buttonState = 1002;
        setBackgroundResource(R.drawable.gp_game_bg_has_subscribed_btn_selector);
        setTextColor(getResources().getColorStateList(R.color.gp_game_text_has_subscribed_btn_selector));
        setText(R.string.gp_game_has_subscribed);
        // Clears the left icon that setBtnSubscribe adds.
        setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        setVisibility(VISIBLE);
    }

    /**
     * 设置预约按钮
     */
    private void setBtnSubscribe(GameInfo appInfo) {
        buttonState = 1001;
        setBackgroundResource(R.drawable.gp_game_bg_subscribe_btn_selector);
        setTextColor(getResources().getColorStateList(R.color.gp_game_text_subscribe_btn_selector));
        setText(R.string.gp_game_subscribe);
        setCompoundDrawablesWithIntrinsicBounds(R.drawable.gp_game_icon_subscribe_btn_selector, 0, 0, 0);
        setVisibility(VISIBLE);
    }

    /**
     * 隐藏按钮
     */
    private void hideButton() {
        // State 0 matches neither branch in onClick, so clicks do nothing.
        buttonState = 0;
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // Defaults to an empty key when the detail or its package info is null.
        String subscribeKey = "";
        if (appInfo.getDetail() != null && appInfo.getDetail().getPackageInfo() != null) {
            subscribeKey = appInfo.getDetail().getPackageInfo().getSubscribeKey();
        }
        // The button is not redrawn here. Its look changes when onStatusChanged rebinds from the
        // manager's state.
        if (buttonState == 1001) {
            SubscribeManager.getInstance().subscribe(GameInfoUtils.getPackageName(appInfo), subscribeKey);
        } else if (buttonState == 1002) {
            SubscribeManager.getInstance().unsubscribe(GameInfoUtils.getPackageName(appInfo), subscribeKey);
        }
    }
}
