/*
 * Connects HolderVoucherGame's annotated fields and its click handler to views in an inflated item
 * layout, using ButterKnife's finder. bind looks up each of six ids in source, casts each view to
 * its field's type and stores it on the target. The top view also gets a click listener that calls
 * onClickMoreVoucher. unbind sets the same six fields back to null, so bind must run again before
 * the target touches its views.
 */
package com.veltevio.gpgame.module.market.view.adapter.holder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;

public class HolderVoucherGame$$ViewBinder<T extends HolderVoucherGame> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field when the id is absent from
        // source, so every id here must exist in the item layout; the quoted text is used only in
        // that message.
        view = finder.findRequiredView(source, R.id.gp_game_market_holder_voucher_game_btn_more, "field 'mBtnMore'");
        target.mBtnMore = finder.castView(view, R.id.gp_game_market_holder_voucher_game_btn_more, "field 'mBtnMore'");
        view = finder.findRequiredView(source, R.id.gp_game_market_holder_voucher_game_iv_icon, "field 'mIvIcon'");
        target.mIvIcon = finder.castView(view, R.id.gp_game_market_holder_voucher_game_iv_icon, "field 'mIvIcon'");
        view = finder.findRequiredView(source, R.id.gp_game_market_holder_voucher_game_tv_game_name, "field 'mTvGameName'");
        target.mTvGameName = finder.castView(view, R.id.gp_game_market_holder_voucher_game_tv_game_name, "field 'mTvGameName'");
        view = finder.findRequiredView(source, R.id.gp_game_market_holder_voucher_game_tv_voucher_count, "field 'mTvVoucherCount'");
        target.mTvVoucherCount = finder.castView(view, R.id.gp_game_market_holder_voucher_game_tv_voucher_count, "field 'mTvVoucherCount'");
        view = finder.findRequiredView(source, R.id.gp_game_market_holder_voucher_game_root_view, "field 'mRootView'");
        target.mRootView = finder.castView(view, R.id.gp_game_market_holder_voucher_game_root_view, "field 'mRootView'");
        // The top view is both stored and made clickable, which is why its description names the
        // field and the method.
        view = finder.findRequiredView(source, R.id.gp_game_market_holder_voucher_game_top_view, "field 'mRelativeLayout' and method 'onClickMoreVoucher'");
        target.mRelativeLayout = finder.castView(view, R.id.gp_game_market_holder_voucher_game_top_view, "field 'mRelativeLayout'");
        // DebouncingOnClickListener ignores further clicks until it re-arms on the main thread, so
        // a quick double tap opens the voucher list once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMoreVoucher();
            }
        });
    }

    /**
     * Drops only the view references; the click listener set in bind stays on the view itself.
     */
    @Override
    public void unbind(T target) {
        target.mBtnMore = null;
        target.mIvIcon = null;
        target.mTvGameName = null;
        target.mTvVoucherCount = null;
        target.mRootView = null;
        target.mRelativeLayout = null;
    }
}
