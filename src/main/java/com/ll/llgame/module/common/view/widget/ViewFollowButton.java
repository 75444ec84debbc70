/*
 * Shows whether an id and type pair is among the favorites held by FavoriteManager, and switches
 * between a selected and an unselected text style to match. updateFollowState stores the pair and
 * asks the manager for its state. While the view is attached, it listens on the default EventBus
 * for FavoriteChangeEvent and looks the state up again when an event names the same pair.
 */
package com.ll.llgame.module.common.view.widget;

import android.graphics.Color;

import androidx.appcompat.widget.AppCompatTextView;

import base.game.core.module.common.event.FavoriteChangeEvent;
import base.game.core.module.favorite.manager.FavoriteManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class ViewFollowButton extends AppCompatTextView {
    public long buttonId;
    public int buttonType;

    /**
     * The state comes from FavoriteManager at call time, not from a flag the caller passes in.
     */
    public final void updateFollowState(long buttonId, int buttonType) {
        this.buttonId = buttonId;
        this.buttonType = buttonType;
        if (FavoriteManager.Companion.getInstance().isFavorite(buttonId, buttonType)) {
            setFollowedStyle();
        } else {
            setUnfollowedStyle();
        }
    }

    public final void setUnfollowedStyle() {
        setSelected(false);
        setText("关注");
        setTextColor(-1);
    }

    public final void setFollowedStyle() {
        setSelected(true);
        setText("已关注");
        setTextColor(Color.parseColor("#99ffffff"));
    }

    public final long getButtonId() {
        return this.buttonId;
    }

    public final int getButtonType() {
        return this.buttonType;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to attachment, so a detached button gets no events; register and
        // unregister must stay paired with these lifecycle callbacks.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onFavoriteChangeEvent(FavoriteChangeEvent event) {
        // Events for any other pair are ignored. A matching event triggers a fresh lookup rather
        // than using a state carried in the event.
        if (event == null || this.buttonType != event.getType() || this.buttonId != event.getId()) {
            return;
        }
        updateFollowState(event.getId(), event.getType());
    }

    /**
     * Unlike updateFollowState, these setters change the stored pair without refreshing the style.
     */
    public final void setButtonId(long buttonId) {
        this.buttonId = buttonId;
    }

    public final void setButtonType(int buttonType) {
        this.buttonType = buttonType;
    }

    protected ViewFollowButton() {
        super(null);
    }
}
