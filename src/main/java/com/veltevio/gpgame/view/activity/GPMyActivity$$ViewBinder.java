/*
 * Binds eight views from a source by resource id into the matching package-visible fields of a
 * GPMyActivity, and clears the same fields on unbind. ButterKnife.bind in GPMyActivity.initViews
 * runs bind. Each field here must match a Bind annotation on the activity with the same id and
 * type, or the two files disagree.
 */
package com.veltevio.gpgame.view.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.module.gpgroup.view.component.VIPHeadView;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;

public class GPMyActivity$$ViewBinder<T extends GPMyActivity> implements ButterKnife.ViewBinder<T> {
   @Override
   public void bind(ButterKnife.Finder finder, final T activity, Object source) {
      // findRequiredView looks up the id in the source and fails with the quoted field description
      // if the view is absent; castView then casts it to the field's type. A wrong layout
      // therefore fails at bind time, not at first use.
      activity.mTitleBar = (GPGameTitleBar) finder.castView((View) finder.findRequiredView(source, R.id.gp_game_my_activity_title_bar, "field 'mTitleBar'"), R.id.gp_game_my_activity_title_bar, "field 'mTitleBar'");
      activity.mIvPhoto = (VIPHeadView) finder.castView((View) finder.findRequiredView(source, R.id.iv_photo, "field 'mIvPhoto'"), R.id.iv_photo, "field 'mIvPhoto'");
      activity.mMyGamesView = (GridView) finder.castView((View) finder.findRequiredView(source, R.id.gp_game_my_view_my_games, "field 'mMyGamesView'"), R.id.gp_game_my_view_my_games, "field 'mMyGamesView'");
      activity.mMyGamesTips = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.gp_game_my_view_my_games_tips, "field 'mMyGamesTips'"), R.id.gp_game_my_view_my_games_tips, "field 'mMyGamesTips'");
      activity.mTvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'"), R.id.tv_title, "field 'mTvTitle'");
      activity.mTvDetail = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_detail, "field 'mTvDetail'"), R.id.tv_detail, "field 'mTvDetail'");
      activity.mIvVipLevel = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_vip_level, "field 'mIvVipLevel'"), R.id.iv_vip_level, "field 'mIvVipLevel'");
      activity.mBtnCharge = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.btn_charge, "field 'mBtnCharge'"), R.id.btn_charge, "field 'mBtnCharge'");
   }

   @Override
   public void unbind(T activity) {
      // Clears exactly the eight fields assigned in bind, so the activity no longer refers to the
      // views after unbinding.
      activity.mTitleBar = null;
      activity.mIvPhoto = null;
      activity.mMyGamesView = null;
      activity.mMyGamesTips = null;
      activity.mTvTitle = null;
      activity.mTvDetail = null;
      activity.mIvVipLevel = null;
      activity.mBtnCharge = null;
   }
}
