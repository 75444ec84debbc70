/*
 * Binds GroupStateLayout's state layout and divider for ButterKnife and nulls both in unbind.
 */
package com.veltevio.gpgame.module.gpgroup.presentation.view.component;

import android.view.View;

import butterknife.ButterKnife;

import com.veltevio.gpgame.view.widget.GPGameStateLayout;

public class GroupStateLayout$$ViewBinder implements ButterKnife.ViewBinder<GroupStateLayout> {

   @Override
   public void bind(ButterKnife.Finder finder, GroupStateLayout target, Object source) {
      // Both lookups are required; the state layout is cast to its widget type while the divider
      // stays a plain View.
      target.mGPGameStateLayout = (GPGameStateLayout)finder.castView((View)finder.findRequiredView(source, 2131559048, "field \'mGPGameStateLayout\'"), 2131559048, "field \'mGPGameStateLayout\'");
      target.mDivider = (View)finder.findRequiredView(source, 2131559047, "field \'mDivider\'");
   }

   @Override
   public void unbind(GroupStateLayout target) {
      target.mGPGameStateLayout = null;
      target.mDivider = null;
   }
}
