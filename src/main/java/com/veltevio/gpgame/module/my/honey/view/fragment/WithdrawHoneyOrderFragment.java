/*
 * Shows the user's honey withdrawal orders as a paged list, under a row with the total amount
 * withdrawn so far. Nothing is requested until loadListOnce runs. It then fills the count from
 * stored preferences, fetches the first page, and subscribes to EventBus and HoneyManager;
 * onDestroyView undoes these subscriptions. All list traffic goes through loadOrders: an empty
 * cursor means a refresh that replaces the list, and otherwise the adapter's last order number
 * fetches the next page of 15. The shared loading flag stops a second request from starting while
 * one is in flight, whether it comes from pull-to-refresh, load-more, a retry tap or an event.
 */
package com.veltevio.gpgame.module.my.honey.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.honey.HoneyListener;
import com.veltevio.gpgame.engine.honey.HoneyManager;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.module.market.pricing.PriceFormatter;
import com.veltevio.gpgame.module.my.honey.request.BindRequests;
import com.veltevio.gpgame.module.my.honey.data.HoneyPlaceholder;
import com.veltevio.gpgame.module.my.honey.view.adapter.WithdrawHoneyOrderAdapter;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.model.TaskResponseProto;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.fragment.BaseFragment;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.GPOuterScrollView;
import com.veltevio.gpgame.view.widget.list.GPPullCallback;
import com.veltevio.gpgame.view.widget.list.GPPullView;
import com.veltevio.gpgame.view.widget.recycler.DividerItemDecoration;
import com.veltevio.gpgame.view.widget.recycler.GPRecyclerView;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.prefs.PrefsUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 蜂蜜提现订单列表
 */
public class WithdrawHoneyOrderFragment extends BaseFragment implements HoneyListener {

    @Bind(R.id.gp_game_fragment_withdraw_honey_order_state)
    GPGameStateLayout mStateLayout;
    @Bind(R.id.gp_game_fragment_withdraw_honey_order_scroll_view)
    GPOuterScrollView mScrollView;
    @Bind(R.id.gp_game_fragment_withdraw_honey_order_pull_view)
    GPPullView mPullView;
    @Bind(R.id.gp_game_fragment_withdraw_honey_order_count_root)
    View mCountRoot;
    @Bind(R.id.gp_game_view_my_honey_count_text)
    TextView mHasWithdrawCount;
    @Bind(R.id.gp_game_fragment_withdraw_honey_order_recycler_view)
    GPRecyclerView mRecyclerView;
    @Bind(R.id.gp_game_fragment_withdraw_honey_order_no_more_divider)
    View mNoMoreDivider;
    @Bind(R.id.gp_game_fragment_withdraw_honey_order_no_more_text)
    TextView mNoMoreText;

    /**
     * Created in initViews for each new view; it holds the orders shown so far and supplies the
     * cursor for load-more.
     */
    private WithdrawHoneyOrderAdapter adapter;
    /**
     * Set when a request starts, and cleared in every callback path and when the request cannot be
     * sent; while it is true, every entry point skips its request.
     */
    private volatile boolean loading;
    /**
     * Makes the first-visible setup (count, first page, listeners) run only once per created
     * view.
     */
    private boolean loaded;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.gp_game_fragment_withdraw_honey_order, container, false);
        // Fills the @Bind fields, which stay valid until ButterKnife.unbind in onDestroyView.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void loadListOnce() {
        super.loadListOnce();
        // onDestroyView resets this to false, so a recreated view registers and loads again, while
        // repeated visibility of the same view does nothing here.
        if (!loaded) {
            loaded = true;
            // Shows the stored withdrawn total, or 0 if none is stored, until
            // onWithdrewChanged delivers a newer value.
            showWithdrawCount(PrefsUtils.getFloat("HAS_WITHDREW_MONEY_FROM_HONEY", 0.0f));
            if (!loading) {
                loadOrders("", false);
            }
            // Done once per view inside the loaded check, and undone in onDestroyView.
            EventBus.getDefault().register(this);
            HoneyManager.getInstance().addListener(this);
        }
    }

    /**
     * Starts with the count row, list and end-of-list footer hidden and the loading state showing;
     * the first successful response reveals them.
     */
    private void initViews() {
        mCountRoot.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mNoMoreDivider.setVisibility(View.GONE);
        mNoMoreText.setVisibility(View.GONE);
        mStateLayout.showLoading();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        adapter = new WithdrawHoneyOrderAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);

        mStateLayout.setStateChangeListener(new GPGameStateLayout.OnStateChangeListener() {
            @Override
            public void onStateChanged(GPGameStateLayout.ClickState clickState) {
                // Only the two error states retry: they hide the content, show loading again and
                // refetch the first page, unless a request is already running.
                if (clickState == GPGameStateLayout.ClickState.CLICK_NO_NET
                        || clickState == GPGameStateLayout.ClickState.CLICK_REQUEST_FAILED) {
                    if (!loading) {
                        mCountRoot.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.GONE);
                        mStateLayout.showLoading();
                        loadOrders("", false);
                    }
                }
            }
        });

        mPullView.setGPPullCallback(new GPPullCallback() {
            @Override
            public void onRefresh(GPPullView view) {
                if (!loading) {
                    loadOrders("", false);
                    // The balance refresh reports its result through onWithdrewChanged, so
                    // this updates the count row as well as the list.
                    HoneyManager.getInstance().refresh();
                }
            }

            @Override
            public void onLoadMore(GPPullView view) {
                if (!loading) {
                    // Passes the last order number as the cursor, so the server continues after
                    // the final row already shown.
                    loadOrders(adapter.getLastOrderNumber(), false);
                }
            }
        });

    }

    /**
     * cursor is empty for a refresh and holds the last order number for a further page;
     * shouldReturnToTop is true only for the event-driven reload, and it also keeps that reload's
     * failures silent.
     */
    private void loadOrders(String cursor, final boolean shouldReturnToTop) {
        if (loading) return;
        loading = true;

        // Drives every later branch: a refresh replaces the adapter items and uses the full-screen
        // states, while a page load appends and reports through the pull footer.
        final boolean isRefresh = TextUtils.isEmpty(cursor);
        boolean triggered = BindRequests.requestWithdrawOrders(cursor, 15, new NetCallback() {
            @Override
            public void onSuccess(NetResponse response) {
                loading = false;
                TaskResponseProto.TaskInfoResponse recordListResponse = (TaskResponseProto.TaskInfoResponse) response.data;
                // The response can arrive after onDestroyView has unbound the views; loading is
                // already cleared, so returning here leaves nothing blocked.
                if (mPullView == null || mStateLayout == null || mCountRoot == null || mRecyclerView == null ||
                        mNoMoreDivider == null || mNoMoreText == null || adapter == null || mScrollView == null) return;
                // A non-zero code from the server is handled exactly like a network failure.
                if (recordListResponse.getCode() != 0) {
                    onFailure(response);
                    return;
                }

                mPullView.finishRefresh();
                mPullView.finishLoadMore();

                // && binds tighter than ||, so this branch runs when the page has records or when
                // it is a page load; only an empty refresh falls through to the empty state.
                if (recordListResponse.getRecordData() != null && recordListResponse.getRecordData().getRecordsList() != null
                        && !recordListResponse.getRecordData().getRecordsList().isEmpty() || !isRefresh) {
                    // A page shorter than the page size of 15 is taken as the last one: 15 records
                    // keep load-more enabled, while 9 records disable it and show the end-of-list
                    // footer.
                    if (recordListResponse.getRecordData() == null || recordListResponse.getRecordData().getRecordsList() == null
                            || recordListResponse.getRecordData().getRecordsList().isEmpty()
                            || recordListResponse.getRecordData().getRecordsCount() < 15) {
                        mPullView.disableLoadMore();
                        mNoMoreDivider.setVisibility(View.VISIBLE);
                        mNoMoreText.setVisibility(View.VISIBLE);
                    } else {
                        mPullView.enableLoadMore();
                        mNoMoreDivider.setVisibility(View.GONE);
                        mNoMoreText.setVisibility(View.GONE);
                    }

                    if (isRefresh) {
                        mStateLayout.hideState();
                        // The count row and list become visible in a runnable posted to the state
                        // layout, after hideState has run.
                        mStateLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                mCountRoot.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                            }
                        });
                        adapter.setItems(recordListResponse.getRecordData().getRecordsList());
                        // Scrolls the outer scroll view back to the top in a posted runnable,
                        // after the new items have been set.
                        if (shouldReturnToTop) {
                            mScrollView.post(new Runnable() {
                                @Override
                                public void run() {
                                    mScrollView.scrollTo(0, 0);
                                }
                            });
                        }
                    } else {
                        adapter.addItems(recordListResponse.getRecordData().getRecordsList());
                    }
                } else {
                    //显示空界面提示
                    mStateLayout.setContentTopMargin(80);
                    // An empty first page keeps the count row visible above the empty-list text,
                    // hides the list and turns load-more off.
                    mStateLayout.showNoDataText(R.string.gp_game_my_honey_withdraw_honey_order_list_empty);
                    mCountRoot.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                    mPullView.disableLoadMore();
                }
            }

            @Override
            public void onFailure(NetResponse response) {
                loading = false;
                if (mPullView == null || mStateLayout == null) {
                    return;
                }

                mPullView.finishRefresh();
                mPullView.finishLoadMore();

                // Response code 1001 is handled as an expired login: load-more is turned off, the
                // user is logged out and a login-expired dialog is shown.
                if (response != null && response.code == 1001) {
                    mPullView.disableLoadMore();
                    UserInfoManager.logout();
                    CommonDialogs.showLoginExpiredDialog(getActivity(), getActivity(), 24);
                    return;
                }

                // A failed refresh started by the event shows nothing. Otherwise, a list already
                // on screen is kept and only a toast appears, while an empty screen switches to
                // the request-failed state, whose tap retries.
                if (isRefresh) {
                    if (!shouldReturnToTop) {
                        if (mRecyclerView != null && mRecyclerView.getVisibility() == View.VISIBLE) {
                            ToastUtils.show(R.string.gp_game_no_net);
                        } else if (mStateLayout != null) {
                            mStateLayout.centerContent();
                            mStateLayout.showRequestFailed();
                        }
                    }
                } else {
                    // A failed page keeps the loaded rows and marks the pull footer as failed.
                    mPullView.showLoadMoreFailed();
                    ToastUtils.show(R.string.gp_game_no_net);
                }
            }
        });

        // When the request was not sent, loading is cleared here and the same choices as onFailure
        // are made, except that an empty screen gets the no-net state.
        if (!triggered && mPullView != null && mStateLayout != null) {
            loading = false;

            mPullView.finishRefresh();
            mPullView.finishLoadMore();

            if (isRefresh) {
                if (!shouldReturnToTop) {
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

    /**
     * The balance is not displayed on this screen, so balance updates are ignored.
     */
    @Override
    public void onBalanceChanged(int myBalance) {
    }

    /**
     * Replaces the count taken from preferences with the value HoneyManager reports.
     */
    @Override
    public void onWithdrewChanged(float alreadyWithdraw) {
        showWithdrawCount(alreadyWithdraw);
    }

    /**
     * Builds the label followed by the formatted amount. The amount is green across its whole
     * length, but the larger text size starts at its second character, so the first character
     * keeps the default size.
     */
    private void showWithdrawCount(float alreadyWithdraw) {
        final SpannableStringBuilder spannableString = new SpannableStringBuilder();
        // 已提现总额
        spannableString.append(getString(R.string.gp_game_my_honey_current_all_withdraw_count));
        String usdToken = PriceFormatter.formatTwoDecimals(alreadyWithdraw);
        final SpannableString usd = new SpannableString(usdToken);
        usd.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gp_game_my_honey_withdraw_color_green)),
                0, usd.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        usd.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.px_68)),
                1, usd.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.append(usd);
        mHasWithdrawCount.setText(spannableString);
    }

    /**
     * Delivered on the main thread. It reloads the first page and returns to the top, bypassing
     * the loaded check but still skipped while a request is running.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void refreshList(HoneyPlaceholder event) {
        loadOrders("", true);
    }

    /**
     * Undoes the registrations made in loadListOnce. After unbind, the bound views are null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        HoneyManager.getInstance().removeListener(this);
        loaded = false;
        ButterKnife.unbind(this);
    }
}
