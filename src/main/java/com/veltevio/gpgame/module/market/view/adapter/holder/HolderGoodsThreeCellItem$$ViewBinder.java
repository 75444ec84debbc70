/*
 * Connects each widget of one goods slot to its holder field by id. For every field it finds the
 * view in the source, failing at once if the id is absent, casts it to the field's declared type
 * and assigns it. The slot's outer view also gets a click listener that forwards to the holder's
 * onClickCell. unbind nulls all fourteen fields that bind sets, so the holder no longer references
 * the views.
 */
package com.veltevio.gpgame.module.market.view.adapter.holder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;

public class HolderGoodsThreeCellItem$$ViewBinder<T extends HolderGoodsThreeCellItem> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws an IllegalStateException naming the field when the id is not
        // found under source, and castView throws when the view's class does not match the field
        // type. A layout change that renames or retypes a widget therefore fails here at bind time
        // rather than later on use.
        view = finder.findRequiredView(source, R.id.gp_game_market_holder_goods_three_cell_iv, "field 'mIv'");
        target.mIv = finder.castView(view, R.id.gp_game_market_holder_goods_three_cell_iv, "field 'mIv'");
        view = finder.findRequiredView(source, R.id.gp_game_market_holder_goods_three_cell_tv_name, "field 'mTvName'");
        target.mTvName = finder.castView(view, R.id.gp_game_market_holder_goods_three_cell_tv_name, "field 'mTvName'");
        view = finder.findRequiredView(source, R.id.gp_game_market_holder_goods_three_cell_tv_normal_delete, "field 'mTvNormalDelete'");
        target.mTvNormalDelete = finder.castView(view, R.id.gp_game_market_holder_goods_three_cell_tv_normal_delete, "field 'mTvNormalDelete'");
        view = finder.findRequiredView(source, R.id.gp_game_market_holder_goods_three_cell_tv_normal, "field 'mTvNormal'");
        target.mTvNormal = finder.castView(view, R.id.gp_game_market_holder_goods_three_cell_tv_normal, "field 'mTvNormal'");
        view = finder.findRequiredView(source, R.id.gp_game_market_holder_goods_three_cell_tv_can_see, "field 'mTvCanSee'");
        target.mTvCanSee = finder.castView(view, R.id.gp_game_market_holder_goods_three_cell_tv_can_see, "field 'mTvCanSee'");
        view = finder.findRequiredView(source, R.id.gp_game_market_holder_goods_three_cell_tv_vip_now_icon, "field 'mTvVipNowIcon'");
        target.mTvVipNowIcon = finder.castView(view, R.id.gp_game_market_holder_goods_three_cell_tv_vip_now_icon, "field 'mTvVipNowIcon'");
        view = finder.findRequiredView(source, R.id.gp_game_market_holder_goods_three_cell_tv_vip_now_price, "field 'mTvVipNowPrice'");
        target.mTvVipNowPrice = finder.castView(view, R.id.gp_game_market_holder_goods_three_cell_tv_vip_now_price, "field 'mTvVipNowPrice'");
        view = finder.findRequiredView(source, R.id.gp_game_market_holder_goods_three_cell_root_vip_now, "field 'mRootVipNow'");
        target.mRootVipNow = finder.castView(view, R.id.gp_game_market_holder_goods_three_cell_root_vip_now, "field 'mRootVipNow'");
        view = finder.findRequiredView(source, R.id.gp_game_market_holder_goods_three_cell_tv_vip_after_icon, "field 'mTvVipAfterIcon'");
        target.mTvVipAfterIcon = finder.castView(view, R.id.gp_game_market_holder_goods_three_cell_tv_vip_after_icon, "field 'mTvVipAfterIcon'");
        view = finder.findRequiredView(source, R.id.gp_game_market_holder_goods_three_cell_tv_vip_after_price, "field 'mTvVipAfterPrice'");
        target.mTvVipAfterPrice = finder.castView(view, R.id.gp_game_market_holder_goods_three_cell_tv_vip_after_price, "field 'mTvVipAfterPrice'");
        view = finder.findRequiredView(source, R.id.gp_game_market_holder_goods_three_cell_root_vip_after, "field 'mRootVipAfter'");
        target.mRootVipAfter = finder.castView(view, R.id.gp_game_market_holder_goods_three_cell_root_vip_after, "field 'mRootVipAfter'");
        // The lookup description names both the field and the method because the same view feeds
        // mRoot and the click binding; the listener is attached to the found view itself.
        view = finder.findRequiredView(source, R.id.gp_game_market_holder_goods_three_cell_root, "field 'mRoot' and method 'onClickCell'");
        target.mRoot = finder.castView(view, R.id.gp_game_market_holder_goods_three_cell_root, "field 'mRoot'");
        // The debouncing listener ignores further clicks until a re-enable task that it posts to
        // the main thread runs, so a quick double tap on the slot calls onClickCell once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickCell();
            }
        });
        // The buy button is bound as a field only; no listener is attached to it here.
        view = finder.findRequiredView(source, R.id.gp_game_market_holder_goods_three_cell_btn_buy, "field 'mBtnBuy'");
        target.mBtnBuy = finder.castView(view, R.id.gp_game_market_holder_goods_three_cell_btn_buy, "field 'mBtnBuy'");
        view = finder.findRequiredView(source, R.id.gp_game_market_holder_goods_three_cell_tv_name_icon, "field 'mIvIcon'");
        target.mIvIcon = finder.castView(view, R.id.gp_game_market_holder_goods_three_cell_tv_name_icon, "field 'mIvIcon'");
    }

    /**
     * Meant to follow bind for the same target; afterwards every one of these fields in the holder
     * reads null.
     */
    @Override
    public void unbind(final T target) {
        target.mIv = null;
        target.mTvName = null;
        target.mTvNormalDelete = null;
        target.mTvNormal = null;
        target.mTvCanSee = null;
        target.mTvVipNowIcon = null;
        target.mTvVipNowPrice = null;
        target.mRootVipNow = null;
        target.mTvVipAfterIcon = null;
        target.mTvVipAfterPrice = null;
        target.mRootVipAfter = null;
        target.mRoot = null;
        target.mBtnBuy = null;
        target.mIvIcon = null;
    }
}
