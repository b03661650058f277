/*
 * Binds filter options for the flex layout: each item's name goes into tvName, and isSelected
 * drives that view's selected state. Because selection is read from the bean on every bind,
 * changing the flag has no visible effect until the row is rebound.
 */
package com.draleren.expressnews.kotlin.business.multi_evaluation_channel.adapter

import au.com.belvonor.android.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ViewEvaluationLocalFilterFlexItemBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.repository.net.bean.common.SimpleItemMode

class EvaluationLocalFilterFlexAdapter(dataList: MutableList<SimpleItemMode>? = null) : BaseQuickAdapter<SimpleItemMode, DataBindingViewHolder>(
    R.layout.view_evaluation_local_filter_flex_item, dataList
) {

    override fun convert(dbvh: DataBindingViewHolder, bean: SimpleItemMode) {
        val binding = dbvh.binding as ViewEvaluationLocalFilterFlexItemBinding?
        if (binding != null) {
            binding.tvName.text = bean.name
            binding.tvName.isSelected = bean.isSelected
        }
    }

}
