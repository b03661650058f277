/*
 * Lists keyword suggestions and passes the tapped keyword to suggestListener, doing nothing when
 * no listener is set. The last row drops its divider and takes the bg_dialog background. Other
 * rows are reset to white with a divider, because rows are recycled.
 */
package com.draleren.expressnews.push.rule

import android.graphics.Color
import android.view.View
import app.callback.TextListener
import au.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.Suggest
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ItemRuleSuggestBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.clickWithDelay

class RuleSuggestAdapter(dataList: MutableList<Suggest>? = null) :
    BaseQuickAdapter<Suggest, DataBindingViewHolder>(R.layout.item_rule_suggest, dataList) {

    var suggestListener: TextListener? = null

    override fun getItemCount(): Int {
        // An adapter without data reports 0 rows.
        return mData?.size ?: 0
    }

    override fun convert(viewHolder: DataBindingViewHolder, suggest: Suggest?) {
        val item = suggest ?: return
        val bind = viewHolder.binding as ItemRuleSuggestBinding? ?: return
        bind.tvName.text = item.keyword

        bind.root.clickWithDelay {
            suggestListener?.onInput(item.keyword)
        }
        // The position is taken at bind time, so the last-row styling only moves when rows are
        // bound again.
        if (viewHolder.bindingAdapterPosition == mData.size - 1) {
            bind.line.visibility = View.GONE
            bind.root.setBackgroundResource(R.drawable.bg_dialog)
        } else {
            bind.line.visibility = View.VISIBLE
            bind.root.setBackgroundColor(Color.WHITE)
        }
    }
}
