/*
 * Shows the user's honey balance above a paged list of honey exchange records, with
 * pull-to-refresh, load-more and retry. onCreateView binds the views and initViews shows a loading
 * state, then wires the adapter, the retry listener and the pull callbacks. loadListOnce shows the
 * cached balance, starts the first load, and registers with EventBus and HoneyManager, and
 * onDestroyView reverses these registrations. Every request goes through loadRecords, where offset
 * 0 replaces the list, any other offset appends to it, and mLoading stops requests from
 * overlapping. Balance updates arrive through onBalanceChanged, and a HoneyPlaceholder event
 * reloads the list and scrolls to the top.
 */
package com.veltevio.gpgame.module.my.honey.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.TaskResponseProto;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.engine.honey.HoneyListener;
import com.veltevio.gpgame.engine.honey.HoneyManager;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.module.my.honey.data.HoneyPlaceholder;
import com.veltevio.gpgame.module.my.honey.request.BindRequests;
import com.veltevio.gpgame.module.my.honey.view.adapter.HoneyExchangeRecordAdapter;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.fragment.BaseFragment;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.GPOuterScrollView;
import com.veltevio.gpgame.view.widget.list.GPPullCallback;
import com.veltevio.gpgame.view.widget.list.GPPullView;
import com.veltevio.gpgame.view.widget.recycler.GPRecyclerView;
import com.veltevio.gpgame.view.widget.recycler.DividerItemDecoration;
import com.xxlib.utils.prefs.PrefsUtils;
import com.xxlib.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements HoneyListener so HoneyManager can push balance changes into the header while the
 * listener is registered.
 */
public class HoneyExchangeRecordFragment extends BaseFragment implements HoneyListener{

    @Bind(R.id.gp_game_view_my_honey_count_text)
    TextView mMyHoneyCount;
    @Bind(R.id.gp_game_fragment_honey_exchange_record_scroll_view)
    GPOuterScrollView mScrollView;
    @Bind(R.id.gp_game_fragment_honey_exchange_record_pull_view)
    GPPullView mPullView;
    @Bind(R.id.gp_game_fragment_honey_exchange_record_count_root)
    View mCountRoot;
    @Bind(R.id.gp_game_fragment_honey_exchange_record_recycler_view)
    GPRecyclerView mRecyclerView;
    @Bind(R.id.gp_game_fragment_honey_exchange_record_no_more_text)
    TextView mNoMoreText;
    @Bind(R.id.gp_game_fragment_honey_exchange_record_no_more_divider)
    View mNoMoreDivider;
    @Bind(R.id.gp_game_fragment_honey_exchange_record_state)
    GPGameStateLayout mStateLayout;

    /**
     * Created in initViews. Its getLastItemId value is the offset for load-more requests.
     */
    private HoneyExchangeRecordAdapter mAdapter;

    /**
     * Reset in onDestroyView, so a recreated view registers and loads again.
     */
    private boolean mHasLoaded;

    /**
     * True while a request is outstanding, and checked by every trigger. It is volatile so a write
     * made on one thread is seen by reads on another.
     */
    private volatile boolean mLoading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View contentView = inflater.inflate(R.layout.gp_game_fragment_honey_exchange_record,container,false);
        // Binding happens before the view is returned, so the fields are set when onViewCreated
        // calls initViews.
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void loadListOnce() {
        super.loadListOnce();
        // mHasLoaded makes the EventBus and balance-listener registration happen only once per
        // view. The saved balance, or 0 if none is saved, is shown until the manager
        // reports a value.
        if(! mHasLoaded ) {
            mHasLoaded = true;
            int honeyCount = PrefsUtils.getInt("HONEY_MONEY_BALANCE", 0);
            showHoneyCount(honeyCount);
            if(! mLoading ){
                loadRecords(0,false);
            }
            EventBus.getDefault().register(this);
            HoneyManager.getInstance().addListener(this);
        }
    }

    private void initViews(){
        // Content stays hidden behind the loading state until the first successful load makes it
        // visible.
        mCountRoot.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mNoMoreDivider.setVisibility(View.GONE);
        mNoMoreText.setVisibility(View.GONE);
        mStateLayout.showLoading();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        mAdapter = new HoneyExchangeRecordAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);

        mStateLayout.setStateChangeListener(new GPGameStateLayout.OnStateChangeListener() {
            @Override
            public void onStateChanged(GPGameStateLayout.ClickState clickState) {
                // Only the no-network and request-failed retry clicks reload. Other click states
                // are ignored.
                if(clickState == GPGameStateLayout.ClickState.CLICK_NO_NET || clickState == GPGameStateLayout.ClickState.CLICK_REQUEST_FAILED){
                    if(! mLoading){
                        // Resets the screen to the same loading appearance as the first open
                        // before the offset-0 reload.
                        mCountRoot.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.GONE);
                        mStateLayout.showLoading();
                        loadRecords(0,false);
                    }
                }
            }
        });

        mPullView.setGPPullCallback(new GPPullCallback() {
            @Override
            public void onRefresh(GPPullView gpPullView) {
                if(! mLoading){
                    loadRecords(0,false);
                    // The new balance comes back through onBalanceChanged.
                    HoneyManager.getInstance().refresh();
                }
            }

            @Override
            public void onLoadMore(GPPullView gpPullView) {
                if(! mLoading){
                    // Load-more passes the adapter's last item id as the offset, not a row count,
                    // so a nonzero offset always appends.
                    loadRecords(mAdapter.getLastItemId(),false);
                }
            }
        });
    }

    /**
     * Requests 15 records from offset, where 0 means reload and replace. autoScrollUp is true only
     * for event-driven reloads: it scrolls to the top on success and shows nothing extra when a
     * reload fails.
     */
    private void loadRecords(long offset,final boolean autoScrollUp){
        if(! mLoading) {
            // Every outcome clears this flag: onSuccess, onFailure, and the branch below where
            // requestExchangeRecords returns false. A path that skips it would block all later loads.
            mLoading = true;
            final boolean reload = offset == 0;
            // A false return means the request wasn't sent. The block after the call handles that
            // like a failure, but shows the no-network state.
            if (! BindRequests.requestExchangeRecords(offset, 15, new NetCallback() {
                @Override
                public void onSuccess(NetResponse netResponse) {
                    mLoading = false;
                    TaskResponseProto.TaskInfoResponse response = (TaskResponseProto.TaskInfoResponse) netResponse.data;
                    // The callback can arrive after onDestroyView has unbound the views and set
                    // them to null. mLoading is already cleared by then, so returning here leaves
                    // later loads unblocked.
                    if(mPullView == null || mStateLayout == null || mCountRoot == null || mRecyclerView == null ||
                            mNoMoreDivider == null || mNoMoreText == null || mAdapter == null || mScrollView == null){
                        return;
                    }
                    // Only code 0 counts as success. Any other code goes through onFailure and
                    // gets the same error handling.
                    if(response.getCode() == 0){
                        mPullView.finishRefresh();
                        mPullView.finishLoadMore();
                        // An empty first page shows the no-data text but keeps the count header
                        // visible, so the balance still shows. An empty load-more page falls to
                        // the else branch, which disables load-more.
                        if((response.getList() == null || response.getList().getItemsList() == null
                                || response.getList().getItemsList().isEmpty()  ) && reload){
                            //records empty
                            mStateLayout.setContentTopMargin(80);
                            mStateLayout.showNoDataText(R.string.gp_game_my_honey_honey_exchange_record_list_empty);
                            mCountRoot.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                            mPullView.disableLoadMore();
                        }else {
                            // A page counts as the last one when its list count is below the page
                            // size of 15. For example, a count of 9 disables load-more and shows
                            // the no-more footer, while 15 keeps load-more enabled.
                            if (response.getList() == null || response.getList().getItemsList() == null
                                    || response.getList().getItemsList().isEmpty() || response.getList().getCount() < 15) {
                                //disable loading more
                                mPullView.disableLoadMore();
                                mNoMoreDivider.setVisibility(View.VISIBLE);
                                mNoMoreText.setVisibility(View.VISIBLE);
                            } else {
                                mPullView.enableLoadMore();
                                mNoMoreDivider.setVisibility(View.GONE);
                                mNoMoreText.setVisibility(View.GONE);
                            }
                            if(reload){
                                mStateLayout.hideState();
                                // The content views are made visible in a posted Runnable, so they
                                // appear after this callback returns, once the state layout has
                                // been hidden.
                                mStateLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mCountRoot.setVisibility(View.VISIBLE);
                                        mRecyclerView.setVisibility(View.VISIBLE);
                                    }
                                });
                                // A reload replaces the adapter's items, while the else branch
                                // appends a load-more page.
                                mAdapter.setItems(response.getList().getItemsList());
                                if(autoScrollUp) {
                                    // The scroll is posted, so it runs after the current pass that
                                    // set the new items.
                                    mScrollView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mScrollView.scrollTo(0, 0);
                                        }
                                    });
                                }
                            }else {
                                mAdapter.addItems(response.getList().getItemsList());
                            }
                        }
                    } else {
                        onFailure(netResponse);
                    }
                }

                @Override
                public void onFailure(NetResponse netResponse) {
                    mLoading = false;
                    if( mPullView == null || mStateLayout == null){
                        return;
                    }
                    mPullView.finishRefresh();
                    mPullView.finishLoadMore();
                    // Code 1001 logs the user out and opens the login-expired dialog instead of
                    // showing any network error, and load-more is disabled.
                    if(netResponse != null && netResponse.code == 1001){
                        mPullView.disableLoadMore();
                        UserInfoManager.logout();
                        CommonDialogs.showLoginExpiredDialog(getActivity(),getActivity(),24);
                    }else {
                        // If the list is already showing, a failed reload only shows a toast and
                        // keeps the old rows. Otherwise the full-page request-failed state
                        // appears.
                        if (reload) {
                            if (!autoScrollUp) {
                                if (mRecyclerView != null && mRecyclerView.getVisibility() == View.VISIBLE) {
                                    ToastUtils.show(R.string.gp_game_no_net);
                                } else if (mStateLayout != null) {
                                    mStateLayout.centerContent();
                                    mStateLayout.showRequestFailed();
                                }
                            }
                        } else {
                            // A failed load-more marks the footer as failed and shows a toast, and
                            // the rows already loaded stay.
                            mPullView.showLoadMoreFailed();
                            ToastUtils.show(R.string.gp_game_no_net);
                        }
                    }
                }
            })) {
                // Mirrors onFailure, but shows the no-network state, because the request never
                // left the device.
                if (mPullView != null && mStateLayout != null) {
                    mLoading = false;
                    mPullView.finishRefresh();
                    mPullView.finishLoadMore();
                    if (reload) {
                        if (!autoScrollUp) {
                            if (mRecyclerView.getVisibility() == View.VISIBLE) {
                                ToastUtils.show(R.string.gp_game_no_net);
                            } else {
                                mStateLayout.centerContent();
                                mStateLayout.showNoNet();
                            }
                        }
                    } else {
                        mPullView.showLoadMoreFailed();
                        ToastUtils.show(R.string.gp_game_no_net);
                    }
                }
            }
        }
    }

    @Override
    public void onBalanceChanged(int honeyCount) {
        showHoneyCount(honeyCount);
    }

    @Override
    public void onWithdrewChanged(float amount) {
        // do nothing
    }

    /**
     * Builds the label followed by the number, with only the number in px_68 size and the count
     * colour. A balance of 250, for example, shows the label and then a larger, coloured "250".
     */
    private void showHoneyCount(int honeyCount){
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(getString(R.string.gp_game_my_honey_current_all_honey_count));
        SpannableString countStr = new SpannableString(String.valueOf(honeyCount));
        countStr.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.px_68)),0,countStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        countStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gp_game_my_honey_all_count_color)), 0, countStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(countStr);
        mMyHoneyCount.setText(ssb);
    }

    /**
     * Runs on the main thread, and only between registration in loadListOnce and unregistration in
     * onDestroyView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void refreshList( HoneyPlaceholder event ){
        // Reloads from offset 0 with autoScrollUp, so success returns the list to the top and a
        // failed reload shows no error state.
        loadRecords(0,true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This undoes the registrations made in loadListOnce before ButterKnife nulls the bound views.
        EventBus.getDefault().unregister(this);
        HoneyManager.getInstance().removeListener(this);
        // Lets loadListOnce load and register again for the next view.
        mHasLoaded = false;
        // Unbinding sets the bound fields to null, which is why the request callbacks check for
        // null views.
        ButterKnife.unbind(this);
    }
}
