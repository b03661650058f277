/*
 * Feeds a RecyclerView with single-product cards and can mix in one other kind of row. A list
 * entry whose id is "spTagRecommend" is drawn as a block of four recommended tags, and those tags
 * come from tagRecommends rather than from the entry itself. ListAdapter diffs each submitted list
 * by spId, getItemViewType picks the layout, and onBindViewHolder sends each row to bindProduct or
 * bindTagRecommend. A click on a card or a tag first sends analytics events and then opens a
 * detail or tag page. Product opens also carry abTestConfig.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.viewbinding.ViewBinding

import au.com.belvonor.android.R

import com.belvonor.android.databinding.ItemSpTagRecommendBinding
import com.belvonor.android.databinding.LayoutSpTagRecommendItemBinding
import com.belvonor.android.databinding.SingleproductRecyclerItemBinding
import com.draleren.expressnews.analytics.Analytics
import android.text.TextUtils.isEmpty
import com.draleren.expressnews.kotlin.utils.onClick
import com.draleren.expressnews.more.set.SharedSettings
import com.draleren.expressnews.search.adapter.ViewBindingViewHolder
import com.draleren.expressnews.singleproduct.entry.TagRecommend
import image.ImageLoader
import image.ImageUrlBuilder
import format.DateUtils
import com.CalleTo.CalleTo.ProtocalProcess.Api.ExperimentConfig as AbTest
import helper.AnalyticsHelper
import app.model4.ProductDetail2
import com.draleren.expressnews.analytics.AnalyticsTracker

/**
 * Both checks compare only spId, so entries with an equal spId count as the same row with
 * unchanged content, and the diff issues no rebind for them.
 */
class SPHomeSPListAdapter(val context: Context) : ListAdapter<ProductDetail2, ViewBindingViewHolder<ViewBinding>>(object : DiffUtil.ItemCallback<ProductDetail2>() {
    override fun areItemsTheSame(oldItem: ProductDetail2, newItem: ProductDetail2): Boolean {
        return oldItem.spId == newItem.spId
    }

    override fun areContentsTheSame(oldItem: ProductDetail2, newItem: ProductDetail2): Boolean {
        return oldItem.spId == newItem.spId
    }
}) {
    // Read from SharedSettings once, when the adapter is built, and kept for the adapter's
    // lifetime.
    private val viewNumThreshold = SharedSettings.getInterestNumShowThreshold(context)
    var abTestConfig: AbTest? = null
        private set
    // The tag row reads the first four entries by index, so when this list is not empty it must
    // hold at least four.
    var tagRecommends = ArrayList<TagRecommend>()
    private var sortType = ""

    // Both id and category_value carry the tag value. position and set_position arrive already
    // 1-based from bindTagItem.
    private fun sendTagRecommendEvent(tagValue: String, position: Int, setPosition: Int) {
        val eventParams = HashMap<String, Any>()
        eventParams["id"] = tagValue
        eventParams["category_value"] = tagValue
        eventParams["type"] = "rec_tag"
        eventParams["page"] = "sphome"
        eventParams["module"] = "recommendsp"
        eventParams["position"] = position
        eventParams["set_position"] = setPosition
        AnalyticsTracker(context).track(eventParams, null)
    }

    private fun trackSpClick(activityName: String) {
        Analytics.Tracker.trackEvent("dm-sp-click", activityName, "sphome")
    }

    // Items sit in pairs; the description row is hidden only when neither item of the pair has one.
    private fun bindDiscountDesc(discountDescTv: TextView, position: Int, discountDesc: String) {
        discountDescTv.text = discountDesc
        // Each item checks its own pair, as rows may bind in any order. Even positions look ahead
        // to the next item and odd positions look back. For example, position 4 checks item 5 and
        // position 5 checks item 4. The last item of an odd-length list has no partner and keeps
        // its current visibility.
        if (position % 2 == 0 && currentList.size > position + 1) {
            val item: ProductDetail2 = currentList[position + 1]
            if (isEmpty(discountDesc) && isEmpty(item.discountDescCn)) {
                discountDescTv.visibility = View.GONE
            } else {
                discountDescTv.visibility = View.VISIBLE
            }
        } else if (position - 1 >= 0 && currentList.size > position - 1) {
            val item2: ProductDetail2 = currentList[position - 1]
            if (isEmpty(discountDesc) && isEmpty(item2.discountDescCn)) {
                discountDescTv.visibility = View.GONE
            } else {
                discountDescTv.visibility = View.VISIBLE
            }
        }
    }

    private fun bindProduct(binding: SingleproductRecyclerItemBinding, item: ProductDetail2, position: Int) {
        AwardHelper.setAwards(binding.imgAward, item.awards)
        val showItem = item.imgUrl
        ImageLoader.load(context, R.drawable.deal_placeholder, binding.itemImage, ImageUrlBuilder.buildUrl(showItem, 480, 2))
        val unitPrice = item.originalPrice
        val discountPrice = item.discountPrice
        // With no discount price, the original price becomes the main price and the struck-through
        // field is hidden. With a discount, the discount price is the main price and the original
        // is shown struck through. For example, "$" with "9.99" shows "$9.99" above a struck
        // "$12.00". An empty original price hides its view in either case.
        if (discountPrice.isNullOrEmpty()) {
            binding.itemOriginalPrice.visibility = View.GONE
            binding.itemPrice.apply {
                if (!isEmpty(unitPrice)) {
                    visibility = View.VISIBLE
                    text = item.originalCurrencyType + unitPrice
                } else {
                    visibility = View.GONE
                }
            }
        } else {
            binding.itemPrice.apply {
                visibility = View.VISIBLE
                text = item.discountCurrencyType + discountPrice
            }
            binding.itemOriginalPrice.apply {
                if (!isEmpty(unitPrice)) {
                    visibility = View.VISIBLE
                    paintFlags = paintFlags or android.graphics.Paint.STRIKE_THRU_TEXT_FLAG
                    text = item.originalCurrencyType + unitPrice
                } else {
                    visibility = View.GONE
                }
            }
        }
        binding.itemTitle.text = item.displayTitle
        bindDiscountDesc(binding.itemDiscountDesc, position, item.discountDescCn)
        binding.itemStoreName.text = item.storeName
        binding.itemExtraInfo.apply {
            // Hidden first so that a recycled view never keeps text from an earlier row. "hot"
            // shows the interest count only when viewNum is strictly above viewNumThreshold, so an
            // equal count stays hidden. "new" shows the published time. Any other sortType leaves
            // the view hidden.
            visibility = View.GONE
            when (sortType) {
                "hot" -> {
                    if (item.viewNum > viewNumThreshold) {
                        visibility = View.VISIBLE
                        text = "${DateUtils.formatCount(item.viewNum)}人感兴趣"
                    }
                }
                "new" -> {
                    visibility = View.VISIBLE
                    DateUtils.setPublishedTime(this, item.publishedTime, context)
                }
            }
        }
        // The listener is replaced on every bind and captures this row's item and index.
        // rip_position is 1-based, so index 0 sends "1".
        binding.root.onClick {
            trackSpClick("click-dm-sphome-today-recommendsp-spdetail")
            AnalyticsHelper.openSpDetail(context, item.spId, Bundle().apply {
                putString("rip", "sphome")
                putString("rip_value", "recommendsp")
                putString("rip_position", (position + 1).toString())
                putString("fromPage", "sphome")
                putSerializable("abtest", abTestConfig)
            })
        }
    }

    private fun bindTagRecommend(binding: ItemSpTagRecommendBinding, position: Int) {
        // An empty tag list hides the whole block. VISIBLE is set again below because a recycled
        // view may arrive hidden.
        if (tagRecommends.isEmpty()) {
            binding.root.visibility = View.GONE
            return
        }
        binding.root.visibility = View.VISIBLE
        // The row's adapter index is passed as setPosition, and each slot's fixed index from 0 to
        // 3 is passed as tagPosition. Both are raised by one in the analytics event.
        binding.layoutSpTag1.bindTagItem(tagRecommends[0], 0, position)
        binding.layoutSpTag2.bindTagItem(tagRecommends[1], 1, position)
        binding.layoutSpTag3.bindTagItem(tagRecommends[2], 2, position)
        binding.layoutSpTag4.bindTagItem(tagRecommends[3], 3, position)
    }

    private fun LayoutSpTagRecommendItemBinding.bindTagItem(
        tagRecommend: TagRecommend,
        tagPosition: Int,
        setPosition: Int
    ) {
        val binding = this
        // Posted so that it runs after layout, when root has a height to size the image by.
        binding.root.post { loadTagImage(binding, tagRecommend, this@SPHomeSPListAdapter) }
        binding.root.onClick {
            trackSpClick("click-dm-sphome-recommendsp-guesslikemoretag")
            sendTagRecommendEvent(tagRecommend.recommendationTag, tagPosition + 1, setPosition + 1)
            AnalyticsHelper.trackTagClick(context, tagRecommend, "dm-sp-home")
        }
        binding.txtTagName.text = tagRecommend.recommendationTagShow
    }

    override fun onBindViewHolder(holder: ViewBindingViewHolder<ViewBinding>, index: Int) {
        // 512 marks the tag-block row, as set by getItemViewType. Every other row is bound as a
        // product card.
        if (getItemViewType(index) == 512) {
            val binding = holder.binding as ItemSpTagRecommendBinding
            bindTagRecommend(binding, index)
        } else {
            val binding = holder.binding as SingleproductRecyclerItemBinding
            val item = currentList[index]
            bindProduct(binding, item, index)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewBindingViewHolder<ViewBinding> {
        if (viewType == 512) {
            val binding: ItemSpTagRecommendBinding = ItemSpTagRecommendBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ViewBindingViewHolder(binding)
        } else {
            val binding: SingleproductRecyclerItemBinding = SingleproductRecyclerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ViewBindingViewHolder(binding)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Every row goes through this check. The tag block therefore appears wherever an entry
        // with that id sits in the submitted list, and it gets 512 while product cards get 511.
        return if (currentList[position].id == "spTagRecommend") 512 else 511
    }

    companion object {
        /**
         * Makes imgSp square, using the row's height for both sides, and then loads the first URL
         * in imgUrls, which must not be empty. The adapter is passed in because the companion has
         * no instance through which to reach context.
         */
        private fun loadTagImage(
            binding: LayoutSpTagRecommendItemBinding,
            tagRecommend: TagRecommend,
            adapter: SPHomeSPListAdapter
        ) {
            (binding.imgSp.layoutParams as LinearLayout.LayoutParams).apply {
                height = binding.root.height
                width = binding.root.height
            }
            ImageLoader.load(adapter.context, R.drawable.deal_placeholder, binding.imgSp, ImageUrlBuilder.buildUrl(tagRecommend.imgUrls.get(0), 200, 2))
        }
    }
}
