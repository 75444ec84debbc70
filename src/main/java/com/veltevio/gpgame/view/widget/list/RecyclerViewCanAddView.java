/*
 * Shows a list of ready-made views as the rows of a vertical RecyclerView, in list order. Each
 * position is its own view type, so every row gets its own FrameLayout holder, and binding moves
 * the stored view into that frame. setup() must run before any add, remove or clear, because each
 * of them calls getAdapter().notifyDataSetChanged(), which rebinds the whole list.
 */
package com.veltevio.gpgame.view.widget.list;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * A vertical list whose rows are whole views handed in by the page (banner, sections...), in the
 * order added.
 */
public class RecyclerViewCanAddView extends RecyclerView {

    /**
     * Row order: index i here is adapter position i.
     */
    private final ArrayList<View> itemViews = new ArrayList<>();

    public RecyclerViewCanAddView(Context context) {
        super(context);
    }

    public RecyclerViewCanAddView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the layout and the adapter; call once before adding views. */
    public void setup() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        setAdapter(new Adapter<ViewHolder>() {
            @Override
            public int getItemViewType(int position) {
                // Each position is its own view type, so a pooled holder is handed back only for
                // the same position and never swapped between rows.
                return position;
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Each row gets its own holder wrapping the row's view.
                FrameLayout frame = new FrameLayout(parent.getContext());
                frame.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                return new ViewHolder(frame) {
                };
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                FrameLayout frame = (FrameLayout) holder.itemView;
                View view = itemViews.get(position);
                // If the view already sits in this frame, nothing changes. Otherwise it is first
                // taken out of its old parent, because adding a view that still has a parent
                // throws IllegalStateException. removeAllViews then drops whatever row this frame
                // held before, for example after an insert shifted the positions.
                if (view.getParent() != frame) {
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    frame.removeAllViews();
                    frame.addView(view);
                }
            }

            @Override
            public int getItemCount() {
                return itemViews.size();
            }
        });
    }

    public void addItemView(View view) {
        addItemView(view, itemViews.size());
    }

    public void addItemView(View view, int position) {
        // Clamps into 0..size; with 3 rows, 7 becomes 3 (append) and -1 becomes 0 (prepend).
        position = Math.max(0, Math.min(position, itemViews.size()));
        itemViews.add(position, view);
        getAdapter().notifyDataSetChanged();
    }

    public void removeItemView(View view) {
        // remove returns false for a view not in the list, and then nothing else happens.
        // Detaching it from its frame lets the caller add it somewhere else.
        if (itemViews.remove(view)) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            getAdapter().notifyDataSetChanged();
        }
    }

    public void clearItemViews() {
        // Each view is detached before the list is emptied, so none stays inside a recycled frame.
        for (View view : itemViews) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
        itemViews.clear();
        getAdapter().notifyDataSetChanged();
    }
}
