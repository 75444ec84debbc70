/*
 * Wires one post-detail comment row's views into a PostDetailCommentHolder. bind looks up each
 * view by resource id in the source, stores it in the holder's matching field, and attaches click
 * listeners that forward to the holder's handler methods; unbind clears those fields again. The
 * holder may read its fields only after bind has run, and every field unbind clears is null
 * afterward until bind runs again. Three avatar images share one header handler, and two views,
 * the content text and the row root, both lead to the comment list.
 */
package com.veltevio.gpgame.module.gpgroup.view.adapter.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.module.gpgroup.view.component.VIPHeadView;

/**
 * The type bound lets one binder serve PostDetailCommentHolder and any subclass, since subclasses
 * inherit the same fields and handler methods.
 */
public class PostDetailCommentHolder$$ViewBinder<T extends PostDetailCommentHolder> implements ButterKnife.ViewBinder<T> {

    /**
     * The finder decides how source is searched. Every lookup here is required, so a layout
     * missing any of these ids makes bind throw an error naming the quoted field or method, and
     * fields after that point stay unset.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.gp_game_group_post_detail_comment_iv_header, "field 'mIvHeader' and method 'onClickHeader'");
        target.mIvHeader = finder.castView(view, R.id.gp_game_group_post_detail_comment_iv_header, "field 'mIvHeader'");
        // The debouncing listener ignores repeat clicks that arrive before the previous one has
        // been handled, so a fast double tap fires onClickHeader once. The tapped view is passed
        // on so the handler can tell this avatar from the two reply avatars below.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickHeader(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.gp_game_group_post_detail_comment_tv_nickname, "field 'mTvNickname'");
        target.mTvNickname = finder.castView(view, R.id.gp_game_group_post_detail_comment_tv_nickname, "field 'mTvNickname'");

        view = finder.findRequiredView(source, R.id.gp_game_group_post_detail_post_tv_post_owner, "field 'mTvPostOwner'");
        target.mTvPostOwner = finder.castView(view, R.id.gp_game_group_post_detail_post_tv_post_owner, "field 'mTvPostOwner'");

        view = finder.findRequiredView(source, R.id.gp_game_group_post_detail_post_tv_duty, "field 'mTvDuty'");
        target.mTvDuty = finder.castView(view, R.id.gp_game_group_post_detail_post_tv_duty, "field 'mTvDuty'");

        view = finder.findRequiredView(source, R.id.gp_game_group_post_detail_comment_tv_comment_count, "field 'mTvCommentCount'");
        target.mTvCommentCount = finder.castView(view, R.id.gp_game_group_post_detail_comment_tv_comment_count, "field 'mTvCommentCount'");

        view = finder.findRequiredView(source, R.id.gp_game_group_post_detail_comment_tv_time, "field 'mTvTime'");
        target.mTvTime = finder.castView(view, R.id.gp_game_group_post_detail_comment_tv_time, "field 'mTvTime'");

        view = finder.findRequiredView(source, R.id.gp_game_group_post_detail_comment_tv_content, "field 'mTvContent' and method 'onClickJumpToCommentList'");
        target.mTvContent = finder.castView(view, R.id.gp_game_group_post_detail_comment_tv_content, "field 'mTvContent'");
        // Tapping the content text and tapping the row root both reach onClickJumpToCommentList. A
        // clickable child consumes its own tap, so without this listener a tap on the text would
        // never reach the root's listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickJumpToCommentList();
            }
        });

        view = finder.findRequiredView(source, R.id.gp_game_group_post_detail_comment_img_root, "field 'mImgRoot'");
        target.mImgRoot = finder.castView(view, R.id.gp_game_group_post_detail_comment_img_root, "field 'mImgRoot'");

        // The dividers and the more button are stored as plain View without castView, so any view
        // type in the layout satisfies these fields.
        view = finder.findRequiredView(source, R.id.gp_game_group_post_detail_comment_divider, "field 'mDivider'");
        target.mDivider = view;

        // Avatars 1 and 2 belong to the two preview replies. They reuse onClickHeader, and the
        // view argument is what distinguishes them.
        view = finder.findRequiredView(source, R.id.gp_game_group_post_detail_comment_iv_header_1, "field 'mIvHeader1' and method 'onClickHeader'");
        target.mIvHeader1 = finder.castView(view, R.id.gp_game_group_post_detail_comment_iv_header_1, "field 'mIvHeader1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickHeader(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.gp_game_group_post_detail_comment_tv_header_1, "field 'mTvHeader1'");
        target.mTvHeader1 = finder.castView(view, R.id.gp_game_group_post_detail_comment_tv_header_1, "field 'mTvHeader1'");

        view = finder.findRequiredView(source, R.id.gp_game_group_post_detail_comment_tv_content_1, "field 'mTvContent1'");
        target.mTvContent1 = finder.castView(view, R.id.gp_game_group_post_detail_comment_tv_content_1, "field 'mTvContent1'");


        view = finder.findRequiredView(source, R.id.gp_game_group_post_detail_comment_iv_header_2, "field 'mIvHeader2' and method 'onClickHeader'");
        target.mIvHeader2 = finder.castView(view, R.id.gp_game_group_post_detail_comment_iv_header_2, "field 'mIvHeader2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickHeader(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.gp_game_group_post_detail_comment_tv_header_2, "field 'mTvHeader2'");
        target.mTvHeader2 = finder.castView(view, R.id.gp_game_group_post_detail_comment_tv_header_2, "field 'mTvHeader2'");

        view = finder.findRequiredView(source, R.id.gp_game_group_post_detail_comment_tv_content_2, "field 'mTvContent2'");
        target.mTvContent2 = finder.castView(view, R.id.gp_game_group_post_detail_comment_tv_content_2, "field 'mTvContent2'");

        view = finder.findRequiredView(source, R.id.gp_game_group_post_detail_comment_tv_more_comment, "field 'mTvMoreComment'");
        target.mTvMoreComment = finder.castView(view, R.id.gp_game_group_post_detail_comment_tv_more_comment, "field 'mTvMoreComment'");


        view = finder.findRequiredView(source, R.id.gp_game_group_post_detail_comment_top_divider, "field 'mDividerTop'");
        target.mDividerTop = view;

        // The description names one field and two methods because this single view drives both
        // handlers.
        view = finder.findRequiredView(source, R.id.gp_game_group_post_detail_comment_btn_more, "field 'mBtnMore', method 'onClickCommentMore', and method 'onClickBtnMore'");
        target.mBtnMore = view;
        // One tap runs both handlers in a fixed order: onClickCommentMore first, then
        // onClickBtnMore with the tapped view. Swapping these calls changes which handler's
        // effects happen first.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCommentMore();
                target.onClickBtnMore(p0);
            }
        });

        // The row root has a listener but no field, so unbind has nothing of it to clear.
        view = finder.findRequiredView(source, R.id.gp_game_group_post_detail_comment_root, "method 'onClickJumpToCommentList'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickJumpToCommentList();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mIvHeader = null;
        target.mTvNickname = null;
        target.mTvPostOwner = null;
        target.mTvDuty = null;
        target.mTvCommentCount = null;
        target.mTvTime = null;
        target.mTvContent = null;
        target.mImgRoot = null;
        target.mDivider = null;
        target.mIvHeader1 = null;
        target.mTvHeader1 = null;
        target.mTvContent1 = null;
        target.mIvHeader2 = null;
        target.mTvHeader2 = null;
        target.mTvContent2 = null;
        target.mTvMoreComment = null;
        target.mDividerTop = null;
        target.mBtnMore = null;

    }

}
