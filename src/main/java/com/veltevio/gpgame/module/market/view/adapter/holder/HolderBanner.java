/*
 * Shows one market banner as a single image sized from the screen width, and turns a tap on it
 * into navigation plus a statistics report. The constructor fixes the image size once per holder.
 * bindData stores the item and its banner product. The click handler reads both, so bindData must
 * run before any tap can be handled.
 */
package com.veltevio.gpgame.module.market.view.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.module.game.image.ImageOptions;
import com.veltevio.gpgame.module.market.item.ProductItem;
import com.veltevio.gpgame.utils.BannerClickHandler;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.xxlib.utils.ScreenUtils;

/**
 * 游戏模块轮播页item holder
 */
public class HolderBanner extends RecyclerView.ViewHolder{
    private ProductItem bannerItem;
    private GameProto.BannerInfo banner;
    @Bind(R.id.gp_main_module_banner_iv)
    GPImageView mIvBanner;
    private Context context;

    public HolderBanner(View itemView) {
        super(itemView);
        context = itemView.getContext();
        ButterKnife.bind(this, itemView);
        ViewGroup.LayoutParams params = mIvBanner.getLayoutParams();
        // The cast assumes the image's parent is a LinearLayout; any other parent layout makes
        // this line throw ClassCastException.
        LinearLayout.LayoutParams linearLayout = (LinearLayout.LayoutParams) params;
        // Width is the screen width minus 30 density units, which the 15-unit left and right
        // margins below fill exactly. Height keeps a 2.25:1 ratio. Example on a 1080-pixel screen
        // at density 3: 1080 - 90 = 990 wide and 990 / 2.25 = 440 high.
        linearLayout.width = (int) (ScreenUtils.getScreenWidth() - ScreenUtils.getDensity() * 30);
        linearLayout.height = (int) ((ScreenUtils.getScreenWidth() - ScreenUtils.getDensity() * 30) / 2.25f);
        linearLayout.topMargin = (int) (10 * ScreenUtils.getDensity());
        linearLayout.bottomMargin = (int) (15 * ScreenUtils.getDensity());
        linearLayout.leftMargin = (int) (15 * ScreenUtils.getDensity());
        linearLayout.rightMargin = (int) (15 * ScreenUtils.getDensity());
        mIvBanner.setLayoutParams(linearLayout);
    }

    public void bindData(ProductItem bannerItem) {
        this.bannerItem = bannerItem;
        banner = this.bannerItem.getProduct();
        // The background is reset on every bind because holders are reused across items.
        mIvBanner.setBackgroundResource(ImageOptions.getDefaultBackgroundRes());
        mIvBanner.setImage(banner.getImageUrl());
    }

    @OnClick(R.id.gp_main_module_banner_iv)
    public void onClickBannerIv() {
        // 页面类型为 7 时跳转需带上页面标识
        if(bannerItem.getLayout().getPosition() == 7) {
            BannerClickHandler.handleBannerClickAt(context, banner, bannerItem.getLayout().getPosition());
        } else {
            BannerClickHandler.handleBannerClick(context, banner);
        }
        // The report is sent after routing on both branches, with the page and index taken from
        // the item's layout.
        DataReportUtil.reportKeyValues(2237, "type", banner.getType().getNumber(), "content", banner.getTarget().getContent(), "mPos", bannerItem.getLayout().getInnerPos(), "page", bannerItem.getLayout().getPosition(), "keyId", banner.getKeyId());
    }
}
