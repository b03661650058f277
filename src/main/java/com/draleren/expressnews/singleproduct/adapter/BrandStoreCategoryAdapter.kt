/*
 * Binds each Category to a header row showing its name, and reports row taps to
 * onItemClickListener with the tapped row's position and category.
 */
package com.draleren.expressnews.singleproduct.adapter

import app.callback.ValueSelectListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ItemPushMessageHeaderBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.clickWithDelay
import app.model4.Category

class BrandStoreCategoryAdapter(dataList: List<Category>) : BaseQuickAdapter<Category, DataBindingViewHolder>(
    au.com.belvonor.android.R.layout.item_push_message_header,
    dataList
) {

    var onItemClickListener: ValueSelectListener? = null

    override fun convert(viewHolder: DataBindingViewHolder, item: Category?) {
        (viewHolder.binding as ItemPushMessageHeaderBinding?)?.run binding@{
            // When item is null the row is left as it was, keeping text and click handling from
            // any earlier bind.
            item?.run {
                headerText.text = this.name
                this@binding.root.clickWithDelay {
                    // The listener must be set before a row is tapped, because the !! throws while
                    // it is still null.
                    onItemClickListener!!.onValueSelected(viewHolder.bindingAdapterPosition, item)
                }

            } ?: return

        }
    }
}
