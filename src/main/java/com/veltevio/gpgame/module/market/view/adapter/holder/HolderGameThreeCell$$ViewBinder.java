/*
 * Fills a HolderGameThreeCell's fields from a layout of three side-by-side game cells plus an
 * outer root. bind runs once per source view: for each cell in turn it looks up the icon, name,
 * voucher text and cell root, casts each into its numbered field, and routes clicks on that cell's
 * root to the matching onClickRoot1, onClickRoot2 or onClickRoot3. The holder must be bound before
 * it reads any of these fields, and after unbind all thirteen fields are null until bind runs
 * again.
 */
package com.veltevio.gpgame.module.market.view.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.widget.GPImageView;

public class HolderGameThreeCell$$ViewBinder<T extends HolderGameThreeCell> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each listener has to be set right after its own
        // root lookup, before the next findRequiredView call overwrites view.
        View view;
        // Every lookup is required, so a layout missing any of these ids makes bind fail at that
        // lookup, and fields assigned later in the method stay unset.
        view = finder.findRequiredView(source, R.id.gp_game_market_holder_game_three_cell_iv_icon_1, "field 'mIvIcon1'");
        target.mIvIcon1 = finder.castView(view, R.id.gp_game_market_holder_game_three_cell_iv_icon_1, "field 'mIvIcon1'");
        view = finder.findRequiredView(source, R.id.gp_game_market_holder_game_three_cell_tv_name_1, "field 'mTvName1'");
        target.mTvName1 = finder.castView(view, R.id.gp_game_market_holder_game_three_cell_tv_name_1, "field 'mTvName1'");
        view = finder.findRequiredView(source, R.id.gp_game_market_holder_game_three_cell_tv_voucher_1, "field 'mTvVoucher1'");
        target.mTvVoucher1 = finder.castView(view, R.id.gp_game_market_holder_game_three_cell_tv_voucher_1, "field 'mTvVoucher1'");
        // The description names both the field and the click method because this one lookup serves
        // both.
        view = finder.findRequiredView(source, R.id.gp_game_market_holder_game_three_cell_root_view_1, "field 'mRootView1' and method 'onClickRoot1'");
        target.mRootView1 = finder.castView(view, R.id.gp_game_market_holder_game_three_cell_root_view_1, "field 'mRootView1'");
        // The listener captures the final target, so a click on cell 1 calls onClickRoot1 on the
        // holder bound here, even if the adapter later reuses the holder.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRoot1();
            }
        });
        // The second cell repeats the first cell's pattern with ids ending in _2, and its root
        // calls onClickRoot2.
        view = finder.findRequiredView(source, R.id.gp_game_market_holder_game_three_cell_iv_icon_2, "field 'mIvIcon2'");
        target.mIvIcon2 = finder.castView(view, R.id.gp_game_market_holder_game_three_cell_iv_icon_2, "field 'mIvIcon2'");
        view = finder.findRequiredView(source, R.id.gp_game_market_holder_game_three_cell_tv_name_2, "field 'mTvName2'");
        target.mTvName2 = finder.castView(view, R.id.gp_game_market_holder_game_three_cell_tv_name_2, "field 'mTvName2'");
        view = finder.findRequiredView(source, R.id.gp_game_market_holder_game_three_cell_tv_voucher_2, "field 'mTvVoucher2'");
        target.mTvVoucher2 = finder.castView(view, R.id.gp_game_market_holder_game_three_cell_tv_voucher_2, "field 'mTvVoucher2'");
        view = finder.findRequiredView(source, R.id.gp_game_market_holder_game_three_cell_root_view_2, "field 'mRootView2' and method 'onClickRoot2'");
        target.mRootView2 = finder.castView(view, R.id.gp_game_market_holder_game_three_cell_root_view_2, "field 'mRootView2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRoot2();
            }
        });
        // The third cell uses ids ending in _3, and its root calls onClickRoot3.
        view = finder.findRequiredView(source, R.id.gp_game_market_holder_game_three_cell_iv_icon_3, "field 'mIvIcon3'");
        target.mIvIcon3 = finder.castView(view, R.id.gp_game_market_holder_game_three_cell_iv_icon_3, "field 'mIvIcon3'");
        view = finder.findRequiredView(source, R.id.gp_game_market_holder_game_three_cell_tv_name_3, "field 'mTvName3'");
        target.mTvName3 = finder.castView(view, R.id.gp_game_market_holder_game_three_cell_tv_name_3, "field 'mTvName3'");
        view = finder.findRequiredView(source, R.id.gp_game_market_holder_game_three_cell_tv_voucher_3, "field 'mTvVoucher3'");
        target.mTvVoucher3 = finder.castView(view, R.id.gp_game_market_holder_game_three_cell_tv_voucher_3, "field 'mTvVoucher3'");
        view = finder.findRequiredView(source, R.id.gp_game_market_holder_game_three_cell_root_view_3, "field 'mRootView3' and method 'onClickRoot3'");
        target.mRootView3 = finder.castView(view, R.id.gp_game_market_holder_game_three_cell_root_view_3, "field 'mRootView3'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRoot3();
            }
        });
        // The outer root is looked up last and gets no click listener; only the three cell roots
        // respond to clicks.
        view = finder.findRequiredView(source, R.id.gp_game_market_holder_game_three_cell_root, "field 'mRoot'");
        target.mRoot = finder.castView(view, R.id.gp_game_market_holder_game_three_cell_root, "field 'mRoot'");
    }

    @Override
    public void unbind(T target) {
        // All thirteen fields are set to null in the order bind assigned them; the three click
        // listeners stay on their views and still refer to target.
        target.mIvIcon1 = null;
        target.mTvName1 = null;
        target.mTvVoucher1 = null;
        target.mRootView1 = null;
        target.mIvIcon2 = null;
        target.mTvName2 = null;
        target.mTvVoucher2 = null;
        target.mRootView2 = null;
        target.mIvIcon3 = null;
        target.mTvName3 = null;
        target.mTvVoucher3 = null;
        target.mRootView3 = null;
        target.mRoot = null;
    }
}
