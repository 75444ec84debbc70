/*
 * Shows one full-width banner image from a BannerItem. The constructor sizes the image once from
 * the screen width, and bindData loads the banner's image URL. A tap hands the banner to
 * BannerClickHandler and then reports its type, content and keyId.
 */
package com.veltevio.gpgame.module.market.view.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.module.game.image.ImageOptions;
import com.veltevio.gpgame.module.market.item.BannerItem;
import com.veltevio.gpgame.utils.BannerClickHandler;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.xxlib.utils.ScreenUtils;

public class HolderTopBanner extends RecyclerView.ViewHolder {
    private Context context;
    private BannerItem bannerData;

    @Bind(R.id.gp_main_module_banner_iv)
    GPImageView mIvBanner;

    public HolderTopBanner(View itemView) {
        super(itemView);
        context = itemView.getContext();
        ButterKnife.bind(this, itemView);
        // The height is the screen width divided by 2.25, a 9:4 ratio; a 1080-pixel screen gives
        // 480 pixels. Sizing in the constructor is enough, since every bind keeps the same size.
        ViewGroup.LayoutParams layoutParams = mIvBanner.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth();
        layoutParams.height = (int) (ScreenUtils.getScreenWidth() / 2.25f);
        mIvBanner.setLayoutParams(layoutParams);
    }

    public void bindData(BannerItem data) {
        bannerData = data;

        // The default background sits behind the image view, under whatever setImage draws.
        mIvBanner.setBackgroundResource(ImageOptions.getDefaultBackgroundRes());
        mIvBanner.setImage(bannerData.getBanner().getImageUrl());
    }

    @OnClick(R.id.gp_main_module_banner_iv)
    public void onClickBannerIv() {
        // Page 7 passes its page on to the router. The click report that follows carries
        // type, content and keyId but no pos.
        if (bannerData.getLayout().getPosition() == 7) {
            BannerClickHandler.handleBannerClickAt(context, bannerData.getBanner(), bannerData.getLayout().getPosition());
        } else {
            BannerClickHandler.handleBannerClick(context, bannerData.getBanner());
        }
        /*{ att. type banner的type，content banner的领取内容，keyId banner类型的id(例如游戏id) }*/
        DataReportUtil.reportKeyValues(3000, "type", bannerData.getBanner().getType().getNumber(),
                "content", bannerData.getBanner().getContentInfo().getContent(),
                "keyId", bannerData.getBanner().getKeyId());
    }
}
