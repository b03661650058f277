/*
 * Shows a list of deals as rows of a shared deal item layout inside a vlayout sub-adapter.
 * setDealList passes the list to the base class's setData, and bindDeal reads rows back from
 * mData. Each row is filled with a title, a price, one label chosen from fire icons, a rank or a
 * date, comment and favourite counts, an image and a vote tag. When a deal has terms that apply, a
 * terms block replaces the bottom bar. Tapping a row opens that deal's detail page through
 * DeepLinkRouter.
 */
package com.draleren.expressnews.push.rule

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import au.com.belvonor.android.R

import com.belvonor.android.databinding.CommonDealItemLayoutBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import app.util.StringUtils.hasText
import com.draleren.expressnews.kotlin.utils.setOnSingleClickListener
import com.draleren.expressnews.model.Language
import com.draleren.expressnews.push.FireIconUtils
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.VoteInfo

import app.router.DeepLinkRouter

import com.alibaba.android.vlayout.layout.LinearLayoutHelper

import app.glide.FeatureFlags as AppConfig

import format.DateUtils
import image.ImageLoader
import image.ImageUrlBuilder

/**
 * LinearLayoutHelper lays the rows out as a single column. The constructor's context is used only
 * for inflation, while binding uses the base class's mContext.
 */
class RuleDealListAdapter(private val context: Context) :
    BaseSubAdapter<Deal?>(context, LinearLayoutHelper()) {
    fun setDealList(deals: List<Deal>) = setData(deals)

    /**
     * Every position reports type 3, so onCreateViewHolder can ignore viewType.
     */
    override fun getItemViewType(position: Int): Int {
        return 3
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = CommonDealItemLayoutBinding.inflate(
            LayoutInflater.from(
                context
            ), parent, false
        )
        return DealViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates DealViewHolder.
        bindDeal(holder as DealViewHolder, position)
    }

    private fun bindDeal(holder: DealViewHolder, position: Int) {
        // The list type allows null entries. A null entry returns before any view is touched.
        val deal = mData[position] ?: return
        val binding = holder.binding
        // The listener is set again on each bind, so it captures the deal at this position. That
        // Deal is converted with DealSummary.fromDetail before routing.
        binding.root.setOnSingleClickListener {
            DeepLinkRouter.openDealDetailDefault(
                    mContext,
                DealSummary.fromDetail(deal),
                null
            )
        }
        binding.itemName.text = deal.title
        // Both price views are hidden first so a recycled holder does not keep the previous deal's
        // visibility. titleEx takes precedence over price, and the list price shows only in the
        // price branch.
        binding.itemPrice.visibility = View.GONE
        binding.itemListPrice.visibility = View.GONE
        if (hasText(deal.titleEx)) {
            binding.itemPrice.visibility = View.VISIBLE
            binding.itemPrice.text = deal.titleEx
        } else if (hasText(deal.price)) {
            binding.itemPrice.visibility = View.VISIBLE
            binding.itemPrice.text = deal.price
            binding.itemListPrice.visibility = View.VISIBLE
            binding.itemListPrice.paintFlags =
                binding.itemListPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            // The value is padded with spaces: a listPrice of "$20" shows as " $20 ". A missing
            // list price leaves the view visible but empty.
            binding.itemListPrice.text =
                if (hasText(deal.listPrice)) String.format(" %s ", deal.listPrice) else ""
        }

        with(binding.bottomBar) {
            storeName.text = deal.store
            // The label choice depends on whatever parseRate returns and on clickRankPosition.
            // Above 1 shows fire icons. At 1, a rank from 1 to 10 shows "Top N" and any other rank
            // shows fire. Otherwise a positive rank shows "Top N", and with no rank the date is
            // shown. For example, level 1 with rank 4 gives "Top 4", level 1 with rank 12 gives
            // fire, and level 0 with rank 12 gives "Top 12".
            val hotLevel = FireIconUtils.parseRate(deal.rateStr)
            if (hotLevel > 1) {
                fireLayout.visibility = View.VISIBLE
                rankText.visibility = View.GONE
                FireIconUtils.showFire(
                    mContext,
                    fireLayout,
                    hotLevel,
                    R.color.color_bfbfbf
                )
            } else if (hotLevel == 1) {
                if (1 <= deal.clickRankPosition && deal.clickRankPosition < 11) {
                    fireLayout.visibility = View.GONE
                    rankText.visibility = View.VISIBLE
                    rankText.text = "Top " + deal.clickRankPosition
                    rankText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.svg_ic_deal_rank,
                        0,
                        0,
                        0
                    )
                } else {
                    fireLayout.visibility = View.VISIBLE
                    rankText.visibility = View.GONE
                    FireIconUtils.showFire(
                        mContext,
                        fireLayout,
                        hotLevel,
                        R.color.color_bfbfbf
                    )
                }
            } else if (deal.clickRankPosition > 0) {
                fireLayout.visibility = View.GONE
                rankText.visibility = View.VISIBLE
                rankText.text = "Top " + deal.clickRankPosition
                rankText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.svg_ic_deal_rank,
                    0,
                    0,
                    0
                )
            } else {
                // Clears the rank drawable that an earlier bind of this recycled view may have
                // set.
                rankText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                fireLayout.visibility = View.GONE
                // deal.time is read as seconds and scaled to milliseconds, so "120" becomes
                // 120000. A non-numeric string makes toLong throw.
                val dateStr = if (hasText(deal.time)) DateUtils.formatTime(
                    deal.time.toLong() * 1000,
                    Language.getLanguage( mContext)
                ) else null
                if (hasText(dateStr)) {
                    rankText.visibility = View.VISIBLE
                    rankText.text = dateStr
                } else {
                    rankText.visibility = View.GONE
                }
            }

            // commentDisabled is compared as the text "true", and TextUtils.equals tolerates null.
            // The counts below are set even when the icon is hidden.
            if (TextUtils.equals("true", deal.commentDisabled) || AppConfig.hideComments) {
                commentIcon.visibility = View.GONE
            } else {
                commentIcon.visibility = View.VISIBLE
            }
            commentCount.text = deal.nComment.toString()
            favCount.text = deal.favNums.toString()
        }

        // deal_placeholder is passed as the placeholder resource for the image built from
        // deal.imgUrl.
        ImageLoader.load(
            mContext,
            R.drawable.deal_placeholder,
            binding.itemIcon,
            ImageUrlBuilder.buildUrl(deal.imgUrl, 320, 2)
        )
        // Only voteType "sp" shows the top tag. A spVote with status 3 shows the list string,
        // while a null spVote or any other status shows the vote string.
        if ("sp" == deal.voteType) {
            binding.itemTopTag.visibility = View.VISIBLE
            val spVote: VoteInfo? = deal.spVote
            if (spVote != null && 3 == spVote.status) {
                binding.itemTopTag.text = mContext.getString(R.string.list)
            } else {
                binding.itemTopTag.text = mContext.getString(R.string.vote)
            }
        } else {
            binding.itemTopTag.visibility = View.GONE
        }
        // Hiding the bottom bar also hides the label and counts set above, and the store name
        // moves into the terms layout.
        if (deal.isTermsApply) {
            binding.bottomBar.root.visibility = View.GONE
            binding.layoutTermsApply.visibility = View.VISIBLE
            binding.termsApplyStoreName.text = deal.store
        } else {
            binding.bottomBar.root.visibility = View.VISIBLE
            binding.layoutTermsApply.visibility = View.GONE
        }
    }

    /**
     * Keeps the generated binding so bindDeal can reach the row's views directly.
     */
    inner class DealViewHolder(val binding: CommonDealItemLayoutBinding) :
        RecyclerView.ViewHolder(binding.root)
}
