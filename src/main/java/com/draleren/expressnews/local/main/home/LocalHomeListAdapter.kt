/*
 * Binds each local feed entry to one shared list row, treating it either as a business listing or
 * as an ad whose content can be a post, a guide, a local business or a local deal. Every row
 * passes through convert, which sets spacing and the pinned tag and then hands off to the business
 * or ad binder. Those binders fill the shared row through helpers that each decide which text
 * views are shown or hidden. A row tap opens the entry's scheme, when it has one, and then records
 * one of two analytics events using the constructor's city, category, tab and page values.
 */
package com.draleren.expressnews.local.main.home

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import au.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.KeyValue
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalGoodsDetail
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalModel
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ItemAlviDorBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.clickWithDelay
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.local.main.LocalFeedADHolder
import app.ad.model.AdItem
import apilog.EventTracker
import app.alvidor.AlviDorUtils
import app.router.DeepLinkRouter
import app.image2.GlideImageUtils
import app.image2.ImageUrlUtils
import display.DensityUtil

/**
 * The four constructor values are used only as labels in click tracking; mPGN falls back to "Local
 * Home" when the caller omits it.
 */
class LocalHomeListAdapter(
    private val mCityId: String = "",
    private val mCategoryId: String = "",
    private val mTabName: String = "",
    private val mPGN: String = "Local Home"
) : BaseQuickAdapter<LocalModel, DataBindingViewHolder>(
    R.layout.item_local_biz,
    null
) {



    override fun convert(holder: DataBindingViewHolder, item: LocalModel?) {
        // Returns without binding anything when the holder's binding is not an ItemAlviDorBinding
        // or the entry is null.
        val binding = holder.binding as ItemAlviDorBinding? ?: return
        item ?: return

        // 第一条内容 0，其它14
        if (holder.bindingAdapterPosition == 0) {
            binding.layoutContent.setPadding(0, 0, 0, DensityUtil.dpToPx(mContext, 14.0))
        } else {
            binding.layoutContent.setPadding(
                0,
                DensityUtil.dpToPx(mContext, 14.0),
                0,
                DensityUtil.dpToPx(mContext, 14.0)
            )
        }

        // 置顶标签
        val isTopItem = "top" == item.type || "true" == item.isTop
        // The pinned tag shows when the type is "top" or the isTop string is "true", so a business
        // row can be pinned through either field.
        binding.itemTopTag.visibility = if (isTopItem) View.VISIBLE else View.GONE

        // Any type other than "ad", including "top", is bound as a business row.
        if ("ad" == item.type) {
            bindAdItem(binding, item, holder.bindingAdapterPosition)
        } else {
            bindBusinessItem(binding, item, holder.bindingAdapterPosition)
        }
    }

    private fun bindBusinessItem(binding: ItemAlviDorBinding, item: LocalModel, position: Int) {
        // An entry with no business object leaves the row's views and click handler as the
        // previous binding set them.
        val venue = item.getBusiness() ?: return

        // 图片
        loadImage(binding.itemIcon, venue.logo)
        bindVenue(binding, venue)

        // The scheme is opened only if present, but the feed click is tracked on every tap, with
        // the venue id as key.
        binding.root.clickWithDelay {
            item.scheme?.let {
                DeepLinkRouter.routeSchemeDefault(mContext, it)
            }
            trackFeedClick(position, "true" == item.isTop, item.type, venue.id)
        }
    }


    private fun bindAdItem(binding: ItemAlviDorBinding, item: LocalModel, position: Int) {
        val dmAd = item.getDmAd() ?: return

        val adType = dmAd.type
        val imageList = dmAd.images
        // A null or empty image list yields an empty URL, which still goes through loadImage so
        // the placeholder setup runs.
        val imageUrl = if (imageList.isNullOrEmpty()) "" else dmAd.images[0]
        // 图片
        loadImage(binding.itemIcon, imageUrl)



        // Post and guide ads both bind an Article and differ only in which field supplies it; an
        // ad type matching none of the branches updates only the image and the click handler.
        when {
            TextUtils.equals(adType, "post") || TextUtils.equals(adType, "guide") -> {
                binding.itemNameCh.text = dmAd.title
                val guide = if ("post" == adType) dmAd.post else dmAd.guide
                guide?.let { bindGuide(binding, it) }
            }

            TextUtils.equals(adType, "local_business") -> {
                // Local business ads reuse the venue binding, so the name comes from the venue
                // rather than from the ad title.
                dmAd.localBusiness?.let { bindVenue(binding, it) }
            }

            TextUtils.equals(adType, "local") -> {
                binding.itemNameCh.text = dmAd.title
                dmAd.localDeal?.let { bindLocalDeal(binding, it) }
            }
        }


        binding.root.clickWithDelay {
            item.scheme?.let {
                DeepLinkRouter.routeSchemeDefault(mContext, it)
            }
            handleAdClick(item, position)
        }
    }


    /**
     * Pinned ads are reported as feed clicks, so in that branch the fixed flag is always "y".
     * Other ads send an ad event with the slot number and advertiser flag and then a separate ad
     * click event.
     */
    private fun handleAdClick(item: LocalModel, bindingAdapterPosition: Int) {
        val dmAd = item.getDmAd() ?: return
        if("true" == item.isTop){
            trackFeedClick(
                bindingAdapterPosition,
                "true" == item.isTop,
                item.type,
                LocalFeedADHolder.getTargetId(dmAd)
            )
        } else {
            EventTracker(mContext).trackLocalAdEvent(
                "au.local",
                LocalFeedADHolder.getTargetId(dmAd),
                dmAd.type,
                dmAd.adSlotNum.toString(),
                "click",
                mCategoryId,
                mCityId,
                dmAd.isAdvertiser
            )
            trackAdItemClick(bindingAdapterPosition, dmAd)
        }
    }

    private fun bindVenue(binding: ItemAlviDorBinding, venue: DealVenue) {
        // 中文名 + 英文名
        val nameChView = binding.itemNameCh
        // When both names are present they are joined with two spaces; for example, name "A" and
        // nameEn "B" show "A  B". Otherwise whichever one is non-empty is shown, or empty text.
        if (venue.name.isNotEmpty() && venue.nameEn.isNotEmpty()) {
            val title = String.format("%s  %s", venue.name, venue.nameEn)
            nameChView.text = title
        } else {
            if (!TextUtils.isEmpty(venue.name)) {
                nameChView.text = venue.name
            } else {
                if (!TextUtils.isEmpty(venue.nameEn)) {
                    nameChView.text = venue.nameEn
                } else {
                    nameChView.text = ""
                }
            }
        }

        // 折扣价格
        val discountPriceView = binding.discountPrice
        // The discount text is chosen in priority order: voucher names, then package names, then
        // the discount title, and otherwise the view is hidden. Two vouchers named "X" and "Y"
        // produce "X,Y".
        discountPriceView.visibility = View.VISIBLE
        val sb = StringBuilder()
        val vouchers = venue.voucherList
        // The icon starts as the c drawable and changes only for vouchers (a) or packages (b), so
        // a discount title or a hidden row keeps c.
        var discountDrawableId = R.drawable.ic_business_c_new
        var hasDiscount = true

        if (!vouchers.isNullOrEmpty()) {
            var first = true
            for (voucher in venue.voucherList) {
                if (!first) {

                    sb.append(",")
                } else {
                    first = false
                }
                sb.append(voucher.voucherName)
            }
            discountDrawableId = R.drawable.ic_business_a_new
        } else {
            val packages = venue.packageList
            if (!packages.isNullOrEmpty()) {
                var first = true
                for (pkg in venue.packageList) {
                    if (!first) {
                        sb.append(",")
                    } else {
                        first = false
                    }
                    sb.append(pkg.voucherName)
                }
                discountDrawableId = R.drawable.ic_business_b_new
            } else {
                val discount = venue.discount
                if (discount != null && discount.title.isNotEmpty()) {
                    sb.append(venue.discount.title)
                } else {
                    discountPriceView.visibility = View.GONE
                    // hasDiscount drives the feature line's layout and whether the address is
                    // shown further down.
                    hasDiscount = false
                }
            }
        }
        // Text and icon are written even when the view is hidden, so a hidden row ends up with
        // empty text rather than stale text.
        discountPriceView.text = sb.toString()
        discountPriceView.setCompoundDrawablesRelativeWithIntrinsicBounds(
            discountDrawableId,
            0,
            0,
            0
        )

        // featureTags
        val hasFeature = venue.featureTags.isNotEmpty()
        val tagsTextView = binding.itemFeature
        if (hasFeature) {
            tagsTextView.visibility = View.VISIBLE
            // The single-line flag follows whether a discount line is shown, and maxLines is then
            // set to 2 after that flag.
            tagsTextView.setSingleLine(hasDiscount)
            tagsTextView.maxLines = 2
            val tags = venue.featureTags
            tagsTextView.text = tags
        } else {
            tagsTextView.visibility = View.GONE
        }

        // 地址
        val addressView = binding.itemAddress
        // The address is shown only when there is no discount line and the address is non-empty.
        if (!hasDiscount && venue.address.isNotEmpty()) {
            addressView.visibility = View.VISIBLE
            addressView.text = venue.address
        } else {
            addressView.visibility = View.GONE
        }

        //shareNum
        val shareNumView = binding.itemShareNum
        // formatCount receives only positive counts; zero or negative values hide the view.
        if(venue.shareNum > 0){
            shareNumView.visibility = View.VISIBLE
            shareNumView.text = AlviDorUtils.formatCount(venue.shareNum)
        }else{
            shareNumView.visibility = View.GONE
        }

        // 位置
        val locationView = binding.itemLocation
        if(venue.distance.isNotEmpty()){
            locationView.visibility = View.VISIBLE
            locationView.text = venue.distance
        } else{
            locationView.visibility = View.GONE
        }

        // cityName
        val cityView = binding.itemCity
        if(venue.cityName.isNotEmpty()){
            cityView.visibility = View.VISIBLE
            cityView.text = venue.cityName
        }else{
            cityView.visibility = View.GONE
        }
    }

    /**
     * Local deals show only the titleEx line and the favourite count, and hide the feature,
     * address, location and city views.
     */
    private fun bindLocalDeal(binding: ItemAlviDorBinding, localDeal: LocalGoodsDetail) {
        // 折扣价格
        val discountPriceView = binding.discountPrice
        if (localDeal.titleEx?.isNotEmpty() == true) {
            discountPriceView.visibility = View.VISIBLE
            discountPriceView.setText(localDeal.titleEx)
        } else {
            discountPriceView.visibility = View.GONE
        }

        binding.itemFeature.visibility = View.GONE
        binding.itemAddress.visibility = View.GONE
        binding.itemLocation.visibility = View.GONE
        binding.itemCity.visibility = View.GONE


        // favNums
        var favNums = 0
        if (localDeal.favNums.isNotEmpty()) {
            // favNums arrives as a string. Text that is not a whole number counts as zero.
            favNums = localDeal.favNums.toIntOrNull() ?: 0
        }
        val shareNumView = binding.itemShareNum
        // For example, favNums "12" shows a formatted 12, while "" or "abc" leaves the count at 0
        // and hides the view.
        if (favNums > 0) {
            shareNumView.visibility = View.VISIBLE
            shareNumView.text = AlviDorUtils.formatCount(favNums)
        } else {
            shareNumView.visibility = View.GONE
        }
    }

    /**
     * The name is set by the caller from the ad title, so this fills only discount, likes and
     * location and hides the venue-only views.
     */
    private fun bindGuide(binding: ItemAlviDorBinding, guide: Article) {
        // 折扣价格
        val discountPriceView = binding.discountPrice
        if (guide.discount != null && guide.discount.title.isNotEmpty()) {
            discountPriceView.visibility = View.VISIBLE
            discountPriceView.setText(guide.discount.title)
        } else {
            discountPriceView.visibility = View.GONE
        }

        // likeNum
        val shareNumView = binding.itemShareNum
        if (guide.likeNum > 0) {
            shareNumView.visibility = View.VISIBLE
            shareNumView.text = AlviDorUtils.formatCount(guide.likeNum)
        } else {
            shareNumView.visibility = View.GONE
        }

        // 位置
        val locationView = binding.itemLocation
        // Distance is preferred over county name, and the view is hidden when the geo info is
        // absent or both fields are empty.
        if(guide.geoAddressInfo != null){
            if(guide.geoAddressInfo.distance.isNotEmpty()){
                locationView.visibility = View.VISIBLE
                locationView.text = guide.geoAddressInfo.distance
            }else{
                if(guide.geoAddressInfo.countyName.isNotEmpty()){
                    locationView.visibility = View.VISIBLE
                    locationView.text = guide.geoAddressInfo.countyName
                }else{
                    locationView.visibility = View.GONE
                }
            }
        } else{
            locationView.visibility = View.GONE
        }

        binding.itemCity.visibility = View.GONE
        binding.itemFeature.visibility = View.GONE
        binding.itemAddress.visibility = View.GONE
    }


    private fun loadImage(imageView: ImageView, url: String?) {
        // Every image is requested through ImageUrlUtils for the size value 320, and
        // deal_placeholder is the placeholder drawable.
        val resizedUrl = ImageUrlUtils.buildUrlForSize(url, 320, 1)
        GlideImageUtils.displayForContext(
            mContext,
            R.drawable.deal_placeholder,
            imageView,
            resizedUrl
        )
    }


    private fun trackAdItemClick(position: Int, dmAd: AdItem) {
        // pt is 1-based, so the row at adapter position 0 is reported as "1"; the page name goes
        // inside these properties because the page property list is null here.
        val pvProps = arrayListOf(
            KeyValue("pgn", mPGN),
            KeyValue("pt", (position + 1).toString()),
            KeyValue("adt", dmAd.type),
            KeyValue("keyid", dmAd.id),
        )
        AlviDorUtils.trackCategoryEvent(
            mContext,
            "click-local-ads",
            AlviDorUtils.getBizName(mContext),
            "local-banner",
            pvProps,
            null
        )
    }

    /**
     * Unlike the ad event, the page name travels in its own page property list, and fixed is "y"
     * or "n" depending on isTop.
     */
    private fun trackFeedClick(position: Int, isTop: Boolean, type: String?, id: String) {
        val pvProps = arrayListOf(
            KeyValue("tab", mTabName),
            KeyValue("pt", (position + 1).toString()),
            KeyValue("fixed", if (isTop) "y" else "n"),
            KeyValue("type", type),
            KeyValue("keyid", id)
        )
        val pageProps = arrayListOf(
            KeyValue("pgn", mPGN)
        )
        AlviDorUtils.trackCategoryEvent(
            mContext,
            "click-feed-local-home",
            AlviDorUtils.getBizName(mContext),
            "local-feed",
            pvProps,
            pageProps
        )
    }

}
