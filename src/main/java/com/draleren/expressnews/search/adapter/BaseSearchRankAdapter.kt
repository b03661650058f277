/*
 * Shows a ranked list followed by one trailing "show more" row, for use inside a vlayout
 * sub-adapter. Subclasses supply the rank row's holder and binding. This base class chooses the
 * row type by position, sets the card-style backgrounds and routes clicks. Rank clicks go to the
 * inherited item listener, and the trailing row's click goes to a separate listener.
 */
package com.draleren.expressnews.search.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import au.com.belvonor.android.R
import com.alibaba.android.vlayout.LayoutHelper
import com.belvonor.android.databinding.SearchRankListMoreBinding
import com.mb.library.ui.adapter.BaseSubAdapter

abstract class BaseSearchRankAdapter<T>(
    context: Context, helper: LayoutHelper
) : BaseSubAdapter<T>(context, helper) {
    /**
     * This is read by subclasses through isShowPositionChange while binding. The setter does not
     * refresh the list, so a change shows only on the next bind.
     */
    private var showPositionChange: Boolean = false
    private var moreClickListener: BaseSubAdapter.OnSubItemClickListener? = null

    // view type 66: rank item, 67: "show more" item
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            66 -> return createRankViewHolder(parent)
            67 -> return ViewBindingViewHolder(
                SearchRankListMoreBinding.inflate(LayoutInflater.from(context), parent, false)
            )
        }

        // Any other view type is left to the base adapter.
        return super.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            66 -> {
                val item = data[position]
                // The subclass fills the row first, and then this method overrides its click
                // listener and background.
                bindRankItem(holder, item, position)
                val itemView = holder.itemView
                itemView.setOnClickListener { onRankItemClick(position, item, it) }
                // The first row gets the top background and later rows get the center one. The
                // more row gets the bottom background, so the list reads as one card.
                if (position == 0) {
                    itemView.setBackgroundResource(R.drawable.bg_search_rank_top)
                } else {
                    itemView.setBackgroundResource(R.drawable.bg_search_rank_center)
                }
            }

            67 -> {
                val itemView = holder.itemView

                itemView.setOnClickListener { onMoreClick(position, it) }
                itemView.setBackgroundResource(R.drawable.bg_search_rank_bottom)
            }
        }
    }

    protected val isShowPositionChange: Boolean
        get() = showPositionChange

    fun setShowPositionChange(showPositionChange: Boolean) {
        this.showPositionChange = showPositionChange
    }

    override fun getItemCount(): Int {
        // With 3 items the count is 4, and position 3 becomes the more row. An empty list shows
        // nothing at all, not even the more row.
        val itemCount = super.getItemCount()
        // extra 1 for "show more" button.
        return if (itemCount > 0) itemCount + 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        return if (position < data.size) 66 else 67
    }

    abstract fun createRankViewHolder(parent: ViewGroup): RecyclerView.ViewHolder
    abstract fun bindRankItem(holder: RecyclerView.ViewHolder, item: T, position: Int)

    private fun onRankItemClick(position: Int, item: T, view: View) {
        onItemClickListener?.onItemClick(position, item)
    }

    private fun onMoreClick(position: Int, view: View) {
        // There is no data item behind this row, so the listener receives null.
        moreClickListener?.onItemClick(position, null)
    }

    fun setOnMoreClickListener(listener: BaseSubAdapter.OnSubItemClickListener?) {
        moreClickListener = listener
    }
}
