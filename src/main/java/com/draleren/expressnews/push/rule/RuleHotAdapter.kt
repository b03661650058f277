/*
 * Lists rank and category options with a single-select check mark. Each bind shows either the
 * plain name or, for "hot" items with an id, fire icons parsed from that id, and marks the row
 * whose id equals selectedId. Tapping another row stores its id and rebinds every row through
 * notifyDataSetChanged, which moves the check mark and updates selectedName while the matching row
 * is bound.
 */
package com.draleren.expressnews.push.rule

import android.view.View
import au.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.push.RuleHotRank
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ItemRuleCategoryBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.ViewClickUtils
import com.draleren.expressnews.push.FireIconUtils

class RuleHotAdapter @JvmOverloads constructor(
    dataList: List<RuleHotRank>? = null
) : BaseQuickAdapter<RuleHotRank, DataBindingViewHolder>(R.layout.item_rule_category, dataList) {

    /**
     * Starts empty, so a row whose id is empty is marked as selected until the user picks another.
     */
    var selectedId: String = ""

    /**
     * Written only while the selected row is being bound and never cleared, so it can hold an
     * older name until that row is bound again.
     */
    var selectedName: String = ""
        private set

    override fun convert(holder: DataBindingViewHolder, item: RuleHotRank?) {
        if (item == null) {
            return
        }
        val binding: ItemRuleCategoryBinding? = holder.getBinding() as ItemRuleCategoryBinding?
        if (binding != null) {
            binding.nameText.visibility = View.VISIBLE
            if (item.type == "hot") {
                // A "hot" item with an empty id shows its name as text; otherwise the id is parsed
                // as the fire rate.
                if (item.id.isEmpty()) {
                    binding.llHot.visibility = View.GONE
                    binding.nameText.text = item.name
                } else {
                    binding.llHot.visibility = View.VISIBLE
                    // The fire icons stand in for the name; every bind shows nameText again first.
                    binding.nameText.visibility = View.GONE
                    FireIconUtils.showFire(
                        mContext,
                        binding.llHot,
                        FireIconUtils.parseRate(item.id),
                        R.color.color_333333
                    )
                }
            } else {
                binding.llHot.visibility = View.GONE
                binding.nameText.text = item.name
            }

            val checkIcon = binding.checkIcon
            if (selectedId == item.id) {
                selectedName = item.name
                checkIcon.setImageResource(R.drawable.svg_ic_check_select)
            } else {
                // Resource 0 clears the image, so a recycled row does not keep an old check mark.
                checkIcon.setImageResource(0)
            }

            // The listener is set again on every bind to capture this item; tapping the row that
            // is already selected does nothing.
            ViewClickUtils.click(binding.root) {
                if (item.id != selectedId) {
                    selectedId = item.id
                    notifyDataSetChanged()
                }
            }
        }
    }
}
