package com.draleren.expressnews.kotlin.business.search.adapter.provider

import au.com.belvonor.android.R
import com.belvonor.android.databinding.ItemSearchUgcSingleItemLayoutBinding
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.renvatec.model.guide.GuideItem
import image.ImageLoader

/** A post or article of the UGC search results (row type 10117): cover, title, author, likes and comments. */
class UgcItemProvider : BaseItemProvider<Pair<Int, Any>, DataBindingViewHolder>() {

    override fun viewType(): Int = 10117

    override fun layout(): Int = R.layout.item_search_ugc_single_item_layout

    override fun convert(helper: DataBindingViewHolder, data: Pair<Int, Any>, position: Int) {
        val binding = helper.getBinding<ItemSearchUgcSingleItemLayoutBinding>() ?: return
        bindGuide(binding, data.second as? GuideItem ?: return)
    }

    companion object {
        /** Fills the row with the item's cover (its image, else its first photo), title, author and counts. */
        fun bindGuide(binding: ItemSearchUgcSingleItemLayoutBinding, item: GuideItem) {
            val cover = item.image?.url ?: item.images?.firstOrNull()?.url
            ImageLoader.loadImage(binding.root.context, binding.itemIcon, cover ?: "")
            binding.itemName.text = if (item.title.isNullOrEmpty()) item.description else item.title
            binding.tvUserName.text = item.author?.name ?: ""
            binding.itemGoodNum.text = if (item.likeNum > 0) item.likeNum.toString() else ""
            binding.itemCommentNum.text = if (item.commentNum > 0) item.commentNum.toString() else ""
        }
    }
}
