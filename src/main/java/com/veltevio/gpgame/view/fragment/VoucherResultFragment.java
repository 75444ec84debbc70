/*
 * Shows voucher goods found by the search base, with search type 10003, as vertical goods cards in
 * a RecyclerView. The first page replaces the adapter's items and later pages are appended. A page
 * shorter than 15 turns load-more off, and an empty first page shows the no-data state. Adapter
 * changes are posted through handler. While attached, the fragment listens to UserCenterEngine and
 * EventBus. Mall pay events update or remove matching goods by id, and user-center state changes
 * re-post an empty ValueHolder.
 */
package com.veltevio.gpgame.view.fragment;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.usercenter.UserCenterListener;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.model.ValueHolder;
import com.veltevio.gpgame.module.market.item.FeatureItem;
import com.veltevio.gpgame.module.market.item.GoodsItem;
import com.veltevio.gpgame.module.market.item.ItemLayout;
import com.veltevio.gpgame.module.market.item.ProductWrapper;
import com.veltevio.gpgame.module.market.view.adapter.holder.HolderGoodsCommonVertical;
import com.veltevio.gpgame.module.market.view.adapter.holder.HolderVoucherDetailVertical;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.model.GameProtos;
import com.veltevio.gpgame.model.MarketProto;
import com.xxlib.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索结果-代金券搜索结果
 */
public class VoucherResultFragment extends SearchResultFragmentBase implements UserCenterListener {

    /**
     * Registration here is paired with removal in onDetach, so the fragment receives engine and
     * bus events only while attached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        UserCenterEngine.getInstance().addListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        UserCenterEngine.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initAdapter() {
        // A new VoucherAdapter is created on each call and set on recyclerView. The casts to
        // VoucherAdapter elsewhere depend on this.
        adapter = new VoucherAdapter();
        recyclerView.setAdapter(adapter);

        pullView.setBackgroundColor(getResources().getColor(R.color.gp_game_default_icon_bg));
    }

    /**
     * Null input changes nothing. Otherwise every item is replaced, the adapter is notified, set
     * on the RecyclerView again, and a layout is requested.
     */
    public void replaceData(ArrayList<Object> datas) {
        if (datas != null) {
            ((VoucherAdapter)adapter).setItems(datas);
            adapter.notifyDataSetChanged();
            recyclerView.setAdapter(adapter);
            recyclerView.requestLayout();
        }
    }

    @Override
    protected void appendData(ArrayList<Object> datas) {
        // Null input is ignored. Items are appended after the current ones without resetting the
        // adapter.
        if (datas != null) {
            ((VoucherAdapter)adapter).addItems(datas);
            adapter.notifyDataSetChanged();
            recyclerView.requestLayout();
        }
    }

    @Override
    protected int getSearchType() {
        // Fixed search type 10003 passed to the base class for voucher searches.
        return 10003;
    }

    @Override
    protected void onDataLoaded(ProtoResult result) {
        Logger.d("GPSearchResultFragmentBase", "voucher requestDatas result : " + result.toString());
        final ArrayList<Object> datas = new ArrayList<Object>();
        // The response must be a GoodsListWrapper; its goods list is copied into a fresh list of
        // Objects for the adapter.
        MarketProto.GoodsListWrapper response = (MarketProto.GoodsListWrapper)result.data;
        datas.addAll(response.getGoodsListResponse().getGoodsList());
        Logger.d("GPSearchResultFragmentBase", "voucher requestDatas result datas size: " + datas.size());
        // An empty first page shows the no-data state and returns before posting, so the adapter
        // keeps whatever it held.
        if (datas.size() <= 0) {
            stateLayout.showNoData();
            return;
        } else if (datas.size() < 15) {
            pullView.finishRefresh();
            pullView.disableLoadMore();
        }

        // The replacement runs on the handler's thread through a posted Runnable rather than
        // inside this callback.
        handler.post(new Runnable() {
            @Override
            public void run() {
                replaceData(datas);
            }
        });
    }

    @Override
    protected void onLoadMoreSuccess(ProtoResult result) {
        Logger.d("GPSearchResultFragmentBase", "voucher loadMoreSuccess result : " + result.toString());
        final ArrayList<Object> datas = new ArrayList<Object>();
        MarketProto.GoodsListWrapper response = (MarketProto.GoodsListWrapper)result.data;
        datas.addAll(response.getGoodsListResponse().getGoodsList());
        Logger.d("GPSearchResultFragmentBase", "voucher loadMoreSuccess result datas size: " + datas.size());

        // Fewer than 15 goods means no further page is requested. A batch of exactly 15 keeps
        // load-more available.
        if (datas.size() < 15) {
            pullView.disableLoadMore();
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                appendData(datas);

                // update for goodsInfo
                if (adapter == null || recyclerView == null) {
                    return;
                }
                // Position of the last row that was present before this batch. For example, 15 old
                // goods plus 10 new ones give 25 - 10 - 1 = 14.
                int pos = adapter.getItemCount() - datas.size() - 1;
                GameProtos.GoodsInfo gInfo = ((VoucherAdapter)adapter).getItem(pos);
                HolderGoodsCommonVertical holder = (HolderGoodsCommonVertical) recyclerView.findViewHolderForAdapterPosition(pos);
                // Nothing is rebound if that position is out of range (getItem returns null) or
                // its row is not currently laid out (findViewHolderForAdapterPosition returns
                // null).
                if (gInfo == null || holder == null) {
                    return;
                }
                ((VoucherAdapter)adapter).bindHolder(holder, pos);
            }
        });
    }

    @Override
    protected void setupNoDataWording() {
        stateLayout.setNoDataWording(R.string.gp_game_search_result_voucher_no_data_tip);
    }

    @Override
    public void onStateChanged(int state) {
        // Every state change, whatever its value, posts a new empty ValueHolder on the default
        // EventBus.
        EventBus.getDefault().post(new ValueHolder());
    }

    /**
     * Holds GoodsInfo entries, and every row is a HolderGoodsCommonVertical whatever the view
     * type.
     */
    class VoucherAdapter extends RecyclerView.Adapter {
        private ArrayList<GameProtos.GoodsInfo> items = new ArrayList<GameProtos.GoodsInfo>();

        public VoucherAdapter() {
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder v, int pos) {
            // The cast holds because createHolder is the only source of this adapter's holders.
            HolderGoodsCommonVertical holder = (HolderGoodsCommonVertical)v;
            bindHolder(holder, pos);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public HolderGoodsCommonVertical createHolder(ViewGroup parent, int viewType) {
            // Each row is wrapped in a square-cornered CardView with 0.5 elevation.
            CardView cardView = new CardView(getContext());
            cardView.setRadius(0.0f);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // The 1-pixel bottom margin leaves a thin gap between consecutive cards.
            layoutParams.bottomMargin = 1;
            layoutParams.topMargin = 0;
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;

            cardView.setLayoutParams(layoutParams);
            cardView.setCardElevation(0.5f);

            // Inflated against parent without attaching, so the XML layout params resolve while
            // the view is added to the card instead.
            View goodsItemView = LayoutInflater.from(getContext()).inflate(R.layout.gp_game_market_holder_goods_common_vertical, parent, false);
            cardView.addView(goodsItemView);

            return new HolderGoodsCommonVertical(cardView);
        }

        public void bindHolder(HolderGoodsCommonVertical holder, int pos) {
            // A new GoodsItem is built on every bind from the goods at pos, so pos must be within
            // items.
            GoodsItem item = new GoodsItem();
            item.setDivider(false);
            item.setGoods(items.get(pos));
            // The module position is the adapter position, while divider, position 6 and group
            // index 3 are the same for every row.
            item.setLayout(new ItemLayout().setDivider(true).setPosition(6).setModulePos(pos).setGroupIndex(3));
            // The current user's VIP level is passed through setPosition on the item.
            item.setPosition(UserInfoManager.getUserInfo().getVipLevel());
            holder.bindData(item);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void setItems(List<Object> list) {
            // Clears first, then casts each element to GoodsInfo. A non-GoodsInfo element throws
            // after the list has already been cleared.
            items.clear();
            for (Object item : list) {
                items.add((GameProtos.GoodsInfo)item);
            }
        }

        public void addItems(List<Object> list) {
            for (Object item : list) {
                items.add((GameProtos.GoodsInfo)item);
            }
        }

        /**
         * Returns null for negative or past-the-end positions instead of throwing.
         */
        public GameProtos.GoodsInfo getItem(int pos) {
            if (pos >= 0 && pos < items.size()) {
                return items.get(pos);
            }
            return null;
        }

        public void removeItem(GameProtos.GoodsInfo goodsInfo) {
            // Only the first entry with a matching goods id is removed. The break right after
            // remove stops the for-each before it would continue over the modified list.
            for (GameProtos.GoodsInfo g : items) {
                if (g.getGoodsId() == goodsInfo.getGoodsId()) {
                    items.remove(g);
                    // Setting the adapter again makes the RecyclerView rebind every row.
                    recyclerView.setAdapter(adapter);
                    break;
                }
            }
        }

        public void updateItem(GameProtos.GoodsInfo goodsInfo) {
            int len = items.size();
            for (int i = 0; i < len; i++) {
                // Only the first entry with a matching goods id is replaced in place, so the list
                // size and indices stay the same.
                if (items.get(i).getGoodsId() == goodsInfo.getGoodsId()) {
                    items.set(i, goodsInfo);
                    recyclerView.setAdapter(adapter);
                    Logger.d("GPSearchResultFragmentBase", "updateData:" + goodsInfo.getGoodsId());
                    break;
                }
            }
        }


    }

    /**
     * Delivered on the main thread by EventBus, and only while the fragment is registered between
     * onAttach and onDetach.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onMallPayEvent(ProductWrapper wrapper) {
        VoucherAdapter adapter = (VoucherAdapter)this.adapter;
        // Ids 0, 1000, 1008 and 1010 replace the matching goods with the event's copy. Ids 1011
        // and 1015 only post a ValueHolder. Id 1012 removes the goods and then posts a
        // ValueHolder. Any other id changes nothing but is still logged.
        switch (wrapper.getId()) {
            case 0:
                adapter.updateItem(wrapper.getData().getGoods());
                break;
            case 1000:
                adapter.updateItem(wrapper.getData().getGoods());
                break;
            case 1008:
                adapter.updateItem(wrapper.getData().getGoods());
                break;
            case 1010:
                adapter.updateItem(wrapper.getData().getGoods());
                break;
            case 1011:
            case 1015:
                EventBus.getDefault().post(new ValueHolder());
                break;
            case 1012:
                adapter.removeItem(wrapper.getData().getGoods());
                EventBus.getDefault().post(new ValueHolder());
                break;
            default:
                break;
        }
        Logger.d("GPSearchResultFragmentBase", "onMallPayEvent" + wrapper.getId());
    }
}
