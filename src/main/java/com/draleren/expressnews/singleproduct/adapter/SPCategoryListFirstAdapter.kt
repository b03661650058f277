/*
 * Shows first-level categories as a vertical menu. The row whose id equals selectedId is bold on
 * white with its indicator visible, and the other rows are plain on a gray background. A tap on a
 * different row calls onItemClickListener, then stores the new selectedId and rebinds all rows.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import au.com.belvonor.android.R
import listener.ItemClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ItemSpCategoryListFirstBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.onClick
import com.renvatec.model.sku.SingleProductCategory

class SPCategoryListFirstAdapter :
    BaseQuickAdapter<SingleProductCategory, DataBindingViewHolder>(
        R.layout.item_sp_category_list_first,
        null
    ) {
    /**
     * Null until a caller or a tap sets it. Each bind compares it with the row's id to choose the
     * style.
     */
    var selectedId: String? = null

    var onItemClickListener: ItemClickListener? = null

    override fun convert(holder: DataBindingViewHolder, item: SingleProductCategory?) {
        val data = item ?: return
        val itemP = holder.getBinding() as ItemSpCategoryListFirstBinding? ?: return
        itemP.txtName.apply {
            // Both branches set size, typeface, background and text color, so a recycled view
            // never keeps the other state's styling.
            if (data.id == selectedId) {
                textSize = 15f
                setBackgroundColor(Color.WHITE)
                typeface = Typeface.DEFAULT_BOLD
                setTextColor(context.resources.getColor(R.color.color_333333))
            } else {
                textSize = 15f
                setTypeface(Typeface.DEFAULT)
                setBackgroundColor(context.resources.getColor(R.color.color_gray_f2))
                setTextColor(context.resources.getColor(R.color.text_color_66))
            }
            text = data.name
        }

        itemP.viewIndicator.visibility = if (data.id == selectedId) View.VISIBLE else View.GONE

        itemP.root.onClick {
            if (selectedId != data.id) {
                // The listener runs before selectedId changes, so inside onItemClick the field
                // still holds the previous selection. Tapping the current row is ignored.
                onItemClickListener?.onItemClick(holder.bindingAdapterPosition, data)
                selectedId = data.id
                notifyDataSetChanged()
            }
        }
    }
}
