/*
 * Shows each filter option's name and mirrors its isSelected flag onto the text view's selected
 * state. Selection lives in the data, not the view. A caller that changes isSelected must notify
 * the adapter before the row redraws.
 */
package com.draleren.expressnews.kotlin.business.multi_evaluation_channel.adapter

import au.com.belvonor.android.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ViewEvaluationLocalFilterItemBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.repository.net.bean.common.SimpleItemMode

class EvaluationLocalFilterAdapter(dataList: MutableList<SimpleItemMode>? = null) : BaseQuickAdapter<SimpleItemMode, DataBindingViewHolder>(
    R.layout.view_evaluation_local_filter_item, dataList
) {

    override fun convert(dbvh: DataBindingViewHolder, bean: SimpleItemMode) {
        val binding = dbvh.binding as ViewEvaluationLocalFilterItemBinding?
        if (binding != null) {
            binding.nameText.text = bean.name
            binding.nameText.isSelected = bean.isSelected
        }
    }

}
