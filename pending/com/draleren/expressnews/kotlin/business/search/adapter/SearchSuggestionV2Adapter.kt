/*
 * Shows search suggestions and history as Pair items, whose first value picks one of two
 * providers, and keeps both providers on the same current keyword.
 */
package com.draleren.expressnews.kotlin.business.search.adapter

import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.business.search.adapter.provider.SuggestionHistoryProvider
import com.draleren.expressnews.kotlin.business.search.adapter.provider.SuggestionProvider

class SearchSuggestionV2Adapter : MultipleItemRvAdapter<Pair<Int, Any>, DataBindingViewHolder>(null) {

    /**
     * Lazy fields give one instance each, so registerItemProvider and updateKeyword act on the
     * same providers.
     */
    private val suggestionProvider by lazy { SuggestionProvider() }

    private val historyProvider by lazy { SuggestionHistoryProvider(null, true) }

    init {
        finishInitialize()
    }

    override fun getViewType(p0: Pair<Int, Any>): Int {
        return p0.first
    }

    /**
     * Call this whenever the keyword changes; a null keyword is passed through to both providers.
     */
    fun updateKeyword(keyword: String?) {
        suggestionProvider.setKeyword(keyword)
        historyProvider.setKeyword(keyword)
    }

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(suggestionProvider)
        mProviderDelegate.registerProvider(historyProvider)
    }
}
