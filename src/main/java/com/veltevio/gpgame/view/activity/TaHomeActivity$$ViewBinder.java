/*
 * Connects each view field of a TaHomeActivity to the view with the matching resource id inside
 * source, and later clears those same fields. bind must run before the activity reads any of these
 * fields. unbind sets all twelve back to null, so any read after it sees null until bind runs
 * again.
 */
package com.veltevio.gpgame.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;

public class TaHomeActivity$$ViewBinder<T extends com.veltevio.gpgame.view.activity.TaHomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local holds each lookup result only until the next assignment and is reused for
    // every field.
    View view;
    view = finder.findRequiredView(source, R.id.iv_head_bg, "field 'mHeadBg'");
    target.mHeadBg = finder.castView(view, R.id.iv_head_bg, "field 'mHeadBg'");
    view = finder.findRequiredView(source, R.id.ta_home_state_layout, "field 'mStateLayout'");
    target.mStateLayout = finder.castView(view, R.id.ta_home_state_layout, "field 'mStateLayout'");
    view = finder.findRequiredView(source, R.id.tv_signature, "field 'mTvSignature'");
    target.mTvSignature = finder.castView(view, R.id.tv_signature, "field 'mTvSignature'");
    view = finder.findRequiredView(source, R.id.tv_ta_home_ban, "field 'mTvBan'");
    target.mTvBan = finder.castView(view, R.id.tv_ta_home_ban, "field 'mTvBan'");
    view = finder.findRequiredView(source, R.id.tv_ta_home_chat, "field 'mTvChat'");
    target.mTvChat = finder.castView(view, R.id.tv_ta_home_chat, "field 'mTvChat'");
    view = finder.findRequiredView(source, R.id.tv_ta_home_follow, "field 'mTvFollow'");
    target.mTvFollow = finder.castView(view, R.id.tv_ta_home_follow, "field 'mTvFollow'");
    view = finder.findRequiredView(source, R.id.tv_topbar_nickname, "field 'mTopbarNickname'");
    target.mTopbarNickname = finder.castView(view, R.id.tv_topbar_nickname, "field 'mTopbarNickname'");
    view = finder.findRequiredView(source, R.id.rl_move, "field 'mRlMove'");
    // mRlMove is stored without castView, so this field takes the view as a plain View with no
    // type check beyond that.
    target.mRlMove = view;
    view = finder.findRequiredView(source, R.id.tv_zan_count, "field 'mTvZanCount'");
    target.mTvZanCount = finder.castView(view, R.id.tv_zan_count, "field 'mTvZanCount'");
    view = finder.findRequiredView(source, R.id.iv_vip_level, "field 'mIvVipLevel'");
    target.mIvVipLevel = finder.castView(view, R.id.iv_vip_level, "field 'mIvVipLevel'");
    view = finder.findRequiredView(source, R.id.tv_level, "field 'mTvGpLevel'");
    target.mTvGpLevel = finder.castView(view, R.id.tv_level, "field 'mTvGpLevel'");
    view = finder.findRequiredView(source, R.id.iv_sex, "field 'mIvSex'");
    target.mIvSex = finder.castView(view, R.id.iv_sex, "field 'mIvSex'");
  }

  @Override
  public void unbind(T target) {
    // The fields are cleared in the same order they were bound, so the activity holds no view
    // references once unbound. A field added to or removed from bind must be added to or removed
    // from this list too.
    target.mHeadBg = null;
    target.mStateLayout = null;
    target.mTvSignature = null;
    target.mTvBan = null;
    target.mTvChat = null;
    target.mTvFollow = null;
    target.mTopbarNickname = null;
    target.mRlMove = null;
    target.mTvZanCount = null;
    target.mIvVipLevel = null;
    target.mTvGpLevel = null;
    target.mIvSex = null;
  }
}
