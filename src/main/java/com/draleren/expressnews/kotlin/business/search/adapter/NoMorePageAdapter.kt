/*
 * Adds a vlayout footer in a linear layout that shows a single fixed "no more" row while
 * setShowNoMore(true) is in effect and no rows otherwise. The row's layout is static, so
 * onBindViewHolder has nothing to fill in.
 */
package com.draleren.expressnews.kotlin.business.search.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.belvonor.android.databinding.SearchCommonNoMoreItemLayoutBinding
import com.draleren.expressnews.kotlin.business.search.adapter.viewholder.SearchFixedNoMoreViewHolder
import com.alibaba.android.vlayout.layout.LinearLayoutHelper as DealAdapterConfig

class NoMorePageAdapter : DelegateAdapter.Adapter<RecyclerView.ViewHolder>() {

    private var showNoMore = false

    override fun onCreateLayoutHelper(): LayoutHelper {
        return DealAdapterConfig()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = SearchCommonNoMoreItemLayoutBinding.inflate(
            LayoutInflater.from(
                parent.context
            )
        )
        return SearchFixedNoMoreViewHolder(binding)
    }

    /**
     * Every call refreshes the whole adapter, even when the flag is unchanged.
     */
    fun setShowNoMore(showNoMore: Boolean) {
        this.showNoMore = showNoMore
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

    }

    override fun getItemCount(): Int {
        return if (showNoMore) 1 else 0
    }

}
