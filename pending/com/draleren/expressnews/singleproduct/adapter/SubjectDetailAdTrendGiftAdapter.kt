/*
 * Shows trend-gift banners as one horizontally scrolling row. The outer adapter reports a single
 * item whenever it has data. Its view holder builds a horizontal RecyclerView with an empty
 * SubjectAdTrendGiftItemAdapter once, at creation. Each bind then sets the header title and hands
 * the whole banner list to that inner adapter, so title must be set before the row is bound.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvonor.android.databinding.ItemSpDetailProductEachBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.mb.library.ui.widget.CustomItemDecoration
import com.draleren.expressnews.kotlin.utils.DimenUtils
import model.TrendGiftBanner
import layout.DefaultItemStore

class SubjectDetailAdTrendGiftAdapter(context: Context) : BaseSubAdapter<TrendGiftBanner>(context, DefaultItemStore()) {

    /**
     * Header text for the row, read on every bind; null shows an empty title. Setting it does not
     * notify the adapter, so a row that is already bound keeps its old title until it is bound
     * again.
     */
    var title: String? = null

    // A single row holding all banners, shown only when there is data
    override fun getItemCount(): Int {
        return if (mData.isNullOrEmpty()) 0 else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder2 = holder as SubjectAdTrendGiftViewHolder
        val binding = holder2.binding
        binding.divider.visibility = View.GONE
        binding.header.title.text = title ?: ""
        // The cast relies on the inner adapter installed in the view holder's init block. The full
        // list replaces whatever a recycled holder showed before.
        val adapter = binding.recyclerView.adapter as SubjectAdTrendGiftItemAdapter
        adapter.replaceData(mData)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemSpDetailProductEachBinding.inflate(LayoutInflater.from(mContext), parent, false)
        return SubjectAdTrendGiftViewHolder(binding)
    }


    inner class SubjectAdTrendGiftViewHolder(val binding: ItemSpDetailProductEachBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // The hidden "more" link and the horizontal container are set once per holder, because
            // bind never changes them.
            binding.header.more.visibility = View.GONE
            binding.container.setDefaultOrientation(LinearLayout.HORIZONTAL)
            binding.recyclerView.apply {
                layoutManager = LinearLayoutManager(mContext).apply {
                    orientation = LinearLayoutManager.HORIZONTAL
                }
                addItemDecoration(CustomItemDecoration(DimenUtils.dpToPx(this, 15)))
                // Starts with no data; banners arrive through replaceData in onBindViewHolder.
                adapter = SubjectAdTrendGiftItemAdapter(null)
            }
        }
    }
}
