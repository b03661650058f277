/*
 * Binds DealSummary items into deal cards for a vlayout sub-adapter. onBindViewHolder skips null
 * entries, calls bindDeal and sets a click that reports the position and dealId. bindDeal loads
 * the image and builds one spannable line for titleText: the title, prefixed and dimmed when
 * expired, then either titleEx in red, or the price in red plus an optional grey struck-through
 * list price.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import au.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary
import com.alibaba.android.vlayout.LayoutHelper
import com.belvonor.android.databinding.ViewPostMentionDealItemBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.draleren.expressnews.kotlin.utils.clickWithDelay
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import app.image2.GlideImageUtils
import app.image2.ImageUrlUtils

class SpDetailDealAdapter(
    context: Context,
    layoutHelper: LayoutHelper
) : BaseSubAdapter<DealSummary>(context, layoutHelper) {

    /**
     * The badge view is made visible once, at holder creation, and bind never changes it.
     */
    class DealViewHolder(val binding: ViewPostMentionDealItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            binding.badgeView.visibility = View.VISIBLE
        }
    }

    private fun bindDeal(
        binding: ViewPostMentionDealItemBinding,
        deal: DealSummary
    ) = with(binding) {

        // image
        val strImageUrl = ImageUrlUtils.buildUrlForSize(
            deal.imgUrl,
            320,
            2
        )
        GlideImageUtils.loadInto(context, dealImage, strImageUrl)

        // title
        var title = deal.title
        // parseBoolean is true only for "true" in any case. null or any other text counts as not
        // expired.
        if (java.lang.Boolean.parseBoolean(deal.isExpired)) {
            title = "[已过期] $title"
            titleText.alpha = 0.4f
            dealImage.alpha = 0.4f
        } else {
            // Alpha is reset here because a recycled holder may carry 0.4 from an expired deal.
            titleText.alpha = 1.0f
            dealImage.alpha = 1.0f
        }

        // price
        var priceText = SpannableStringBuilder()
        priceText.append(title)

        val price = deal.titleEx
        // A non-empty titleEx is used alone, and price and listPrice are then skipped.
        if (isNotEmpty(price)) {
            val spanPrice = SpannableString(price)
            // Each span covers its whole string. SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended
            // later from taking the colour.
            spanPrice.setSpan(
                ForegroundColorSpan(context.resources.getColor(R.color.color_red_de2c2c)),
                0,
                price.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            priceText.append(" ").append(spanPrice)
        } else {
            // Without titleEx, title "Shoes", price "$20" and listPrice "$40" give "Shoes $20
            // $40", with "$20" red and "$40" grey and struck through.
            val price = deal.price
            val spanPrice = SpannableString(price)
            spanPrice.setSpan(
                ForegroundColorSpan(context.resources.getColor(R.color.color_red_de2c2c)),
                0,
                price.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            priceText.append(" ").append(spanPrice)
            val listPrice = deal.listPrice
            if (isNotEmpty(listPrice)) {
                val listPriceSpan = SpannableString(listPrice)
                listPriceSpan
                    .setSpan(
                        ForegroundColorSpan(context.resources.getColor(R.color.color_b3b3b3)), 0,
                        listPrice.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                listPriceSpan
                    .setSpan(
                        StrikethroughSpan(), 0, listPrice.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                priceText.append(" ").append(listPriceSpan)
            }
        }
        titleText.text = priceText

    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Null entries are skipped, so no binding or click is set for them.
        val deal: DealSummary? = data[position]
        if (deal == null) {
            return
        }
        val viewHolder = holder as DealViewHolder
        val binding = viewHolder.binding
        bindDeal(binding, deal)
        binding.root.clickWithDelay {
            // Unlike the product adapter, this passes dealId rather than the position as the
            // second argument.
            onItemClickListener.onItemClick6(position, deal.dealId)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = ViewPostMentionDealItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return DealViewHolder(binding)
    }
}
