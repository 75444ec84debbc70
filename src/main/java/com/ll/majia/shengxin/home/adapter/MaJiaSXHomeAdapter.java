/*
 * Turns a numeric view type into the matching home-page row holder. Types 101 to 105 pick the
 * holders from the holder package, and 1001 picks the shared top banner. Each holder is built
 * around the item view that getItemView creates from that holder's own layout resource inside the
 * given parent. Any other view type stops with an IllegalArgumentException, so a data item that
 * reports a type not listed here fails when its row is created.
 */
package com.ll.majia.shengxin.home.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltevio.gpgame.R;
import com.ll.llgame.module.main.view.widget.HolderTopBanner;
import com.ll.majia.shengxin.home.adapter.holder.HolderSXCostNiceAccount;
import com.ll.majia.shengxin.home.adapter.holder.HolderSXCostNiceAccountTitle;
import com.ll.majia.shengxin.home.adapter.holder.HolderSXGoodBanner;
import com.ll.majia.shengxin.home.adapter.holder.HolderSXOpenServer;
import com.ll.majia.shengxin.home.adapter.holder.HolderSXQuickEntrance;

import app.recycler.adapter.base.item.entity.MultiItemEntity;

public final class MaJiaSXHomeAdapter extends BaseQuickAdapter<MultiItemEntity, BaseViewHolder<?>> {
    /**
     * Reads only viewType and never the item data, so a new row kind needs both a case here and
     * entities that report the same number.
     */
    @NonNull
    @Override
    public BaseViewHolder<?> y0(@NonNull ViewGroup viewGroup, int viewType) {
        BaseViewHolder<?> holder;
        switch (viewType) {
            case 101:
                boolean bannerFlag = HolderSXGoodBanner.flag;
                holder = new HolderSXGoodBanner(getItemView(R.layout.holder_recommend_game, viewGroup));
                break;
            case 102:
                holder = new HolderSXQuickEntrance(getItemView(R.layout.holder_sx_quick_entrance, viewGroup));
                break;
            case 103:
                holder = new HolderSXOpenServer(getItemView(R.layout.holder_sx_home_open_server, viewGroup));
                break;
            case 104:
                holder = new HolderSXCostNiceAccountTitle(getItemView(R.layout.holder_sx_home_cost_nice_account_title, viewGroup));
                break;
            case 105:
                holder = new HolderSXCostNiceAccount(getItemView(R.layout.holder_sx_home_cost_nice_account, viewGroup));
                break;
            // 1001 sits apart from the 101 to 105 range and uses the holder shared with the main
            // module.
            case 1001:
                holder = new HolderTopBanner(getItemView(R.layout.holder_top_banner, viewGroup));
                break;
            default:
                throw new IllegalArgumentException("MaJiaShengXinHomeAdapter cannot find view holder");
        }

        return holder;
    }
}
