package com.draleren.expressnews.kotlin.business.search.adapter.provider

import au.com.belvonor.android.R
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.renvatec.model.guide.GuideItem

/** A post or guide of the post and guide charts (row type 10110): its cover and title. */
class RankTitleProvider : BaseItemProvider<Pair<Int, Any>, DataBindingViewHolder>() {

    override fun viewType(): Int = 10110

    override fun layout(): Int = R.layout.item_search_rank_row

    override fun convert(helper: DataBindingViewHolder, data: Pair<Int, Any>, position: Int) {
        val item = data.second as? GuideItem
        RankRowBinder.bind(helper.itemView, position, item?.image?.url, item?.title, null)
    }
}
