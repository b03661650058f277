/*
 * Shows search result rows from Pair items through two providers. One of them is configured with a
 * sort type and page size that are read when providers are registered.
 */
package com.draleren.expressnews.kotlin.business.search.adapter

import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.business.search.adapter.provider.SearchResultSpAndUgcEveryoneSearchItemProvider
import com.draleren.expressnews.kotlin.business.search.adapter.provider.SearchResultSpProvider

class SearchResultSpAdapter : MultipleItemRvAdapter<Pair<Int, Any>, DataBindingViewHolder>(null) {

    /**
     * Read only once, during registration from init. Assigning sortType or pageSize afterwards
     * does not reach the provider that is already registered, which keeps "hot" and 9.
     */
    var sortType = "hot"

    var pageSize = 9

    init {
        finishInitialize()
    }

    override fun getViewType(item: Pair<Int, Any>): Int {
        return item.first
    }

    override fun registerItemProvider() {
        val spProvider = SearchResultSpProvider()
        spProvider.setSortType(sortType)
        spProvider.setPageSize(pageSize)
        mProviderDelegate.registerProvider(spProvider)
        mProviderDelegate.registerProvider(SearchResultSpAndUgcEveryoneSearchItemProvider())
    }
}
