/*
 * Fills a deal-chart row by casting the pair's second value to DealSummary and passing it, with
 * the row position, to the shared RankRowBinder.
 */
package com.draleren.expressnews.kotlin.business.search.adapter.provider

import au.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder

/** A deal of the deal chart (row type 10108): its picture, title and price line. */
class RankItemProvider : BaseItemProvider<Pair<Int, Any>, DataBindingViewHolder>() {

    override fun viewType(): Int = 10108

    override fun layout(): Int = R.layout.item_search_rank_row

    override fun convert(helper: DataBindingViewHolder, data: Pair<Int, Any>, position: Int) {
        // A payload of another type becomes null, so the row shows only its rank number, with an
        // empty title and no picture.
        val deal = data.second as? DealSummary
        RankRowBinder.bind(helper.itemView, position, deal?.imgUrl, deal?.title, deal?.subTitle)
    }
}
