/*
 * Binds each SingleProductCategory as a header row showing its name at text size 14. Taps are
 * reported through onItemClickListener with the row's position and the category.
 */
package com.draleren.expressnews.singleproduct.adapter

import listener.ItemClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ItemPushMessageHeaderBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.onClick
import com.renvatec.model.sku.SingleProductCategory
import au.com.belvonor.android.R

class CategoryHorizontalAdapter(dataList: MutableList<SingleProductCategory>?) :
    BaseQuickAdapter<SingleProductCategory, DataBindingViewHolder>(
        R.layout.item_push_message_header, dataList
    ) {
    var onItemClickListener: ItemClickListener? = null

    override fun convert(viewHolder: DataBindingViewHolder, item: SingleProductCategory?) {
        val itemP = viewHolder.getBinding() as ItemPushMessageHeaderBinding? ?: return
        val data = item ?: return
        itemP.headerText.apply {
            text = data.name
            textSize = 14f
        }

        itemP.root.onClick {
            // The position is read at tap time, so it reflects moves made since binding.
            // onItemClickListener must be set before any tap, because it is dereferenced with !!.
            onItemClickListener!!.onItemClick(viewHolder.bindingAdapterPosition, data)
        }
    }
}
