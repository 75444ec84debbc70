/*
 * Maps an adapter view type to a concrete holder with its inflated layout, then wraps that holder
 * in a BindingHolder tied to the RecyclerView.
 */
package com.veltevio.gpgame.module.market.view.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.veltevio.gpgame.R;

public class HolderFactory {
    public static BindingHolder createHolder(Context context, int type, RecyclerView parent) {
        RecyclerView.ViewHolder holder = null;
        switch (type) {
            // Inflating against parent without attaching gives the root view layout params from
            // the RecyclerView, while the goods cases below inflate with no parent.
            case 14: {
                View itemView = LayoutInflater.from(context).inflate(R.layout.gp_game_market_holder_voucher_game_v2, parent, false);
                holder = new VoucherGameViewHolder(itemView);
                break;
            }
            // Types 1, 11, 12, 13 and 15 all build the same common vertical goods holder on the
            // same layout.
            case 1:
            case 12:
            case 11:
            case 15:
                holder = new HolderGoodsCommonVertical(LayoutInflater.from(context).inflate(R.layout.gp_game_market_holder_goods_common_vertical, null));
                break;

            case 13:
                holder = new HolderGoodsCommonVertical(LayoutInflater.from(context).inflate(R.layout.gp_game_market_holder_goods_common_vertical, null));
                break;

            default:
                break;
        }
        return new BindingHolder(holder, parent);
    }
}
