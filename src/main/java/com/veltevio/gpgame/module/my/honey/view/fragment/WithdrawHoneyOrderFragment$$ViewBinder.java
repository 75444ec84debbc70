/*
 * Looks up each of WithdrawHoneyOrderFragment's views by resource id in source and stores it in a
 * fragment field. unbind clears the same eight fields, so the fragment keeps no views after they
 * are released. A missing id makes findRequiredView fail with a message naming the field.
 */
package com.veltevio.gpgame.module.my.honey.view.fragment;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;

/** The view binder ButterKnife's annotation processor would generate for WithdrawHoneyOrderFragment's @Bind fields. */
public class WithdrawHoneyOrderFragment$$ViewBinder<T extends WithdrawHoneyOrderFragment> implements ButterKnife.ViewBinder<T> {

    /**
     * Assigns the fields directly, so the fragment's fields must be reachable from this class in
     * the same package.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mStateLayout = finder.findRequiredView(source, R.id.gp_game_fragment_withdraw_honey_order_state, "field 'mStateLayout'");
        target.mScrollView = finder.findRequiredView(source, R.id.gp_game_fragment_withdraw_honey_order_scroll_view, "field 'mScrollView'");
        target.mPullView = finder.findRequiredView(source, R.id.gp_game_fragment_withdraw_honey_order_pull_view, "field 'mPullView'");
        target.mCountRoot = finder.findRequiredView(source, R.id.gp_game_fragment_withdraw_honey_order_count_root, "field 'mCountRoot'");
        // mHasWithdrawCount is looked up by the same count text id that the exchange record binder
        // uses for mMyHoneyCount.
        target.mHasWithdrawCount = finder.findRequiredView(source, R.id.gp_game_view_my_honey_count_text, "field 'mHasWithdrawCount'");
        target.mRecyclerView = finder.findRequiredView(source, R.id.gp_game_fragment_withdraw_honey_order_recycler_view, "field 'mRecyclerView'");
        target.mNoMoreDivider = finder.findRequiredView(source, R.id.gp_game_fragment_withdraw_honey_order_no_more_divider, "field 'mNoMoreDivider'");
        target.mNoMoreText = finder.findRequiredView(source, R.id.gp_game_fragment_withdraw_honey_order_no_more_text, "field 'mNoMoreText'");
    }

    @Override
    public void unbind(T target) {
        // These assignments must stay in step with bind: a field bound but left out here keeps
        // holding its view.
        target.mStateLayout = null;
        target.mScrollView = null;
        target.mPullView = null;
        target.mCountRoot = null;
        target.mHasWithdrawCount = null;
        target.mRecyclerView = null;
        target.mNoMoreDivider = null;
        target.mNoMoreText = null;
    }
}
