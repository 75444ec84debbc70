/*
 * Runs a paged list: it loads pages through the owner's ListBaseInter, keeps every loaded item in
 * dataList, and drives the pull view's refresh and load-more footer and the state layout from each
 * outcome. Loads start on first attach, on an explicit refresh, on a tap on a retry state or on a
 * pull. The offset of the next page is the number of rows held. Each request keeps a serial number
 * so that only the latest answer is applied. ListAdapter reads the same dataList, and its item
 * methods let the owner edit rows while keeping the empty state in step.
 */
package com.veltevio.gpgame.view.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.view.adapter.GameItemHolder;
import com.veltevio.gpgame.view.widget.list.GPPullCallback;
import com.veltevio.gpgame.view.widget.list.GPPullView;
import com.veltevio.gpgame.view.widget.recycler.GPRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list: a pull view around a recycler view, with a state layout over it. The owner's
 * ListBaseInter makes the rows and requests the pages; the first page loads when the view is
 * attached. Each page's result data is the List of its items; an empty page ends the loading of
 * more. Row holders get bindData(item, showDivider, position, getFromTag()).
 */
public abstract class BaseListView extends FrameLayout implements GPPullCallback {

    protected GPPullView pullView;
    protected GPRecyclerView recyclerView;
    protected GPGameStateLayout stateLayout;
    protected ListAdapter adapter;
    /**
     * Holds every loaded row in order. The adapter reads it directly, and its size is the next
     * page's offset, so rows added or removed through ListAdapter shift where load-more continues.
     */
    protected ArrayList<Object> dataList = new ArrayList<>();
    /**
     * One instance is shared by every row, so a change shows only on rows bound after it.
     */
    protected ItemState itemState = new ItemState();
    protected int resumeTitleBarItemCount;

    private ListBaseInter inter;
    private boolean started;
    private int requestSerial;

    public BaseListView(Context context) {
        this(context, null);
    }

    public BaseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullView = new GPPullView(context);
        recyclerView = new GPRecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        pullView.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(pullView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        stateLayout = new GPGameStateLayout(context);
        // Added after the pull view, so it is drawn over the rows while loading, empty or failed.
        addView(stateLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        stateLayout.setStateChangeListener(new GPGameStateLayout.OnStateChangeListener() {
            @Override
            public void onStateChanged(GPGameStateLayout.ClickState state) {
                // Taps on the no-network or failed states reload the first page with the loading
                // state shown; other click states are ignored.
                if (state == GPGameStateLayout.ClickState.CLICK_NO_NET
                        || state == GPGameStateLayout.ClickState.CLICK_REQUEST_FAILED) {
                    refresh(true);
                }
            }
        });
        adapter = new ListAdapter();
        recyclerView.setAdapter(adapter);
        pullView.setGPPullCallback(this);
    }

    protected abstract ListBaseInter getGPListBaseInter();

    private ListBaseInter getInter() {
        // Fetched on first use (the first load or the first holder made) rather than in the
        // constructor, so a subclass's own fields are set by the time its getGPListBaseInter runs.
        // The pull features it turns off are turned off then, once.
        if (inter == null) {
            inter = getGPListBaseInter();
            if (!inter.isRefreshEnabled()) {
                pullView.disableRefresh();
            }
            if (!inter.isLoadMoreEnabled()) {
                pullView.disableLoadMore();
            }
        }
        return inter;
    }

    /** Where the games of this list were opened from, passed to each row; null for none. */
    public GameItemHolder.LaunchParams getFromTag() {
        return null;
    }

    /** Stable id of the row at position, used when the adapter has stable ids. */
    public long getItemId(int position) {
        return RecyclerView.NO_ID;
    }

    public GPRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public GPGameStateLayout getStateLayout() {
        return stateLayout;
    }

    public ListAdapter getListBaseAdapter() {
        return adapter;
    }

    /** How many leading rows belong to the title area of the page that hosts this list. */
    public void setResumeTitleBarItemCount(int count) {
        resumeTitleBarItemCount = count;
    }

    public void setNoDataWording(int wordingResId) {
        stateLayout.setNoDataWording(wordingResId);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The started flag lets this load happen only once. An explicit refresh before attach also
        // sets it, so attaching afterwards does not load again.
        if (!started) {
            started = true;
            refresh(true);
        }
    }

    public void refresh() {
        refresh(true);
    }

    /** Loads the first page again, showing the loading state when asked. */
    public void refresh(boolean showLoading) {
        started = true;
        if (showLoading) {
            stateLayout.showLoading();
        }
        load(0, true);
    }

    @Override
    public void onRefresh(GPPullView view) {
        // A pull refresh keeps the rows and the pull indicator on screen and does not show the
        // loading state.
        load(0, true);
    }

    @Override
    public void onLoadMore(GPPullView view) {
        // With 20 rows held, the inter is asked for offset 20.
        load(dataList.size(), false);
    }

    private void load(int startPos, final boolean firstPage) {
        // Only the answer to the latest request is used; a refresh drops a pending load-more.
        final int serial = ++requestSerial;
        NetCallback callback = new NetCallback() {
            @Override
            public void onSuccess(NetResponse response) {
                // For example, a load-more takes serial 3 and then a pull refresh takes 4; when
                // the answer to 3 arrives, 3 != 4 and it is ignored.
                if (serial == requestSerial) {
                    // Data that is not a List counts as an empty page.
                    onPageLoaded(firstPage, response.data instanceof List ? (List<?>) response.data : new ArrayList<>());
                }
            }

            @Override
            public void onFailure(NetResponse response) {
                if (serial == requestSerial) {
                    onPageFailed(firstPage, response);
                }
            }
        };
        // A false return means no callback will come, so the failure is handled at once with no
        // response.
        if (!getInter().requestData(startPos, callback)) {
            onPageFailed(firstPage, null);
        }
    }

    private void onPageLoaded(boolean firstPage, List<?> items) {
        if (firstPage) {
            // A first page replaces all rows and re-arms the load-more footer that an earlier
            // empty page may have closed.
            dataList.clear();
            pullView.finishRefresh();
            pullView.resetLoadMore();
        } else {
            pullView.finishLoadMore();
        }
        dataList.addAll(items);
        adapter.notifyDataSetChanged();
        // An empty first page shows the no-data state; an empty later page keeps the rows and
        // marks the footer as having no more data.
        if (dataList.isEmpty()) {
            stateLayout.showNoData();
        } else {
            stateLayout.hideState();
            if (items.isEmpty()) {
                pullView.setNoMoreData();
            }
        }
    }

    private void onPageFailed(boolean firstPage, NetResponse response) {
        // A failed later page only marks the footer; the rows and the state layout stay as they
        // are.
        if (!firstPage) {
            pullView.showLoadMoreFailed();
            return;
        }
        pullView.finishRefresh();
        // A failed first page keeps any rows already shown. With no rows, error code 1008 selects
        // the no-network state, and every other failure, including a null response from an unsent
        // request, selects the request-failed state.
        if (!dataList.isEmpty()) {
            stateLayout.hideState();
        } else if (response != null && response.errorCode == 1008) {
            stateLayout.showNoNet();
        } else {
            stateLayout.showRequestFailed();
        }
    }

    /**
     * Display settings the list gives each row before binding it.
     */
    public static class ItemState {
        private boolean topMarginEnabled;
        private boolean highlighted;

        public boolean isTopMarginEnabled() {
            return topMarginEnabled;
        }

        public ItemState setTopMarginEnabled(boolean topMarginEnabled) {
            this.topMarginEnabled = topMarginEnabled;
            return this;
        }

        public boolean isHighlighted() {
            return highlighted;
        }

        public ItemState setHighlighted(boolean highlighted) {
            this.highlighted = highlighted;
            return this;
        }
    }

    /**
     * Adapter over dataList; its item methods change dataList and notify the list.
     */
    public class ListAdapter extends RecyclerView.Adapter<BaseItemHolder> {

        @Override
        public BaseItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is not used, so every row gets the kind of holder the inter makes. A holder
            // without layout params gets full width and its own height.
            BaseItemHolder holder = getInter().createItemHolder();
            if (holder.itemView.getLayoutParams() == null) {
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(BaseItemHolder holder, int position) {
            holder.applyItemState(itemState);
            // showDivider is true for every row but the last: with 3 rows, positions 0 and 1 get
            // true and position 2 gets false.
            holder.bindData(dataList.get(position), position < dataList.size() - 1, position, getFromTag());
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        @Override
        public long getItemId(int position) {
            // Subclasses give ids by overriding BaseListView.getItemId.
            return BaseListView.this.getItemId(position);
        }

        public Object getItem(int position) {
            return dataList.get(position);
        }

        public void setItem(int position, Object item) {
            dataList.set(position, item);
            notifyItemChanged(position);
        }

        public void addItem(Object item, int position) {
            dataList.add(position, item);
            notifyItemInserted(position);
            // Hides an empty or failure state, now that there is at least one row.
            stateLayout.hideState();
        }

        /** Returns false when the item is not in the list. */
        public boolean removeItem(Object item) {
            // Finds the first entry equal to item by equals; later duplicates stay.
            int position = dataList.indexOf(item);
            if (position < 0) {
                return false;
            }
            removeItemAt(position);
            return true;
        }

        public void removeItemAt(int position) {
            dataList.remove(position);
            notifyItemRemoved(position);
            // Removing the last row shows the no-data state.
            if (dataList.isEmpty()) {
                stateLayout.showNoData();
            }
        }

        public void clear() {
            dataList.clear();
            // Unlike removeItemAt, this leaves the state layout as it is.
            notifyDataSetChanged();
        }
    }
}
