/*
 * Shows sort options as text rows whose selected state follows isSelected. It adds 8dp of space
 * above the first row and below the last.
 */
package com.draleren.expressnews.kotlin.business.multi_evaluation_channel.adapter

import android.view.ViewGroup
import au.com.belvonor.android.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ViewCommonSimpleTextItemBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.repository.net.bean.common.SimpleItemMode
import com.draleren.expressnews.kotlin.utils.dpIntToPx

class EvaluationLocalFilterSortAdapter(dataList: MutableList<SimpleItemMode>? = null) : BaseQuickAdapter<SimpleItemMode, DataBindingViewHolder>(
    R.layout.view_common_simple_text_item, dataList
) {

    override fun convert(dbvh: DataBindingViewHolder, bean: SimpleItemMode) {
        val binding = dbvh.binding as ViewCommonSimpleTextItemBinding?
        if (binding != null) {
            binding.nameText.text = bean.name
            binding.nameText.isSelected = bean.isSelected
            val marginParams = binding.nameText.layoutParams as ViewGroup.MarginLayoutParams
            // Margins are zeroed first because rows are recycled. Without this, a middle row
            // reusing the first row's view would keep its 8dp top margin.
            marginParams.topMargin = 0
            marginParams.bottomMargin = 0
            // when takes only the first match. In a one-item list, position 0 gets just the top
            // margin. With three items, position 0 gets the top margin and position 2 the bottom
            // margin.
            when (dbvh.bindingAdapterPosition) {
                0 -> {
                    val layoutParams = binding.nameText.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.topMargin = binding.nameText.dpIntToPx(8)
                }
                data.size - 1 -> {
                    val layoutParams = binding.nameText.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.bottomMargin = binding.nameText.dpIntToPx(8)
                }
            }
        }
    }

}
