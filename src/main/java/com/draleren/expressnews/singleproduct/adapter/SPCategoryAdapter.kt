/*
 * Binds categories as selectable text chips and tracks one selection by id. Each chip's width and
 * padding depend on the layout manager passed in. A tap on an unselected chip stores its id in
 * selectedId. When mOnSeclectListener is set, that tap also passes the category to the listener
 * and rebinds every row, so the selected state moves to the new chip.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import au.com.belvonor.android.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ItemSpCategoryBinding
import com.google.android.flexbox.FlexboxLayoutManager
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.dpIntToPx as dp
import com.draleren.expressnews.kotlin.utils.onClick
import com.renvatec.model.sku.SingleProductCategory

class SPCategoryAdapter(
    dataList: MutableList<SingleProductCategory>? = null,
    private val layoutManager: androidx.recyclerview.widget.RecyclerView.LayoutManager
) :
    BaseQuickAdapter<SingleProductCategory, DataBindingViewHolder>(
        R.layout.item_sp_category,
        dataList
    ) {


    /**
     * Compared with each category id during bind to set isSelected. Callers may assign it
     * directly, but rows only reflect the new value after the next rebind.
     */
    var selectedId: String = ""

    var mOnSeclectListener: OnSortSelectListener? = null
    override fun convert(holder: DataBindingViewHolder, item: SingleProductCategory?) {
        val category = item ?: return
        val binding = holder.getBinding() as ItemSpCategoryBinding? ?: return
        binding.txtCategory.apply {
            // Grid rows fill their cell with 10dp side padding, and flexbox chips wrap their text
            // with 20dp. Any other layout manager leaves the view as inflated.
            when (this@SPCategoryAdapter.layoutManager) {
                is GridLayoutManager -> {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    setPadding(dp(10), 0, dp(10), 0)
                }

                is FlexboxLayoutManager -> {
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    setPadding(dp(20), 0, dp(20), 0)
                }
            }
            text = category.name

            isSelected = selectedId == category.id

            // Tapping the chip that is already selected does nothing, so a tap never clears the
            // selection.
            onClick {
                if (selectedId != category.id) {
                    this@SPCategoryAdapter.selectedId = category.id
                    mOnSeclectListener?.also { listener ->
                        listener.onSelect(category)
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }

}
