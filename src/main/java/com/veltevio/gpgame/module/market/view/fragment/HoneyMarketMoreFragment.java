/*
 * Shows a paged list of market goods of one type and keeps it in step with user center changes and
 * mall events. The type is read from the fragment arguments in onCreate and shared with the nested
 * list view, which passes it to every page request and uses it to choose the empty-list text.
 * State changes and ProductWrapper events are received from onCreate until onDestroy. Each one
 * reloads the list, rebinds the current rows, or patches or removes the rows whose goods id
 * matches. The list view only exists after onViewCreated, so the handlers test it for null.
 */
package com.veltevio.gpgame.module.market.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.engine.usercenter.UserCenterListener;
import com.veltevio.gpgame.model.GameProtos;
import com.veltevio.gpgame.model.MarketProto;
import com.veltevio.gpgame.module.market.item.GoodsItem;
import com.veltevio.gpgame.module.market.item.ProductWrapper;
import com.veltevio.gpgame.module.market.request.MallCenterRequest;
import com.veltevio.gpgame.module.market.view.adapter.holder.BindingHolder;
import com.veltevio.gpgame.module.market.view.adapter.holder.HolderGoodsCommonVertical;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.RequestCallback;
import com.veltevio.gpgame.view.widget.BaseItemHolder;
import com.veltevio.gpgame.view.widget.BaseListView;
import com.veltevio.gpgame.view.widget.ListBaseInter;
import com.xxlib.utils.log.Logger;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HoneyMarketMoreFragment extends Fragment implements UserCenterListener {

    /**
     * Falls back to 0 when the argument is absent, and selects both the request filter and the
     * empty-list wording.
     */
    private int mGoodsType;

    private GoodsListView mListView;

    /**
     * Storing the type in the arguments rather than in a field lets Android restore it when it
     * recreates the fragment.
     */
    public static HoneyMarketMoreFragment newInstance(int goodsType) {
        Bundle args = new Bundle();
        args.putInt("INTENT_KEY_HONEY_MARKET_MORE_GOODS_TYPE", goodsType);
        HoneyMarketMoreFragment fragment = new HoneyMarketMoreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGoodsType = getArguments().getInt("INTENT_KEY_HONEY_MARKET_MORE_GOODS_TYPE", 0);
        // Registration happens before the view exists and is undone in onDestroy, so events can
        // arrive while mListView is still null.
        EventBus.getDefault().register(this);
        UserCenterEngine.getInstance().addListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gp_game_market_honey_more_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.fragment_placeholder);
        // The list is built in code and placed in the placeholder frame, and its constructor reads
        // mGoodsType, so onCreate must already have run.
        mListView = new GoodsListView(getActivity());
        frameLayout.addView(mListView);
    }

    @Override
    public void onStateChanged(int freshType) {
        // Fresh types 1 and 2 refetch the data through reload, while any other value, such as 3,
        // only rebinds the rows already loaded without a request.
        if (freshType == 1 || freshType == 2) {
            if (mListView != null) {
                mListView.reload();
            }
        } else if (mListView != null) {
            mListView.getListBaseAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        UserCenterEngine.getInstance().removeListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onMallPayEvent(ProductWrapper wrapper) {
        if (mListView == null) return;
        // The event id decides how much changes: 1030 rebinds every row, while 20, 1000, 1010 and
        // 1032 replace the goods on matching rows. Ids 1011, 1015 and 1023 reload, 1024 and 1026
        // reload only when selected and otherwise patch, and 1012 removes matching rows; any other
        // id changes nothing.
        switch (wrapper.getId()) {
            case 1030:
                if (mListView != null) mListView.getListBaseAdapter().notifyDataSetChanged();
                break;
            case 20:
            case 1000:
            case 1010:
            case 1032:
                mListView.updateItemsOf(wrapper.getData().getGoods());
                break;
            case 1011:
            case 1015:
            case 1023:
                mListView.reload();
                break;
            case 1024:
            case 1026:
                if (wrapper.isSelected()) {
                    mListView.reload();
                } else {
                    mListView.updateItemsOf(wrapper.getData().getGoods());
                }
                break;
            case 1012:
                mListView.removeItemsOf(wrapper.getData().getGoods());
                break;
        }
        // Runs for every id that passed the null check, including ids that no case handles.
        Logger.log("HoneyMarketAllFragment", "onMallPayEvent" + wrapper.getId());
    }

    class GoodsListView extends BaseListView {

        public GoodsListView(Context context) {
            super(context);

            int noDataTextRes;
            // Type 4 gets the gift wording, types 1 and 3 the voucher wording, and every other
            // type, including the default 0, a third text.
            if (mGoodsType == 4) {
                noDataTextRes = R.string.gp_game_market_honey_gift_no_data_action_tip_text;
            } else if (mGoodsType == 1 || mGoodsType == 3) {
                noDataTextRes = R.string.gp_game_market_honey_voucher_no_data_action_tip_text;
            } else {
                noDataTextRes = R.string.gp_game_market_voucher_market_no_data;
            }
            setNoDataWording(noDataTextRes);
        }

        @Override
        protected ListBaseInter getGPListBaseInter() {
            return new ListBaseInter() {
                @Override
                public boolean requestData(int reqStart, final RequestCallback requestCallback) {
                    // Pages of 15 goods start at reqStart, and the boolean from requestWithRange
                    // is handed back to the list unchanged.
                    return MallCenterRequest.requestWithRange(1, mGoodsType, reqStart, 15,
                            new RequestCallback() {
                                @Override
                                public void onSuccess(ProtoResult result) {
                                    // On success the result's data holds a GoodsListWrapper, which
                                    // is unwrapped here before being replaced with rows below.
                                    MarketProto.GoodsListResponse response =
                                            ((MarketProto.GoodsListWrapper) result.data).getGoodsListResponse();
                                    ArrayList<Object> data = new ArrayList<>();
                                    for (int i = 0; i < response.getGoodsCount(); i++) {
                                        // Each goods entry becomes one GoodsItem with a divider,
                                        // in response order, and an empty response yields an empty
                                        // list.
                                        data.add(new GoodsItem().setGoods(response.getGoods(i)).setDivider(true));
                                    }
                                    // The raw proto is overwritten before forwarding, so the outer
                                    // callback receives rows as an ArrayList of objects.
                                    result.data = data;

                                    requestCallback.onSuccess(result);
                                }

                                @Override
                                public void onError(ProtoResult result) {
                                    // Errors are passed to the list's callback untouched.
                                    requestCallback.onError(result);
                                }
                            });
                }

                @Override
                public boolean isLoadMoreEnabled() {
                    return true;
                }

                @Override
                public boolean isRefreshEnabled() {
                    return true;
                }

                @Override
                public BaseItemHolder createItemHolder() {
                    // Every row uses the same vertical goods holder, wrapped in a BindingHolder
                    // that also receives this list's recycler view.
                    View itemView = LayoutInflater.from(getContext()).inflate(R.layout.gp_game_market_holder_goods_common_vertical, null);
                    HolderGoodsCommonVertical viewHolder = new HolderGoodsCommonVertical(itemView);
                    return new BindingHolder(viewHolder, getRecyclerView());
                }
            };
        }

        public void removeItemsOf(GameProtos.GoodsInfo goods) {
            // Matching positions are collected first, because removing rows during the scan would
            // shift the indices still to be checked.
            ArrayList<Integer> removeIndexList = new ArrayList<>();
            for (int i = 0; i < getListBaseAdapter().getItemCount(); i++) {
                Object object = getListBaseAdapter().getItem(i);
                if (object instanceof GoodsItem) {
                    // Rows that are not GoodsItem are skipped, and every row sharing the goods id
                    // is removed, not just the first one.
                    if (goods.getGoodsId() == ((GoodsItem) object).getGoods().getGoodsId()) {
                        removeIndexList.add(i);
                    }
                }
            }

            // Removal runs from the highest index down, so earlier indices stay valid. For
            // example, with matches at 2 and 5, removing 5 first leaves row 2 where it was.
            for (int i = removeIndexList.size() - 1; i >= 0; i--) {
                getListBaseAdapter().removeItemAt(removeIndexList.get(i));
            }
        }

        public void reload() {
            refresh(true);
        }

        /**
         * Every row with the event's goods id gets the new goods set on its existing item, which
         * is written back to dataList, and its position is recorded.
         */
        public void updateItemsOf(GameProtos.GoodsInfo goods) {
            ArrayList<Integer> positionList = new ArrayList<>();
            for (int i = 0; i < getListBaseAdapter().getItemCount(); i++) {
                Object object = getListBaseAdapter().getItem(i);
                if (object instanceof GoodsItem) {
                    if (goods.getGoodsId() == ((GoodsItem) object).getGoods().getGoodsId()) {
                        // Uses the adapter position i as the dataList index, so the two must stay
                        // aligned.
                        dataList.set(i, ((GoodsItem) object).setGoods(goods));
                        positionList.add(i);
                    }
                }
            }

            // Only the recorded positions are notified, so the unchanged rows are not rebound.
            for (int i = 0; i < positionList.size(); i++) {
                getListBaseAdapter().notifyItemChanged(positionList.get(i));
            }
        }
    }
}
