/*
 * A list row holder for one game's vouchers: ButterKnife fills the icon, name, count, more-button,
 * top and root views, and a tap on the top view runs onClickMoreVoucher. That method opens the
 * voucher list for the row's game package through VoucherNavigator. It then sends one analytics
 * report, whose form depends on launchParams. The item, launchParams and context fields carry the
 * row's data into that handler.
 */
package com.veltevio.gpgame.module.market.view.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.module.market.item.SingleGoodsItem;
import com.veltevio.gpgame.module.market.view.VoucherNavigator;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.adapter.GameItemHolder;
import com.veltevio.gpgame.view.widget.GPImageView;

import java.util.HashMap;

/**
 * 代金卷holder
 */

public class HolderVoucherGame extends RecyclerView.ViewHolder {

    /**
     * 图标
     */
    @Bind(R.id.gp_game_market_holder_voucher_game_iv_icon)
    GPImageView mIvIcon;
    /**
     * 游戏名称
     */
    @Bind(R.id.gp_game_market_holder_voucher_game_tv_game_name)
    TextView mTvGameName;
    /**
     * 代金卷数量
     */
    @Bind(R.id.gp_game_market_holder_voucher_game_tv_voucher_count)
    TextView mTvVoucherCount;
    /**
     * 查看更多按钮
     */
    @Bind(R.id.gp_game_market_holder_voucher_game_btn_more)
    ImageView mBtnMore;

    @Bind(R.id.gp_game_market_holder_voucher_game_top_view)
    RelativeLayout mRelativeLayout;

    @Bind(R.id.gp_game_market_holder_voucher_game_root_view)
    LinearLayout mRootView;


    /**
     * Read by onClickMoreVoucher without null checks, so item and context must be set before the
     * top view can be tapped; launchParams alone may be null.
     */
    private SingleGoodsItem item;
    private GameItemHolder.LaunchParams launchParams;
    private Context context;

    /**
     * 点击查询详情
     */
    @OnClick(R.id.gp_game_market_holder_voucher_game_top_view)
    public void onClickMoreVoucher() {
        // getGoods() and getLayout() are dereferenced here, so an item lacking either fails before
        // any report is sent.
        VoucherNavigator.openVoucherListByPackageDefaultVip(context, item.getGoods().getGameName(), item.getGoods().getPackageName(), item.getLayout().getPosition(), item.isSelected());

        // With no launch params, or fromWhere 2009, the varargs report is sent, and its event id
        // depends on whether the page is promoted. Any other fromWhere sends event 2902 with
        // only name, package and page.
        if (launchParams == null || launchParams.fromWhere == 2009) {
            // Arguments alternate key and value. For example, a highlighted layout sends event
            // 2252 with name, pkg, mPos, page, mInnerPos and title, and a plain one sends 2248
            // with the same keys.
            DataReportUtil.reportKeyValues(item.getLayout().isHighlighted() ? 2252 : 2248, "name", item.getGoods().getGameName(), "pkg", item.getGoods().getPackageName(), "mPos", item.getLayout().getModulePos(), "page", item.getLayout().getPosition(), "mInnerPos", item.getPosition(), "title", item.getLayout().getTag());
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("name", item.getGoods().getGameName());
            params.put("pkg", item.getGoods().getPackageName());
            // The map holds strings only, so the int page position is turned into its decimal
            // text; for example, 3 becomes "3".
            params.put("page", item.getLayout().getPosition() + "");
            DataReportUtil.reportExEvent(2902, params);
        }
    }

    protected HolderVoucherGame() {
        super(null);
    }

}
