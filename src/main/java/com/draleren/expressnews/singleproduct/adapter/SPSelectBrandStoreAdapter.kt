/*
 * Lists brands or stores with their name and item count, and highlights those whose id is in
 * selectedIds. Taps go to onItemSeclectListener along with the holder's position and the item. The
 * adapter never changes selectedIds itself, so the caller has to update the list and refresh for
 * the highlight to move.
 */
package com.draleren.expressnews.singleproduct.adapter

import au.com.belvonor.android.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ItemSpBrandStoreBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.throttleClick
import com.draleren.expressnews.singleproduct.entry.SPTagBrandStore
import listener.ItemClickListener

class SPSelectBrandStoreAdapter(dataList: List<SPTagBrandStore>? = null) :
    BaseQuickAdapter<SPTagBrandStore, DataBindingViewHolder>(R.layout.item_sp_brand_store, dataList) {

    var onItemSeclectListener: ItemClickListener? = null
    /**
     * An item is shown as selected when its id appears in this list, and an empty list shows no
     * selection.
     */
    var selectedIds: ArrayList<String> = arrayListOf()

    override fun convert(holder: DataBindingViewHolder, item: SPTagBrandStore?) {
        if (item == null) return
        val binding = holder.getBinding() as ItemSpBrandStoreBinding?
        binding?.let { it ->
            it.nameText.text = item.name
            it.spNumText.text = item.spNum.toString()
            it.root.throttleClick {
                // The position is read at tap time, so it reflects where the holder is now. It can
                // be RecyclerView.NO_POSITION (-1) if the holder has been detached.
                onItemSeclectListener?.onItemClick(holder.bindingAdapterPosition, item)
            }
            // Both branches set isSelected, so a recycled view never keeps the highlight of the
            // item it showed before.
            if(!selectedIds.isNullOrEmpty() && selectedIds.contains(item.id)){
                it.nameText.isSelected = true
                it.spNumText.isSelected = true
            }else{
                it.nameText.isSelected = false
                it.spNumText.isSelected = false
            }
        }
    }
}
