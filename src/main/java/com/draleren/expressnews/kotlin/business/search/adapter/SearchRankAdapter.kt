/*
 * Renders a ranking list from Pair items. Each pair's first value is the view type, which selects
 * one of four registered providers; a new provider instance is created for each adapter.
 */
package com.draleren.expressnews.kotlin.business.search.adapter

import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.business.search.adapter.provider.RankFooterProvider
import com.draleren.expressnews.kotlin.business.search.adapter.provider.RankHeaderProvider
import com.draleren.expressnews.kotlin.business.search.adapter.provider.RankItemProvider
import com.draleren.expressnews.kotlin.business.search.adapter.provider.RankTitleProvider

/**
 * An initial list may be passed in; null leaves the starting data to the base class.
 */
class SearchRankAdapter(
    dataList: List<Pair<Int, Any>>? = null
) : MultipleItemRvAdapter<Pair<Int, Any>, DataBindingViewHolder>(dataList) {
    init {
        finishInitialize()
    }

    /**
     * The pair's first value is returned unchanged, so whoever builds the list chooses each row's
     * type.
     */
    override fun getViewType(item: Pair<Int, Any>): Int {
        return item.first
    }

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(RankHeaderProvider())
        mProviderDelegate.registerProvider(RankItemProvider())
        mProviderDelegate.registerProvider(RankTitleProvider())
        mProviderDelegate.registerProvider(RankFooterProvider())
    }
}
