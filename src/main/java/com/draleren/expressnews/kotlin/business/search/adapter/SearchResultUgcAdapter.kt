/*
 * Shows user-generated search results from Pair items. Each pair's first value chooses among a
 * header provider, an item provider and a provider class also used by SearchResultSpAdapter.
 */
package com.draleren.expressnews.kotlin.business.search.adapter

import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.business.search.adapter.provider.SearchResultSpAndUgcEveryoneSearchItemProvider
import com.draleren.expressnews.kotlin.business.search.adapter.provider.UgcHeaderProvider
import com.draleren.expressnews.kotlin.business.search.adapter.provider.UgcItemProvider

class SearchResultUgcAdapter : MultipleItemRvAdapter<Pair<Int, Any>, DataBindingViewHolder>(null) {

    init {
        finishInitialize()
    }

    override fun getViewType(item: Pair<Int, Any>): Int {
        return item.first
    }

    /**
     * The shared provider class gets a new instance here, separate from the one registered in
     * SearchResultSpAdapter.
     */
    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(UgcHeaderProvider())
        mProviderDelegate.registerProvider(UgcItemProvider())
        mProviderDelegate.registerProvider(SearchResultSpAndUgcEveryoneSearchItemProvider())
    }
}
