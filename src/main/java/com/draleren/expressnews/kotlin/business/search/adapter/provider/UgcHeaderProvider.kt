package com.draleren.expressnews.kotlin.business.search.adapter.provider

import au.com.belvonor.android.R
import com.belvonor.android.databinding.ItemSearchUgcSingleItemLayoutBinding
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import model.AdGuideItem

/**
 * The advertised slot of the UGC search results (row type 10118, an AdGuideItem with its ad): the
 * ad's headline and body where the native ad is loaded, else the item as a normal row.
 */
class UgcHeaderProvider : BaseItemProvider<Pair<Int, Any>, DataBindingViewHolder>() {

    override fun viewType(): Int = 10118

    override fun layout(): Int = R.layout.item_search_ugc_single_item_layout

    override fun convert(helper: DataBindingViewHolder, data: Pair<Int, Any>, position: Int) {
        val binding = helper.getBinding<ItemSearchUgcSingleItemLayoutBinding>() ?: return
        val item = data.second as? AdGuideItem ?: return
        UgcItemProvider.bindGuide(binding, item)
        val ad = item.advertisement?.nativeAd ?: return
        ad.headline?.let { binding.itemName.text = it }
        binding.tvUserName.text = ad.advertiser ?: ad.body ?: ""
    }
}
