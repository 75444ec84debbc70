/*
 * Binds the six views of GroupInfoComponent for ButterKnife and routes clicks on the join button
 * to onClickJoin; unbind nulls each of the six fields so the holder drops its view references.
 */
package com.veltevio.gpgame.module.gpgroup.presentation.view.component;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veltevio.gpgame.view.widget.GPImageView;

public class GroupInfoComponent$$ViewBinder implements ButterKnife.ViewBinder<GroupInfoComponent> {

   @Override
   public void bind(ButterKnife.Finder finder, final GroupInfoComponent target, Object source) {
      // Each field uses findRequiredView, so a layout missing any of these ids fails when bind
      // runs; castView then checks the view against the field's type.
      target.mViewPager = (ViewPager)finder.castView((View)finder.findRequiredView(source, 2131559011, "field \'mViewPager\'"), 2131559011, "field \'mViewPager\'");
      target.mIvIcon = (GPImageView)finder.castView((View)finder.findRequiredView(source, 2131559012, "field \'mIvIcon\'"), 2131559012, "field \'mIvIcon\'");
      target.mTvPostCount = (TextView)finder.castView((View)finder.findRequiredView(source, 2131559015, "field \'mTvPostCount\'"), 2131559015, "field \'mTvPostCount\'");
      target.mTvMemberCount = (TextView)finder.castView((View)finder.findRequiredView(source, 2131559016, "field \'mTvMemberCount\'"), 2131559016, "field \'mTvMemberCount\'");
      target.mTvName = (TextView)finder.castView((View)finder.findRequiredView(source, 2131559013, "field \'mTvName\'"), 2131559013, "field \'mTvName\'");
      // The join button is looked up once and serves both the mBtnJoin field and the click
      // listener, matching the holder's @OnClick on the same id.
      View view = (View)finder.findRequiredView(source, 2131559014, "field \'mBtnJoin\' and method \'onClickJoin\'");
      target.mBtnJoin = (TextView)finder.castView(view, 2131559014, "field \'mBtnJoin\'");
      view.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // The target is final so this anonymous listener can reach it; the call goes straight
            // to onClickJoin, which does nothing until a join listener is set.
            target.onClickJoin();
         }
      });
   }

   @Override
   public void unbind(GroupInfoComponent target) {
      target.mViewPager = null;
      target.mIvIcon = null;
      target.mTvPostCount = null;
      target.mTvMemberCount = null;
      target.mTvName = null;
      target.mBtnJoin = null;
   }
}
