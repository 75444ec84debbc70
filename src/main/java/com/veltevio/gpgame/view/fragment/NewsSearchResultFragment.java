/*
 * Shows news results for a search on top of the shared search-result fragment base. It supplies
 * the adapter, the search type code and the empty-state text, and turns each response into list
 * updates. A first page of news either shows the no-data state or is posted through handler to
 * refreshList, which replaces the adapter items. A later page is posted to appendData instead. A
 * page with fewer than 15 items ends paging on pullView.
 */
package com.veltevio.gpgame.view.fragment;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.view.widget.recycler.GPSearchResultNewsAdapter;
import com.xxlib.utils.log.Logger;

import java.util.ArrayList;

public class NewsSearchResultFragment extends SearchResultFragmentBase {

    @Override
    protected void initAdapter() {
        // The adapter is created with the base class's context. It is the single instance that
        // refreshList and appendData later cast back to GPSearchResultNewsAdapter.
        adapter = new GPSearchResultNewsAdapter(context);
        recyclerView.setAdapter(adapter);


    }

    public void refreshList(ArrayList<Object> datas) {
        if (datas != null){
            ((GPSearchResultNewsAdapter) adapter).setItems(datas);
            adapter.notifyDataSetChanged();
            recyclerView.setAdapter(adapter);
            recyclerView.requestLayout();
        }

    }

    @Override
    protected void appendData(ArrayList<Object> datas) {
        if (datas != null){
            ((GPSearchResultNewsAdapter) adapter).appendItems(datas);
            adapter.notifyDataSetChanged();
            recyclerView.requestLayout();
        }

    }

    @Override
    protected int getSearchType() {
        return 178;
    }

    @Override
    protected void onDataLoaded(ProtoResult result) {
        Logger.log("GPSearchResultFragmentBase", "news requestDatas result : " + result.toString());
        final ArrayList<Object> datas = new ArrayList<>();
        datas.addAll( ((GameProto.RecommendPage) result.data).getNewsList());
        Logger.log("GPSearchResultFragmentBase", "news requestDatas result datas size: " + datas.size());

        // An empty first page shows the no-data view and posts nothing, so no list update follows.
        if (datas.size()<=0){
            stateLayout.showNoData();
        }else {
            // A page of fewer than 15 items is taken as the last one, so refresh is stopped and
            // further loading is switched off.
            if (datas.size()<15){
                pullView.finishRefresh();
                pullView.setNoMoreData();
            }

            // datas is final so the posted runnable can capture it; the list is swapped when
            // handler runs it.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    refreshList(datas);
                }
            });
        }

    }

    @Override
    protected void onLoadMoreSuccess(ProtoResult result) {
        Logger.log("GPSearchResultFragmentBase", "news loadMoreSuccess result : " + result.toString());
        final ArrayList<Object> datas = new ArrayList<>();
        datas.addAll( ((GameProto.RecommendPage) result.data).getNewsList());
        Logger.log("GPSearchResultFragmentBase", "news loadMoreSuccess result datas size: " + datas.size());

        if (datas.size()<15){
            pullView.finishRefresh();
            pullView.setNoMoreData();
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                appendData(datas);
                if (recyclerView != null && adapter != null){
                    // Rebinds the row just above the new batch. With 15 rows before and 15
                    // appended, getItemCount is 30 and position is 30 - 15 - 1 = 14, the former
                    // last row. findViewHolderForAdapterPosition gives null when that row has no
                    // laid-out holder, and the bind is then skipped.
                    int position = adapter.getItemCount() - datas.size() - 1;
                    final GPSearchResultNewsAdapter.NewsResultViewHolder holder = (GPSearchResultNewsAdapter.NewsResultViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
                    if (holder != null){
                        holder.bind(position);
                    }
                }

            }
        });
    }

    @Override
    protected void setupNoDataWording() {
        stateLayout.setNoDataWording(R.string.gp_game_search_result_news_no_data_tip);
    }


}
