/*
 * Holder for one tag cell in GroupInfoPopWindow's grid: bind shows the tag name, styles the cell
 * as selected when its position equals the window's selectedIndex, and attaches a click listener
 * carrying this holder, the tag and the position.
 */
package com.veltevio.gpgame.module.gpgroup.presentation.view.component;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.model.GroupProtos.GroupTag;

class GroupInfoPopWindow$TagHolder extends RecyclerView.ViewHolder {
   /**
    * Read on each bind for selectedIndex; the holder keeps no selection state of its own.
    */
   final GroupInfoPopWindow popWindow;
   @Bind({2131559018})
   TextView mTvText;

   public GroupInfoPopWindow$TagHolder(GroupInfoPopWindow popWindow, View view) {
      super(view);
      this.popWindow = popWindow;
      ButterKnife.bind(this, view);
   }

   public void bind(GroupTag tag, int position) {
      mTvText.setText(tag.getName());
      // Both branches set color and background, so a recycled cell never keeps the style of the
      // position it showed before.
      if(popWindow.selectedIndex == position) {
         mTvText.setTextColor(mTvText.getResources().getColor(2131493074));
         mTvText.setBackgroundDrawable(mTvText.getResources().getDrawable(2130837750));
      } else {
         mTvText.setTextColor(mTvText.getResources().getColor(2131493061));
         mTvText.setBackgroundDrawable(mTvText.getResources().getDrawable(2130837747));
      }

      mTvText.setOnClickListener(new TagClickListener(this, tag, position));
   }
}
