/*
 * Adapts a RecyclerView.ViewHolder to the BaseItemHolder API: the base class gets the wrapped
 * holder's itemView, and bindData casts the first argument to the item type that each holder
 * expects and forwards it to the matching holder.
 */
package com.veltevio.gpgame.module.market.view.adapter.holder;

import android.support.v7.widget.RecyclerView;

import com.veltevio.gpgame.module.market.item.FeatureItem;
import com.veltevio.gpgame.module.market.item.GoodsItem;
import com.veltevio.gpgame.module.market.item.SingleGoodsItem;
import com.veltevio.gpgame.view.adapter.GameItemHolder;
import com.veltevio.gpgame.view.widget.BaseItemHolder;

public class BindingHolder extends BaseItemHolder {
	RecyclerView.ViewHolder holder;
	public BindingHolder(RecyclerView.ViewHolder itemView, RecyclerView recyclerView) {
		super(itemView.itemView, recyclerView);
		holder = itemView;
	}

	@Override
	public void bindData(Object... arguments) {
		// Holder types not matched below are left unbound, and an argument of the wrong type
		// throws ClassCastException.
		if(holder instanceof HolderGoodsCommonVertical) {
			((HolderGoodsCommonVertical)holder).bindData((GoodsItem)arguments[0]);
		}else if(holder instanceof HolderVoucherDetailVertical){
			((HolderVoucherDetailVertical)holder).bindData((FeatureItem) arguments[0]);
		}else if(holder instanceof VoucherGameViewHolder) {
			((VoucherGameViewHolder)holder).bindData((SingleGoodsItem) arguments[0]);
			// Launch params sit at index 3, so they are passed only with four or more arguments,
			// e.g. bindData(item, a, b, params).
			if(arguments.length > 3) {
				((VoucherGameViewHolder)holder).setLaunchParams((GameItemHolder.LaunchParams) (arguments[3]));
			}
		}
	}
}
