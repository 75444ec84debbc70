/*
 * Wraps an item view without binding any data or handling clicks.
 */
package com.veltevio.gpgame.module.task.view.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class TaskPlaceholderHolder extends RecyclerView.ViewHolder {

    public TaskPlaceholderHolder(View itemView) {
        super(itemView);
    }
}
