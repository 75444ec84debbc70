/*
 * Shows a row of two voucher cards from a RowItem, each with an icon, a game name and a
 * voucher-count line. bindData fills both cards from the first two products. It switches colors,
 * divider and bottom padding depending on whether the row is the first. createBackground builds
 * the outlined subtitle backgrounds. Each card's click opens that game's voucher list and reports
 * name, package and a slot from 0 to 3 worked out from the row's inner position, so bindData must
 * run before a click.
 */
package com.veltevio.gpgame.module.market.view.adapter.holder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.module.game.image.ImageOptions;
import com.veltevio.gpgame.module.market.item.RowItem;
import com.veltevio.gpgame.module.market.view.VoucherNavigator;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.xxlib.utils.ScreenUtils;

public class HolderTodayBanner extends RecyclerView.ViewHolder {
    private Context context;
    @Bind(R.id.gp_game_market_holder_today_banner_divider)
    View mDivider;
    @Bind(R.id.gp_game_market_holder_today_banner_icon_1)
    GPImageView mIcon1;
    @Bind(R.id.gp_game_market_holder_today_banner_title_1)
    TextView mTitle1;
    @Bind(R.id.gp_game_market_holder_today_banner_sub_title_1)
    TextView mSubTitle1;
    @Bind(R.id.gp_game_market_holder_today_banner_icon_2)
    GPImageView mIcon2;
    @Bind(R.id.gp_game_market_holder_today_banner_title_2)
    TextView mTitle2;
    @Bind(R.id.gp_game_market_holder_today_banner_sub_title_2)
    TextView mSubTitle2;
    @Bind(R.id.gp_game_market_holder_today_banner_root)
    ViewGroup mBannerRoot;
    @Bind(R.id.gp_game_market_holder_today_banner_btn_2)
    RelativeLayout mBtn2;

    /**
     * Set by bindData and read by both click handlers to find the tapped card and the row's
     * layout.
     */
    private RowItem bannerData;

    public HolderTodayBanner(View itemView) {
        super(itemView);
        context = itemView.getContext();
        ButterKnife.bind(this, itemView);
    }

    public void bindData(RowItem data) {
        bannerData = data;
        // The row needs at least two cards; get(0) and get(1) throw IndexOutOfBoundsException
        // otherwise.
        mIcon1.loadImage(data.getProducts().get(0).getIconUrl(), ImageOptions.getDefault());
        mTitle1.setText(data.getProducts().get(0).getGameName());
        // The card's voucher count is formatted into the pattern of the string resource.
        mSubTitle1.setText(String.format(context.getString(R.string.gp_game_market_voucher_count), data.getProducts().get(0).getVoucherCount()));
        mIcon2.loadImage(data.getProducts().get(1).getIconUrl(), ImageOptions.getDefault());
        mTitle2.setText(data.getProducts().get(1).getGameName());
        mSubTitle2.setText(String.format(context.getString(R.string.gp_game_market_voucher_count), data.getProducts().get(1).getVoucherCount()));

        //调整显示样式
        if (data.isFirst()) {
            mDivider.setVisibility(View.VISIBLE);

            mSubTitle1.setBackgroundDrawable(createBackground(R.color.gp_game_market_today_banner_green));
            mSubTitle1.setTextColor(context.getResources().getColor(R.color.gp_game_market_today_banner_green));
            mSubTitle2.setBackgroundDrawable(createBackground(R.color.gp_game_market_today_banner_orange));
            mSubTitle2.setTextColor(context.getResources().getColor(R.color.gp_game_market_today_banner_orange));
            mBannerRoot.setPadding(0, 0, 0, 0);
        } else {
            mDivider.setVisibility(View.GONE);

            mSubTitle1.setBackgroundDrawable(createBackground(R.color.gp_game_market_today_banner_red));
            mSubTitle1.setTextColor(context.getResources().getColor(R.color.gp_game_market_today_banner_red));
            mSubTitle2.setBackgroundDrawable(createBackground(R.color.gp_game_market_today_banner_blue));
            mSubTitle2.setTextColor(context.getResources().getColor(R.color.gp_game_market_today_banner_blue));
            mBannerRoot.setPadding(0, 0, 0, (int) (8 * ScreenUtils.getDensity()));
        }
    }

    /**
     * Builds a white rounded rectangle with an 8dp corner radius and a 1dp border in the given
     * color; at density 3 that is a 24-pixel radius and a 3-pixel border. A new drawable is made
     * per call, so the two subtitles never share one.
     */
    public Drawable createBackground(int colorResId) {
        Canvas canvas = new Canvas();
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(8 * ScreenUtils.getDensity());
        gd.setStroke((int) (1 * ScreenUtils.getDensity()), context.getResources().getColor(colorResId));
        gd.setColor(context.getResources().getColor(android.R.color.white));
        gd.draw(canvas);
        return gd;
    }

    @OnClick(R.id.gp_game_market_holder_today_banner_btn_1)
    public void onClickBanner1() {
        // Opens the vouchers of the card's game. The report sends pos 0 for the first row and 2
        // for the second.
        GameProto.CardInfo card = bannerData.getProducts().get(0);
        // The row's layout position is handed to the navigator along with the game's name and
        // package.
        VoucherNavigator.openVoucherListByPackageDefaultVip(context, card.getGameName(), card.getPackageName(), bannerData.getLayout().getPosition(), false);
        DataReportUtil.reportKeyValues(3013, "name", card.getGameName(), "pkg", card.getPackageName(),
                "pos", bannerData.getLayout().getInnerPos() == 0 ? 0 : 2);
    }

    @OnClick(R.id.gp_game_market_holder_today_banner_btn_2)
    public void onClickBanner2() {
        // Opens the vouchers of the card's game. The report sends pos 1 for the first row and 3
        // for the second.
        GameProto.CardInfo card = bannerData.getProducts().get(1);
        VoucherNavigator.openVoucherListByPackageDefaultVip(context, card.getGameName(), card.getPackageName(), bannerData.getLayout().getPosition(), false);
        DataReportUtil.reportKeyValues(3013, "name", card.getGameName(), "pkg", card.getPackageName(),
                "pos", bannerData.getLayout().getInnerPos() == 0 ? 1 : 3);
    }

}
