/*
 * Drives a RecyclerView of product cards: rows of the main list (mList) come first, then, if
 * extraItems is non-empty, one gap row and the extra products. Rows whose product id is
 * "spTagRecommend" become a block of four recommendation tags; every other row is a product card.
 * A card is bound in two passes: bindProductItem fills image, prices, title and store and hides
 * every optional view, then bindProductStatus turns optional views back on according to
 * layoutStyle, displayType, sortType and pageSource. Countdown cards subtract elapsedSeconds,
 * which a one-second CountDownTimer started in updateItems increments. Assigning the list through
 * setItems or updateItems resets that counter and refreshes the rows.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.content.Context
import android.graphics.Paint
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import au.com.belvonor.android.R
import format.DateUtils
import com.belvonor.android.databinding.ItemSpTagRecommendBinding
import com.belvonor.android.databinding.LayoutSpTagRecommendGapBinding
import com.belvonor.android.databinding.LayoutSpTagRecommendItemBinding
import com.belvonor.android.databinding.SingleproductRecyclerItemBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.draleren.expressnews.analytics.Analytics
import app.util.StringUtils
import com.draleren.expressnews.kotlin.utils.ViewClickUtils
import com.draleren.expressnews.more.set.SharedSettings
import com.draleren.expressnews.search.adapter.ViewBindingViewHolder
import com.draleren.expressnews.singleproduct.entry.TagRecommend
import image.ImageLoader
import image.ImageUrlBuilder
import qb.AnalyticsHelper
import app.model4.ProductDetail2
import s.DealAdapterConfig
import s.SPAdapterHelper
import com.draleren.expressnews.analytics.AnalyticsTracker
import z8.getDefaultLabel

class SPListAdapter @JvmOverloads constructor(
    context: Context,
    list: ArrayList<ProductDetail2>?,
    private val helper: SPAdapterHelper = DealAdapterConfig(),
    private val isCard: Boolean = false
) : BaseSubAdapter<ProductDetail2>(context, helper) {
    /**
     * Chooses the binding branch in bindProductStatus: 1, 2 or anything else. FREE_TRIAL also
     * shows the tag label, and LAYOUT_LIST_1COLUMN_HORIZONTAL also rounds the image corners.
     */
    var layoutStyle: Int = 0
    /**
     * Compared against "user", "countdown" and "discount"; any other value, including null, takes
     * the default branch.
     */
    var displayType: String? = null
    /**
     * Seconds counted by countDownTimer since it was last started; countdown cards subtract this
     * many thousand milliseconds from each item's countDown.
     */
    var elapsedSeconds: Int = 0
    private var countDownTimer: CountDownTimer? = null
    var pageSource: String = ""
    /**
     * Last zero-based index that shows a rank in the default style; the default 9 gives ranks 1 to
     * 10. Styles 1 and 2 ignore it.
     */
    var rankLimit: Int = 9
    /**
     * Compared against "hot", "mult" and "new"; any other value hides the view count.
     */
    var sortType: String = "hot"
    var showViewCount: Boolean = true
    /**
     * Read once at construction; a card shows its view count only when viewNum is strictly greater
     * than this.
     */
    private val viewCountThreshold: Int
    /**
     * bindTagRecommend reads indexes 0 to 3, so a tag row needs at least four entries here.
     */
    var recommendTags: ArrayList<TagRecommend> = ArrayList()
    /**
     * Products listed after the gap row; they are bound with isTwoData set to true, and their
     * indexes count from the start of this list.
     */
    var extraItems: ArrayList<ProductDetail2> = ArrayList()

    companion object {
        const val LAYOUT_LIST_1COLUMN_HORIZONTAL: Int = 2
        const val FREE_TRIAL: Int = 8
        // View types returned by getItemViewType and matched in onCreateViewHolder and
        // onBindViewHolder.
        const val TYPE_SP_LIST_1: Int = 511
        const val TYPE_SP_LIST_TAG_RECOMMEND: Int = 512
        const val TYPE_SP_LIST_GAP: Int = 521
        // Size of a card pair in bindDiscountDesc: even indexes start a pair, odd ones close it.
        const val LIMIT_TWO_SIDE: Int = 2
        private const val BIG: Int = 2
    }

    init {
        mList = list
        viewCountThreshold = SharedSettings.getInterestNumShowThreshold(context)
    }

    // 猜你喜欢标签点击埋点
    private fun trackRecTag(tagId: String?, position: Int, setPosition: Int) {
        val trackParams = HashMap<String, Any?>()
        trackParams["id"] = tagId
        trackParams["category_value"] = tagId
        trackParams["type"] = "rec_tag"
        trackParams["page"] = "personalizedsp"
        trackParams["module"] = "rec_tags"
        trackParams["position"] = position
        trackParams["set_position"] = setPosition
        AnalyticsTracker(mContext).track(trackParams, null)
    }

    /**
     * Resets every optional view so that bindProductStatus only has to turn on what applies; a
     * recycled holder would otherwise keep views shown for its previous item.
     */
    private fun hideOptionalViews(binding: SingleproductRecyclerItemBinding) {
        binding.depositRate.visibility = View.GONE
        binding.viewCount.visibility = View.GONE
        binding.countDownLayout.visibility = View.GONE
        binding.countDown.visibility = View.GONE
        binding.fansLayout.visibility = View.GONE
        binding.rankBinding.rankText.visibility = View.GONE
    }

    // Items are shown two per row: the discount line is shown on both cards if either of them has one
    private fun bindDiscountDesc(view: TextView, index: Int, text: String, isTwoData: Boolean) {
        view.text = text
        // For extra items the index counts from the start of extraItems, so the neighbour has to
        // be looked up in that list as well.
        val count = if (isTwoData) extraItems.size else this.mList.size
        // Each card checks its own pair, as cards may bind in any order. Index 4 with empty text
        // and index 5 with text makes both visible. A lone last card at an even index falls
        // through and is compared with the one before it.
        if (index % LIMIT_TWO_SIDE == 0 && count > index + 1) {
            val nextItem = (if (isTwoData) extraItems else this.mList)[index + 1]
            if (StringUtils.isNotEmpty(text) || StringUtils.isNotEmpty(nextItem.discountDescCn)) {
                view.visibility = View.VISIBLE
            } else {
                view.visibility = View.GONE
            }
        } else if (index - 1 >= 0) {
            val previousItem = (if (isTwoData) extraItems else this.mList)[index - 1]
            if (StringUtils.isNotEmpty(text) || StringUtils.isNotEmpty(previousItem.discountDescCn)) {
                view.visibility = View.VISIBLE
            } else {
                view.visibility = View.GONE
            }
        }
    }

    /**
     * style is layoutStyle and index is the card's position within its own list. Anything not
     * shown here stays hidden from the earlier call to hideOptionalViews.
     */
    private fun bindProductStatus(style: Int, binding: SingleproductRecyclerItemBinding, index: Int, item: ProductDetail2) {
        binding.itemDiscountDesc.visibility = View.GONE
        when (style) {
            1 -> {
                bindDiscountDesc(binding.itemDiscountDesc, index, item.discountDescCn, item.isTwoData)
                if (sortType == "hot") {
                    // This style always uses ten ranks: index 0 shows "1" and index 9 shows "10",
                    // whatever rankLimit is.
                    if (index > 9) {
                        binding.rankBinding.rankText.visibility = View.GONE
                    } else {
                        binding.rankBinding.rankText.visibility = View.VISIBLE
                        binding.rankBinding.rankText.text = (index + 1).toString()
                    }
                }
                when (displayType) {
                    "user" -> {
                        val applyFans = item.fans
                        if (applyFans != null) {
                            binding.fansLayout.visibility = View.VISIBLE
                            binding.userName.text = applyFans.nickname
                            binding.userName.textSize = 13f
                            ImageLoader.load(
                                mContext,
                                R.drawable.account_avatar,
                                binding.avatar,
                                applyFans.avatar
                            )
                        }
                    }
                    "countdown" -> {
                        val countDown = binding.countDown
                        // Time left in milliseconds. Example: countDown 65000 with elapsedSeconds
                        // 30 gives 35000. Anything under one second is treated as finished and the
                        // countdown layout stays hidden.
                        val countDownTime = item.countDown - elapsedSeconds * 1000
                        if (countDownTime < 1000) {
                            countDown.setCountDownTime(0)
                        } else {
                            binding.countDownLayout.visibility = View.VISIBLE
                            countDown.visibility = View.VISIBLE
                            countDown.setCountDownTime(countDownTime)
                        }
                    }
                    "discount" -> {
                        val viewCount = binding.viewCount
                        when (sortType) {
                            "hot", "mult" -> if (item.viewNum > viewCountThreshold) {
                                viewCount.visibility = View.VISIBLE
                                viewCount.text = DateUtils.formatViewCount(item.viewNum) + "人感兴趣"
                            } else {
                                viewCount.visibility = View.GONE
                            }
                            "new" -> {
                                viewCount.visibility = View.VISIBLE
                                DateUtils.setPublishedTime(viewCount, item.publishedTime, mContext)
                            }
                            else -> viewCount.visibility = View.GONE
                        }
                        val depositRate = binding.depositRate
                        // A deposit rate is shown only when it is non-empty and its text does not
                        // contain a zero percent rate.
                        if (StringUtils.isNotEmpty(item.depositRate) && !Regex("(?<![\\d.])0%").containsMatchIn(item.depositRate)) {
                            depositRate.visibility = View.VISIBLE
                            depositRate.text = item.depositRate
                        } else {
                            depositRate.visibility = View.GONE
                        }
                    }
                    else -> {
                        binding.rankBinding.rankText.visibility = View.GONE
                        binding.storeName.visibility = View.VISIBLE
                        val viewCount = binding.viewCount
                        when (sortType) {
                            "hot", "mult" -> if (showViewCount && item.viewNum > viewCountThreshold) {
                                viewCount.visibility = View.VISIBLE
                                viewCount.text = DateUtils.formatViewCount(item.viewNum) + "人感兴趣"
                            } else {
                                viewCount.visibility = View.GONE
                            }
                            "new" -> {
                                viewCount.visibility = if (showViewCount) View.VISIBLE else View.GONE
                                DateUtils.setPublishedTime(viewCount, item.publishedTime, mContext)
                            }
                            else -> viewCount.visibility = View.GONE
                        }
                    }
                }
            }
            2 -> {
                // Overrides the 16f that bindProductItem set just before this call; that order is
                // needed for the smaller title.
                binding.title.textSize = 13f
                when (displayType) {
                    "user" -> {
                        val applyFans = item.fans
                        if (applyFans != null) {
                            binding.fansLayout.visibility = View.VISIBLE
                            binding.storeName.visibility = View.GONE
                            binding.userName.text = applyFans.nickname
                            binding.userName.textSize = 11f
                            ImageLoader.load(mContext, R.drawable.account_avatar, binding.avatar, applyFans.avatar)
                        }
                    }
                    "discount" -> {
                        binding.actionLayout.visibility = View.GONE
                        binding.trendingBadge.visibility = View.GONE
                        binding.viewCount.visibility = View.GONE
                        val depositRate = binding.depositRate
                        depositRate.visibility = View.GONE
                        if (StringUtils.isNotEmpty(item.depositRate) && !Regex("(?<![\\d.])0%").containsMatchIn(item.depositRate)) {
                            depositRate.visibility = View.VISIBLE
                            depositRate.text = item.depositRate
                        }
                    }
                    "countdown" -> {
                        binding.actionLayout.visibility = View.GONE
                        val countDown = binding.countDown
                        val countDownTime = item.countDown - elapsedSeconds * 1000
                        // When the countdown has run out, the store name takes its place. While it
                        // is running, the store name is hidden to make room.
                        if (countDownTime < 1000) {
                            countDown.setCountDownTime(0)
                            binding.storeName.visibility = View.VISIBLE
                        } else {
                            binding.storeName.visibility = View.GONE
                            binding.countDownLayout.visibility = View.VISIBLE
                            countDown.visibility = View.VISIBLE
                            countDown.setCountDownTime(countDownTime)
                        }
                    }
                    else -> {
                        binding.storeName.visibility = View.GONE
                    }
                }
            }
            else -> {
                bindDiscountDesc(binding.itemDiscountDesc, index, item.discountDescCn, item.isTwoData)
                binding.storeName.visibility = View.VISIBLE
                if (sortType == "hot") {
                    val rankText = binding.rankBinding.rankText
                    // With the default rankLimit 9, index 9 shows "10" and index 10 shows nothing.
                    if (index > rankLimit) {
                        rankText.visibility = View.GONE
                    } else {
                        rankText.visibility = View.VISIBLE
                        rankText.text = (index + 1).toString()
                    }
                    val viewCount = binding.viewCount
                    if (showViewCount && item.viewNum > viewCountThreshold) {
                        viewCount.visibility = View.VISIBLE
                        viewCount.text = DateUtils.formatViewCount(item.viewNum) + "人感兴趣"
                    } else {
                        viewCount.visibility = View.GONE
                    }
                } else if (sortType == "new") {
                    binding.rankBinding.rankText.visibility = View.GONE
                    // The visibility of viewCount is not set here, so it depends on what
                    // setPublishedTime does with the view hidden earlier.
                    DateUtils.setPublishedTime(binding.viewCount, item.publishedTime, mContext)
                } else {
                    binding.rankBinding.rankText.visibility = View.GONE
                    binding.viewCount.visibility = View.GONE
                }
                // Extra items override the sortType result: they never show a rank, and they fall
                // back to the published time when the view count is at or below the threshold or
                // showViewCount is off.
                if (item.isTwoData) {
                    binding.rankBinding.rankText.visibility = View.GONE
                    val viewCount = binding.viewCount
                    if (showViewCount && item.viewNum > viewCountThreshold) {
                        viewCount.visibility = View.VISIBLE
                        viewCount.text = DateUtils.formatViewCount(item.viewNum) + "人感兴趣"
                    } else {
                        DateUtils.setPublishedTime(viewCount, item.publishedTime, mContext)
                    }
                }
                // These two page sources hide rank and view count after everything above has run,
                // so they win over any earlier branch.
                if (pageSource == "Seen" || pageSource == "GuessLike") {
                    binding.viewCount.visibility = View.GONE
                    binding.rankBinding.rankText.visibility = View.GONE
                }
            }
        }
        val awardBadge = binding.awardBadge
        // The award badge and the rank share the space: awards are bound only when no rank number
        // is visible.
        if (binding.rankBinding.rankText.visibility == View.GONE) {
            bindAwardBadge(awardBadge, item.awards)
        } else {
            awardBadge.visibility = View.GONE
        }
        binding.trendingContainer.visibility = View.GONE
        // The trending page uses its own container with the store name and how many places the
        // item rose; the plain trending badge is hidden there.
        if (pageSource == "spTrending") {
            binding.trendingBadge.visibility = View.GONE
            binding.trendingContainer.visibility = View.VISIBLE
            binding.trendingStoreName.text = item.storeName
            if (item.positionUpValue > 0) {
                binding.positionUpLayout.visibility = View.VISIBLE
                binding.positionUpText.text = item.positionUpValue.toString() + "名"
            } else {
                binding.positionUpLayout.visibility = View.GONE
            }
        }
    }

    /**
     * position is the index within mList or extraItems, not the adapter position, so the click
     * listener reports that index together with the item.
     */
    private fun bindProductItem(holderkt: SingleProductListViewHolderkt, item: ProductDetail2, position: Int) {
        val binding = holderkt.binding
        ViewClickUtils.onClick(binding.root) {
            mOnItemClickListener?.onItemClick(position, item)
        }
        val bottomDivider = binding.bottomDivider
        // hideOptionalViews must run after the fields here are set and before bindProductStatus,
        // because bindProductStatus only turns views on.
        bottomDivider.visibility = View.GONE
        val productImage = binding.productImage
        if (layoutStyle == LAYOUT_LIST_1COLUMN_HORIZONTAL) {
            productImage.setCornerRadiusDimen(R.dimen.pad3)
        }
        val imageUrl = ImageUrlBuilder.build(item.imgUrl, 480, BIG)
        ImageLoader.load(mContext, R.drawable.dealmoonshow_d, productImage, imageUrl)
        val originalPrice = item.originalPrice
        val discountPrice = item.discountPrice
        // Without a discount price, the original price moves into the discount slot and the second
        // price line is hidden. If the original price is also empty, INVISIBLE keeps the row
        // height.
        if (discountPrice == null || discountPrice.isEmpty()) {
            binding.originalPrice.visibility = View.GONE
            val discountPriceView = binding.discountPrice
            if (StringUtils.isNotEmpty(originalPrice)) {
                discountPriceView.visibility = View.VISIBLE
                discountPriceView.text = item.originalCurrencyType + originalPrice
            } else {
                discountPriceView.visibility = View.INVISIBLE
            }
        } else {
            val discountPriceView = binding.discountPrice
            discountPriceView.visibility = View.VISIBLE
            discountPriceView.text = item.discountCurrencyType + discountPrice
            val originalPriceView = binding.originalPrice
            if (StringUtils.isNotEmpty(originalPrice)) {
                originalPriceView.visibility = View.VISIBLE
                originalPriceView.text = item.originalCurrencyType + originalPrice
                // The strike-through flag is added with or, so it stays on this view when the
                // holder is recycled.
                originalPriceView.paintFlags = originalPriceView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                originalPriceView.visibility = View.INVISIBLE
            }
        }
        binding.storeName.text = item.storeName
        binding.title.text = item.displayTitle
        binding.title.textSize = 16f
        hideOptionalViews(binding)
        val tagLabel = binding.tagLabel
        tagLabel.visibility = if (layoutStyle == FREE_TRIAL) View.VISIBLE else View.GONE
        tagLabel.text = getDefaultLabel(mContext)
        bindProductStatus(layoutStyle, binding, position, item)
    }

    private fun bindTagRecommend(holder: RecyclerView.ViewHolder, index: Int) {
        // index is the adapter position, sent one-based as set_position. recommendTags must hold
        // at least four entries or this throws.
        val binding = (holder as ViewBindingViewHolder<ViewBinding>).binding as ItemSpTagRecommendBinding
        bindTagItem(binding.layoutSpTag1, recommendTags[0], 0, index)
        bindTagItem(binding.layoutSpTag2, recommendTags[1], 1, index)
        bindTagItem(binding.layoutSpTag3, recommendTags[2], 2, index)
        bindTagItem(binding.layoutSpTag4, recommendTags[3], 3, index)
    }

    private fun bindTagItem(binding: LayoutSpTagRecommendItemBinding, recommend: TagRecommend, position: Int, setPosition: Int) {
        // Posting defers loading until after layout, so root.height has its measured value when
        // loadTagImage sizes the image square.
        binding.root.post {
            loadTagImage(binding, recommend, this)
        }
        ViewClickUtils.onClick(binding.root) {
            // A single click sends three separate tracking events.
            Analytics.Tracker.track("dm-sp-click", "click-dm-personalizedsp-guesslikemoretag", "personalizedsp")
            trackRecTag(recommend.recommendationTag, position + 1, setPosition + 1)
            AnalyticsHelper.trackTagClick(mContext, recommend, "dm-sp-personalizedsp")
        }
        binding.txtTagName.text = recommend.recommendationTagShow
    }

    private fun loadTagImage(binding: LayoutSpTagRecommendItemBinding, recommend: TagRecommend, adapter: SPListAdapter) {
        val params = binding.imgSp.layoutParams as LinearLayout.LayoutParams
        // Makes the image square with sides equal to the tag row's height; the layout params are
        // changed in place without calling requestLayout.
        params.height = binding.root.height
        params.width = binding.root.height
        // Only the first URL is used, so imgUrls must not be empty.
        val imageUrl = ImageUrlBuilder.build(recommend.imgUrls[0], 200, BIG)
        ImageLoader.load(adapter.mContext, R.drawable.deal_placeholder, binding.imgSp, imageUrl)
    }

    fun cancelCountDown() {
        countDownTimer?.cancel()
    }

    fun setItems(list: ArrayList<ProductDetail2>?) {
        updateItems(list, false)
    }

    fun updateItems(items: ArrayList<ProductDetail2>?, force: Boolean) {
        // The previous list object is cleared before it is replaced, so a caller still holding
        // that list sees it emptied.
        if (items == null || items.isEmpty()) {
            mList?.clear()
        }
        mList = items
        // Because && binds tighter than ||, this reads as (size at most 20 and countdown display)
        // or force. Example: 25 items with force false keep the running timer and its
        // elapsedSeconds.
        if ((items?.size ?: 0) <= 20 && "countdown" == displayType || force) {
            // The old timer is stopped before a new one starts; otherwise two timers would both
            // increment elapsedSeconds.
            countDownTimer?.run {
                onFinish()
                cancel()
            }
            // Restarting from zero means each item's countDown is measured from the moment this
            // list was loaded.
            elapsedSeconds = 0
            // runs for a year, counting elapsed seconds for the countdown items
            countDownTimer = object : CountDownTimer(31536000000L, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    elapsedSeconds++
                }

                override fun onFinish() {}
            }.apply { start() }
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // One more than extraItems.size accounts for the gap row between the two lists. Example:
        // 10 main items and 4 extras give 10 from the base count plus 5.
        val extraSize = if (extraItems.isEmpty()) 0 else extraItems.size + 1
        return super.getItemCount() + extraSize
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // The row right after the main list is the gap. With 10 main items, position 10 is the
            // gap and positions 11 to 14 map to extraItems 0 to 3.
            position == mList.size -> TYPE_SP_LIST_GAP
            position < mList.size && mList[position].id == "spTagRecommend" -> TYPE_SP_LIST_TAG_RECOMMEND
            else -> TYPE_SP_LIST_1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val items = this.mList
        // With an empty main list nothing is bound, including the extra items.
        if (items == null || items.isEmpty()) return
        when (getItemViewType(position)) {
            TYPE_SP_LIST_1 -> {
                // For rows after the gap, subtracting mList.size and then one more for the gap row
                // turns the position into an index in extraItems.
                val index = if (position < mList.size) position else position - this.mList.size - 1
                // Marking extra items isTwoData here changes the item object itself, and
                // bindProductStatus and bindDiscountDesc rely on that flag.
                val item = if (position < mList.size) this.mList[index] else extraItems[index].apply { this.isTwoData = true }
                bindProductItem(holder as SingleProductListViewHolderkt, item!!, index)
            }
            // The gap row has no case here; its holder is only inflated in onCreateViewHolder and
            // needs no data.
            TYPE_SP_LIST_TAG_RECOMMEND -> bindTagRecommend(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Tag and gap rows use the generic binding holder, which bindTagRecommend casts back
            // to ItemSpTagRecommendBinding; every other view type gets a product card holder.
            TYPE_SP_LIST_TAG_RECOMMEND -> ViewBindingViewHolder(
                ItemSpTagRecommendBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            TYPE_SP_LIST_GAP -> ViewBindingViewHolder(
                LayoutSpTagRecommendGapBinding.inflate(LayoutInflater.from(mContext), parent, false)
            )
            else -> SingleProductListViewHolderkt(
                SingleproductRecyclerItemBinding.inflate(LayoutInflater.from(mContext), parent, false),
                isCard
            )
        }
    }
}
