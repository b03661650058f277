/*
 * Binds each PushRule to a header row whose text, selection state, text color and leading icon
 * come from the rule. Taps go back to the ValueSelectListener stored by setOnItemClickListener,
 * with the row position and the rule.
 */
package com.draleren.expressnews.push.adapter

import android.annotation.SuppressLint
import android.os.Build
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import app.callback.ValueSelectListener
import app.message3.PushRule
import au.com.belvonor.android.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ItemPushMessageHeaderBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.clickWithDelay

class PushMessageHeaderAdapter(dataList: MutableList<PushRule>?) :
    BaseQuickAdapter<PushRule, DataBindingViewHolder>(R.layout.item_push_message_header, dataList) {

    /**
     * Readable from outside but replaced only through setOnItemClickListener. The click handler
     * dereferences it with !!, so it has to be set before the first tap.
     */
    var itemClickListener: ValueSelectListener? = null
        private set

    fun setOnItemClickListener(itemClickListener: ValueSelectListener?) {
        this.itemClickListener = itemClickListener
    }

    @SuppressLint("UseCompatTextViewDrawableApis")
    override fun convert(viewHolder: DataBindingViewHolder, item: PushRule?) {
        val bind = viewHolder.binding as ItemPushMessageHeaderBinding? ?: return
        val model = item ?: return

        bind.headerText.apply {
            text = model.filterLabel
            isSelected = model.isSelected
            // The color follows two flags. Matched and selected gives dm_main, matched only gives
            // text_color_33, and a rule without a matched deal gives text_color_99 whether it is
            // selected or not.
            val resId = if (model.hasMatchedDeal && model.isSelected) {
                R.color.dm_main
            } else if (model.hasMatchedDeal) {
                R.color.text_color_33
            } else {
                R.color.text_color_99
            }
            // On API 23 and up the color is resolved against the context theme; older releases use
            // the overload without a theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setTextColor(resources.getColor(resId, mContext.theme))
            } else {
                setTextColor(resources.getColor(resId))
            }

            // An icon of 0 means none. Clearing the drawables in that branch keeps a recycled row
            // from showing the previous rule's icon. The tint is applied only on API 23 and up.
            if (model.icon != 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    compoundDrawableTintList = AppCompatResources.getColorStateList(mContext, R.color.text_color_33)
                }
                setCompoundDrawablesRelativeWithIntrinsicBounds(model.icon, 0, 0, 0)
            } else {
                setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            }

            // The position is read when the tap happens, not at bind time.
            clickWithDelay {
                itemClickListener!!.onValueSelected(
                    viewHolder.bindingAdapterPosition,
                    model
                )
            }
        }
    }
}
