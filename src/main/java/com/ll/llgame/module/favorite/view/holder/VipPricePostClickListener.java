/*
 * Cancels the favorite on the VIP-price post it was built with and records one analytics event for
 * it. The cancellation is requested first, then an event with the game name under appName and the
 * post id as text under postID is sent with code 102216.
 */
package com.ll.llgame.module.favorite.view.holder;

import android.view.View;

import f.a.a.PostBase;
import f.a.a.VipPricePostWrapper;
import f.f.h.a.Analytics;
import f.l.a.g.g.b.PostActionManager;
import f.l.a.g.g.c.PostItem;

import i.u.d.Intrinsics;

public final class VipPricePostClickListener implements View.OnClickListener {
    /**
     * The item whose favorite is cancelled; it is fixed at construction, and the holder builds a
     * new listener on every call to j.
     */
    public final PostItem data;

    public VipPricePostClickListener(PostItem postItem) {
        this.data = postItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PostActionManager manager = PostActionManager.Companion.getInstance();
        VipPricePostWrapper vipPricePost = this.data.getInfo().getVipPricePost();
        Intrinsics.d(vipPricePost, "data.info.vipPricePost");
        PostBase base2 = vipPricePost.getBase();
        Intrinsics.d(base2, "data.info.vipPricePost.base");
        manager.cancelFavorite(base2.getPostId(), 5);
        Analytics.AnalyticsEvent event = Analytics.getInstance().newEvent();
        VipPricePostWrapper vipPricePost2 = this.data.getInfo().getVipPricePost();
        Intrinsics.d(vipPricePost2, "data.info.vipPricePost");
        PostBase base3 = vipPricePost2.getBase();
        Intrinsics.d(base3, "data.info.vipPricePost.base");
        // Each field is read through the same data.info.vipPricePost.base path.
        event.put("appName", base3.getGameName());
        VipPricePostWrapper vipPricePost3 = this.data.getInfo().getVipPricePost();
        Intrinsics.d(vipPricePost3, "data.info.vipPricePost");
        PostBase base4 = vipPricePost3.getBase();
        Intrinsics.d(base4, "data.info.vipPricePost.base");
        event.put("postID", String.valueOf(base4.getPostId()));
        // The event goes out only after cancelFavorite has been called.
        event.send(102216);
    }
}
