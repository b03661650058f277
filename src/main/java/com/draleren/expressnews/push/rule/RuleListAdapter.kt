/*
 * Renders saved push rules as rows showing keyword, store and categories, with a delete button.
 * Deletes and row taps go to one OnItemDelListener. Empty fields fall back to fixed labels instead
 * of blank text.
 */
package com.draleren.expressnews.push.rule

import android.annotation.SuppressLint
import android.view.View
import app.message3.RuleItem
import au.com.belvonor.android.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ItemRuleListBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.clickWithDelay
import com.draleren.expressnews.kotlin.utils.dpIntToPx

class RuleListAdapter(dataList: MutableList<RuleItem>? = null) :
    BaseQuickAdapter<RuleItem, DataBindingViewHolder>(R.layout.item_rule_list, dataList) {

    /**
     * Both click handlers dereference it with !!, so it must be set before any row or delete
     * button is tapped.
     */
    var onItemDelListener: OnItemDelListener? = null

    @SuppressLint("CheckResult", "SetTextI18n")
    override fun convert(viewHolder: DataBindingViewHolder, item: RuleItem?) {
        val bind = viewHolder.binding as ItemRuleListBinding? ?: return
        val model = item ?: return
        // Hides the divider under the last row only.
        bind.line.visibility = if (viewHolder.bindingAdapterPosition == mData!!.size - 1) View.GONE else View.VISIBLE
        bind.keywordText.apply {
            // An empty keyword shows a placeholder in text_color_99. The color is set in both
            // branches, so a recycled row never keeps the wrong one.
            if (item.keyword.isEmpty()) {
                text = "无关键词"
                setTextColor(resources.getColor(R.color.text_color_99))
            } else {
                setTextColor(resources.getColor(R.color.text_color_33))
                text = item.keyword
            }
        }
        bind.storeText.apply {
            if (item.storeName.isEmpty()) {
                text = "全部"
            } else {
                text = item.storeName
            }
        }
        bind.categoryText.apply {
            val categories = item.categories
            if (categories.isNullOrEmpty()) {
                text = "全部"
            } else {
                val builder = StringBuilder()
                // Each category name is followed by a space, so names A and B give "A B ".
                for (category in categories) {
                    builder.append(category.categoryName)
                    builder.append(" ")
                }
                text = builder
            }
        }
        bind.tvDelete.apply {
            text = "删除"
            // The delete button width is forced to 66 dp on every bind.
            layoutParams.width = dpIntToPx(66)
            clickWithDelay {
                onItemDelListener!!.onItemDelete(viewHolder.bindingAdapterPosition, model.id)
            }
        }
        bind.root.clickWithDelay {
            onItemDelListener!!.onItemClick(model)
        }
    }

    interface OnItemDelListener {
        /**
         * Gets the row position at the time of the tap and the rule id; onItemClick gets the whole
         * rule.
         */
        fun onItemDelete(position: Int, id: String?)

        fun onItemClick(item: RuleItem?)
    }
}
