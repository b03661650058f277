/*
 * Supplies the "everyone searches" block of a vlayout-based deal list as at most one row.
 * updateEveryoneList wraps the whole string list into a single TypeValuePair of type 71 and shows
 * the adapter only when the city mode setting is 1 and the list has at least two entries; in every
 * other case it hides, and getItemCount then reports 0. Binding that row builds an inner
 * SearchEveryoneSearchAdapter in a flexbox layout limited to two lines and passes taps on its
 * items to childItemClickListener.
 */
package com.draleren.expressnews.kotlin.business.search.adapter

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.belvonor.android.databinding.ItemSearchEveryoneSearchLayoutBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.draleren.expressnews.dealdetail.adapter.TypeValuePair
import com.draleren.expressnews.home.viewholder.SearchDealEveryoneSearchViewHolder
import com.draleren.expressnews.kotlin.business.commonui.MaxLinesFlexboxLayoutManager
import com.draleren.expressnews.more.set.SharedSettings
import listener.DealChildItemClickListener

//折扣列表-大家都在搜
class DealSubOnlyEveryoneSearchAdapter(context: Context?, layoutHelper: LayoutHelper?) :
    BaseSubAdapter<TypeValuePair>(context, layoutHelper) {
    private var childItemClickListener: DealChildItemClickListener? = null

    override fun getItemCount(): Int {
        // Hidden state overrides the data, so a hidden adapter reports no rows even if data
        // is filled.
        return if (hidden) 0 else if (data != null && data.size > 0) data.size else 0
    }

    override fun getItemViewType(position: Int): Int {
        val pair = data[position] as TypeValuePair
        return pair.type
    }

    /**
     * Old rows are always cleared first. With city mode 1, ["a", "b"] yields one row holding the
     * whole list, while ["a"] leaves data empty and the adapter hidden.
     */
    fun updateEveryoneList(everyoneList: ArrayList<String>) {
        if (data == null) {
            data = ArrayList()
        } else {
            data.clear()
        }
        if (SharedSettings.getCityMode(context) == 1 && everyoneList.size > 1) {
            val typeValuePair =
                TypeValuePair(71, everyoneList)
            data.add(typeValuePair)
            show()
        } else hide()
        notifyDataSetChanged()
    }

    /**
     * The row is inflated from the activity's inflater with no parent, so context must be an
     * Activity; any other view type goes to the base class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 71) {
            val binding =
                ItemSearchEveryoneSearchLayoutBinding.inflate((context as Activity).layoutInflater)
            SearchDealEveryoneSearchViewHolder(
                binding
            )
        } else super.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        when (getItemViewType(i)) {
            71 -> {
                val hotHolder = holder as SearchDealEveryoneSearchViewHolder
                bindEveryoneList(hotHolder, i)
            }
        }
    }

    /**
     * A new inner adapter and layout manager are created on each bind, so a rebound holder never
     * keeps the previous list or click handler.
     */
    private fun bindEveryoneList(holder: SearchDealEveryoneSearchViewHolder, i: Int) {
        if (data != null && i in data.indices) {
            val adapter = SearchEveryoneSearchAdapter()
            val recyclerView = holder.recyclerView
            val fragmentLayoutManager = MaxLinesFlexboxLayoutManager(context, recyclerView, 2)
            recyclerView.layoutManager = fragmentLayoutManager
            recyclerView.adapter = adapter
            val typeValuePair = data[i] as TypeValuePair
            val dataList = typeValuePair.value as ArrayList<String>
            adapter.setNewData(dataList)
            // The click forwards the tapped string and its position within the inner list, not the
            // outer row position.
            adapter.setOnItemClickListener { _, view, position ->
                if (childItemClickListener != null) {
                    childItemClickListener!!.onEveryoneItemClick(adapter.data[position], position)
                }
            }
        }
    }

    fun setMOnDealChildItemClickListener(listener: DealChildItemClickListener?) {
        childItemClickListener = listener
    }

    fun setOnDealChildItemClickListener(listener: DealChildItemClickListener?) {
        childItemClickListener = listener
    }
}
