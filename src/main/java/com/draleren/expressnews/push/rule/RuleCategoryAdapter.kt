/*
 * Lists categories with a check mark and keeps the chosen ids in selectedIds. An empty set means
 * the category without an id, which stands for all, is checked. Each tap edits that set and then
 * redraws every row, so the all row and the specific rows stay consistent.
 */
package com.draleren.expressnews.push.rule

import android.view.View
import app.category.BilingualCategory
import app.toast.ToastUtils
import au.com.belvonor.android.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ItemRuleCategoryBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.clickWithDelay
import java.util.Locale

class RuleCategoryAdapter(dataList: List<BilingualCategory>? = null) :
    BaseQuickAdapter<BilingualCategory, DataBindingViewHolder>(R.layout.item_rule_category, dataList) {

    /**
     * Holds lowercased ids, at most three. Lookups lowercase model.id, so anything placed here
     * from outside must use the same lowercase form.
     */
    var selectedIds = arrayListOf<String>()

    override fun convert(viewHolder: DataBindingViewHolder, item: BilingualCategory?) {
        val model = item ?: return
        val bind = viewHolder.binding as ItemRuleCategoryBinding? ?: return
        bind.nameText.text = model.cn
        // A category without id stands for all categories
        if (selectedIds.isEmpty()) {
            bind.checkIcon.isSelected = model.id.isNullOrEmpty()
        } else {
            bind.checkIcon.isSelected = !model.id.isNullOrEmpty() && selectedIds.contains(model.id.lowercase())
        }

        bind.root.clickWithDelay {
            if (model.id.isNullOrEmpty()) {
                selectedIds.clear()
            } else {
                val id = model.id.lowercase()
                if (selectedIds.contains(id)) {
                    selectedIds.remove(id)
                } else {
                    // With three ids already chosen, a fourth is refused with a toast and nothing
                    // is redrawn.
                    if (selectedIds.size >= 3) {
                        ToastUtils.showBottomCustomToast("最多选择3个分类")
                        return@clickWithDelay
                    } else {
                        selectedIds.add(id)
                    }
                }
            }
            notifyDataSetChanged()
        }
    }
}
