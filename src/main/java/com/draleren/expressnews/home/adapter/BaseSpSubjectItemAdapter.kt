/*
 * Keeps a list of FeedItem objects and draws each item's spEntity into a horizontal product card
 * for subclasses that own the view types. Subclasses call bindProduct for product rows and
 * onMoreClicked from a "more" row. channel and the values passed to setPromoParams feed the
 * analytics ref and comment strings, and subjectType also decides whether the store and view-count
 * row shows, so these should be set before rows are bound or clicked. The listener given to
 * setOnItemAndMoreClickListener hears item clicks, and also hears more clicks when sourceType is
 * the search type.
 */
package com.draleren.expressnews.home.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import au.com.belvonor.android.R
import com.belvonor.android.databinding.ItemHomeListSpHorLayoutBinding
import com.draleren.expressnews.analytics.Analytics
import com.draleren.expressnews.analytics.AnalyticsParams
import listener.ItemClickListener
import com.draleren.expressnews.kotlin.utils.DimenUtils
import app.util.StringUtils
import com.draleren.expressnews.kotlin.utils.setClickListener
import com.draleren.expressnews.main.MainActivity
import com.draleren.expressnews.more.set.SharedSettings
import com.draleren.expressnews.singleproduct.adapter.setAwardImage
import com.draleren.expressnews.user.UserSessionHelper
import app.ad.model.FeedItem
import app.ad.model.SchemeInfo
import app.router.DeepLinkRouter
import image.ImageLoader
import image.ImageUrlBuilder
import format.DateUtils

abstract class BaseSpSubjectItemAdapter(mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var listType: String = "home_list"
    val context: Context = mContext
    /**
     * Every assignment, null included, redraws the whole list.
     */
    var items : ArrayList<FeedItem>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    // 查看更多跳转信息
    var linkInfo: SchemeInfo? = null

    var channel: String? = null
    /**
     * The threshold is read once, when the adapter is built. The view count shows only when it is
     * strictly greater than this value.
     */
    private val viewNumThreshold: Int = SharedSettings.getInterestNumShowThreshold(mContext)

    private var clickListener: ItemClickListener? = null
    private var promoPosition = 0
    private var sourceType: String? = null
    private var subjectType: String? = null

    fun setPromoParams(promoPosition: Int, sourceType: String?, subjectType: String?) {
        this.promoPosition = promoPosition
        this.sourceType = sourceType
        this.subjectType = subjectType
    }

    /**
     * Tells the listener first, then sends the click event. With channel "home" and promoPosition
     * 2 the ref is "click-dm-home-promo-2". A null channel is joined in as the text "null".
     */
    private fun reportItemClick(i: Int, f: FeedItem) {
        val sp = f.spEntity
        clickListener?.onItemClick(i, f)

        // Only the special-subject type is reported as "spEvent". Every other subjectType, null
        // included, is reported as "sp".
        val type = if (subjectType == "sp_special_subject") "spEvent" else "sp"
        val ref = "click-dm-" + channel + "-promo-" + (promoPosition)
        val random = if (sourceType == "random") "yes" else "no"
        val comment = "type:" + type + "|id:" + sp.spId + "|random:" + random + "|title:" + sp.titleCn + "|yh:" + UserSessionHelper.getCachedId() + "|pf:android|pgn:dealfeed"
        val params = AnalyticsParams()
        params.channel = channel
        params.id = sp.id
        params.title = sp.titleCn
        Analytics.track("dm-sp-promo-click", ref, comment, params)
    }

    /**
     * On the search source type this only tells the listener, with no event sent and no
     * navigation. Otherwise it sends a click event with an empty id and title, then opens linkInfo
     * when it has a scheme, or falls back to MainActivity.
     */
    fun onMoreClicked() {
        if (TextUtils.equals(sourceType, "type_deal_search_sp")) {
            // 搜索页面的更多不走通用逻辑，进行其他操作
            clickListener?.onMoreClick()
        } else {
            val ref = "click-dm-" + channel + "-promo-" + (promoPosition)
            val random = if (TextUtils.equals(sourceType, "random")) "yes" else "no"
            val comment = "type:sp|id:|random:" + random + "|title:|yh:" + UserSessionHelper.getCachedId() + "|pf:android|pgn:dealfeed"
            val params = AnalyticsParams()
            params.channel = channel
            Analytics.track("dm-sp-promo-click", ref, comment, params)
            if (StringUtils.isNotEmpty(linkInfo?.scheme)) {
                val bundle = Bundle()
                bundle.putString("rip", "dm-sp-home")
                DeepLinkRouter.routeSchemeWithBundle(context, linkInfo, bundle)
            } else {
                // The fallback passes index 1 as an extra to MainActivity.
                val intent = Intent(context, MainActivity::class.java)
                intent.putExtra("index", 1)
                context.startActivity(intent)
            }
        }
    }

    fun bindProduct(i: Int, f: FeedItem?, binding: ItemHomeListSpHorLayoutBinding) {
        // If the item or its spEntity is null, it returns before touching any view, so the binding
        // keeps whatever it showed before.
        val sp = f?.spEntity ?: return
        val imgAward = binding.imgAward
        setAwardImage(imgAward, sp.awards)
        val imgUrl = ImageUrlBuilder.buildUrl(sp.imgUrl, 300, 2)
        ImageLoader.load(
            context,
            R.drawable.image_placeholder_d7_asp178,
            binding.singleProductCover,
            imgUrl
        )

        binding.root.findViewById<View>(R.id.divider)?.visibility = View.GONE
        binding.productPrice.visibility = View.VISIBLE
        // If there is a discount, the price shows discount currency plus discount price, e.g.
        // "$9". The original is shown struck through, e.g. "$12", or made INVISIBLE so its space
        // stays. If there is no discount, the original-price view is GONE and the price shows the
        // original amount in the discount currency, or goes INVISIBLE when both prices are empty.
        if (!TextUtils.isEmpty(sp.discountPrice)) {
            val discountPrice = sp.discountCurrencyType + sp.discountPrice
            binding.productPrice.text = discountPrice

            val originalPriceView = binding.productOriginalPrice
            if (StringUtils.isNotEmpty(sp.originalPrice)) {
                originalPriceView.visibility = View.VISIBLE
                val originalPrice = sp.originalCurrencyType + sp.originalPrice
                originalPriceView.text = originalPrice
                originalPriceView.paintFlags = originalPriceView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                originalPriceView.visibility = View.INVISIBLE
            }
        } else {
            binding.productOriginalPrice.visibility = View.GONE
            if (!TextUtils.isEmpty(sp.originalPrice)) {
                val originalPrice = sp.discountCurrencyType + sp.originalPrice // 用折扣价的货币

                binding.productPrice.visibility = View.VISIBLE
                binding.productPrice.text = originalPrice
            } else {
                binding.productPrice.visibility = View.INVISIBLE
            }
        }
        binding.txtSubTitle.text = sp.discountDescCn
        // The subtitle shows only in "home_list" and only when there is text. The llOther row's
        // top margin becomes 0dp in that case and 20dp otherwise.
        if (listType == "home_list" && StringUtils.isNotEmpty(sp.discountDescCn)) {
            binding.txtSubTitle.visibility = View.VISIBLE
            val params1 = binding.llOther.layoutParams as RelativeLayout.LayoutParams
            params1.topMargin = DimenUtils.dp(binding.llOther, 0)
        } else {
            binding.txtSubTitle.visibility = View.GONE
            val params1 = binding.llOther.layoutParams as RelativeLayout.LayoutParams
            params1.topMargin = DimenUtils.dp(binding.llOther, 20)
        }
        binding.productTitle.text = sp.displayTitle

        // llOther is hidden by default and made visible only for the two subject types below.
        binding.llOther.visibility = View.GONE
        if (subjectType == "sp_subject"
            || subjectType == "sp_special_subject") {
            binding.singleProductStore.text = sp.storeName
            val viewNumView = binding.singleProductViewNumTime
            // With a threshold of 100, a viewNum of 100 hides the count and 101 shows it. The text
            // is set either way.
            viewNumView.visibility = if (sp.viewNum > viewNumThreshold) View.VISIBLE else View.GONE
            val text = String.format("%s人", DateUtils.formatNumber(sp.viewNum))
            viewNumView.text = text
            binding.llOther.visibility = View.VISIBLE
        }

        val target = binding.root
        // The click handler keeps this bind's position and item, so a click reports what this row
        // was last bound to.
        target.setClickListener {
            reportItemClick(i, f)
        }
    }

    companion object

    fun setOnItemAndMoreClickListener(listener: ItemClickListener?) {
        clickListener = listener
    }

    class ProductViewHolder(val binding: ItemHomeListSpHorLayoutBinding) :
        RecyclerView.ViewHolder(binding.root)
}
