/*
 * Shows market welfare items in a pull-to-refresh list and acts as the view side of a
 * WelfarePresenter. The presenter drives loading, refresh and paging, and reports back through the
 * MainWelfareView methods, which switch the state layout and feed a MarketTertiaryAdapter. Data is
 * requested when the fragment is shown, on retry taps, on user-center state changes while items
 * exist, and on some EventBus pay events. onShowed can arrive before onViewCreated has created the
 * presenter, so a pending flag carries that request over. The listeners registered in
 * onViewCreated are removed again in onDestroyView.
 */
package com.veltevio.gpgame.module.market.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.engine.usercenter.UserCenterListener;
import com.veltevio.gpgame.module.market.item.ProductWrapper;
import com.veltevio.gpgame.module.market.presenter.WelfarePresenter;
import com.veltevio.gpgame.module.market.view.contract.MainWelfareView;
import com.veltevio.gpgame.module.market.view.adapter.MarketTertiaryAdapter;
import com.veltevio.gpgame.view.activity.GPMainActivity;
import com.veltevio.gpgame.view.fragment.BaseFragment;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.list.GPPullView;
import com.veltevio.gpgame.view.widget.list.GPPullCallback;
import com.veltevio.gpgame.view.widget.recycler.GPRecyclerView;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.log.Logger;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainWelfareFragment extends BaseFragment implements UserCenterListener, MainWelfareView, GPPullCallback {


    /**
     * Injected in onViewCreated and nulled by ButterKnife.unbind, which is why the view-facing
     * methods check for null.
     */
    @Bind(R.id.gp_game_main_gift_welfare_pull_view)
    GPPullView mPullView;

    @Bind(R.id.gp_game_main_gift_welfare_state_layout)
    GPGameStateLayout mStateLayout;

    @Bind(R.id.gp_game_main_gift_welfare_recycler_view)
    GPRecyclerView mRecyclerView;

    private MarketTertiaryAdapter mAdapter;
    private WelfarePresenter mPresenter;

    /**
     * Starts as the main activity instance from the constructor and is replaced by the inflated
     * root's context in onCreateView.
     */
    private Context mContext;
    private View mRootView;
    /**
     * Gates forwarding of pull gestures to mParentScrollListener; setData, showNoNetwork and
     * showNoData set it to true.
     */
    private boolean mScrollEnabled = true;
    /**
     * Set by onShowed when the presenter does not exist yet, and consumed and cleared at the end
     * of onViewCreated.
     */
    private boolean mPendingReload = false;
    /** Pull listener of a host whose header follows this list; the main screen sets none. */
    private GPPullCallback mParentScrollListener;

    /**
     * Takes the context from the static main activity so that mContext is non-null even before the
     * view exists.
     */
    public MainWelfareFragment() {
        this.mContext = GPMainActivity.instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with no parent, so the root is not attached here; the fragment framework adds
        // the returned view to the container.
        mRootView = LayoutInflater.from(GPMainActivity.instance).inflate(R.layout.gp_game_fragment_main_gift_welfare, null);
        mContext = mRootView.getContext();
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, mRootView);
        mAdapter = new MarketTertiaryAdapter(mContext);
        mPresenter = new WelfarePresenter(mContext);
        mPresenter.attachView(this);


        // Hides the state layout and shows the still-empty list until the presenter reports a
        // state.
        showContent();

        // EventBus throws if the same subscriber registers twice, so a recreated view depends on
        // onDestroyView having unregistered first.
        UserCenterEngine.getInstance().addListener(this);
        EventBus.getDefault().register(this);

        mPullView.setGPPullCallback(this);
        mPullView.reset();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);

        // Tapping retry on the no-network, no-data or failed state requests the data again.
        mStateLayout.setStateChangeListener(new GPGameStateLayout.OnStateChangeListener() {
            @Override
            public void onStateChanged(GPGameStateLayout.ClickState clickState) {
                switch (clickState) {
                    case CLICK_NO_NET:
                    case CLICK_NO_DATA:
                    case CLICK_REQUEST_FAILED:
                        mPresenter.requestData();
                        break;
                    case STATE_CHANGE:
                        if (mStateLayout != null) {
                            switch (mStateLayout.getState()) {
                                default:
                                    break;
                            }
                        }
                        break;
                }
            }
        });

        // a reload requested before the presenter existed runs now
        if (mPendingReload) {
            mPendingReload = false;
            mPresenter.requestData();
        }

    }

    /**
     * Pull gestures are passed to the host only when a parent listener exists and forwarding is
     * enabled.
     */
    @Override
    public void onPullDown(int delta) {
        if (mParentScrollListener != null && mScrollEnabled) {
            mParentScrollListener.onPullDown(delta);
        }
    }

    @Override
    public void onPullUp(int delta) {
        if (mParentScrollListener != null && mScrollEnabled) {
            mParentScrollListener.onPullDown(delta);
        }
    }

    @Override
    public void onPullTouch(MotionEvent event, int downX, int downY, int lastX, int lastY) {
        if (mParentScrollListener != null && mScrollEnabled) {
            mParentScrollListener.onPullTouch(event, downX, downY, lastX, -lastY);
        }
    }



    /**
     * Refresh and load-more are delegated to the presenter, which ends them through finishRefresh
     * or stopRefresh and finishLoadMore.
     */
    @Override
    public void onRefresh(GPPullView pullView) {
        mPresenter.refresh();
    }

    @Override
    public void onLoadMore(GPPullView pullView) {
        mPresenter.loadMore();
    }

    /**
     * Unbinding nulls the injected views, so presenter callbacks that arrive later fall into the
     * null checks and do nothing.
     */
    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        UserCenterEngine.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Each state view hides the list while the state layout is shown; showContent reverses this.
     */
    @Override
    public void showLoading() {
        if (mStateLayout != null) {
            mStateLayout.showLoading();
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNoNetwork() {
        if (mStateLayout != null) {
            mScrollEnabled = true;
            mStateLayout.showNoNet();
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNoData() {
        if (mStateLayout != null) {
            mScrollEnabled = true;
            mStateLayout.showNoData();
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRequestFailed() {
        if (mStateLayout != null) {
            mStateLayout.showRequestFailed();
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void finishRefresh() {
        if (mPullView != null) {
            mPullView.finishRefresh();
        }
    }

    @Override
    public void showContent() {
        if (mStateLayout != null) {
            mStateLayout.hideState();
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void startRefresh() {
        if (mPullView != null) {
            mPullView.startRefresh();
        }
    }

    @Override
    public void stopRefresh() {
        if (mPullView != null) {
            mPullView.finishRefresh();
        }
    }

    @Override
    public void finishLoadMore() {
        if (mPullView != null) {
            mPullView.finishLoadMore();
        }
    }

    @Override
    public void resetPull() {
        if (mPullView != null) {
            mPullView.reset();
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(mContext, msg);
    }

    /**
     * Replaces every item and sets the adapter again on the recycler, which clears its attached
     * views so that every row is bound afresh; onDataLoaded then runs.
     */
    @Override
    public void setData(ArrayList<Object> data) {
        mScrollEnabled = true;
        if (mAdapter != null) {
            mAdapter.setItems(data);
        }

        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(mAdapter);
        }

        onDataLoaded();

    }

    /**
     * There is no null check here, so this may only be called after onViewCreated has created the
     * adapter.
     */
    @Override
    public void appendData(ArrayList<Object> data) {
        mAdapter.appendItems(data);
    }


    /**
     * Requests data each time the fragment is shown, or defers the request to onViewCreated when
     * the presenter does not exist yet.
     */
    @Override
    public void onShowed() {
        super.onShowed();


        if (mPresenter != null) {
            mPresenter.requestData();
        } else {
            mPendingReload = true;
        }
    }

    /**
     * When the view is gone, it unbinds and leaves EventBus. Otherwise, with a non-empty list,
     * states 1 and 2 reload the data and 3 rebinds every row in place. An empty list ignores the
     * change.
     */
    @Override
    public void onStateChanged(int state) {
        if (mStateLayout == null) {
            ButterKnife.unbind(this);
            EventBus.getDefault().unregister(this);
        } else if (mAdapter != null && mAdapter.getItemCount() != 0) {
            switch (state) {
                case 1:
                case 2:
                    mPresenter.requestData();
                    break;
                case 3:
                    mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount());
                    break;
            }
        }
    }

    /**
     * Runs on the main thread; being non-sticky, it never receives events that were posted before
     * registration.
     */
    @Subscribe (threadMode = ThreadMode.MAIN, sticky = false)
    public void onMallPayEvent(ProductWrapper event) {
        // Codes 0, 20, 1000, 1032 and 1010 update one item in place, 1012 removes it, 1011, 1015
        // and 1030 reload the whole list, and 1008 and 1026 reload only when the event asks for
        // it. Any other code is only logged.
        switch (event.getId()) {
            case 0:
            case 20:
            case 1000:
            case 1032:
                mAdapter.updateItemsById(event.getData().getGoods());
                break;
            case 1008:
            case 1026:
                if (event.isSelected()) {
                    mPresenter.requestData();
                } else {
                    mAdapter.updateItemsById(event.getData().getGoods());
                }
                break;
            case 1010:
                mAdapter.updateItemsById(event.getData().getGoods());
                break;
            case 1011:
            case 1015:
            case 1030:
                mPresenter.requestData();
                break;
            case 1012:
                mAdapter.removeItemsById(event.getData().getGoods());
                break;
        }
        // Every event id is logged, whether or not a case handled it.
        Logger.log("MainWelfareFragment","onMallPayEvent"+event.getId());
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The adapter's loading flag follows exposure: it is false while exposure is paused and true
     * again on resume.
     */
    @Override
    public void onPauseExposure() {
        super.onPauseExposure();
        if (mAdapter != null) {
            mAdapter.setLoading(false);
        }
    }


    @Override
    public void onResumeExposure() {
        super.onResumeExposure();
        if (mAdapter != null) {
            mAdapter.setLoading(true);
        }
    }

    /**
     * Hands the page's items to the adapter's replaceRange along with the start position and the
     * page item count, without a null check on the adapter.
     */
    @Override
    public void setDataRange(ArrayList<Object> data, int positionStart, int pageItemCount) {
        mAdapter.replaceRange(data, positionStart, pageItemCount);
    }
}
