/*
 * Wraps an item view in a ViewHolder that adds no state or behaviour of its own.
 */
package com.veltevio.gpgame.module.game.view.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class PlaceholderHolder extends RecyclerView.ViewHolder {
    public PlaceholderHolder(View itemView) {
        super(itemView);
    }
}
