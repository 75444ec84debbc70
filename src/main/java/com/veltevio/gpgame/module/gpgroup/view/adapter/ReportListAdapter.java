/*
 * Shows a list of reported post cards that the user can delete one at a time. The context must be
 * a GroupPostReportActivity, because the holder callbacks cast it to reach the activity's empty,
 * loading and hide-loading views. Each card is bound with a flag saying whether it is the last
 * row. Because of this, removing the last card, or appending after it, also rebinds the card that
 * was previously last.
 */
package com.veltevio.gpgame.module.gpgroup.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.module.gpgroup.view.activity.GroupPostReportActivity;
import com.veltevio.gpgame.module.gpgroup.view.adapter.viewholder.PostReportViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ReportListAdapter extends RecyclerView.Adapter {

    public interface ReportActionListener {
        public void onItemDeleted(int positon);

        public void onSubmitClicked();

        public void onCancelClicked();
    }

    private ArrayList<GroupProtos.PostCard> reportItems = new ArrayList<>();
    private Context context;

    /**
     * A single listener shared by every holder. Row deletions come back through it as adapter
     * positions.
     */
    private ReportActionListener actionListener = new ReportActionListener() {
        @Override
        public void onItemDeleted(int positon) {
            reportItems.remove(positon);
            notifyItemRemoved(positon);
            // If the removed card was the last one, its predecessor is now last and is rebound to
            // pick up the flag. For example, deleting index 4 of 5 leaves a size of 4 and rebinds
            // index 3.
            if(positon == reportItems.size() && positon > 0)
                notifyItemChanged(positon - 1);
            if(reportItems.isEmpty()){
                ((GroupPostReportActivity)context).showEmptyView();
            }
        }

        @Override
        public void onSubmitClicked() {
            ((GroupPostReportActivity) context).showLoading();
        }

        @Override
        public void onCancelClicked() {
            ((GroupPostReportActivity) context).hideLoading();
        }
    };

    public ReportListAdapter(List<GroupProtos.PostCard> items, Context context) {
        // The items are copied into the adapter's own list, so later changes to the caller's list
        // do not change the rows.
        reportItems.addAll(items);
        this.context = context;
    }

    public PostReportViewHolder createReportHolder(ViewGroup parent, int position) {
        PostReportViewHolder viewHolder = null;
        View reportView = LayoutInflater.from(context).inflate(R.layout.gp_game_acticity_group_post_report_list, parent, false);
        if (reportView != null) {
            viewHolder = new PostReportViewHolder(reportView, actionListener);
        }
        return viewHolder;
    }

    public void bindReportItem(PostReportViewHolder viewHolder, int position) {
        // The second argument marks the final row.
        viewHolder.bindData(reportItems.get(position),position==reportItems.size()-1);
    }

    @Override
    public int getItemCount() {
        return reportItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindReportItem((PostReportViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createReportHolder(viewGroup, i);
    }

    public void appendReports(List<GroupProtos.PostCard> items) {
        int size = reportItems.size();
        reportItems.addAll(items);
        // The card that used to be last is no longer last, so it is rebound before the new range
        // is reported.
        if(size>0)
            notifyItemChanged(size-1);
        notifyItemRangeInserted(size, items.size());
    }

    public void replaceReports(List<GroupProtos.PostCard> items) {
        reportItems.clear();
        reportItems.addAll(items);
        notifyDataSetChanged();
    }
}
