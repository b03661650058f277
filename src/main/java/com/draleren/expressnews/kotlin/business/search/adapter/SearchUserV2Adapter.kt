/*
 * Backs a RecyclerView list with several row types, where each item is a Pair whose first value
 * picks the row type and whose second carries that row's data. Both registered providers receive
 * the same optional follow click listener.
 */
package com.draleren.expressnews.kotlin.business.search.adapter

import android.view.View
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.business.search.adapter.provider.SuggestionHistoryProvider
import com.draleren.expressnews.kotlin.business.search.adapter.provider.UserItemProvider

class SearchUserV2Adapter(
    private val followClickListener: View.OnClickListener? = null
) : MultipleItemRvAdapter<Pair<Int, Any>, DataBindingViewHolder>(null) {

    init {
        finishInitialize()
    }

    override fun getViewType(item: Pair<Int, Any>): Int {
        // The pair's first value is the view type, so it must equal the viewType() of one of the
        // providers registered below.
        return item.first
    }

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(SuggestionHistoryProvider(followClickListener))
        mProviderDelegate.registerProvider(UserItemProvider(followClickListener))
    }
}
