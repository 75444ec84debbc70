/*
 * An adapter that puts header views before an inner adapter's rows and footer views after them.
 * Positions 0 to h-1 are headers (type -1). The next n positions go to the inner adapter, shifted
 * down by h. Anything after that is a footer (type -2). An observer registered on the inner
 * adapter re-sends its change notifications shifted by the header count. Grid and staggered-grid
 * layouts are set up so that headers and footers span the full row.
 */
package com.veltevio.gpgame.view.widget.recycler;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 为RecyclerView添加header/footer的adapter
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter {

    /**
     * May be null, in which case the adapter shows only headers and footers.
     */
    private RecyclerView.Adapter innerAdapter;

    /**
     * A shared empty list used whenever null is passed, so the size calls below never need a null
     * check.
     */
    static final ArrayList<View> emptyViews = new ArrayList<View>();
    private ArrayList<View> headerViews;
    private ArrayList<View> footerViews;

    public HeaderFooterAdapter(ArrayList<View> headerViews, ArrayList<View> footerViews, RecyclerView.Adapter adapter) {
        this.innerAdapter = adapter;

        if (headerViews == null) {
            this.headerViews = emptyViews;
        } else {
            this.headerViews = headerViews;
        }

        if (footerViews == null) {
            this.footerViews = emptyViews;
        } else {
            this.footerViews = footerViews;
        }

        if (adapter != null) {
            // dataObserver is a field initializer, so it has already been assigned before the
            // constructor body runs and registers it here.
            adapter.registerAdapterDataObserver(dataObserver);
        }
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public int getFooterCount() {
        return footerViews.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // The span lookup is installed only if a GridLayoutManager is already set when this
        // adapter attaches.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // header (-1) and footer (-2) take the whole row
                    return getItemViewType(position) == -1 || getItemViewType(position) == -2 ?
                            layoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // ExtraViewHolder rows span every column. Every other row is explicitly set back to a
        // single column.
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            if (holder instanceof ExtraViewHolder) {
                p.setFullSpan(true);
            } else {
                p.setFullSpan(false);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The values -1 and -2 are reserved. If the inner adapter returned either type, its rows
        // would be built as header or footer rows. Each header row is built from the first header
        // view, and each footer row from the first footer view.
        return viewType == -1 ? new ExtraViewHolder(headerViews.get(0)) :
                viewType == -2 ? new ExtraViewHolder(footerViews.get(0)) :
                        innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int numHeaders = getHeaderCount();
        // Header and footer rows come with their views already filled, so they need no binding. A
        // footer row fails the inner count check after the shift.
        if (position < numHeaders) {
            return;
        } else {
            // Example: with 1 header and 5 inner items, position 3 binds inner item 2, while
            // position 6 falls past the inner count and is a footer.
            position -= numHeaders;
            if (innerAdapter != null && position < innerAdapter.getItemCount()) {
                innerAdapter.onBindViewHolder(holder, position);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (innerAdapter != null) {
            return getHeaderCount() + getFooterCount() + innerAdapter.getItemCount();
        } else {
            return getHeaderCount() + getFooterCount();
        }
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;

        int numHeaders = getHeaderCount();

        if (position < numHeaders) {
            viewType = -1;
        } else {
            position -= numHeaders;
            // Example: with 2 headers and 3 inner items, positions 0 and 1 are type -1, positions
            // 2 to 4 take the inner types of items 0 to 2, and position 5 is type -2.
            if (innerAdapter != null && position < innerAdapter.getItemCount()) {
                viewType = innerAdapter.getItemViewType(position);
            } else {
                viewType = -2;
            }
        }

        return viewType;
    }

    @Override
    public long getItemId(int position) {
        int numHeaders = getHeaderCount();
        // Header and footer rows have no stable id and return RecyclerView.NO_ID.
        if (innerAdapter != null && position >= numHeaders) {
            int adjPosition = position - numHeaders;
            int adapterCount = innerAdapter.getItemCount();
            if (adjPosition < adapterCount) {
                return innerAdapter.getItemId(adjPosition);
            }
        }
        return RecyclerView.NO_ID;
    }

    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            // A change to the whole inner data set refreshes every row, including headers and
            // footers.
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);

            // Example: with one header, a change at inner position 0 is reported at outer position
            // 1.
            notifyItemRangeChanged(positionStart + getHeaderOffset(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);

            notifyItemRangeInserted(positionStart + getHeaderOffset(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);

            notifyItemRangeRemoved(positionStart + getHeaderOffset(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);

            int offset = getHeaderOffset();
            // Both the source and target positions are shifted by the same header count.
            notifyItemMoved(offset + fromPosition, offset + toPosition);
        }
    };

    public int getHeaderOffset() {
        // Returns the same value as getHeaderCount. The observer uses it to shift inner positions
        // to outer ones.
        return headerViews.size();
    }

    private static class ExtraViewHolder extends RecyclerView.ViewHolder {

        public ExtraViewHolder(View extraView) {
            super(extraView);
        }
    }
}
