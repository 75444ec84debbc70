package com.veltevio.gpgame.view.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row holder of the BaseListView / GPGameListView lists. The list calls applyItemState and then
 * bindData(item, showDivider, position, fromTag) for each row.
 */
public abstract class BaseItemHolder extends RecyclerView.ViewHolder {

    /** The list this row belongs to. */
    protected RecyclerView recyclerView;

    /** The row's root view (itemView). */
    protected View rootView;

    public BaseItemHolder(View itemView, RecyclerView recyclerView) {
        super(itemView);
        this.rootView = itemView;
        this.recyclerView = recyclerView;
    }

    public abstract void bindData(Object... params);

    /** The list's display settings, given before each bind. */
    public void applyItemState(BaseListView.ItemState state) {
    }

    public View findView(int id) {
        return itemView.findViewById(id);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
