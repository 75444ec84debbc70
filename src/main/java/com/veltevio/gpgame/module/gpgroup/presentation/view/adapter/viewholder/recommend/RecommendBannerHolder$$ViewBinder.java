/*
 * Binds RecommendBannerHolder's banner image for ButterKnife and forwards clicks on it to
 * onClickBannerIv; unbind drops the field reference again.
 */
package com.veltevio.gpgame.module.gpgroup.presentation.view.adapter.viewholder.recommend;

import android.view.View;

import butterknife.ButterKnife;

import com.veltevio.gpgame.view.widget.GPImageView;

public class RecommendBannerHolder$$ViewBinder implements ButterKnife.ViewBinder<RecommendBannerHolder> {

   @Override
   public void bind(ButterKnife.Finder finder, final RecommendBannerHolder target, Object source) {
      // findRequiredView fails with this description if the id is absent from the source, and the
      // one view found is then both cast into the field and given the click listener.
      View view = (View)finder.findRequiredView(source, 2131558950, "field \'mIvBanner\' and method \'onClickBannerIv\'");
      target.mIvBanner = (GPImageView)finder.castView(view, 2131558950, "field \'mIvBanner\'");
      view.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            target.onClickBannerIv();
         }
      });
   }

   @Override
   public void unbind(RecommendBannerHolder target) {
      target.mIvBanner = null;
   }
}
