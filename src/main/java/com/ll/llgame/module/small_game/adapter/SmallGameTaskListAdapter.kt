/*
 * Builds view holders for a task list hosted in a NestedScrollView. Type 1 yields a task item
 * holder and type 2 a tips holder, each inflated from its own layout.
 */
package com.ll.llgame.module.small_game.adapter

import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import com.chad.library.adapter.base.BaseNestedScrollViewQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veltevio.gpgame.R
import com.ll.llgame.module.small_game.view.widget.HolderSmallGameTaskItem
import com.ll.llgame.module.small_game.view.widget.HolderSmallGameTaskTips
import lib.list.data.model.base.entity.SmallGameTaskEntity

class SmallGameTaskListAdapter(view: NestedScrollView) :
    BaseNestedScrollViewQuickAdapter<SmallGameTaskEntity, BaseViewHolder<*>>(view) {

    // view types: 1 = task item, 2 = tips
    override fun onCreateViewHolderByType(parent: ViewGroup?, viewType: Int): BaseViewHolder<*>? {
        return when (viewType) {
            1 -> {
                HolderSmallGameTaskItem(getItemView(R.layout.holder_small_game_task_item, parent))
            }
            2 -> {
                HolderSmallGameTaskTips(getItemView(R.layout.holder_small_game_task_tips, parent))
            }
            else -> {
                // Any other view type throws here, so every entity shown must report type 1 or 2.
                throw IllegalArgumentException("viewType is not defined")
            }
        }
    }
}
