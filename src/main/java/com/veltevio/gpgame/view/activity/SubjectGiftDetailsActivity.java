/*
 * Lists one subject's gifts with the same inherited paging flow as the game list, 15 per request
 * from offset 0 or nextOffset, and keeps the items inside GiftAdapter rather than in this
 * activity.
 */
package com.veltevio.gpgame.view.activity;

import com.veltevio.gpgame.net.ActionRequests;
import com.veltevio.gpgame.view.widget.recycler.GiftAdapter;

import java.util.ArrayList;

public class SubjectGiftDetailsActivity extends ListDetailsActivity {

    @Override
    protected void initAdapter() {
        adapter = new GiftAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected boolean loadFirstPage() {
        loadType = 1;
        return ActionRequests.requestSubjectGifts(subjectId, 0, 15, requestCallback);
    }

    @Override
    protected boolean loadNextPage() {
        loadType = 2;
        return ActionRequests.requestSubjectGifts(subjectId, nextOffset, 15, requestCallback);
    }

    @Override
    protected void onFirstPageLoaded(ArrayList<Object> newItems) {
        // The count is taken before clearGifts, so the removal notice covers every old row.
        int cnt = adapter.getItemCount();
        ((GiftAdapter) adapter).clearGifts();
        adapter.notifyItemRangeRemoved(0, cnt);
        ((GiftAdapter) adapter).setGifts(newItems);
        adapter.notifyItemRangeInserted(0, newItems.size());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onNextPageLoaded(ArrayList<Object> moreItems) {
        // The old count is where the new rows start: with 15 existing rows, 15 more are inserted
        // starting at 15.
        int cnt = adapter.getItemCount();
        ((GiftAdapter) adapter).addGifts(moreItems);
        adapter.notifyItemRangeInserted(cnt, moreItems.size());
    }
}
