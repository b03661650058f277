package com.draleren.expressnews.kotlin.business.search.adapter.provider

import au.com.belvonor.android.R
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder

/** The "whole chart" entry at the end of a chart (row type 10111); the page opens the chart on a tap. */
class RankFooterProvider : BaseItemProvider<Pair<Int, Any>, DataBindingViewHolder>() {

    override fun viewType(): Int = 10111

    override fun layout(): Int = R.layout.item_search_rank_more

    override fun convert(helper: DataBindingViewHolder, data: Pair<Int, Any>, position: Int) {
        helper.setText(R.id.search_rank_more, R.string.search_rank_more)
    }
}
