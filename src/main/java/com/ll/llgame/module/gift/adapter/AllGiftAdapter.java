/*
 * Builds rows for a list of c_2 items. The base adapter asks for a holder by view type, and each
 * of three type values inflates its own layout and wraps it in a matching holder.
 */
package com.ll.llgame.module.gift.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltevio.gpgame.R;
import com.ll.llgame.module.gift.view.holder.GameGiftHolder;
import com.ll.llgame.module.gift.view.holder.HolderGiftMore;
import com.ll.llgame.module.main.view.widget.HolderTitle;

import f.d.a.a.a.f.c_2;

import kotlin.jvm.internal.Intrinsics;

public final class AllGiftAdapter extends BaseQuickAdapter<c_2, BaseViewHolder<?>> {
    @Override
    public BaseViewHolder<?> onCreateViewHolderByType(ViewGroup viewGroup, int viewType) {
        // Type 2333 gives the gift-more holder, 5003 the game-gift holder and 20001 the title
        // holder. Any other value throws IllegalArgumentException, so an item with a new type
        // needs a case here first.
        switch (viewType) {
            case 2333:
                return new HolderGiftMore(getItemView(R.layout.holder_gift_more, viewGroup));
            case 5003:
                View itemView = getItemView(R.layout.holder_game_gift, viewGroup);
                Intrinsics.checkNotNullExpressionValue(itemView, "getItemView(R.layout.holder_game_gift, parent)");
                return new GameGiftHolder(itemView);
            case 20001:
                return new HolderTitle(getItemView(R.layout.holder_title, viewGroup));
            default:
                throw new IllegalArgumentException("AllGiftAdapter is not find view holder");
        }
    }
}
