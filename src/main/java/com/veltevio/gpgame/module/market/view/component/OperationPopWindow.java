/*
 * A popup window with one package-visible recycler view field, which the matching view binder
 * fills from the annotated id.
 */
package com.veltevio.gpgame.module.market.view.component;

import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;

import butterknife.Bind;

import com.veltevio.gpgame.R;

public class OperationPopWindow<T> extends PopupWindow {

    @Bind(R.id.gp_game_operation_pop_window_recycler_view)
    RecyclerView mGpGameOperationPopWindowRecyclerView;
}
