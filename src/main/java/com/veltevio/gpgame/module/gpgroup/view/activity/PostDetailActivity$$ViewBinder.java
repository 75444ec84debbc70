/*
 * Wires the post-detail screen's views into fields of a PostDetailActivity and sends their clicks
 * and touches to that activity's handler methods, following Butter Knife's ViewBinder contract.
 * bind takes each view by resource id from the source through the Finder, casts it to the field's
 * type and stores it on the target. For eleven of those views it also installs a listener that
 * calls back into the target, and unbind later sets all twenty-one fields back to null. The
 * target's fields and handler methods must be reachable from this package, since the binder
 * assigns and calls them directly.
 */
package com.veltevio.gpgame.module.gpgroup.view.activity;

import android.view.View;

import com.veltevio.gpgame.R;

/**
 * The type parameter lets the same binder serve PostDetailActivity and any subclass, because every
 * access goes through the target typed as T.
 */
public class PostDetailActivity$$ViewBinder<T extends PostDetailActivity> implements butterknife.ButterKnife.ViewBinder<T> { 
    /**
     * Binding runs top to bottom, and the first id that is missing or has the wrong type stops it
     * with an exception, so fields after that point stay unassigned.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) { 
        // One local is reused for every lookup; each listener is attached to the view fetched just
        // before it, so a lookup and its listener must stay next to each other.
        View view;
        // findRequiredView throws when the id is absent from the source instead of returning null.
        // The description string is only used to name the field and handler in that error.
        view = finder.findRequiredView(source, R.id.gp_game_post_detail_video_view, "field 'mGPVideoView' and method 'onTouchVideoView'"); 
        // castView checks the found view against the field's declared type, here the custom video
        // view, and fails with the same description if the layout declares another class.
        target.mGPVideoView = finder.<com.veltevio.gpgame.view.widget.videoplayer.GPVideoView>castView(view, R.id.gp_game_post_detail_video_view, "field 'mGPVideoView'"); 
        // Returning the handler's result decides whether the touch is consumed: when
        // onTouchVideoView returns true, the view's own onTouchEvent never sees the event.
        view.setOnTouchListener(new android.view.View.OnTouchListener() {
            @Override public boolean onTouch(android.view.View v, android.view.MotionEvent event) {
                return target.onTouchVideoView();
            }
        });
        view = finder.findRequiredView(source, R.id.gp_game_post_detail_root, "field 'mPostRootView'"); 
        target.mPostRootView = finder.<android.view.ViewGroup>castView(view, R.id.gp_game_post_detail_root, "field 'mPostRootView'"); 
        view = finder.findRequiredView(source, R.id.gp_game_post_detail_left_img, "field 'mBtnLeftImg' and method 'onClickBack'"); 
        target.mBtnLeftImg = finder.<android.widget.ImageView>castView(view, R.id.gp_game_post_detail_left_img, "field 'mBtnLeftImg'"); 
        // Butter Knife's debouncing listener drops a click that arrives while an earlier debounced
        // click is still within its re-enable window, so rapid double taps on back reach
        // onClickBack once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                android.view.View v
            ) {
                target.onClickBack();
            }
        });
        view = finder.findRequiredView(source, R.id.gp_game_post_detail_mid_title, "field 'mTvMidTitle' and method 'onClickMidTitle'"); 
        target.mTvMidTitle = finder.<android.widget.TextView>castView(view, R.id.gp_game_post_detail_mid_title, "field 'mTvMidTitle'"); 
        // The centered title is both shown as text and clickable, so it gets a field and a handler
        // from the same lookup.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                android.view.View v
            ) {
                target.onClickMidTitle();
            }
        });
        // The collect and more buttons follow the same pattern: typed ImageView field plus a
        // debounced click handler.
        view = finder.findRequiredView(source, R.id.gp_game_post_detail_btn_collect, "field 'mBtnCollect' and method 'onClickCollect'"); 
        target.mBtnCollect = finder.<android.widget.ImageView>castView(view, R.id.gp_game_post_detail_btn_collect, "field 'mBtnCollect'"); 
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                android.view.View v
            ) {
                target.onClickCollect();
            }
        });
        view = finder.findRequiredView(source, R.id.gp_game_post_detail_btn_more, "field 'mBtnMore' and method 'onClickMore'"); 
        target.mBtnMore = finder.<android.widget.ImageView>castView(view, R.id.gp_game_post_detail_btn_more, "field 'mBtnMore'"); 
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                android.view.View v
            ) {
                target.onClickMore();
            }
        });
        // This touch listener wraps onTouchRecyclerView; if that returns true for a move event,
        // the list's own scrolling is skipped for it, so the handler must return false to keep
        // normal scrolling.
        view = finder.findRequiredView(source, R.id.gp_game_post_detail_recycler_view, "field 'mRecyclerView' and method 'onTouchRecyclerView'"); 
        target.mRecyclerView = finder.<com.veltevio.gpgame.view.widget.recycler.GPRecyclerView>castView(view, R.id.gp_game_post_detail_recycler_view, "field 'mRecyclerView'"); 
        view.setOnTouchListener(new android.view.View.OnTouchListener() {
            @Override public boolean onTouch(android.view.View v, android.view.MotionEvent event) {
                return target.onTouchRecyclerView();
            }
        });
        // The pull view and title bar are bound only as fields, with no listener.
        view = finder.findRequiredView(source, R.id.gp_game_post_detail_pull_view, "field 'mGPPullView'"); 
        target.mGPPullView = finder.<com.veltevio.gpgame.view.widget.list.GPPullView>castView(view, R.id.gp_game_post_detail_pull_view, "field 'mGPPullView'"); 
        view = finder.findRequiredView(source, R.id.gp_game_post_detail_title_bar, "field 'mTitleBar'"); 
        target.mTitleBar = finder.<android.widget.LinearLayout>castView(view, R.id.gp_game_post_detail_title_bar, "field 'mTitleBar'"); 
        view = finder.findRequiredView(source, R.id.gp_game_post_detail_video_shadow, "field 'mVideoDivider'"); 
        // No castView here, so the field receives the plain View with no type check; the same
        // holds for the two bottom icons below.
        target.mVideoDivider = view; 
        view = finder.findRequiredView(source, R.id.gp_game_post_detail_bottom_icon_zan, "field 'mIconZan'"); 
        target.mIconZan = view; 
        view = finder.findRequiredView(source, R.id.gp_game_post_detail_bottom_tv_zan, "field 'mTvZan'"); 
        target.mTvZan = finder.<android.widget.TextView>castView(view, R.id.gp_game_post_detail_bottom_tv_zan, "field 'mTvZan'"); 
        // The like row is bound as its layout for clicks, while the icon and count inside it are
        // bound separately for updates.
        view = finder.findRequiredView(source, R.id.gp_game_post_detail_bottom_zan_layout, "field 'mZanLayout' and method 'onClickZan'"); 
        target.mZanLayout = finder.<android.widget.LinearLayout>castView(view, R.id.gp_game_post_detail_bottom_zan_layout, "field 'mZanLayout'"); 
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                android.view.View v
            ) {
                target.onClickZan();
            }
        });
        view = finder.findRequiredView(source, R.id.gp_game_post_detail_bottom_icon_comment, "field 'mIconComment'"); 
        target.mIconComment = view; 
        view = finder.findRequiredView(source, R.id.gp_game_post_detail_bottom_tv_comment, "field 'mTvComment'"); 
        target.mTvComment = finder.<android.widget.TextView>castView(view, R.id.gp_game_post_detail_bottom_tv_comment, "field 'mTvComment'"); 
        // The comment row mirrors the like row: icon and count as plain fields, the enclosing
        // layout carrying the onClickComment handler.
        view = finder.findRequiredView(source, R.id.gp_game_post_detail_bottom_comment_layout, "field 'mCommentLayout' and method 'onClickComment'"); 
        target.mCommentLayout = finder.<android.widget.LinearLayout>castView(view, R.id.gp_game_post_detail_bottom_comment_layout, "field 'mCommentLayout'"); 
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                android.view.View v
            ) {
                target.onClickComment();
            }
        });
        view = finder.findRequiredView(source, R.id.gp_game_post_detail_bottom_layout, "field 'mBottomLayout'"); 
        target.mBottomLayout = finder.<android.widget.FrameLayout>castView(view, R.id.gp_game_post_detail_bottom_layout, "field 'mBottomLayout'"); 
        view = finder.findRequiredView(source, R.id.gp_game_post_detail_bottom_btn_layout, "field 'mBottomBtnLayout'"); 
        target.mBottomBtnLayout = finder.<android.widget.LinearLayout>castView(view, R.id.gp_game_post_detail_bottom_btn_layout, "field 'mBottomBtnLayout'"); 
        // The input widget has no listener bound here, so its events must be wired by the activity
        // itself.
        view = finder.findRequiredView(source, R.id.gp_game_post_detail_input_widget, "field 'mInputWidget'"); 
        target.mInputWidget = finder.<com.veltevio.gpgame.view.widget.inputview.InputWidget>castView(view, R.id.gp_game_post_detail_input_widget, "field 'mInputWidget'"); 
        // The state layout's click is routed to onClickStateLayout; its id uses a different prefix
        // from the other views in this screen.
        view = finder.findRequiredView(source, R.id.gp_game_activity_post_detail_state_layout, "field 'mGPGameStateLayout' and method 'onClickStateLayout'"); 
        target.mGPGameStateLayout = finder.<com.veltevio.gpgame.view.widget.GPGameStateLayout>castView(view, R.id.gp_game_activity_post_detail_state_layout, "field 'mGPGameStateLayout'"); 
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                android.view.View v
            ) {
                target.onClickStateLayout();
            }
        });
        // The resume button is the last binding; if any earlier lookup threw, this field and its
        // handler are never set.
        view = finder.findRequiredView(source, R.id.gp_game_post_detail_btn_resume, "field 'mBtnResume' and method 'onClickResume'"); 
        target.mBtnResume = finder.<android.widget.TextView>castView(view, R.id.gp_game_post_detail_btn_resume, "field 'mBtnResume'"); 
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                android.view.View v
            ) {
                target.onClickResume();
            }
        });
    } 

    /**
     * unbind nulls exactly the twenty-one fields bind assigns, so the activity no longer holds
     * these views. The listeners installed in bind are not removed here.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void unbind(T target) { 
        target.mGPVideoView = null;
        target.mPostRootView = null;
        target.mBtnLeftImg = null;
        target.mTvMidTitle = null;
        target.mBtnCollect = null;
        target.mBtnMore = null;
        target.mRecyclerView = null;
        target.mGPPullView = null;
        target.mTitleBar = null;
        target.mVideoDivider = null;
        target.mIconZan = null;
        target.mTvZan = null;
        target.mZanLayout = null;
        target.mIconComment = null;
        target.mTvComment = null;
        target.mCommentLayout = null;
        target.mBottomLayout = null;
        target.mBottomBtnLayout = null;
        target.mInputWidget = null;
        target.mGPGameStateLayout = null;
        target.mBtnResume = null;
    } 
}
