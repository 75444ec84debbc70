/*
 * Creates holders for a list of c_2 items, such as the one GiftBaseFragment builds. The base
 * adapter passes a view type, and the matching layout is inflated and wrapped in its holder.
 */
package com.ll.llgame.module.gift.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltevio.gpgame.R;
import com.ll.llgame.module.gift.view.holder.GameGiftHolder;
import com.ll.llgame.module.gift.view.holder.MyGiftGotHolder;
import com.ll.llgame.module.gift.view.holder.MyGiftOutOfDateHolder;

import f.d.a.a.a.f.c_2;

import kotlin.jvm.internal.Intrinsics;

public final class GiftAdapter extends BaseQuickAdapter<c_2, BaseViewHolder<?>> {
    @Override
    public BaseViewHolder<?> onCreateViewHolderByType(ViewGroup viewGroup, int viewType) {
        // A null parent fails here with NullPointerException, before any layout is inflated.
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // 5001 maps to the has-got holder and 5002 to the out-of-date holder. 5003 maps to the
        // same game-gift holder AllGiftAdapter uses for that value. Anything else throws
        // IllegalArgumentException, so a new type must be added here before items carry it.
        switch (viewType) {
            case 5001:
                View itemView = getItemView(R.layout.holder_my_gift_has_got, viewGroup);
                Intrinsics.checkNotNullExpressionValue(itemView, "getItemView(R.layout.hol\u2026_my_gift_has_got, parent)");
                return new MyGiftGotHolder(itemView);
            case 5002:
                View itemView2 = getItemView(R.layout.holder_my_gift_out_of_date, viewGroup);
                Intrinsics.checkNotNullExpressionValue(itemView2, "getItemView(R.layout.hol\u2026gift_out_of_date, parent)");
                return new MyGiftOutOfDateHolder(itemView2);
            case 5003:
                View itemView3 = getItemView(R.layout.holder_game_gift, viewGroup);
                Intrinsics.checkNotNullExpressionValue(itemView3, "getItemView(R.layout.holder_game_gift, parent)");
                return new GameGiftHolder(itemView3);
            default:
                throw new IllegalArgumentException("viewType is not defined");
        }
    }
}
