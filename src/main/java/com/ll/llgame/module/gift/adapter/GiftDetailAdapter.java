/*
 * Supplies the two row kinds of a gift-detail list of c_2 items, turning a view type into an
 * inflated layout wrapped in its holder.
 */
package com.ll.llgame.module.gift.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltevio.gpgame.R;
import com.ll.llgame.module.gift.view.holder.HolderGiftDetailCard;
import com.ll.llgame.module.gift.view.holder.HolderGiftDetailTitleDesc;

import f.d.a.a.a.f.c_2;

import kotlin.jvm.internal.Intrinsics;

public final class GiftDetailAdapter extends BaseQuickAdapter<c_2, BaseViewHolder<?>> {
    @Override
    public BaseViewHolder<?> onCreateViewHolderByType(ViewGroup viewGroup, int viewType) {
        // Only 3000 (detail card) and 3001 (title and description) are accepted.
        // checkNotNullExpressionValue throws if inflation gives null, and any other type throws
        // IllegalArgumentException.
        if (viewType == 3000) {
            View itemView = getItemView(R.layout.holder_gift_detail_card, viewGroup);
            Intrinsics.checkNotNullExpressionValue(itemView, "getItemView(R.layout.hol…gift_detail_card, parent)");
            return new HolderGiftDetailCard(itemView);
        } else if (viewType == 3001) {
            View itemView2 = getItemView(R.layout.holder_gift_detail_title_desc, viewGroup);
            Intrinsics.checkNotNullExpressionValue(itemView2, "getItemView(R.layout.hol…etail_title_desc, parent)");
            return new HolderGiftDetailTitleDesc(itemView2);
        } else {
            throw new IllegalArgumentException("GiftDetailAdapter can not define the holder");
        }
    }
}
