/*
 * Binds one deal per rank row for BaseSearchRankAdapter, and that base class supplies the more row
 * and click routing. Each bind resets every view it touches because holders are recycled. The
 * fields it sets are the rank badge, expiry dimming, price text, comment count and the optional
 * rank-rise marker.
 */
package com.draleren.expressnews.search.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import au.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary
import com.alibaba.android.vlayout.LayoutHelper
import com.belvonor.android.databinding.SearchDealRankItemBinding
import com.draleren.expressnews.kotlin.utils.loadImage
import com.draleren.expressnews.kotlin.utils.toBooleanOrNull
import app.image2.ImageUrlUtils

class SearchDealRankAdapter(context: Context, helper: LayoutHelper) :
    BaseSearchRankAdapter<DealSummary>(context, helper) {

    override fun createRankViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewBindingViewHolder<SearchDealRankItemBinding>(
            SearchDealRankItemBinding.inflate(
                LayoutInflater.from(context), parent, false
            )
        )
    }

    override fun bindRankItem(holder: RecyclerView.ViewHolder, deal: DealSummary, position: Int) {
        val binding = (holder as ViewBindingViewHolder<*>).binding as SearchDealRankItemBinding

        val url = ImageUrlUtils.buildUrlWithSize(deal.imgUrl, 320, 2)
        binding.icon.loadImage(url)

        val rankBinding = binding.rankBinding
        rankBinding.root.visibility = View.VISIBLE
        // Positions 0–2, shown as ranks 1–3, use the ic_sort_a badge, and later ranks use
        // ic_sort_b. For example, position 4 shows "5" on ic_sort_b.
        rankBinding.root.setBackgroundResource(if (position > 2) R.drawable.ic_sort_b else R.drawable.ic_sort_a)
        rankBinding.root.text = (position + 1).toString()


        val isExpired = deal.isExpired?.toBooleanOrNull()
        val itemTitle: String?
        val alpha: Float
        // Only a value that converts to true counts as expired. A missing or unparseable value
        // shows the deal normally.
        if (isExpired == true) {
            alpha = 0.4f
            itemTitle = "[已过期] ${deal.title}"
        } else {
            alpha = 1.0f
            itemTitle = deal.title
        }

        binding.icon.alpha = alpha
        binding.titleText.alpha = alpha
        binding.priceText.alpha = alpha
        binding.listPriceText.alpha = alpha

        binding.titleText.text = itemTitle
        // Both price views are hidden first, so a recycled row never keeps a previous deal's
        // price.
        binding.priceText.visibility = View.GONE
        binding.listPriceText.visibility = View.GONE
        // titleEx takes precedence and uses the price view alone. Otherwise price is shown
        // together with the list price. When neither is present, both views stay hidden.
        if (!TextUtils.isEmpty(deal.titleEx)) {
            binding.priceText.visibility = View.VISIBLE
            binding.priceText.text = deal.titleEx
        } else if (!TextUtils.isEmpty(deal.price)) {
            binding.priceText.visibility = View.VISIBLE
            binding.listPriceText.visibility = View.VISIBLE

            binding.priceText.text = deal.price

            if (!TextUtils.isEmpty(deal.listPrice)) {
                // The surrounding spaces pad the list-price text within its view.
                binding.listPriceText.text = " ${deal.listPrice} "
            } else {
                binding.listPriceText.text = ""
            }
        }


        binding.commentText.text = deal.nComment

        // A value of 5 shows "5名". Zero or a negative value hides the marker, as does the flag
        // being off.
        if (isShowPositionChange && deal.positionUpValue > 0) {
            binding.positionUpIcon.visibility = View.VISIBLE
            binding.positionUpText.visibility = View.VISIBLE
            binding.positionUpText.text = deal.positionUpValue.toString() + "名"
        } else {
            binding.positionUpIcon.visibility = View.GONE
            binding.positionUpText.visibility = View.GONE
        }
    }

}
