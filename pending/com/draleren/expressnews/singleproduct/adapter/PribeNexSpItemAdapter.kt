/*
 * Binds each PribeNexSp into a card that shows an author header, a cover image, a product image, a
 * title and prices, and sends taps on any of three areas to the product detail screen. The setters
 * for fromPage, ripName, ripValue and layoutMode only store values. convert and openSpDetail read
 * those values at bind or click time, so a change affects rows bound after the call. Each tap
 * first reports the adapter position to trackerListener, then opens the detail screen through
 * DeepLinkRouter.openSpDetail with a Bundle of tracking extras. bindPrices decides which of the
 * discount and original amounts appear.
 */
package com.draleren.expressnews.singleproduct.adapter

import app.router.DeepLinkRouter
import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import au.com.belvonor.android.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ItemSubjectPribenexSpBinding
import com.belvonor.android.databinding.LayoutPostUserBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.dp2px
import com.draleren.expressnews.kotlin.utils.hasContent
import com.draleren.expressnews.kotlin.utils.onClick
import image.ImageLoader
import image.ImageUrlBuilder
import listener.SpClickListener
import model.PribeNexSp

class PribeNexSpItemAdapter(dataList: MutableList<PribeNexSp>? = null) :
    BaseQuickAdapter<PribeNexSp, DataBindingViewHolder>(
        R.layout.item_subject_pribenex_sp, dataList
    ) {
    private var dataSource: MutableList<PribeNexSp>? = dataList
    /**
     * ripName and fromPage start with the same value. ripName always goes into the extras, while
     * fromPage is added only when it passes hasContent.
     */
    private var ripName: String = "spaggregatesp"
    /**
     * Stays null until set, and is put into the bundle even when it is null.
     */
    private var ripValue: String? = null
    private var fromPage: String = "spaggregatesp"

    fun setFromPage(fromPage: String) {
        this.fromPage = fromPage
    }

    fun setRipName(ripName: String) {
        this.ripName = ripName
    }

    fun setRipValue(ripValue: String?) {
        this.ripValue = ripValue
    }

    /**
     * Only the value 0 has an effect: it forces the cover container to 140dp square. Any other
     * value keeps the inflated size.
     */
    private var layoutMode = 1

    fun setLayoutMode(layoutMode: Int) {
        this.layoutMode = layoutMode
    }

    var trackerListener: SpClickListener? = null

    /**
     * Every item reports the same view type, 511, so all rows share one holder type.
     */
    override fun getItemViewType(position: Int): Int {
        return 511
    }

    private fun openSpDetail(
        spId: String,
        position: Int
    ) {
        // The extras record where the tap came from. rip_position is one-based, so a row at
        // adapter position 2 sends "3".
        Bundle().apply {
            putString("rip", ripName)
            putString("rip_value", ripValue)
            if (fromPage.hasContent()) putString("fromPage", fromPage)
            putString("rip_position", (position + 1).toString())
        }.also { bundle ->
            DeepLinkRouter.openSpDetail(
                mContext,
                spId,
                bundle
            )
        }
    }

    /**
     * With discountPrice "9.99" and originalPrice "19.99", the discount view shows the discount
     * currency plus "9.99", and the original view shows the original currency plus "19.99" with a
     * strike-through.
     */
    private fun bindPrices(tvDiscount: TextView, tvOriginal: TextView, accountTag: PribeNexSp) {
        val originPrice = accountTag.originalPrice
        val discountPrice = accountTag.discountPrice
        if (!discountPrice.isNullOrEmpty()) {
            tvDiscount.visibility = View.VISIBLE
            tvDiscount.text = "${accountTag.discountCurrencyType}$discountPrice"
            if (originPrice.hasContent()) {
                tvOriginal.visibility = View.VISIBLE
                tvOriginal.paintFlags =
                    tvOriginal.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                tvOriginal.text = "${accountTag.originalCurrencyType}$originPrice"
            } else {
                tvOriginal.visibility = View.GONE

            }
        } else {
            // Without a discount, the original price moves into the discount view using
            // originalCurrencyType, and the strike-through view is hidden. When neither price has
            // content, both views are hidden.
            tvOriginal.visibility = View.GONE
            if (originPrice.hasContent()) {
                tvDiscount.visibility = View.VISIBLE
                tvDiscount.text = "${accountTag.originalCurrencyType}$originPrice"
            } else {
                tvDiscount.visibility = View.GONE
            }
        }

    }

    /**
     * Clears the header to an empty name, level "0" and the default avatar, so a recycled view
     * does not keep the previous author.
     */
    private fun resetPostUser(userHeader: LayoutPostUserBinding) {
        userHeader.txtUserName.text = ""
        userHeader.txtLevel.text = "0"
        ImageLoader.loadImage(mContext, R.drawable.account_avatar, userHeader.imgAvatar, "")
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: DataBindingViewHolder, item: PribeNexSp?) {

        val data = item ?: return

        // Returns without binding when the holder carries no binding of this type.
        val itemP = holder.getBinding() as ItemSubjectPribenexSpBinding? ?: return
        if (layoutMode == 0) {
            itemP.layoutMoon.layoutParams.also { params ->
                params.height = mContext.dp2px(140)
                params.width = mContext.dp2px(140)
                itemP.layoutMoon.layoutParams = params
            }
        }
        // The user header is reset when there is no author or no cover image
        data.ugcInfo?.author?.let { author ->
            itemP.llPostUser.apply {
                txtUserName.text = author.name
                txtLevel.text = author.level
                ImageLoader.loadImage(mContext, R.drawable.account_avatar, imgAvatar, author.avatar)
            }
            // The cover is requested as a 640x640 sized URL. The let block yields coverUrl, so the
            // fallback run also executes when that value is null, not only when the author is
            // missing.
            val coverUrl = data.ugcInfo?.showImage.run {
                ImageUrlBuilder.buildSizedUrl(
                    this,
                    640,
                    640,
                    1,
                    true
                )

            }
            ImageLoader.loadImage(mContext, R.drawable.deal_placeholder, itemP.imgMoon, coverUrl)
            coverUrl
        } ?: run {
            resetPostUser(itemP.llPostUser)
            ImageLoader.loadImage(mContext, R.drawable.deal_placeholder, itemP.imgMoon, "")
        }

        // The position is captured once at bind time, so all three click handlers send the
        // position the row had when it was bound, not when it was tapped.
        val position = holder.bindingAdapterPosition

        itemP.imgMoon.onClick {
            trackerListener?.onSpClick(position)
            openSpDetail(data.spId, position)
        }
        itemP.llPostUser.root.onClick {
            trackerListener?.onSpClick(position)
            openSpDetail(data.spId, position)
        }
        // The product image loads separately from the cover and uses the same placeholder while
        // loading.
        val imgUrl = ImageUrlBuilder.buildScaledUrl(data.imgUrl, 300, 2)
        ImageLoader.loadImage(mContext, R.drawable.deal_placeholder, itemP.imgSp, imgUrl)
        itemP.txtTitle.text = data.displayTitle
        bindPrices(itemP.txtPrice, itemP.txtPriceOld, data)
        itemP.llSp.onClick {
            trackerListener?.onSpClick(position)
            openSpDetail(data.spId, position)
        }

    }

}
