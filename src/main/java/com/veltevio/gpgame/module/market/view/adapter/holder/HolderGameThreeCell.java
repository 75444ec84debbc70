/*
 * Shows up to three games from a group item in one row of cells, each with an icon, a name and a
 * formatted voucher count, and opens a game's voucher list when its cell is tapped. bindData
 * chooses visibility from the product count and fills each cell through bindCell. Each click
 * handler navigates first and then sends one of two reports, depending on the group's header. The
 * handlers read the product at a fixed index, so they rely on bindData having hidden the cells
 * that have no product.
 */
package com.veltevio.gpgame.module.market.view.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.module.game.image.ImageOptions;
import com.veltevio.gpgame.module.market.item.GroupItem;
import com.veltevio.gpgame.module.market.view.VoucherNavigator;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.widget.GPImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏市场首页三格 游戏展示的 holder
 */
public class HolderGameThreeCell extends RecyclerView.ViewHolder{
    /**
     * Set by bindData and read by all three click handlers; a tap before the first bind would
     * dereference null.
     */
    private GroupItem item;
    private Context context;
    /**
     * The whole row, hidden when the group has no products at all.
     */
    @Bind(R.id.gp_game_market_holder_game_three_cell_root) ViewGroup mRoot;
    @Bind(R.id.gp_game_market_holder_game_three_cell_iv_icon_1) GPImageView mIvIcon1;
    @Bind(R.id.gp_game_market_holder_game_three_cell_tv_name_1) TextView mTvName1;
    @Bind(R.id.gp_game_market_holder_game_three_cell_tv_voucher_1) TextView mTvVoucher1;
    @Bind(R.id.gp_game_market_holder_game_three_cell_root_view_1) LinearLayout mRootView1;

    @Bind(R.id.gp_game_market_holder_game_three_cell_iv_icon_2) GPImageView mIvIcon2;
    @Bind(R.id.gp_game_market_holder_game_three_cell_tv_name_2) TextView mTvName2;
    @Bind(R.id.gp_game_market_holder_game_three_cell_tv_voucher_2) TextView mTvVoucher2;
    @Bind(R.id.gp_game_market_holder_game_three_cell_root_view_2) LinearLayout mRootView2;

    @Bind(R.id.gp_game_market_holder_game_three_cell_iv_icon_3) GPImageView mIvIcon3;
    @Bind(R.id.gp_game_market_holder_game_three_cell_tv_name_3) TextView mTvName3;
    @Bind(R.id.gp_game_market_holder_game_three_cell_tv_voucher_3) TextView mTvVoucher3;
    @Bind(R.id.gp_game_market_holder_game_three_cell_root_view_3) LinearLayout mRootView3;

    public HolderGameThreeCell(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.context = itemView.getContext();
    }

    public void bindData(GroupItem item) {
        this.item = item;
        // Visibility is restored first because a recycled holder may have had its row hidden by an
        // earlier empty group.
        mRoot.setVisibility(View.VISIBLE);
        // With zero products only the row is hidden; the first cell's own view is never toggled,
        // since it is shown whenever the row is.
        if(this.item.getProducts().size() > 0){
            bindCell(mIvIcon1, mTvName1, mTvVoucher1, this.item.getProducts().get(0));
        }else{
            mRoot.setVisibility(View.GONE);
        }
        if(item.getProducts().size() >= 2){
            mRootView2.setVisibility(View.VISIBLE);
            bindCell(mIvIcon2, mTvName2, mTvVoucher2, this.item.getProducts().get(1));
        }else{
            // INVISIBLE keeps the empty cell's space in the layout, unlike GONE, so a row with one
            // or two games still reserves room for three cells.
            mRootView2.setVisibility(View.INVISIBLE);
        }
        if(item.getProducts().size() >= 3){
            mRootView3.setVisibility(View.VISIBLE);
            bindCell(mIvIcon3, mTvName3, mTvVoucher3, this.item.getProducts().get(2));
        }else{
            mRootView3.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fills one cell from a card; the three cells differ only in the views and the product index
     * passed in.
     */
    private void bindCell(GPImageView mIvIcon, TextView mTvName, TextView mTvVoucher, GameProto.CardInfo data) {
        mIvIcon.setImage(data.getIconUrl(), ImageOptions.getDefault());
        mTvName.setText(data.getGameName());
        // String.format fills the resource's placeholder with the count; a placeholder that does
        // not match the count's type throws when the row is bound.
        mTvVoucher.setText(String.format(context.getString(R.string.gp_game_market_voucher_count), data.getVoucherCount()));
    }

    @OnClick(R.id.gp_game_market_holder_game_three_cell_root_view_1)
    public void onClickRoot1() {
        VoucherNavigator.openVoucherListByPackageDefaultVip(context, item.getProducts().get(0).getGameName(), item.getProducts().get(0).getPackageName(), item.getLayout().getPosition(), false);
        // Groups whose header has fromWhere 2009 send event 2902 with name, package and page. All
        // others, including groups with no header, send 2257 with the module position and a
        // flattened index.
        if (item.getHeader() != null && item.getHeader().fromWhere == 2009) {
            if (item.getHeader().fromWhere == 2009) {
                Map<String, String> maps = new HashMap<String, String>();
                maps.put("name", item.getProducts().get(0).getGameName());
                maps.put("pkg", item.getProducts().get(0).getPackageName());
                // The page is appended to an empty string because this report takes a
                // String-valued map.
                maps.put("page", item.getLayout().getPosition() + "");
                DataReportUtil.reportExEvent(2902, maps);
            }

        } else {
            // mInnerPos flattens rows into one game index: the row's innerPos times three plus the
            // cell's column. The first cell in row 2 reports 2 * 3 + 0 = 6.
            DataReportUtil.reportKeyValues(2257, "name", item.getProducts().get(0).getGameName(),
                    "pkg", item.getProducts().get(0).getPackageName(), "mPos", item.getLayout().getModulePos(), "page", item.getLayout().getPosition(),
                    "mInnerPos", item.getLayout().getInnerPos() * 3 + 0);
        }
    }

    @OnClick(R.id.gp_game_market_holder_game_three_cell_root_view_2)
    public void onClickRoot2() {
        VoucherNavigator.openVoucherListByPackageDefaultVip(context, item.getProducts().get(1).getGameName(), item.getProducts().get(1).getPackageName(), item.getLayout().getPosition(), false);
        if (item.getHeader() != null && item.getHeader().fromWhere == 2009) {
            if (item.getHeader().fromWhere == 2009) {
                Map<String, String> maps = new HashMap<String, String>();
                maps.put("name", item.getProducts().get(1).getGameName());
                maps.put("pkg", item.getProducts().get(1).getPackageName());
                maps.put("page", item.getLayout().getPosition() + "");
                DataReportUtil.reportExEvent(2902, maps);
            }

        } else {
            // Second column, so the same row 2 reports 2 * 3 + 1 = 7.
            DataReportUtil.reportKeyValues(2257, "name", item.getProducts().get(1).getGameName(),
                    "pkg", item.getProducts().get(1).getPackageName(), "mPos", item.getLayout().getModulePos(), "page", item.getLayout().getPosition(),
                    "mInnerPos", item.getLayout().getInnerPos() * 3 + 1);
        }
    }

    @OnClick(R.id.gp_game_market_holder_game_three_cell_root_view_3)
    public void onClickRoot3() {
        VoucherNavigator.openVoucherListByPackageDefaultVip(context, item.getProducts().get(2).getGameName(), item.getProducts().get(2).getPackageName(), item.getLayout().getPosition(), false);
        if (item.getHeader() != null && item.getHeader().fromWhere == 2009) {
            if (item.getHeader().fromWhere == 2009) {
                Map<String, String> maps = new HashMap<String, String>();
                maps.put("name", item.getProducts().get(2).getGameName());
                maps.put("pkg", item.getProducts().get(2).getPackageName());
                maps.put("page", item.getLayout().getPosition() + "");
                DataReportUtil.reportExEvent(2902, maps);
            }

        } else {
            // Third column, so row 2 reports 2 * 3 + 2 = 8.
            DataReportUtil.reportKeyValues(2257, "name", item.getProducts().get(2).getGameName(),
                    "pkg", item.getProducts().get(2).getPackageName(), "mPos", item.getLayout().getModulePos(), "page", item.getLayout().getPosition(),
                    "mInnerPos", item.getLayout().getInnerPos() * 3 + 2);
        }
    }
}
