/*
 * Binds one small-game search result into a list row: icon, name, a tag strip and a click handler.
 * bindData clears the tag container first, then either hides it or shows it and defers tag layout
 * to a pre-draw listener, because the container width is only known after measuring. A null tag
 * list is treated like an empty one, so both cases hide the container.
 */
package com.ll.llgame.module.search.view.widget

import android.view.View
import android.view.ViewTreeObserver
import com.chad.library.adapter.base.BaseViewHolder
import com.ll.llgame.databinding.HolderSearchSmallGameBinding
import lib.support.image.loader.ImageLoaderHelper
import lib.game.app.core.manager.AppRouter
import lib.game.app.module.common.tag.TagFlowHelper
import lib.game.app.module.search.model.SearchSmallGameData


class HolderSearchSmallGameItem(itemView: View) : BaseViewHolder<SearchSmallGameData>(itemView) {

    private val binding = HolderSearchSmallGameBinding.bind(itemView)

    override fun bindData(data: SearchSmallGameData) {
        super.bindData(data)
        binding.gameIcon.loadImage(data.icon, ImageLoaderHelper.defaultOptions())
        binding.tvGameGame.text = data.name
        binding.flGameTagContainer.removeAllViews()
        val tags = data.tags
        if (tags.orEmpty().isNotEmpty()) {
            binding.flGameTagContainer.visibility = View.VISIBLE
            // tags are laid out once the container's width is known
            binding.root.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // The listener removes itself before laying out, so it runs once per bind;
                    // returning true lets this frame draw.
                    binding.root.viewTreeObserver.removeOnPreDrawListener(this)
                    TagFlowHelper.instance.layoutTags(binding.flGameTagContainer, data.tags!!, binding.flGameTagContainer.width)
                    return true
                }
            })
        } else {
            binding.flGameTagContainer.visibility = View.GONE
        }
        binding.root.setOnClickListener {
            AppRouter.openPage(mContext, "搜索结果页")
        }
    }
}
