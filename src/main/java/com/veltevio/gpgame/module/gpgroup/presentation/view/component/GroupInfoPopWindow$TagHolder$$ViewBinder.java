/*
 * Binds the tag text view of the pop window's tag holder for ButterKnife and clears it on unbind.
 */
package com.veltevio.gpgame.module.gpgroup.presentation.view.component;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class GroupInfoPopWindow$TagHolder$$ViewBinder implements ButterKnife.ViewBinder<GroupInfoPopWindow$TagHolder> {

   @Override
   public void bind(ButterKnife.Finder finder, GroupInfoPopWindow$TagHolder target, Object source) {
      // Fails at bind time if the tag layout lacks this id.
      target.mTvText = (TextView)finder.castView((View)finder.findRequiredView(source, 2131559018, "field \'mTvText\'"), 2131559018, "field \'mTvText\'");
   }

   @Override
   public void unbind(GroupInfoPopWindow$TagHolder target) {
      target.mTvText = null;
   }
}
