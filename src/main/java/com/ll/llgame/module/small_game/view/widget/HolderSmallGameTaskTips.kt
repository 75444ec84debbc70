/*
 * Binds a tips row by copying the tips text into the row's single label.
 */
package com.ll.llgame.module.small_game.view.widget

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.ll.llgame.databinding.HolderSmallGameTaskTipsBinding
import lib.app.main.module.smallgame.bean.SmallGameTaskTipsData

class HolderSmallGameTaskTips(itemView: View) : BaseViewHolder<SmallGameTaskTipsData>(itemView) {
    private val binding = HolderSmallGameTaskTipsBinding.bind(itemView)

    override fun j(data: SmallGameTaskTipsData?) {
        super.j(data)
        // Null data clears the label, because the text becomes null.
        binding.tips.text = data?.tips
    }

}
