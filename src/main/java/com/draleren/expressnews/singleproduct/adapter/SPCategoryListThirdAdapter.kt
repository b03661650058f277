/*
 * Renders the third-level category cells of one nested grid and turns a tap into a
 * CategoryClickAction.onCategoryClick call against the parent stored by setSelectedCategory. The
 * owning row must set both that parent and the listener. A cell whose name starts with the "All"
 * prefix reports the parent with a null child, and any other cell reports itself, so a real
 * subcategory with that prefix is treated as "All" too.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.view.View
import android.widget.TextView
import au.com.belvonor.android.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ItemSpCategoryListThirdBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.ViewClickUtils
import com.renvatec.model.sku.SingleProductCategory

/**
 * No initial data is passed; rows arrive later through replaceData.
 */
class SPCategoryListThirdAdapter : BaseQuickAdapter<SingleProductCategory, DataBindingViewHolder>(
    R.layout.item_sp_category_list_third,
    null
) {
    private var selectedCategory: SingleProductCategory? = null
    private var onThirdItemClickListener: CategoryClickAction? = null

    /**
     * One shared listener shrinks a label to 12sp once its laid-out text wraps past one line, so
     * it can only act after layout, not when the name is set.
     */
    private val textSizeLayoutListener = View.OnLayoutChangeListener { v: View, _, _, _, _, _, _, _, _ ->
        (v as? TextView)?.let { textView ->
            if ((textView.layout?.lineCount ?: 0) > 1) {
                textView.textSize = 12f
            }
        }
    }

    override fun convert(holder: DataBindingViewHolder, item: SingleProductCategory?) {
        item ?: return

        (holder.binding as ItemSpCategoryListThirdBinding?)?.let { binding ->
            // Set category name
            binding.txtName.text = item.name

            // Add text size adjustment for multiple lines
            binding.txtName.removeOnLayoutChangeListener(textSizeLayoutListener)
            // Removing first keeps a recycled view from collecting the same listener more than
            // once.
            binding.txtName.addOnLayoutChangeListener(textSizeLayoutListener)

            // Handle item clicks
            ViewClickUtils.setOnSingleClickListener(binding.root) {
                // With no listener set, taps do nothing.
                onThirdItemClickListener?.let { listener ->
                    if (item.name.startsWith("全部")) {
                        // Handle "All" category click
                        listener.onCategoryClick(selectedCategory, null)
                    } else {
                        // Handle specific category click
                        listener.onCategoryClick(selectedCategory, item)
                    }
                }
            }
        }
    }

    fun getOnThirdItemClickListener(): CategoryClickAction? {
        return onThirdItemClickListener
    }

    fun getSelectedCategory(): SingleProductCategory? {
        return selectedCategory
    }

    fun setSelectedCategory(selectedCategory: SingleProductCategory?) {
        this.selectedCategory = selectedCategory
    }

    fun setOnThirdItemClickListener(l: CategoryClickAction?) {
        onThirdItemClickListener = l
    }
}
