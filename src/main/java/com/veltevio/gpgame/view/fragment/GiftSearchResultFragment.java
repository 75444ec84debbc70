/*
 * Shows gift search results for search type 179, one of the types whose responses carry a
 * next-page index that the base class stores. A single GiftAdapter is made in initAdapter. The
 * first page replaces its gifts through a posted setData. Later pages are appended through a
 * posted appendData, after which the row just before the new ones is rebound. An empty first page
 * switches the state layout to its no-data view, whose wording comes from setupNoDataWording.
 */
package com.veltevio.gpgame.view.fragment;

import com.veltevio.gpgame.proto.GiftProtos;
import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.GiftProtos.GiftInfo;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.view.widget.recycler.GiftAdapter;
import com.xxlib.utils.log.Logger;

import java.util.ArrayList;

public class GiftSearchResultFragment extends SearchResultFragmentBase
{
    @Override
    protected void initAdapter()
    {
        adapter = new GiftAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 设置数据
     */
    public void setData(ArrayList<Object> data)
    {
        if (data != null)
        {
            ((GiftAdapter) adapter).setGifts(data);
            adapter.notifyDataSetChanged();
            // Setting the adapter again makes the list rebuild its rows from the new gift list.
            recyclerView.setAdapter(adapter);
            recyclerView.requestLayout();
        }
    }

    /**
     * 加入数据
     */
    @Override
    protected void appendData(ArrayList<Object> data)
    {
        if (data != null)
        {
            ((GiftAdapter) adapter).addGifts(data);
            adapter.notifyDataSetChanged();
            recyclerView.requestLayout();
        }
    }


    @Override
    protected void setupNoDataWording()
    {
        stateLayout.setNoDataWording(R.string.gp_game_search_result_gift_no_data_tip);
    }

    @Override
    protected int getSearchType()
    {
        return 179;
    }

    @Override
    protected void onDataLoaded(ProtoResult result)
    {
        Logger.log("GPSearchResultFragmentBase", "gift requestDatas result : " + result.toString());
        final ArrayList<Object> datas = new ArrayList<>();
        datas.addAll(((GameProto.RecommendPage) result.data).getGiftsList());
        Logger.log("GPSearchResultFragmentBase", "gift requestDatas result datas size: " + datas.size());
        // An empty first page leaves the list as it was and shows the no-data state instead; the
        // base success handler hid the state layout just before this call.
        if (datas.size() <= 0)
        {
            stateLayout.showNoData();
        }
        else
        {
            // A page shorter than the 15 requested marks the end, so load-more is closed at once.
            if (datas.size() < 15)
            {
                pullView.finishLoadMore();
                pullView.setNoMoreData();
            }

            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    setData(datas);
                }
            });
        }
    }

    @Override
    protected void onLoadMoreSuccess(ProtoResult result)
    {
        Logger.log("GPSearchResultFragmentBase", "gift loadMoreSuccess result : " + result.toString());
        final ArrayList<Object> datas = new ArrayList<>();
        datas.addAll(((GameProto.RecommendPage) result.data).getGiftsList());
        Logger.log("GPSearchResultFragmentBase", "gift loadMoreSuccess result datas size: " + datas.size
                ());
        // Only setNoMoreData is needed here, because the base loadMore has already called
        // finishLoadMore.
        if (datas.size() < 15)
        {
            pullView.setNoMoreData();
        }

        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                appendData(datas);
                if (adapter != null && recyclerView != null)
                {
                    // Index of the last row before this page, e.g. 20 - 5 - 1 = 14 after appending
                    // 5 gifts to 15. The bind only happens when both a gift and a laid-out holder
                    // are found for that position.
                    int recBeginIdx = adapter.getItemCount() - datas.size() - 1;
                    GiftInfo giftInfo = ((GiftAdapter) adapter).getGift(recBeginIdx);
                    GiftAdapter.GiftViewHolder viewHolder = (GiftAdapter.GiftViewHolder)
                            recyclerView.findViewHolderForAdapterPosition(recBeginIdx);
                    if (giftInfo != null && viewHolder != null)
                    {
                        viewHolder.bind(giftInfo, true);
                    }
                }
            }
        });
    }
}
