/*
 * Binds each keyword string to the data-binding variable of its row. A row without a matching
 * binding is skipped.
 */
package com.draleren.expressnews.search.adapter

import au.com.belvonor.android.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ItemSearchEveryoneSearchEntryViewBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder

class SearchEveryoneSearchAdapter :
    BaseQuickAdapter<String, DataBindingViewHolder>(R.layout.item_search_everyone_search_entry_view) {

    override fun convert(dbvh: DataBindingViewHolder, bean: String) {
        dbvh.getBinding<ItemSearchEveryoneSearchEntryViewBinding>()?.keyword = bean
    }

}
