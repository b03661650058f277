/*
 * Shows sort options, with a check icon on the one whose id equals selectedId and no divider under
 * the last row. A tap does something only when onSeclectListener is set. In that case it reports
 * the option, records it as selected and redraws every row so that the old check clears.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.view.View
import au.com.belvonor.android.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ItemSpSortBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.throttleClick
import com.draleren.expressnews.singleproduct.dialog.SortOption as SpSort

class SPSortAdapter(dataList: List<SpSort>?) : BaseQuickAdapter<SpSort, DataBindingViewHolder>(R.layout.item_sp_sort, dataList) {

    var onSeclectListener: OnSortSelectListener? = null
    var selectedId: String = ""

    override fun convert(holder: DataBindingViewHolder, item: SpSort?) {
        if (item == null) return
        val binding = holder.getBinding() as ItemSpSortBinding?
        binding?.let {
            val sortText = it.nameText
            sortText.text = item.name
            // The selected state and the end drawable are set in both branches, so recycled rows
            // drop the previous row's check.
            if (selectedId == item.id) {
                sortText.isSelected = true
                sortText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_check, 0)
            } else {
                sortText.isSelected = false
                sortText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            }
            // The last row, judged by itemCount at bind time, hides its divider.
            it.divider.visibility = if (holder.bindingAdapterPosition == itemCount - 1) View.GONE else View.VISIBLE
            it.root.throttleClick{
                // Without a listener a tap is ignored and the selection stays unchanged.
                onSeclectListener?.let { listener ->
                    listener.onSelect(item)
                    // selectedId changes only after onSelect returns, so the listener still sees
                    // the previous selection.
                    selectedId = item.id
                    notifyDataSetChanged()
                }
            }
        }
    }


}
