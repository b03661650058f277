/*
 * Draws rows of view type 10116 as a vertical list of keyword strings in a nested RecyclerView.
 * Each bind with a non-null binding hands that row's keywords to one lazily built child adapter
 * and sets a click listener on it. A tap reads the keyword back from the adapter's data and opens
 * a search result page, but only when the host context is the multi-tab search screen.
 */
package com.draleren.expressnews.kotlin.business.search.adapter.provider

import androidx.recyclerview.widget.LinearLayoutManager
import au.com.belvonor.android.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.belvonor.android.databinding.SingleproductEveryoneSearchChildItemViewBinding
import com.belvonor.android.databinding.SingleproductEveryoneSearchItemBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.business.search.SearchMultiV2Activity
import navigator.PageJumper

class SearchResultSpAndUgcEveryoneSearchItemProvider : BaseItemProvider<Pair<Int, Any>, DataBindingViewHolder>() {

    /**
     * Built on first use and kept per provider instance, so every row this provider binds shares
     * one adapter holding the latest bind's data.
     */
    private val adapterLazy: Lazy<ChildAdapter> = lazy { ChildAdapter() }

    override fun viewType(): Int {
        return 10116
    }

    override fun layout(): Int {
        return R.layout.singleproduct_everyone_search_item
    }

    override fun convert(helper: DataBindingViewHolder, item: Pair<Int, Any>, position: Int) {
        val binding = helper.getBinding() as SingleproductEveryoneSearchItemBinding?
        if (binding != null) {
            // For this view type the pair's second value carries the keyword list.
            val data = item.second as List<String>
            binding.recyclerView.layoutManager = LinearLayoutManager(mContext)
            binding.recyclerView.adapter = getChildAdapter().apply {
                setNewData(data)
                // clickedPosition indexes the child adapter's data, which openSearchResult reads
                // again.
                setOnItemClickListener { _, _, clickedPosition -> openSearchResult(clickedPosition) }
            }
        }
    }

    // Opens the search for the tapped keyword, only when hosted by the multi-tab search screen
    private fun openSearchResult(position: Int) {
        // Reads from the shared adapter, so the keyword comes from whatever data the most recent
        // bind set.
        val keyword = getChildAdapter().data[position] as String
        val context = mContext
        if (context is SearchMultiV2Activity) {
            PageJumper.openSearchResult(context, keyword, searchType = context.getCurrentTabKey(), fromPage = context.fromPageSource)
        }
    }

    private fun getChildAdapter(): ChildAdapter {
        return adapterLazy.value
    }

    /**
     * Puts each keyword string into the child row's text view and leaves rows without a binding
     * untouched.
     */
    private class ChildAdapter : BaseQuickAdapter<String, DataBindingViewHolder>(R.layout.singleproduct_everyone_search_child_item_view) {
        override fun convert(helper: DataBindingViewHolder, item: String) {
            val binding = helper.getBinding() as SingleproductEveryoneSearchChildItemViewBinding?
            binding?.keywordText?.text = item
        }
    }
}
