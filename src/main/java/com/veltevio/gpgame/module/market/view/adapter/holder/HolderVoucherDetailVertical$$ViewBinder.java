/*
 * Connects a HolderVoucherDetailVertical to the views in its layout. bind looks up eighteen views
 * by resource id in the given source, casts each to the type of the matching field on the target
 * and stores it there. It then attaches a debounced click listener that forwards taps to the
 * target's onClickItem. unbind sets the same eighteen fields back to null, so bind must run before
 * the holder reads any of them.
 */
package com.veltevio.gpgame.module.market.view.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.module.market.view.widget.GoodNameTextView;
import com.veltevio.gpgame.module.market.view.widget.GoodPriceTextView;
import com.veltevio.gpgame.module.market.view.widget.GoodsBuyBtn;
import com.veltevio.gpgame.view.widget.GPImageView;

/**
 * T is bounded by HolderVoucherDetailVertical so bind and unbind can write that class's view
 * fields directly, which means none of those fields can be private.
 */
public class HolderVoucherDetailVertical$$ViewBinder<T extends HolderVoucherDetailVertical>
        implements ButterKnife.ViewBinder<T> {
    /**
     * The finder decides how source is searched, so the same bind works for any source object the
     * finder supports, such as a root View.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup follows the same two steps. findRequiredView throws, naming the description
        // string (here field 'mIvIcon'), if the id is absent. castView throws, naming the same id
        // and description, if the view is not a GPImageView. A layout change that drops or retypes
        // one of these views therefore stops binding at the first mismatch instead of leaving a
        // null or wrong-typed field.
        target.mIvIcon = ((GPImageView) finder
                .castView(
                        (View) finder.findRequiredView(source,
                                R.id.gp_game_market_holder_voucher_detaild_vertical_iv_icon,
                                "field 'mIvIcon'"),
                        R.id.gp_game_market_holder_voucher_detaild_vertical_iv_icon, "field 'mIvIcon'"));
        // The cast target here is GoodPriceTextView, so the view with this id must be that widget
        // or a subclass of it.
        target.mIvCommonUse = ((GoodPriceTextView) finder
                .castView(
                        (View) finder.findRequiredView(source,
                                R.id.gp_game_market_holder_voucher_detaild_vertical_iv_common_use,
                                "field 'mIvCommonUse'"),
                        R.id.gp_game_market_holder_voucher_detaild_vertical_iv_common_use, "field 'mIvCommonUse'"));
        target.mTvPrice = ((GoodPriceTextView) finder
                .castView(
                        (View) finder.findRequiredView(source,
                                R.id.gp_game_market_holder_voucher_detaild_vertical_tv_price,
                                "field 'mTvPrice'"),
                        R.id.gp_game_market_holder_voucher_detaild_vertical_tv_price, "field 'mTvPrice'"));
        target.mTvDesc = ((GoodNameTextView) finder
                .castView(
                        (View) finder.findRequiredView(source,
                                R.id.gp_game_market_holder_voucher_detaild_vertical_tv_desc,
                                "field 'mTvDesc'"),
                        R.id.gp_game_market_holder_voucher_detaild_vertical_tv_desc, "field 'mTvDesc'"));
        target.mTvAdapter = ((TextView) finder
                .castView(
                        (View) finder.findRequiredView(source,
                                R.id.gp_game_market_holder_voucher_detaild_vertical_tv_adapter,
                                "field 'mTvAdapter'"),
                        R.id.gp_game_market_holder_voucher_detaild_vertical_tv_adapter, "field 'mTvAdapter'"));
        // mRootView comes from the id ending in vertical_root, while the click listener below is
        // attached to a different id ending in vertical_root_view. Taps are handled on that other
        // view, not on mRootView itself.
        target.mRootView = ((RelativeLayout) finder
                .castView(
                        (View) finder.findRequiredView(source,
                                R.id.gp_game_market_holder_voucher_detaild_vertical_root,
                                "field 'mRootView'"),
                        R.id.gp_game_market_holder_voucher_detaild_vertical_root, "field 'mRootView'"));
        // From here several ids lack the vertical segment of the prefix. They are still searched
        // in the same source, so the layout bound here must contain both groups of ids.
        target.mTvNormalTop = ((GoodPriceTextView) finder
                .castView(
                        (View) finder.findRequiredView(source,
                                R.id.gp_game_market_holder_voucher_detaild_tv_normal_top,
                                "field 'mTvNormalTop'"),
                        R.id.gp_game_market_holder_voucher_detaild_tv_normal_top, "field 'mTvNormalTop'"));
        target.mTvVipNowIcon = ((GoodPriceTextView) finder
                .castView(
                        (View) finder.findRequiredView(source,
                                R.id.gp_game_market_holder_voucher_detaild_tv_vip_now_icon,
                                "field 'mTvVipNowIcon'"),
                        R.id.gp_game_market_holder_voucher_detaild_tv_vip_now_icon, "field 'mTvVipNowIcon'"));
        target.mTvNormal = ((GoodPriceTextView) finder
                .castView(
                        (View) finder.findRequiredView(source,
                                R.id.gp_game_market_holder_voucher_detaild_tv_normal,
                                "field 'mTvNormal'"),
                        R.id.gp_game_market_holder_voucher_detaild_tv_normal, "field 'mTvNormal'"));
        target.mTvNormalDelete = ((GoodPriceTextView) finder
                .castView(
                        (View) finder.findRequiredView(source,
                                R.id.gp_game_market_holder_voucher_detaild_tv_normal_delete,
                                "field 'mTvNormalDelete'"),
                        R.id.gp_game_market_holder_voucher_detaild_tv_normal_delete, "field 'mTvNormalDelete'"));
        target.mTvVipAfterIcon = ((GoodPriceTextView) finder
                .castView(
                        (View) finder.findRequiredView(source,
                                R.id.gp_game_market_holder_voucher_detaild_tv_vip_after_icon,
                                "field 'mTvVipAfterIcon'"),
                        R.id.gp_game_market_holder_voucher_detaild_tv_vip_after_icon, "field 'mTvVipAfterIcon'"));
        target.mTvVipAfterPrice = ((GoodPriceTextView) finder
                .castView(
                        (View) finder.findRequiredView(source,
                                R.id.gp_game_market_holder_voucher_detaild_tv_vip_after_price,
                                "field 'mTvVipAfterPrice'"),
                        R.id.gp_game_market_holder_voucher_detaild_tv_vip_after_price, "field 'mTvVipAfterPrice'"));
        target.mTvCanSee = ((TextView) finder
                .castView(
                        (View) finder.findRequiredView(source,
                                R.id.gp_game_market_holder_voucher_detaild_tv_can_see,
                                "field 'mTvCanSee'"),
                        R.id.gp_game_market_holder_voucher_detaild_tv_can_see, "field 'mTvCanSee'"));
        target.mRootVipAfter = ((LinearLayout) finder
                .castView(
                        (View) finder.findRequiredView(source,
                                R.id.gp_game_market_holder_voucher_detaild_root_vip_after,
                                "field 'mRootVipAfter'"),
                        R.id.gp_game_market_holder_voucher_detaild_root_vip_after, "field 'mRootVipAfter'"));
        target.mBtnBuy = ((GoodsBuyBtn) finder
                .castView(
                        (View) finder.findRequiredView(source,
                                R.id.gp_game_market_holder_voucher_detaild_btn_buy,
                                "field 'mBtnBuy'"),
                        R.id.gp_game_market_holder_voucher_detaild_btn_buy, "field 'mBtnBuy'"));
        // mDivider and mDescRootView are declared as plain View, so no castView step is needed and
        // only the presence check applies.
        target.mDivider = finder.findRequiredView(source, R.id.gp_game_market_holder_voucher_detaild_divider, "field 'mDivider'");
        target.mIcon = ((ImageView) finder
                .castView(
                        (View) finder.findRequiredView(source,
                                R.id.gp_game_market_holder_voucher_detaild_vertical_tv_name_icon,
                                "field 'mIcon'"),
                        R.id.gp_game_market_holder_voucher_detaild_vertical_tv_name_icon, "field 'mIcon'"));
        target.mDescRootView = finder
                .findRequiredView(source, R.id.gp_game_market_holder_voucher_detaild_vertical_tv_desc_root, "field 'mDescRootView'");
        ((View) finder.findRequiredView(source, R.id.gp_game_market_holder_voucher_detaild_vertical_root_view, "method 'onClickItem'")).setOnClickListener(new DebouncingOnClickListener(){
            // DebouncingOnClickListener drops clicks that arrive before its posted re-enable runs,
            // so a quick double tap reaches onClickItem once. The view it is attached to is not
            // kept in any field.
            @Override
            public void doClick(View view) {
                // The listener captures target, which is why the parameter is final. The holder
                // stays reachable from this view for as long as the listener remains set.
                target.onClickItem();
            }
        });
    }

    /**
     * unbind clears exactly the eighteen fields bind filled, in the same order, and leaves the
     * click listener from bind on its view. Code that runs after unbind sees null in every one of
     * these fields.
     */
    @Override
    public void unbind(T target) {
        target.mIvIcon = null;
        target.mIvCommonUse = null;
        target.mTvPrice = null;
        target.mTvDesc = null;
        target.mTvAdapter = null;
        target.mRootView = null;
        target.mTvNormalTop = null;
        target.mTvVipNowIcon = null;
        target.mTvNormal = null;
        target.mTvNormalDelete = null;
        target.mTvVipAfterIcon = null;
        target.mTvVipAfterPrice = null;
        target.mTvCanSee = null;
        target.mRootVipAfter = null;
        target.mBtnBuy = null;
        target.mDivider = null;
        target.mIcon = null;
        target.mDescRootView = null;
    }
}
