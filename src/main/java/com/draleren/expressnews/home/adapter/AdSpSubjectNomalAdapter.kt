/*
 * Shows feed items as product cards and, while showMore is on, adds one "more" row after them.
 * getItemCount counts that extra row, getItemViewType maps each position to type 0 (product) or 1
 * (more), and onCreateViewHolder inflates the matching binding. onBindViewHolder passes product
 * rows to the base bindProduct. For the more row it only changes the label, and clicking that row
 * calls the base onMoreClicked.
 */
package com.draleren.expressnews.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvonor.android.databinding.ItemHomeListSpHorLayoutBinding
import com.belvonor.android.databinding.ItemMoreLayoutBinding
import com.draleren.expressnews.kotlin.business.search.SearchMultiV2Activity
import com.draleren.expressnews.kotlin.utils.setClickListener

class AdSpSubjectNomalAdapter(context: Context) : BaseSpSubjectItemAdapter(context) {

    /**
     * Only getItemCount reads this flag, so a change shows up the next time the list asks for the
     * count, for example after items is reassigned, since that setter notifies.
     */
    private var showMore: Boolean = true

    fun setShowMore(t: Boolean) {
        showMore = t
    }


    override fun getItemCount(): Int {
        // With 5 items and showMore true the count is 6, with showMore false it is 5, and a null
        // list gives 0 whatever the flag.
        val itemCount: Int = items?.size?.let { count ->
            count + if(showMore) 1 else 0
        } ?: 0
        return itemCount
    }

    /**
     * Positions past the last item map to type 1, the "more" row, and positions within the data
     * map to type 0. -1 is returned only when the list is null.
     */
    override fun getItemViewType(position: Int): Int {
        val dataSize: Int = items?.size?.let {
            it
        } ?: 0
        if (items != null) {
            return if (position >= dataSize) {
                1
            } else {
                0
            }
        }
        return -1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            // The cast holds because onCreateViewHolder builds a ProductViewHolder for every view
            // type other than 1.
            0 -> bindProduct(position, items?.get(position), (holder as ProductViewHolder).binding)
            1 -> {
                val moreViewHolder = holder as ProductMoreViewHolder
                val binding = moreViewHolder.binding
                val context = context
                // The label is replaced only when the adapter's context is the search activity.
                // Otherwise the layout's own text stays.
                if (context is SearchMultiV2Activity) {
                    binding.tvMoreBtn.text = "查看更多商品"
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any type other than 1, including -1 for a null list, gets a product card.
        return if (viewType == 1) {
            val binding = ItemMoreLayoutBinding.inflate(LayoutInflater.from(context), parent, false)
            ProductMoreViewHolder(binding)
        } else {
            val binding = ItemHomeListSpHorLayoutBinding.inflate(LayoutInflater.from(context), parent, false)
            ProductViewHolder(binding)
        }
    }

    /**
     * 查看更多sp
     */
    inner class ProductMoreViewHolder(val binding: ItemMoreLayoutBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            itemView.setClickListener {
                onMoreClicked()
            }
        }
    }

}
