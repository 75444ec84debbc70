/*
 * Shows app search results for search type 201. Unlike the other result fragments, it creates no
 * adapter at setup: initAdapter only builds a header view for the empty case. Each first-page
 * response in onDataLoaded builds a fresh GPSearchResultAppAdapter, adds or removes that header,
 * and then posts setData with the page's apps. Later pages arrive through onLoadMoreSuccess, which
 * posts appendData and then rebinds the row just before the new ones.
 */
package com.veltevio.gpgame.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.view.widget.recycler.GPSearchResultAppAdapter;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.log.Logger;

import java.util.ArrayList;

public class AppSearchResultFragment extends SearchResultFragmentBase
{
    /**
     * Header shown above the list when the first page reports result code 105. It is built once in
     * initNoResultView and afterwards is only added, removed or hidden.
     */
    private RelativeLayout noResultView;

    @Override
    protected void initAdapter()
    {
        initNoResultView();
    }

    private void initNoResultView()
    {
        noResultView = new RelativeLayout(context);

        noResultView.setBackgroundColor(context.getResources().getColor(R.color.gp_game_search_result_noresult_tip_bg));
        // The height goes through dpToPx, so 80 dp becomes 240 px at a density of 3.
        noResultView.setMinimumHeight(dpToPx(80));

        TextView noDataView = new TextView(context);
        noDataView.setText(context.getResources().getString(R.string.gp_game_search_result_app_no_data_tip));
        noDataView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.gp_game_icon_search_no_results), null, null, null);
        noDataView.setCompoundDrawablePadding(ScreenUtils.dipToPxInt(getContext(), 10));
        noDataView.setTextColor(context.getResources().getColor(android.R.color.black));
        noDataView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        noDataView.setTextSize(13);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        noResultView.addView(noDataView, params);

        View div = new View(context);
        div.setBackgroundColor(context.getResources().getColor(R.color.gp_game_divider));
        // A height of 1 here is one pixel, not one dp, so the divider stays a hairline on every
        // density; ALIGN_PARENT_BOTTOM pins it under the tip.
        RelativeLayout.LayoutParams divParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        divParam.height = 1;
        divParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        noResultView.addView(div, divParam);

        noResultView.requestLayout();
    }

    /**
     * The int cast truncates the float result, so 10.5 px becomes 10.
     */
    private int dpToPx(float value)
    {
        return (int) ScreenUtils.dipToPx(context, value);
    }

    /**
     * 设置数据
     */
    public void setData(ArrayList<Object> data)
    {
        // Within this file setData only runs from the runnable posted in onDataLoaded, after that
        // method has assigned an adapter, so the cast has an adapter to work on.
        if (data != null)
        {
            ((GPSearchResultAppAdapter)adapter).setItems(data);
            adapter.notifyDataSetChanged();
            recyclerView.requestLayout();
        }
    }

    /**
     * 加入数据
     */
    @Override
    public void appendData(ArrayList<Object> data)
    {
        // adapter stays null until the first onDataLoaded, so this guard makes a load-more result
        // that lands earlier do nothing.
        if (data != null && adapter != null)
        {
            ((GPSearchResultAppAdapter)adapter).appendItems(data);
            adapter.notifyDataSetChanged();
            recyclerView.requestLayout();
        }
    }


    /**
     * Left empty, so neither the base call in initWidgets nor the empty-page branch of
     * onDataLoaded sets any wording for this fragment.
     */
    @Override
    protected void setupNoDataWording()
    {

    }

    @Override
    protected int getSearchType()
    {
        return 201;
    }

    @Override
    protected void onDataLoaded(ProtoResult result)
    {
        int resultCode = ((GameProto.RecommendPage) result.data).getResultCode();
        Logger.log("GPSearchResultFragmentBase", "requestDatas result : " + result.toString() +
        " ; result code =  " + resultCode);
        // 105 takes the branch that shows the header and passes false to the adapter constructor;
        // otherwise true is passed and the header is removed. Either way a new adapter replaces
        // the old one, dropping any items already listed.
        if (resultCode == 105)
        {
            // 无结果, 显示空结果搜索结果
            noResultView.setVisibility(View.VISIBLE);
            adapter = new GPSearchResultAppAdapter(context, false);
            recyclerView.addHeader(noResultView);
            recyclerView.setAdapter(adapter);
            noResultView.requestLayout();
            recyclerView.requestLayout();
        }
        else
        {
            noResultView.setVisibility(View.GONE);
            adapter = new GPSearchResultAppAdapter(context, true);
            recyclerView.removeHeader(noResultView);
            recyclerView.setAdapter(adapter);
            noResultView.requestLayout();
            recyclerView.requestLayout();
        }

        final ArrayList<Object> datas = new ArrayList<>();
        datas.addAll(((GameProto.RecommendPage) result.data).getAppsList());
        Logger.log("GPSearchResultFragmentBase", "requestDatas result datas size: " + datas.size());
        if (datas.size() <= 0)
        {
            setupNoDataWording();
        }
        else
        {
            // The base class requests 15 items per page, so a shorter page is taken as the last
            // one: 9 apps stop further load-more, while exactly 15 leave it open.
            if (datas.size() < 15)
            {
                pullView.finishLoadMore();
                pullView.setNoMoreData();
            }
            // Posting runs setData on a later pass of the handler's looper rather than inside this
            // callback.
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
        final ArrayList<Object> datas = new ArrayList<>();
        datas.addAll(((GameProto.RecommendPage) result.data).getAppsList());
        Logger.log("GPSearchResultFragmentBase", "requestDatas result datas size: " + datas.size());
        // Uses the same 15-item page rule as the first load. The base loadMore has already called
        // finishLoadMore before this method runs.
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
                appendData(datas);
                if (recyclerView != null && adapter != null)
                {
                    // Position of the last row before the appended page: with 15 rows shown and 15
                    // added, the count is 30 and the index is 30 - 15 - 1 = 14. That row is
                    // rebound only if it is currently laid out as an app row.
                    int recBeginIdx = adapter.getItemCount() - datas.size() - 1;
                    RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(recBeginIdx);
                    if (viewHolder instanceof GPSearchResultAppAdapter.AppResultViewHolder)
                    {
                        ((GPSearchResultAppAdapter.AppResultViewHolder) viewHolder).bind(recBeginIdx);
                    }
                }
            }
        });
    }
}
