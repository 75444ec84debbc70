/*
 * Lists one subject's games using the paging flow inherited from ListDetailsActivity.
 * loadFirstPage and loadNextPage request 15 games from offset 0 or nextOffset, setting loadType to
 * 1 or 2. onFirstPageLoaded and onNextPageLoaded keep the returned games in items, which
 * GameDetailsAdapter reads to bind GameItemHolder rows tagged with the page, module and subject.
 */
package com.veltevio.gpgame.view.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.net.ActionRequests;
import com.veltevio.gpgame.utils.statistics.PageStatistics;
import com.veltevio.gpgame.view.adapter.GameItemHolder;

import java.util.ArrayList;

public class SubjectGameDetailsActivity extends ListDetailsActivity {

    /**
     * Null until the first page arrives; getItemCount treats null as empty.
     */
    private ArrayList<Object> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initAdapter() {
        adapter = new GameDetailsAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected boolean loadFirstPage() {
        loadType = 1;
        return ActionRequests.requestSubjectGames(subjectId, 0, 15, requestCallback);
    }

    @Override
    protected boolean loadNextPage() {
        loadType = 2;
        return ActionRequests.requestSubjectGames(subjectId, nextOffset, 15, requestCallback);
    }

    @Override
    protected void onFirstPageLoaded(ArrayList<Object> newItems) {
        // A first page replaces everything. The old count is notified as removed, then the new
        // items are notified as inserted, and then the adapter is set again.
        if (items == null) {
            items = new ArrayList<Object>();
        }
        int cnt = items.size();
        items.clear();
        adapter.notifyItemRangeRemoved(0, cnt);
        items.addAll(newItems);
        adapter.notifyItemRangeInserted(0, items.size());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onNextPageLoaded(ArrayList<Object> moreItems) {
        if (items == null) {
            items = new ArrayList<Object>();
        }
        items.addAll(moreItems);
        // The inserted range starts at the old size: with 30 items after adding 15, it starts at
        // 15 with a count of 15.
        adapter.notifyItemRangeInserted(items.size() - moreItems.size(), moreItems.size());
        recyclerView.requestLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PageStatistics.getInstance().removeLastPage();
    }

    class GameDetailsAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemHolder((GameItemHolder) holder, position);
        }


        public GameItemHolder createItemHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gp_game_module_main_common_list_item, null);
            return new GameItemHolder(view, SubjectGameDetailsActivity.this.recyclerView);
        }

        /**
         * Every row carries the page id, the module id as category type, the subject title, and
         * the subject id as tag. The second bindData argument is false only for the last row.
         */
        public void bindItemHolder(GameItemHolder holder, int position) {
            GameItemHolder.LaunchParams fromWhere = new GameItemHolder.LaunchParams();
            fromWhere.page = pageId;
            fromWhere.categoryType = moduleId;
            fromWhere.categoryName = subjectTitle;
            fromWhere.setTag(String.valueOf(subjectId));
            fromWhere.setCategoryName(subjectTitle);
            holder.bindData(items.get(position), position != items.size() - 1, position, fromWhere);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
    }
}
