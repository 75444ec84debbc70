/*
 * Wires a recommendation holder's three group slots to their views. bind looks up an icon, a name
 * and a member-count view for each of slots 1 to 3 in source and stores them in the target's
 * fields. It then gives each slot's root view a click handler that forwards to the matching
 * onClickGroupRoot method. unbind clears the nine view fields again, so the holder can read them
 * only after bind has run and finds them null after unbind.
 */
package com.veltevio.gpgame.module.gpgroup.view.adapter.viewholder.recommend;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;

public class GroupRecommentHolder$$ViewBinder<T extends GroupRecommentHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails instead of returning null when the ID is absent from source,
   * and castView converts the view to the field's declared type. The quoted text only names the
   * field or method in that failure message. Because the lookups run in order, a failure part way
   * leaves earlier fields set and later ones unset. target is final so the anonymous listeners
   * below can capture it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gp_game_group_recommend_group_iv_icon_1, "field 'mIvIcon1'");
    target.mIvIcon1 = finder.castView(view, R.id.gp_game_group_recommend_group_iv_icon_1, "field 'mIvIcon1'");
    view = finder.findRequiredView(source, R.id.gp_game_group_recommend_group_tv_name_1, "field 'mTvName1'");
    target.mTvName1 = finder.castView(view, R.id.gp_game_group_recommend_group_tv_name_1, "field 'mTvName1'");
    view = finder.findRequiredView(source, R.id.gp_game_group_recommend_group_tv_member_count_1, "field 'mTvMemberCount1'");
    target.mTvMemberCount1 = finder.castView(view, R.id.gp_game_group_recommend_group_tv_member_count_1, "field 'mTvMemberCount1'");
    view = finder.findRequiredView(source, R.id.gp_game_group_recommend_group_iv_icon_2, "field 'mIvIcon2'");
    target.mIvIcon2 = finder.castView(view, R.id.gp_game_group_recommend_group_iv_icon_2, "field 'mIvIcon2'");
    view = finder.findRequiredView(source, R.id.gp_game_group_recommend_group_tv_name_2, "field 'mTvName2'");
    target.mTvName2 = finder.castView(view, R.id.gp_game_group_recommend_group_tv_name_2, "field 'mTvName2'");
    view = finder.findRequiredView(source, R.id.gp_game_group_recommend_group_tv_member_count_2, "field 'mTvMemberCount2'");
    target.mTvMemberCount2 = finder.castView(view, R.id.gp_game_group_recommend_group_tv_member_count_2, "field 'mTvMemberCount2'");
    view = finder.findRequiredView(source, R.id.gp_game_group_recommend_group_iv_icon_3, "field 'mIvIcon3'");
    target.mIvIcon3 = finder.castView(view, R.id.gp_game_group_recommend_group_iv_icon_3, "field 'mIvIcon3'");
    view = finder.findRequiredView(source, R.id.gp_game_group_recommend_group_tv_name_3, "field 'mTvName3'");
    target.mTvName3 = finder.castView(view, R.id.gp_game_group_recommend_group_tv_name_3, "field 'mTvName3'");
    view = finder.findRequiredView(source, R.id.gp_game_group_recommend_group_tv_member_count_3, "field 'mTvMemberCount3'");
    target.mTvMemberCount3 = finder.castView(view, R.id.gp_game_group_recommend_group_tv_member_count_3, "field 'mTvMemberCount3'");
    view = finder.findRequiredView(source, R.id.gp_game_group_recommend_group_root_1, "method 'onClickGroupRoot1'");
    // DebouncingOnClickListener filters out clicks that arrive in quick succession, so a fast
    // double tap on slot 1 reaches onClickGroupRoot1 once; the clicked view p0 is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickGroupRoot1();
      }
    });
    view = finder.findRequiredView(source, R.id.gp_game_group_recommend_group_root_2, "method 'onClickGroupRoot2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickGroupRoot2();
      }
    });
    view = finder.findRequiredView(source, R.id.gp_game_group_recommend_group_root_3, "method 'onClickGroupRoot3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickGroupRoot3();
      }
    });
  }

  /**
   * Only the nine view fields are reset here; the three click listeners set in bind stay attached
   * to their root views and still reference target.
   */
  @Override public void unbind(T target) {
    target.mIvIcon1 = null;
    target.mTvName1 = null;
    target.mTvMemberCount1 = null;
    target.mIvIcon2 = null;
    target.mTvName2 = null;
    target.mTvMemberCount2 = null;
    target.mIvIcon3 = null;
    target.mTvName3 = null;
    target.mTvMemberCount3 = null;
  }
}
