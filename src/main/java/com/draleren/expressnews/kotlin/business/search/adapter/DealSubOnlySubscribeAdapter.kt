/*
 * Shows a one-key subscription row for a search keyword inside a vlayout list. updateKeyword
 * stores at most one TypeValuePair of type 74 holding the keyword and shows the adapter unless the
 * keyword is null. On bind the row starts unsubscribed; tapping it switches the row to the
 * subscribed look and calls onSubscribe, and tapping cancel calls onUnsubscribe and switches it
 * back. The subscribed state lives only in the holder's views, not in data, so any later rebind,
 * for example after updateKeyword or notifyDataSetChanged, shows the row unsubscribed again.
 */
package com.draleren.expressnews.kotlin.business.search.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.belvonor.android.databinding.ItemSearchOnekeySubscribeLayoutBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.draleren.expressnews.dealdetail.adapter.TypeValuePair
import com.draleren.expressnews.home.viewholder.SearchDealOneKeySubscribeViewHolder
import listener.DealChildItemClickListener

//折扣列表-订阅
class DealSubOnlySubscribeAdapter(context: Context?, layoutHelper: LayoutHelper?) :
    BaseSubAdapter<TypeValuePair>(context, layoutHelper) {
    private var childItemClickListener: DealChildItemClickListener? = null

    override fun getItemCount(): Int {
        return if (hidden) 0 else if (data != null && data.size > 0) data.size else 0
    }

    override fun getItemViewType(position: Int): Int {
        val pair = data[position] as TypeValuePair
        return pair.type
    }

    /**
     * Only null hides the row; an empty string still produces a visible row with an empty keyword.
     */
    fun updateKeyword(keyword: String?) {
        if (data == null) {
            data = ArrayList()
        } else {
            data.clear()
        }
        val isValid: Boolean
        if (keyword != null) {
            val typeValuePair =
                TypeValuePair(74, keyword)
            data.add(typeValuePair)
            isValid = true
        } else {
            isValid = false
        }
        if (isValid) {
            show()
        } else hide()
        notifyDataSetChanged()
    }

    /**
     * The row is inflated with no parent from the activity's inflater, which is why
     * onBindViewHolder sets layout params itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 74) {
            val binding =
                ItemSearchOnekeySubscribeLayoutBinding.inflate((context as Activity).layoutInflater)
            SearchDealOneKeySubscribeViewHolder(
                binding
            )
        } else super.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        when (getItemViewType(i)) {
            74 -> {
                val hotHolder = holder as SearchDealOneKeySubscribeViewHolder
                // Without a parent the inflated item has no layout params, so width MATCH_PARENT
                // and height WRAP_CONTENT are set here on every bind.
                hotHolder.itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                if (data != null && i in data.indices) {
                    val typeValuePair = data[i] as TypeValuePair
                    val dataList = typeValuePair.value as String
                    bindSubscribeState(hotHolder, dataList, false)

                    //订阅
                    hotHolder.subscribeLayout.setOnClickListener {
                        bindSubscribeState(hotHolder, dataList, true)
                        if (childItemClickListener != null) {
                            childItemClickListener?.onSubscribe(dataList, i)
                        }
                    }
                    //取消订阅
                    hotHolder.subscribeCancelView.setOnClickListener {
                        if (childItemClickListener != null) {
                            childItemClickListener?.onUnsubscribe()
                        }
                        bindSubscribeState(hotHolder, dataList, false)
                    }
                }
            }
        }
    }

    /**
     * In the subscribed look the row and its three text views are disabled and not clickable, so a
     * second subscribe tap cannot happen, and the cancel view becomes visible; the unsubscribed
     * look reverses each of these and hides cancel.
     */
    private fun bindSubscribeState(
        holder: SearchDealOneKeySubscribeViewHolder,
        dataList: String,
        isSubscribe: Boolean,
    ) {
        if (isSubscribe) {//已订阅
            holder.hasSubscribeIcon.visibility = View.VISIBLE
            holder.subscribeStartView.text = ""
            holder.subscribeKeywordView.text = dataList
            holder.subscribeEndView.text = " 已订阅"
            holder.subscribeLayout.isClickable = false
            holder.subscribeLayout.isEnabled = false
            holder.subscribeStartView.isEnabled = false
            holder.subscribeKeywordView.isEnabled = false
            holder.subscribeEndView.isEnabled = false
            holder.subscribeCancelView.visibility = View.VISIBLE
        } else {//未订阅
            holder.hasSubscribeIcon.visibility = View.GONE
            holder.subscribeStartView.text = "订阅关键词："
            holder.subscribeKeywordView.text = dataList
            holder.subscribeEndView.text = ""
            holder.subscribeLayout.isClickable = true
            holder.subscribeLayout.isEnabled = true
            holder.subscribeStartView.isEnabled = true
            holder.subscribeKeywordView.isEnabled = true
            holder.subscribeEndView.isEnabled = true
            holder.subscribeCancelView.visibility = View.GONE
        }
    }

    fun setMOnDealChildItemClickListener(k: DealChildItemClickListener?) {
        childItemClickListener = k
    }
}
