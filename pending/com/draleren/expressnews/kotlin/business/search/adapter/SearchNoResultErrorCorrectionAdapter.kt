/*
 * Feeds Pair items, whose first value is the view type, to three registered providers for the
 * no-result search screen, and widens some rows to the full grid width. The highlight provider
 * sits in a lazy field so that a click listener set later reaches the same instance that was
 * registered.
 */
package com.draleren.expressnews.kotlin.business.search.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.business.search.adapter.provider.NoResultItemProvider
import com.draleren.expressnews.kotlin.business.search.adapter.provider.NoResultTipProvider
import com.draleren.expressnews.kotlin.business.search.adapter.provider.TitleHighLightProvider
import listener.TitleHighLightClickListener

class SearchNoResultErrorCorrectionAdapter : MultipleItemRvAdapter<Pair<Int, Any>, DataBindingViewHolder>(null) {

    /**
     * 标题高亮
     */
    private val highLightProvider by lazy { TitleHighLightProvider() }

    /**
     * finishInitialize leads to registerItemProvider; this block comes after the lazy field, so
     * that field is already initialized when registration reads it.
     */
    init {
        finishInitialize()
    }

    override fun getViewType(p0: Pair<Int, Any>): Int {
        return p0.first
    }

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(highLightProvider)
        mProviderDelegate.registerProvider(NoResultItemProvider())
        mProviderDelegate.registerProvider(NoResultTipProvider())
    }

    fun setOnTitleHighLightClickListener(listener: TitleHighLightClickListener) {
        highLightProvider.setMOnTitleHighLightClickListener(listener)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Types 10104 and 10105 fill the row by taking the layout manager's span count, for
        // example 2 of 2; any other type, or a missing item, takes one span. The cast requires a
        // GridLayoutManager.
        setSpanSizeLookup { gridLayoutManager, position ->
            val item = getItem(position)
            val itemType = item?.first
            return@setSpanSizeLookup if (itemType == 10105 || itemType == 10104) {
                (recyclerView.layoutManager as GridLayoutManager).spanCount
            } else {
                1
            }
        }
    }
}
