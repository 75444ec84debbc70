/*
 * Connects a PostDetailCommentHolder to its item layout. bind looks up each required view by
 * resource id, casts it to the field's declared type and stores it on the target. It also attaches
 * debounced click listeners that forward to the holder's onClickHeader, onClickJumpToCommentList
 * and onClickCommentMore. unbind nulls the same seventeen view fields. bind must run before any
 * holder method reads a view field, and after unbind those fields are null again.
 */
package com.veltevio.gpgame.module.gpgroup.presentation.view.adapter.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.view.widget.GPImageView;

/**
 * Typed on T so one binder can assign the package-visible fields of a PostDetailCommentHolder or
 * any subclass of it.
 */
public class PostDetailCommentHolder$$ViewBinder<T extends PostDetailCommentHolder> implements
        ViewBinder<T> {
    @Override
    public void bind(final Finder finder, final T target, Object source) {
        // Reused for each view that needs both a field and a click listener, so the instance
        // stored in the field is the one that gets the listener.
        View view;
        view = (View)finder.findRequiredView(source, 2131559101, "field 'mIvHeader' and method " +
                "'onClickHeader'");
        target.mIvHeader = (GPImageView)finder.castView(view, 2131559101, "field 'mIvHeader'");
        // The debouncing listener suppresses further taps until the main thread re-enables it, so
        // a quick double tap reaches onClickHeader once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed through so onClickHeader can tell the main avatar and
                // the two reply avatars apart by their ids.
                target.onClickHeader(p0);
            }
        });
        target.mTvNickname = (TextView)finder.castView((View)finder.findRequiredView(source, 2131559102, "field 'mTvNickname'"), 2131559102, "field 'mTvNickname'");
        target.mTvPostOwner = (TextView)finder.castView((View)finder.findRequiredView(source, 2131559103, "field 'mTvPostOwner'"), 2131559103, "field 'mTvPostOwner'");
        target.mTvDuty = (TextView)finder.castView((View)finder.findRequiredView(source, 2131559104, "field 'mTvDuty'"), 2131559104, "field 'mTvDuty'");
        target.mTvCommentCount = (TextView)finder.castView((View)finder.findRequiredView(source, 2131559106, "field 'mTvCommentCount'"), 2131559106, "field 'mTvCommentCount'");
        target.mTvTime = (TextView)finder.castView((View)finder.findRequiredView(source, 2131559107, "field 'mTvTime'"), 2131559107, "field 'mTvTime'");
        // The content text is both a stored field and a click target that opens the comment list.
        view = (View)finder.findRequiredView(source, 2131559108, "field 'mTvContent' and method " +
                "'onClickJumpToCommentList'");
        target.mTvContent = (TextView)finder.castView(view, 2131559108, "field 'mTvContent'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The view argument is dropped because onClickJumpToCommentList takes no
                // parameters.
                target.onClickJumpToCommentList();
            }
        });
        target.mImgRoot = (LinearLayout)finder.castView((View)finder.findRequiredView(source,
                2131559109, "field 'mImgRoot'"), 2131559109, "field 'mImgRoot'");
        // Assigned without castView because the field's declared type is plain View.
        target.mDivider = (View)finder.findRequiredView(source, 2131559110, "field 'mDivider'");
        view = (View)finder.findRequiredView(source, 2131559111, "field 'mIvHeader1' and method " +
                "'onClickHeader'");
        // The reply avatars share onClickHeader with the main avatar, which branches on the view
        // id.
        target.mIvHeader1 = (GPImageView)finder.castView(view, 2131559111, "field 'mIvHeader1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickHeader(p0);
            }
        });
        target.mTvHeader1 = (TextView)finder.castView((View)finder.findRequiredView(source,
                2131559112, "field 'mTvHeader1'"), 2131559112, "field 'mTvHeader1'");
        target.mTvContent1 = (TextView)finder.castView((View)finder.findRequiredView(source,
                2131559113, "field 'mTvContent1'"), 2131559113, "field 'mTvContent1'");
        view = (View)finder.findRequiredView(source, 2131559114, "field 'mIvHeader2' and method " +
                "'onClickHeader'");
        target.mIvHeader2 = (GPImageView)finder.castView(view, 2131559114, "field 'mIvHeader2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickHeader(p0);
            }
        });
        target.mTvHeader2 = (TextView)finder.castView((View)finder.findRequiredView(source,
                2131559115, "field 'mTvHeader2'"), 2131559115, "field 'mTvHeader2'");
        target.mTvContent2 = (TextView)finder.castView((View)finder.findRequiredView(source,
                2131559116, "field 'mTvContent2'"), 2131559116, "field 'mTvContent2'");
        target.mTvMoreComment = (TextView)finder.castView((View)finder.findRequiredView(source,
                2131559117, "field 'mTvMoreComment'"), 2131559117, "field 'mTvMoreComment'");
        // Plain View field like mDivider, so no cast is needed.
        target.mDividerTop = (View)finder.findRequiredView(source, 2131559100, "field 'mDividerTop'");
        ((View)finder.findRequiredView(source, 2131559105, "method 'onClickCommentMore'"))
                .setOnClickListener(new DebouncingOnClickListener() {
                    // This view gets no field and is bound only so that clicks on it call
                    // onClickCommentMore.
                    @Override
                    public void doClick(View p0) {
                        target.onClickCommentMore();
                    }
                });
        ((View)finder.findRequiredView(source, 2131559099, "method " +
                "'onClickJumpToCommentList'"))
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        // Shares its handler with mTvContent, so tapping either view opens the
                        // same comment detail.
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
    }
}
