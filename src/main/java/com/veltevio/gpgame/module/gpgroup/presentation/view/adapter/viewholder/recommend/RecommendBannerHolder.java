/*
 * Row holder for a full-width banner: the constructor sizes the image to the screen width, bind
 * shows an activity's image and remembers that activity, and a click on the image opens the
 * remembered activity through ActivityRouter.
 */
package com.veltevio.gpgame.module.gpgroup.presentation.view.adapter.viewholder.recommend;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.ActivityInfo;
import com.veltevio.gpgame.module.gpgroup.presentation.router.ActivityRouter;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.xxlib.utils.ScreenUtils;

public class RecommendBannerHolder extends RecyclerView.ViewHolder {

    private Context context;

    private ActivityInfo info;

    @Bind(R.id.iv_banner)
    GPImageView mIvBanner;

    public RecommendBannerHolder(View view) {
        super(view);
        // The view's context is kept for the router call in onClickBannerIv.
        context = view.getContext();
        ButterKnife.bind(this, view);
        // The banner spans the screen width at a fixed aspect ratio
        ViewGroup.LayoutParams params = mIvBanner.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth();
        // Height is the screen width divided by 1.8461539, so a 1080 px wide screen gives about
        // 585 px before the int cast drops the fraction.
        params.height = (int) ((float) ScreenUtils.getScreenWidth() / 1.8461539f);
        mIvBanner.setLayoutParams(params);
    }

    public void bind(ActivityInfo info) {
        // Stored so a click opens the activity of the most recent bind, not one a recycled row
        // showed earlier.
        this.info = info;
        mIvBanner.setImage(info.getImageUrl());
    }

    @OnClick(R.id.iv_banner)
    public void onClickBannerIv() {
        ActivityRouter.open(context, info);
    }

}
