/*
 * Handles a tap on the cancel button of a favorited rebate post. It asks PostActionManager to
 * cancel the favorite for the post's id, then reports the same analytics event as the
 * activity-post listener, tagged with the post's app name and id.
 */
package com.ll.llgame.module.favorite.view.holder;

import android.view.View;

import base.basic.stats.event.Analytics;
import base.game.app.module.post.manager.PostActionManager;
import base.game.app.module.post.model.PostItem;

public final class RebasePostClickListener implements View.OnClickListener {
    /**
     * Captured when the holder binds. Each tap reads the rebate post from it again.
     */
    public final PostItem data;

    @Override
    public final void onClick(View v) {
        // 点击取消收藏
        PostActionManager.Companion.getInstance().cancelFavorite(this.data.getInfo().getRebatePost().getBase().getPostId(), 5);
        Analytics.AnalyticsEvent event = Analytics.getInstance().createEvent();
        event.addParam("appName", this.data.getInfo().getRebatePost().getBase().getAppName());
        // The post id is sent as its decimal string form.
        event.addParam("postID", String.valueOf(this.data.getInfo().getRebatePost().getBase().getPostId()));
        event.report(102216);
    }

    public RebasePostClickListener(PostItem data) {
        super();
        this.data = data;

    }
}
