/*
 * Cancels the favorite on the research post it was built with and records one analytics event for
 * it. The cancellation is requested first, then an event carrying the game name under appName and
 * the post id as text under postID is sent with code 102216.
 */
package com.ll.llgame.module.favorite.view.holder;

import android.view.View;

import f.a.a.PostBase;
import f.a.a.ResearchPostWrapper;
import f.f.h.a.Analytics;
import f.l.a.g.g.b.PostActionManager;
import f.l.a.g.g.c.PostItem;

import i.u.d.Intrinsics;

public final class ResearchPostClickListener implements View.OnClickListener {
    /**
     * The item whose favorite is cancelled; it is fixed at construction, and the holder builds a
     * new listener on every call to j.
     */
    public final PostItem data;

    public ResearchPostClickListener(PostItem postItem) {
        this.data = postItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PostActionManager manager = PostActionManager.Companion.getInstance();
        ResearchPostWrapper researchPost2 = this.data.getInfo().getResearchPost();
        Intrinsics.d(researchPost2, "data.info.researchPost");
        PostBase base2 = researchPost2.getBase();
        Intrinsics.d(base2, "data.info.researchPost.base");
        manager.cancelFavorite(base2.getPostId(), 5);
        Analytics.AnalyticsEvent event = Analytics.getInstance().newEvent();
        ResearchPostWrapper researchPost3 = this.data.getInfo().getResearchPost();
        Intrinsics.d(researchPost3, "data.info.researchPost");
        PostBase base3 = researchPost3.getBase();
        Intrinsics.d(base3, "data.info.researchPost.base");
        // The post is read through the same data.info.researchPost.base path for each field.
        event.put("appName", base3.getGameName());
        ResearchPostWrapper researchPost4 = this.data.getInfo().getResearchPost();
        Intrinsics.d(researchPost4, "data.info.researchPost");
        PostBase base4 = researchPost4.getBase();
        Intrinsics.d(base4, "data.info.researchPost.base");
        event.put("postID", String.valueOf(base4.getPostId()));
        // The event is sent only after cancelFavorite has been called.
        event.send(102216);
    }
}
