/*
 * Handles a tap on the cancel button of a favorited activity post. It asks the shared
 * PostActionManager to cancel the favorite for that post's id, then reports an analytics event
 * tagged with the post's app name and id.
 */
package com.ll.llgame.module.favorite.view.holder;

import android.view.View;

import base.basic.stats.event.Analytics;
import base.game.app.module.post.manager.PostActionManager;
import base.game.app.module.post.model.PostItem;

public final class ActivityPostClickListener implements View.OnClickListener {
    /**
     * Set once per bind. Each tap reads the activity post's id and app name from it again.
     */
    public final PostItem data;

    @Override
    public final void onClick(View v) {
        // 点击取消收藏
        PostActionManager.Companion.getInstance().cancelFavorite(this.data.getInfo().getActivityPost().getBase().getPostId(), 5);
        Analytics.AnalyticsEvent event = Analytics.getInstance().createEvent();
        event.addParam("appName", this.data.getInfo().getActivityPost().getBase().getAppName());
        // The numeric post id is converted to text, so the event carries it as a string such as
        // "42".
        event.addParam("postID", String.valueOf(this.data.getInfo().getActivityPost().getBase().getPostId()));
        event.report(102216);
    }

    public ActivityPostClickListener(PostItem data) {
        super();
        this.data = data;
    }
}
