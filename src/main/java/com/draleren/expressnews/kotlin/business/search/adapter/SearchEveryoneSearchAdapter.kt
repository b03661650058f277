/*
 * Binds each keyword string into a data-bound search entry row, one row per string.
 */
package com.draleren.expressnews.kotlin.business.search.adapter

import au.com.belvonor.android.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ItemSearchEveryoneSearchEntryViewBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder

class SearchEveryoneSearchAdapter :
    BaseQuickAdapter<String, DataBindingViewHolder>(R.layout.item_search_everyone_search_entry_view) {

    /**
     * If the holder's binding is null, the safe call skips the row and leaves it unbound.
     */
    override fun convert(dbvh: DataBindingViewHolder, bean: String) {
        (dbvh.binding as ItemSearchEveryoneSearchEntryViewBinding?)?.let {
            it.setKeyword(bean)
        }
    }

}
