/*
 * Shows the error-correction content for an empty search, with several row types chosen by each
 * item's Pair.first. The type 10103, 10104 and 10105 rows span the full grid width. The title
 * provider is kept as a field so its click listener can be set after construction.
 */
package com.draleren.expressnews.search.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.callback.StringInputListener
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import kotlin.Pair
import app.search.correction.EntryProvider
import app.search.correction.AmazonHTwoProvider
import app.search.correction.AmazonHOneProvider
import app.search.correction.AmazonProvider
import app.search.correction.TitleProvider

class SearchNoResultErrorCorrectionAdapter :
    MultipleItemRvAdapter<Pair<Int, *>, DataBindingViewHolder>(null) {
    /**
     * This must be declared before the init block. finishInitialize registers providers, and this
     * field has to be initialized by then.
     */
    private val titleHighlightProvider = TitleProvider()

    init {
        finishInitialize()
    }

    private fun getSpanSize(recyclerView: RecyclerView, gridLayoutManager: GridLayoutManager?, i: Int): Int {
        val pair = this.getItem(i)
        val itemType = pair?.first
        // The grid's span count is read at the time of the call, so these rows fill one row at any
        // column count. Any other type, or a null item, takes a single cell.
        return if (itemType == 10105 || itemType == 10103 || itemType == 10104) {
            val layoutManager = recyclerView.getLayoutManager()
            // This cast assumes the RecyclerView uses a GridLayoutManager.
            val gridManager = layoutManager as GridLayoutManager
            gridManager.getSpanCount()
        } else {
            1
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The lookup is set on attach because it needs the RecyclerView to reach the grid's layout
        // manager.
        setSpanSizeLookup { gridLayoutManager: GridLayoutManager?, i: Int ->
            getSpanSize(
                recyclerView,
                gridLayoutManager,
                i
            )
        }
    }

    override fun registerItemProvider() {
        this.mProviderDelegate.registerProvider(titleHighlightProvider)
        this.mProviderDelegate.registerProvider(EntryProvider())
        this.mProviderDelegate.registerProvider(AmazonProvider())
        this.mProviderDelegate.registerProvider(AmazonHOneProvider())
        this.mProviderDelegate.registerProvider(AmazonHTwoProvider())
    }

    override fun getViewType(item: Pair<Int, *>): Int {
        // Pair.first is the view type, and it picks the registered provider that draws the row.
        return item.first
    }

    fun setOnTitleHighLightClickListener(listener: StringInputListener) {
        titleHighlightProvider.setMOnTitleHighLightClickListener(listener)
    }
}
