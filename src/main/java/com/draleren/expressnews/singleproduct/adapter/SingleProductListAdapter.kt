/*
 * Binds ProductDetail2 items into product cards for a vlayout sub-adapter. onBindViewHolder fills
 * the image, prices, store and title, hides every optional view, then calls bindStyleContent. That
 * method picks a layout branch from layoutType and, inside it, from extraType, sortOrder,
 * showExtra and listMode. updateValues swaps the data and, for short countdown lists or on
 * request, restarts a timer that adds one to timeOffset each second. Binding subtracts timeOffset
 * from each item's countDown. The attach and detach callbacks hand the RecyclerView to
 * windowTimer.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import au.com.belvonor.android.R
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.belvonor.android.databinding.SingleproductRecyclerItemBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.draleren.expressnews.kotlin.utils.clickWithDelay
import com.draleren.expressnews.kotlin.utils.dpIntToPx
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.more.set.SharedSettings
import app.image2.GlideImageUtils
import app.image2.ImageUrlUtils
import app.model4.ProductDetail2
import app.format.DateFormatter

open class SingleProductListAdapter @JvmOverloads constructor(
    context: Context,
    list: ArrayList<ProductDetail2>?,
    private val helper: LayoutHelper = LinearLayoutHelper()
) : BaseSubAdapter<ProductDetail2>(context, helper) {

    /**
     * Selects the branch in bindStyleContent: 1, 2, or any other value for the default style. The
     * value 2 also rounds the product image corners.
     */
    var layoutType: Int = 0
    /**
     * Branch values checked are "countdown", "discount" and "user". Any other value, including
     * null, takes the else branch, except in the default style, which ignores this field.
     */
    var extraType: String? = null
    /**
     * Created only in updateValues. It is replaced and cancelled there before a new one starts.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * "Seen" and "Like" hide rank and view text in the default style. "spTrending" switches every
     * style to the trending info row.
     */
    var listMode: String = ""
    /**
     * Used only by the default style: positions 0 to hotLimit get a rank. With 9, ranks 1 to 10
     * show.
     */
    var hotLimit = 9
    var sortOrder: String = "hot"  // new, hot
    var showExtra = true  // 显示热度、更新时间
    /**
     * Minimum viewNum a product needs before the "people interested" count is shown. It is read
     * from SharedSettings once, at construction.
     */
    private var viewNumLimit = 0
    /**
     * Seconds the list has been on the window since the last timer start in updateValues. It is
     * subtracted from each item's countDown so the remaining time keeps shrinking between rebinds.
     */
    var timeOffset = 0

    init {
        // May be null here. onBindViewHolder returns early on null or empty data.
        data = list
        viewNumLimit = SharedSettings.getInterestNumShowThreshold(context)
    }

    // 隐藏所有可选 View
    private fun hideOptionalViews(binding: SingleproductRecyclerItemBinding) = with(binding) {
        downPercentText.visibility = View.GONE
        viewTimeText.visibility = View.GONE
        timeText.visibility = View.GONE
        txtTimeDown.visibility = View.GONE
        userLayout.visibility = View.GONE
        rankLayout.rankText.visibility = View.GONE
    }

    /**
     * Two items share a row. This keeps the discount line visible on both items of a pair if
     * either one has text, so the two cards line up. Each item checks its own pair, as items may
     * be bound in any order.
     */
    private fun updateDiscountVisibility(view: TextView, position: Int, text: String){

        view.text = text

        val nextIndex = position + 1
        // Even position with a neighbour after it. For example, position 0 with empty text and
        // position 1 with "8折" shows the line on 0, and 1 shows it too when it checks 0.
        if ((position % 2) == 0 && data.size > nextIndex) {
            val nextText = data[nextIndex].discountDescCn
            if(isNotEmpty(text) || isNotEmpty(nextText)){
                view.visibility = View.VISIBLE
            }else{
                view.visibility = View.GONE
            }
            return
        }

        // Odd position, or the last item at an even position. Decide by looking back at the
        // previous item. At position 0 with no next item, the item's own text decides.
        val nextIndex2 = position - 1
        if(nextIndex2 >= 0){
            val nextText = data[nextIndex2].discountDescCn
            if(isNotEmpty(text) || isNotEmpty(nextText)){
                view.visibility = View.VISIBLE
            }else{
                view.visibility = View.GONE
            }
            return
        }
        view.visibility = if (isNotEmpty(text)) View.VISIBLE else View.GONE
    }

    @SuppressLint("SetTextI18n")
    private fun bindStyleContent(
        style: Int,
        binding: SingleproductRecyclerItemBinding,
        position: Int,
        item: ProductDetail2
    ) = with(binding) {

        // Hidden on every bind. Style 2 never shows it again, while styles 1 and default let
        // updateDiscountVisibility decide.
        discountDesc.visibility = View.GONE

        when (style) {
            1 -> {
                updateDiscountVisibility(discountDesc, position, item.discountDescCn)

                if(sortOrder == "hot"){
                    // A fixed cut-off, unlike hotLimit in the default style. Position 9 shows "10"
                    // and position 10 shows nothing. When sortOrder is not "hot", rankText stays
                    // GONE from hideOptionalViews.
                    if (position > 9) {
                        rankLayout.rankText.visibility = View.GONE
                    } else {
                        rankLayout.rankText.visibility = View.VISIBLE
                        rankLayout.rankText.text = "${position + 1}"
                    }
                }
                when (extraType) {
                    "countdown" -> {
                        // countDown is in milliseconds and timeOffset in seconds. For example,
                        // countDown 65000 with timeOffset 20 gives 45000. Under 1000, the time
                        // views stay hidden and the countdown starts at 0.
                        val countDownT = item.countDown - timeOffset * 1000
                        if (countDownT < 1000) {
                            txtTimeDown.startCountDown(0)
                        } else {
                            timeText.visibility = View.VISIBLE
                            txtTimeDown.visibility = View.VISIBLE
                            txtTimeDown.startCountDown(countDownT)
                        }
                    }
                    "discount" -> {
                        if(sortOrder == "hot"){
                            // Strictly greater: a viewNum equal to viewNumLimit keeps the line
                            // hidden.
                            if(item.viewNum > viewNumLimit){
                                viewTimeText.visibility = View.VISIBLE
                                val countStr = DateFormatter.formatCount(item.viewNum)
                                viewTimeText.text = "${countStr}人感兴趣"
                            }else{
                                viewTimeText.visibility = View.GONE
                            }
                        }else if(sortOrder == "new"){
                            viewTimeText.visibility = View.VISIBLE
                            DateFormatter.setPublishedTime(viewTimeText, item.publishedTime, context)
                        }else{
                            viewTimeText.visibility = View.GONE
                        }

                        // Shown only when the rate is non-empty and does not start with "0%".
                        // "10%" shows, while "0%" hides. INVISIBLE keeps the space so card heights
                        // match.
                        if (isNotEmpty(item.depositRate) && !item.depositRate.startsWith("0%")) {
                            downPercentText.visibility = View.VISIBLE
                            downPercentText.text = item.depositRate
                        } else {
                            downPercentText.visibility = View.INVISIBLE
                        }
                    }
                    "user" -> {
                        // With no fans, userLayout stays GONE from hideOptionalViews.
                        if (item.fans != null) {
                            userLayout.visibility = View.VISIBLE
                            userNameText.text = item.fans!!.nickname
                            userNameText.textSize = 13f
                            GlideImageUtils.displayForContext(
                                context,
                                R.drawable.account_avatar,
                                userIcon,
                                item.fans!!.avatar
                            )
                        }
                    }
                    else -> {
                        // This branch always drops the rank, even if the "hot" check above set it.
                        rankLayout.rankText.visibility = View.GONE

                        storeText.visibility = View.VISIBLE
                        if(sortOrder == "hot"){
                            if(showExtra){
                                if(item.viewNum > viewNumLimit){
                                    viewTimeText.visibility = View.VISIBLE
                                    val countStr = DateFormatter.formatCount(item.viewNum)
                                    viewTimeText.text = "${countStr}人感兴趣"
                                }else{
                                    viewTimeText.visibility = View.GONE
                                }
                            }else{
                                viewTimeText.visibility = View.GONE
                            }
                        }else if(sortOrder == "new"){
                            // showExtra only controls visibility here. The published time is
                            // written into the view either way.
                            viewTimeText.visibility = if (showExtra) View.VISIBLE else View.GONE
                            DateFormatter.setPublishedTime(viewTimeText, item.publishedTime, context)
                        }else{
                            viewTimeText.visibility = View.GONE
                        }
                    }
                }
            }

            2 -> {
                // Overrides the 16f that onBindViewHolder sets before this call.
                descriptionText.textSize = 13f
                msgLayout.apply {
                    // 8dp top and bottom padding, applied again on every bind.
                    val p8 = dpIntToPx(8)
                    setPadding(0, p8, 0, p8)
                }
                when (extraType) {
                    "countdown" -> {
                        titleLayout.visibility = View.GONE
                        val countDownT = item.countDown - timeOffset * 1000
                        // An expired countdown shows the store line in place of the time views.
                        if (countDownT < 1000) {
                            txtTimeDown.startCountDown(0)
                            storeText.visibility = View.VISIBLE
                        } else {
                            storeText.visibility = View.GONE
                            timeText.visibility = View.VISIBLE
                            txtTimeDown.visibility = View.VISIBLE
                            txtTimeDown.startCountDown(countDownT)
                        }
                    }
                    "discount" -> {
                        titleLayout.visibility = View.GONE
                        otherLayout.visibility = View.GONE
                        viewTimeText.visibility = View.GONE
                        downPercentText.visibility = View.INVISIBLE
                        if (isNotEmpty(item.depositRate) && !item.depositRate.startsWith("0%")) {
                            downPercentText.visibility = View.VISIBLE
                            downPercentText.text = item.depositRate
                        }
                    }
                    "user" -> {
                        if (item.fans != null) {
                            userLayout.visibility = View.VISIBLE
                            storeText.visibility = View.GONE
                            userNameText.text = item.fans!!.nickname
                            userNameText.textSize = 11f
                            GlideImageUtils.displayForContext(
                                context,
                                R.drawable.account_avatar,
                                userIcon,
                                item.fans!!.avatar
                            )
                        }
                    }
                    else -> storeText.visibility = View.GONE
                }
            }

            else -> {
                // Default style, used for any layoutType other than 1 or 2.
                updateDiscountVisibility(discountDesc, position, item.discountDescCn)

                storeText.visibility = View.VISIBLE
                if(sortOrder == "hot"){
                    // Strictly greater, so hotLimit is the last position that gets a rank.
                    if (position > hotLimit) {
                        rankLayout.rankText.visibility = View.GONE
                    } else {
                        rankLayout.rankText.visibility = View.VISIBLE
                        rankLayout.rankText.text = "${position + 1}"
                    }
                    if(showExtra){
                        if(item.viewNum > viewNumLimit){
                            viewTimeText.visibility = View.VISIBLE
                            val countStr = DateFormatter.formatCount(item.viewNum)
                            viewTimeText.text = "${countStr}人感兴趣"
                        }else{
                            viewTimeText.visibility = View.GONE
                        }
                    }else{
                        viewTimeText.visibility = View.GONE
                    }
                }else if(sortOrder == "new"){
                    DateFormatter.setPublishedTime(viewTimeText, item.publishedTime, context)
                }else{
                    viewTimeText.visibility = View.GONE
                }

                // Runs after the sort checks, so it overrides what they set for these two list
                // modes.
                if (listMode == "Seen" || listMode == "Like") {
                    viewTimeText.visibility = View.GONE
                    rankLayout.rankText.visibility = View.GONE
                }
            }
        }
        // The award image takes the rank's slot: it shows only when rankText is GONE.
        awardImage.apply {
            if (rankLayout.rankText.visibility == View.GONE) {
                visibility = View.VISIBLE
                setAwardImage(this, item.awards)
            } else {
                visibility = View.GONE
            }
        }

        // Applies to every style. A positionUpValue of 3 shows "3名", and 0 or less hides the up
        // row.
        if ("spTrending" == listMode) {
            otherLayout.visibility = View.GONE
            trendingInfoLayout.visibility = View.VISIBLE
            storeLabel.text = item.storeName
            if (item.positionUpValue > 0) {
                upInfoLayout.visibility = View.VISIBLE
                upValue.text = item.positionUpValue.toString() + "名"
            } else {
                upInfoLayout.visibility = View.GONE
            }
        } else {
            trendingInfoLayout.visibility = View.GONE
        }
    }

    /**
     * Passes no reload and offset 0. The timer restarts only when extraType is "countdown" and
     * there are 20 items or fewer.
     */
    fun refreshValues(list: ArrayList<ProductDetail2>?) {
        updateValues(list, false, 0)
    }

    /**
     * Null or empty input is ignored and the current data kept. The condition reads as (size ≤ 20
     * and countdown) or needReload. So 30 countdown items without needReload leave timeOffset and
     * the timer as they were.
     */
    fun updateValues(values: ArrayList<ProductDetail2>?, needReload: Boolean, toffset: Int) {
        if (values.isNullOrEmpty()) return
        data = values

        if (values.size <= 20 && "countdown" == extraType || needReload) {
            // Elapsed seconds restart from the caller's offset, so item countDown values must be
            // relative to that point.
            timeOffset = toffset
            countDownTimer?.let {
                // onFinish is empty in the timer created below, so only cancel has an effect on
                // it.
                it.onFinish()
                it.cancel()
            }
            // A one-year timer that ticks each second acts as an open-ended seconds counter for
            // timeOffset, while the list is on the window.
            countDownTimer = object : CountDownTimer(365L * 24L * 3600L * 1000L, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    timeOffset++
                }

                override fun onFinish() {}
            }.start()
        }
        // Runs even when the timer is untouched, so every visible card rebinds with the current
        // timeOffset.
        notifyDataSetChanged()
    }

    /**
     * Stops the timer while the list is off the window and starts it again when the list comes
     * back.
     */
    private val windowTimer = object : WindowTimer() {
        override fun timer() = countDownTimer
    }

    override fun onAttachedToRecyclerView(recyclerView: androidx.recyclerview.widget.RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // windowTimer reads countDownTimer through timer(), so it sees whichever timer
        // updateValues last created.
        windowTimer.attach(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: androidx.recyclerview.widget.RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        windowTimer.detach(recyclerView)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, i: Int) {
        // Guards the null list allowed by the constructor.
        if (data.isNullOrEmpty()) return

        // Safe only because onCreateViewHolder always builds SingleProductListViewHolderkt.
        val viewHolder = holder as SingleProductListViewHolderkt
        val binding = viewHolder.binding
        val item = data[i]

        // 点击整个卡片
        binding.root.clickWithDelay {
            // The position is passed as both arguments, and the tracker listener gets the same
            // position.
            onItemClickListener?.onItemClick6(i, i)
            trackerListener?.onPageChanged(i)
        }

        // Always hidden in this adapter.
        binding.statusText.visibility = View.GONE

        val imageView = binding.productImage
        if (layoutType == 2) {
            imageView.setCornerRadiusDimen(R.dimen.pad3)
        }

        val strUrl = ImageUrlUtils.buildUrlWithSize(item.imgUrl, 480, 2)

        GlideImageUtils.displayForContext(context, R.drawable.dealmoonshow_d, imageView, strUrl)

        val strOnePrice = item.originalPrice
        val strTwoPrice = item.discountPrice

        // With no discount price, the original price moves into priceText and listPrice hides. If
        // both are empty, priceText goes INVISIBLE. With discount "29", original "49" and "$"
        // currencies, priceText is "$29" and listPrice is "$49".
        if (strTwoPrice.isNullOrEmpty()) {
            binding.listPrice.visibility = View.GONE

            if (isNotEmpty(strOnePrice)) {
                binding.priceText.visibility = View.VISIBLE
                binding.priceText.text = item.originalCurrencyType + strOnePrice
            } else {
                binding.priceText.visibility = View.INVISIBLE
            }
        } else {
            binding.priceText.visibility = View.VISIBLE
            binding.priceText.text = item.discountCurrencyType + strTwoPrice

            if (isNotEmpty(strOnePrice)) {
                binding.listPrice.visibility = View.VISIBLE
                binding.listPrice.text = item.originalCurrencyType + strOnePrice
            } else {
                binding.listPrice.visibility = View.INVISIBLE
            }
        }
        binding.storeText.text = item.storeName
        binding.descriptionText.text = item.displayTitle
        // Reset on each bind because style 2 shrinks it to 13f.
        binding.descriptionText.textSize = 16f

        // 先隐藏所有可选 View
        hideOptionalViews(binding)

        bindStyleContent(layoutType, binding, i, item)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        // attachToParent is false, so RecyclerView adds the view itself.
        val binding = SingleproductRecyclerItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return SingleProductListViewHolderkt(binding)
    }

    companion object
}
