package com.draleren.expressnews.kotlin.business.search.adapter.provider

import au.com.belvonor.android.R
import app.model4.ProductDetail2
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder

/**
 * A single product of the product chart (row type 10109): its picture, title and the discount
 * line (or the store where it has none).
 */
class RankHeaderProvider : BaseItemProvider<Pair<Int, Any>, DataBindingViewHolder>() {

    override fun viewType(): Int = 10109

    override fun layout(): Int = R.layout.item_search_rank_row

    override fun convert(helper: DataBindingViewHolder, data: Pair<Int, Any>, position: Int) {
        val product = data.second as? ProductDetail2
        val sub = product?.discountDescCn?.takeIf { it.isNotEmpty() } ?: product?.storeName
        RankRowBinder.bind(helper.itemView, position, product?.imgUrl, product?.titleCn, sub)
    }
}
