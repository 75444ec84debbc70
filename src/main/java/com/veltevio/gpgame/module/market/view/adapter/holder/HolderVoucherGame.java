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
import com.veltevio.gpgame.module.market.model.VoucherGameItem;
import com.veltevio.gpgame.module.market.view.MarketLauncher;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.adapter.voucher.VoucherAdapter;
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


    private VoucherGameItem item;
    private VoucherAdapter adapter;
    private Context context;

    /**
     * 点击查询详情
     */
    @OnClick(R.id.gp_game_market_holder_voucher_game_top_view)
    public void onClickMoreVoucher() {
        // item and context are dereferenced without checks, so both must be set before the top
        // view can be clicked. Navigation runs before the stat report.
        MarketLauncher.openGameDetail(context, item.getGameInfo().getName(), item.getGameInfo().getPackageName(), item.getPageInfo().getPage(), item.getSource());

        // With no adapter, or adapter type 2009, the varargs report is sent, and its event id
        // depends on whether the page is promoted. Every other adapter type sends event 2902 with
        // only name, package and page.
        if (adapter == null || adapter.type == 2009) {
            DataReportUtil.reportKeyValues(item.getPageInfo().isPromoted() ? 2252 : 2248, "name", item.getGameInfo().getName(), "pkg", item.getGameInfo().getPackageName(), "mPos", item.getPageInfo().getPos(), "page", item.getPageInfo().getPage(), "mInnerPos", item.getPageInfo().getInnerPos(), "title", item.getPageInfo().getTitle());
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("name", item.getGameInfo().getName());
            params.put("pkg", item.getGameInfo().getPackageName());
            // page is concatenated with "" because the params map holds strings only.
            params.put("page", item.getPageInfo().getPage() + "");
            DataReportUtil.reportExEvent(2902, params);
        }
    }

    protected HolderVoucherGame() {
        super(null);
    }

}
