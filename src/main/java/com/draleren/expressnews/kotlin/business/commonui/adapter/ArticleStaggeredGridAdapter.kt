/*
 * Binds a RecyclerView list of (view type, item) pairs and hands each pair to the registered
 * provider whose type matches its first value.
 */
package com.draleren.expressnews.kotlin.business.commonui.adapter

import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.draleren.expressnews.kotlin.business.commonui.adapter.provider.ArticleStaggeredItemProvider
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder

class ArticleStaggeredGridAdapter(dataList: MutableList<Pair<Int, Any>>? = null) :
    MultipleItemRvAdapter<Pair<Int, Any>, DataBindingViewHolder>(dataList) {

    init {
        // Triggers registerItemProvider, so the provider is in place before any item is bound.
        finishInitialize()
    }

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(ArticleStaggeredItemProvider())
    }

    /**
     * The pair's first value must equal a provider's viewType, such as 10201, for the item to be
     * drawn.
     */
    override fun getViewType(t: Pair<Int, Any>): Int = t.first

    override fun onViewAttachedToWindow(holder: DataBindingViewHolder) {
        super.onViewAttachedToWindow(holder)
    }
}
