/*
 * Binds four views of RecommendTitleHolder by id for ButterKnife and nulls them again in unbind;
 * no click handling is wired here.
 */
package com.veltevio.gpgame.module.gpgroup.presentation.view.adapter.viewholder.recommend;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class RecommendTitleHolder$$ViewBinder implements ButterKnife.ViewBinder<RecommendTitleHolder> {

   @Override
   public void bind(ButterKnife.Finder finder, RecommendTitleHolder target, Object source) {
      // Every lookup is required, so a layout lacking any of these ids fails at bind time; fields
      // typed more narrowly than View are also checked by castView.
      target.mDivider = (View)finder.findRequiredView(source, 2131559641, "field \'mDivider\'");
      target.mNameNormal = (TextView)finder.castView((View)finder.findRequiredView(source, 2131559646, "field \'mNameNormal\'"), 2131559646, "field \'mNameNormal\'");
      target.mBtnMoreNormal = (View)finder.findRequiredView(source, 2131559647, "field \'mBtnMoreNormal\'");
      target.mTitleRootNormal = (LinearLayout)finder.castView((View)finder.findRequiredView(source, 2131559645, "field \'mTitleRootNormal\'"), 2131559645, "field \'mTitleRootNormal\'");
   }

   @Override
   public void unbind(RecommendTitleHolder target) {
      target.mDivider = null;
      target.mNameNormal = null;
      target.mBtnMoreNormal = null;
      target.mTitleRootNormal = null;
   }
}
