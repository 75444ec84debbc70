/*
 * Looks up each of HoneyExchangeRecordFragment's views by resource id in source and stores it in a
 * fragment field. unbind clears the same eight fields, so the fragment holds no views once they
 * are released. findRequiredView fails when an id is missing from source, and its message names
 * the field.
 */
package com.veltevio.gpgame.module.my.honey.view.fragment;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;

/** The view binder ButterKnife's annotation processor would generate for HoneyExchangeRecordFragment's @Bind fields. */
public class HoneyExchangeRecordFragment$$ViewBinder<T extends HoneyExchangeRecordFragment> implements ButterKnife.ViewBinder<T> {

    /**
     * The fields are assigned directly, so they must be visible to this class from the same
     * package.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The honey count text is looked up by the same id the withdraw order binder uses for its
        // count, not by an id with this fragment's prefix.
        target.mMyHoneyCount = finder.findRequiredView(source, R.id.gp_game_view_my_honey_count_text, "field 'mMyHoneyCount'");
        target.mScrollView = finder.findRequiredView(source, R.id.gp_game_fragment_honey_exchange_record_scroll_view, "field 'mScrollView'");
        target.mPullView = finder.findRequiredView(source, R.id.gp_game_fragment_honey_exchange_record_pull_view, "field 'mPullView'");
        target.mCountRoot = finder.findRequiredView(source, R.id.gp_game_fragment_honey_exchange_record_count_root, "field 'mCountRoot'");
        target.mRecyclerView = finder.findRequiredView(source, R.id.gp_game_fragment_honey_exchange_record_recycler_view, "field 'mRecyclerView'");
        target.mNoMoreText = finder.findRequiredView(source, R.id.gp_game_fragment_honey_exchange_record_no_more_text, "field 'mNoMoreText'");
        target.mNoMoreDivider = finder.findRequiredView(source, R.id.gp_game_fragment_honey_exchange_record_no_more_divider, "field 'mNoMoreDivider'");
        target.mStateLayout = finder.findRequiredView(source, R.id.gp_game_fragment_honey_exchange_record_state, "field 'mStateLayout'");
    }

    @Override
    public void unbind(T target) {
        // unbind has to mirror bind field for field: any field that is bound but not cleared here
        // keeps its view after unbinding.
        target.mMyHoneyCount = null;
        target.mScrollView = null;
        target.mPullView = null;
        target.mCountRoot = null;
        target.mRecyclerView = null;
        target.mNoMoreText = null;
        target.mNoMoreDivider = null;
        target.mStateLayout = null;
    }
}
