/*
 * Shows one row with a horizontal list of recently viewed products, and shows it only when the
 * stored list has items. setItems replaces the private list and refreshes the adapter.
 * getItemCount turns that list into either zero rows or one row. Binding fills in the header,
 * passes the list to the nested horizontal adapter, and sends both the header tap and the nested
 * "more" action to the same SPTagActivity screen. Each of these clicks goes to the optional
 * onClickEventListener and to Analytics tracking.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvonor.android.databinding.ItemSpDetailProductEachBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.draleren.expressnews.analytics.Analytics
import com.draleren.expressnews.kotlin.utils.ViewClickUtils
import com.draleren.expressnews.singleproduct.SPTagActivity
import qa.ImpressionRecorder
import app.model4.ProductDetail2
import layout.DefaultItemStore

class SPHomeSeenAdapter(context: Context, val impression: ImpressionRecorder) : BaseSubAdapter<ProductDetail2>(context, DefaultItemStore()) {

    /**
     * Holds the products for the single row. Only setItems changes this list, and getItemCount
     * only checks whether it is empty.
     */
    private val items = arrayListOf<ProductDetail2>()

    /**
     * Both the header tap and the nested adapter's more action call this, so they open
     * SPTagActivity with the same extras and record the same tracking action.
     */
    private fun openSeenList() {
        val intent = Intent(mContext, SPTagActivity::class.java)
        trackClick("click-dm-sphome-today-viewedsp-more")
        intent.putExtra("mCategoryId", "Seen")
        intent.putExtra("name", "我看过的")
        mContext.startActivity(intent)
    }

    private fun trackClick(action: String) {
        Analytics.Tracker.track("dm-sp-click", action, "sphome")
    }

    /**
     * Casts the nested adapter to HorizontalSPsAdapter, so the holder must already have installed
     * one or the cast throws. The listeners get position + 1 as a one-based row rank.
     */
    private fun bindSeenItem(holder: SpDetailItemViewHolder, position: Int) {
        holder.binding.header.title.textSize = 18f
        holder.binding.header.title.setText("我看过的")
        ViewClickUtils.setOnClick(holder.binding.header.viewAllRelatePost) {
            onClickEventListener?.onItemClick("", "title", "我看过的", position + 1)
            openSeenList()
        }
        // Runs on every bind, so the nested list is attached for impression recording again each
        // time the row is reused.
        impression.attach(holder.binding.recyclerView)
        val adapter = holder.binding.recyclerView.adapter as HorizontalSPsAdapter
        adapter.setPageName("sphome")
        adapter.setSourceInfo("sphome", "我看过的")
        adapter.setListType("type_seen")
        adapter.setData(items)
        adapter.setOnItemMoreListener(object : HorizontalSPsAdapter.OnItemMoreListener {

            override fun onMoreClick(source: String) {
                onClickEventListener?.onItemClick("", "more", "我看过的", position + 1)
                openSeenList()
            }

            // This position parameter shadows the row position and is not used. Tracking depends
            // only on the list type.
            override fun onItemClick(listType: String, source: String, position: Int) {
                if (listType == "type_seen") trackClick("click-dm-sphome-today-viewedsp-spdetail")
            }
        })
    }

    var onClickEventListener: ClickEventListener? = null

    /**
     * A null or empty argument leaves the list empty. getItemCount then returns 0, which hides the
     * row.
     */
    fun setItems(data: List<ProductDetail2>?) {
        items.clear()
        if (!data.isNullOrEmpty()) {
            items.addAll(data)
        }
        notifyDataSetChanged()
    }

    /**
     * Every position returns the same fixed view type.
     */
    override fun getItemViewType(position: Int): Int {
        return 505
    }

    override fun getItemCount(): Int {
        return if (items.isNotEmpty()) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: ItemSpDetailProductEachBinding = ItemSpDetailProductEachBinding.inflate(LayoutInflater.from(mContext), parent, false)
        return SpDetailItemViewHolder(binding, mContext, "type_seen")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindSeenItem(holder as SpDetailItemViewHolder, position)
    }
}
