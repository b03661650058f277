/*
 * Fills a single-product search row through its data binding. The provider keeps a sort type and a
 * ranking length, both changed only through setSortType and setPageSize, and convert reads them to
 * decide whether the title gets a rank prefix.
 */
package com.draleren.expressnews.kotlin.business.search.adapter.provider

import android.graphics.Paint
import au.com.belvonor.android.R
import app.model4.ProductDetail2
import com.belvonor.android.databinding.ItemSearchSpSingleItemLayoutBinding
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import image.ImageLoader

/**
 * A single product of the search results (row type 10115): picture, title, price and list price,
 * discount, store and counts. Sorted by "hot", the first pageSize rows are numbered as a ranking.
 */
class SearchResultSpProvider : BaseItemProvider<Pair<Int, Any>, DataBindingViewHolder>() {

    private var sortType = "hot"
    private var pageSize = 9

    fun setSortType(sortType: String) {
        this.sortType = sortType
    }

    fun setPageSize(pageSize: Int) {
        this.pageSize = pageSize
    }

    override fun viewType(): Int = 10115

    override fun layout(): Int = R.layout.item_search_sp_single_item_layout

    override fun convert(helper: DataBindingViewHolder, data: Pair<Int, Any>, position: Int) {
        val binding = helper.getBinding<ItemSearchSpSingleItemLayoutBinding>() ?: return
        // If the binding or the payload has the wrong type, the row is not touched and keeps
        // whatever it showed when it was last bound.
        val sp = data.second as? ProductDetail2 ?: return
        ImageLoader.loadImage(binding.root.context, binding.itemIcon, sp.imgUrl ?: "")
        val title = if (sp.titleCn.isNullOrEmpty()) sp.titleEn else sp.titleCn
        // With sortType "hot" and pageSize 9, position 0 shows "1. title" and position 9 shows the
        // bare title.
        binding.itemName.text = if (sortType == "hot" && position < pageSize) "${position + 1}. $title" else title
        binding.itemPrice.text = (sp.discountCurrencyType ?: "") + (sp.discountPrice ?: "")
        // The list price is blanked when it is missing or equal to the discount price, so the
        // strike-through only shows on a real markdown.
        binding.itemListPrice.text = if (sp.originalPrice.isNullOrEmpty() || sp.originalPrice == sp.discountPrice) ""
            else (sp.originalCurrencyType ?: "") + sp.originalPrice
        // Setting the flag is an OR, so setting it again on every bind of a recycled row changes
        // nothing.
        binding.itemListPrice.paintFlags = binding.itemListPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        binding.tvDiscountDesc.text = if (sp.discountDescCn.isNullOrEmpty()) sp.discountDescEn else sp.discountDescCn
        binding.tvStoreName.text = sp.storeName ?: ""
        binding.itemGoodNum.text = if (sp.favoriteNum > 0) sp.favoriteNum.toString() else ""
        binding.itemCommentNum.text = if (sp.commentNum > 0) sp.commentNum.toString() else ""
    }
}
