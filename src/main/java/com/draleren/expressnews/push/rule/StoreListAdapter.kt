/*
 * Binds each RuleStore to an item_brand_store row, showing its name and a selection mark, and
 * forwards row taps to mOnItemClickListener. When mStoreId passes isNotEmpty(), the row whose id
 * equals it is marked; otherwise the row named "全部" is marked. dataList is handed to
 * BaseQuickAdapter as its backing data, and taps are ignored while the listener is null.
 */
package com.draleren.expressnews.push.rule

import app.callback.ValueSelectListener
import au.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.Store.RuleStore
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ItemBrandStoreBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.clickWithDelay
import com.draleren.expressnews.kotlin.utils.hide
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.kotlin.utils.setTextOrEmpty
import com.draleren.expressnews.kotlin.utils.show

class StoreListAdapter(private val mStoreId: String?, private val dataList: List<RuleStore>) :
    BaseQuickAdapter<RuleStore, DataBindingViewHolder>(
        R.layout.item_brand_store,
        dataList
    ) {

    var mOnItemClickListener: ValueSelectListener? = null

    override fun convert(holder: DataBindingViewHolder, aStoreInfo: RuleStore?) {
        (holder.binding as ItemBrandStoreBinding?)?.apply {
            // A null item is skipped without binding any views.
            aStoreInfo ?: return
            storeName.setTextOrEmpty(aStoreInfo.name)
            if (mStoreId.isNotEmpty()) {
                if (mStoreId == aStoreInfo.id) {
                    imgSelect.show()
                } else {
                    imgSelect.hide()
                }
            } else {
                if (aStoreInfo.name == "全部") {
                    imgSelect.show()
                } else {
                    imgSelect.hide()
                }
            }
            root.clickWithDelay {
                // The position is read when the tap happens, not at bind time, so it reflects the
                // row's current adapter position.
                mOnItemClickListener?.onValueSelected(holder.bindingAdapterPosition, aStoreInfo)
            }
        }
    }
}
