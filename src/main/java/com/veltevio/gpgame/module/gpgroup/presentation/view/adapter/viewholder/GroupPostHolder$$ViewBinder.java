/*
 * Looks up each child view of a post row by resource id, stores it into the matching
 * package-visible field of a GroupPostHolder, and attaches click handlers that call back into that
 * holder. bind must run before any holder code touches those fields, and unbind sets them all back
 * to null. The header, the six grid thumbnails, the single image, the like count and the like icon
 * get click handlers; every other view is only stored.
 */
package com.veltevio.gpgame.module.gpgroup.presentation.view.adapter.viewholder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Implements ButterKnife's binder contract for GroupPostHolder; ButterKnife.bind(holder, view)
 * dispatches here, and source is the item view that the finder searches.
 */
public class GroupPostHolder$$ViewBinder implements ButterKnife.ViewBinder<GroupPostHolder> {
  @Override
  public void bind(final ButterKnife.Finder finder, final GroupPostHolder target, Object source) {
    // One local is reused for every lookup, so the listener attached right after a lookup always
    // belongs to the view just found.
    View view;
    // findRequiredView throws if the id is absent from the layout, using the description string,
    // which names the field and method, in its error message; castView then casts to the field's
    // declared type and fails with the same kind of message on a mismatch.
    view = finder.findRequiredView(source, 2131559020, "field 'mIvHeader' and method 'onClickHeader'");
    target.mIvHeader = finder.castView(view, 2131559020, "field 'mIvHeader'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap opens the author's page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClickHeader();
      }
    });
    view = finder.findRequiredView(source, 2131559021, "field 'mIvTag'");
    target.mIvTag = finder.castView(view, 2131559021, "field 'mIvTag'");
    view = finder.findRequiredView(source, 2131559022, "field 'mTvName'");
    target.mTvName = finder.castView(view, 2131559022, "field 'mTvName'");
    view = finder.findRequiredView(source, 2131559023, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, 2131559023, "field 'mTvTime'");
    view = finder.findRequiredView(source, 2131559024, "field 'mTvDuty'");
    target.mTvDuty = finder.castView(view, 2131559024, "field 'mTvDuty'");
    view = finder.findRequiredView(source, 2131559025, "field 'mTvReply'");
    target.mTvReply = finder.castView(view, 2131559025, "field 'mTvReply'");
    // Fields typed as plain View take the found view directly, since no cast is needed.
    view = finder.findRequiredView(source, 2131559027, "field 'mIconHotPost'");
    target.mIconHotPost = view;
    view = finder.findRequiredView(source, 2131559026, "field 'mIconBestPost'");
    target.mIconBestPost = view;
    view = finder.findRequiredView(source, 2131559028, "field 'mTvPostTitle'");
    target.mTvPostTitle = finder.castView(view, 2131559028, "field 'mTvPostTitle'");
    view = finder.findRequiredView(source, 2131559029, "field 'mTvContent'");
    target.mTvContent = finder.castView(view, 2131559029, "field 'mTvContent'");
    view = finder.findRequiredView(source, 2131559030, "field 'mFistLine'");
    target.mFistLine = view;
    view = finder.findRequiredView(source, 2131559034, "field 'mSecondLine'");
    target.mSecondLine = view;
    view = finder.findRequiredView(source, 2131559040, "field 'mVideoRoot'");
    target.mVideoRoot = view;
    view = finder.findRequiredView(source, 2131559041, "field 'mIvVideoPic'");
    target.mIvVideoPic = finder.castView(view, 2131559041, "field 'mIvVideoPic'");
    // The six grid thumbnails share onClickPic(View); the clicked view is passed through so the
    // holder can read the slot index it tagged on each thumbnail in its constructor.
    view = finder.findRequiredView(source, 2131559031, "field 'mIvPic1' and method 'onClickPic'");
    target.mIvPic1 = finder.castView(view, 2131559031, "field 'mIvPic1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClickPic(v);
      }
    });
    view = finder.findRequiredView(source, 2131559032, "field 'mIvPic2' and method 'onClickPic'");
    target.mIvPic2 = finder.castView(view, 2131559032, "field 'mIvPic2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClickPic(v);
      }
    });
    view = finder.findRequiredView(source, 2131559033, "field 'mIvPic3' and method 'onClickPic'");
    target.mIvPic3 = finder.castView(view, 2131559033, "field 'mIvPic3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClickPic(v);
      }
    });
    view = finder.findRequiredView(source, 2131559035, "field 'mIvPic4' and method 'onClickPic'");
    target.mIvPic4 = finder.castView(view, 2131559035, "field 'mIvPic4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClickPic(v);
      }
    });
    view = finder.findRequiredView(source, 2131559036, "field 'mIvPic5' and method 'onClickPic'");
    target.mIvPic5 = finder.castView(view, 2131559036, "field 'mIvPic5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClickPic(v);
      }
    });
    view = finder.findRequiredView(source, 2131559037, "field 'mIvPic6' and method 'onClickPic'");
    target.mIvPic6 = finder.castView(view, 2131559037, "field 'mIvPic6'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClickPic(v);
      }
    });
    view = finder.findRequiredView(source, 2131559042, "field 'mBottomRoot'");
    target.mBottomRoot = view;
    view = finder.findRequiredView(source, 2131559045, "field 'mTvCommentCount'");
    target.mTvCommentCount = finder.castView(view, 2131559045, "field 'mTvCommentCount'");
    // The like count text and the like icon below both end in the holder's like handling: this one
    // calls onClickZan directly, and the icon calls onClickZanIcon, which forwards to it.
    view = finder.findRequiredView(source, 2131559044, "field 'mTvZanCount' and method 'onClickZan'");
    target.mTvZanCount = finder.castView(view, 2131559044, "field 'mTvZanCount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClickZan();
      }
    });
    // The single large image uses the no-argument onClickPic overload, which opens the viewer at
    // the first picture.
    view = finder.findRequiredView(source, 2131559039, "field 'mIvSingleImg' and method 'onClickPic'");
    target.mIvSingleImg = finder.castView(view, 2131559039, "field 'mIvSingleImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClickPic();
      }
    });
    view = finder.findRequiredView(source, 2131559043, "field 'mIconZan' and method 'onClickZanIcon'");
    target.mIconZan = finder.castView(view, 2131559043, "field 'mIconZan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClickZanIcon();
      }
    });
    view = finder.findRequiredView(source, 2131559038, "field 'mHasMultipleImg'");
    target.mHasMultipleImg = view;
    view = finder.findRequiredView(source, 2131559046, "field 'mTagView'");
    target.mTagView = finder.castView(view, 2131559046, "field 'mTagView'");
  }

  /**
   * Nulls every field that bind assigns; any field added to bind must also be cleared here, or the
   * holder keeps a view reference after unbinding.
   */
  @Override
  public void unbind(GroupPostHolder target) {
    target.mIvHeader = null;
    target.mIvTag = null;
    target.mTvName = null;
    target.mTvTime = null;
    target.mTvDuty = null;
    target.mTvReply = null;
    target.mIconHotPost = null;
    target.mIconBestPost = null;
    target.mTvPostTitle = null;
    target.mTvContent = null;
    target.mFistLine = null;
    target.mSecondLine = null;
    target.mVideoRoot = null;
    target.mIvVideoPic = null;
    target.mIvPic1 = null;
    target.mIvPic2 = null;
    target.mIvPic3 = null;
    target.mIvPic4 = null;
    target.mIvPic5 = null;
    target.mIvPic6 = null;
    target.mBottomRoot = null;
    target.mTvCommentCount = null;
    target.mTvZanCount = null;
    target.mIvSingleImg = null;
    target.mIconZan = null;
    target.mHasMultipleImg = null;
    target.mTagView = null;
  }
}
