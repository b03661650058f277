/*
 * Binds trend-gift banners as image-and-title cells and, on click, routes to the banner's scheme
 * with a bundle of referral fields. SubjectDetailAdTrendGiftAdapter uses it as its inner
 * horizontal list and fills it through replaceData.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.os.Bundle
import au.com.belvonor.android.R
import com.belvonor.android.databinding.ItemTrendGiftBinding
import com.draleren.expressnews.analytics.Analytics
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.ViewClickUtils
import image.ImageLoader
import image.ImageUrlBuilder
import model.TrendGiftBanner
import app.router.DeepLinkRouter
import com.chad.library.adapter.base.BaseQuickAdapter

class SubjectAdTrendGiftItemAdapter(private val items: List<TrendGiftBanner>? = null) : BaseQuickAdapter<TrendGiftBanner, DataBindingViewHolder>(R.layout.item_trend_gift, items) {

    override fun convert(viewHolder: DataBindingViewHolder, item: TrendGiftBanner?) {
        // A holder without a binding, or a null item, is left unbound.
        val binding = viewHolder.binding as ItemTrendGiftBinding? ?: return
        item ?: return
        // The image URL is built for a size of 4 * 75 = 300, with 2 passed through as given.
        val url = ImageUrlBuilder.buildUrl(item.image, 4 * 75, 2)
        ImageLoader.load(mContext, R.drawable.deal_placeholder, binding.image, url)
        binding.title.text = item.title
        ViewClickUtils.setClick(binding.root){
            // A banner without a scheme is still shown, but clicking it neither logs an event nor
            // routes anywhere.
            if (item.scheme != null) {
                Analytics.Tracker.track("dm-sp-click", "click-dm-adtopicdetail-smallbanner", "sptopicdetail")
                val refer = Bundle()
                refer.putString("rip", "spadtopicdetail")
                refer.putString("rip_value", "smallbanner")
                // The position is one-based and read at click time, so the first banner sends "1".
                refer.putString("rip_position", (viewHolder.bindingAdapterPosition + 1).toString())
                refer.putString("click_page", "spadtopicdetail-smallbanner")
                refer.putString("title", item.title)
                DeepLinkRouter.routeSchemeWithBundle(mContext, item.scheme, refer)
            }
        }


    }
}
