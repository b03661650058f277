/*
 * Binds a list of push messages into two row layouts. Rows whose type is "spSubjectDetail" show a
 * subject card with a title, an item count, a time and a one-, two- or three-image collage. All
 * other rows show a deal card with price, expiry, comment count and a source line. getItemViewType
 * picks the layout from the message type, onCreateViewHolder inflates the matching binding, and
 * onBindViewHolder sends each row to bindSpSubjectItem or bindDealItem. Deal rows report taps
 * through the assigned listener, while subject rows open the message's scheme themselves.
 */
package com.draleren.expressnews.push.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import apilog.EventTracker
import au.com.belvonor.android.R
import collage.ImageCollageHelper
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary
import com.belvonor.android.databinding.ItemPushMessageBinding
import com.belvonor.android.databinding.ItemPushMessageSpSubjectBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.draleren.expressnews.kotlin.utils.clickWithDelay
import com.draleren.expressnews.kotlin.utils.dpIntToPx
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.more.set.SharedSettings
import app.glide.FeatureFlags
import app.format.DateFormatter
import app.image2.GlideImageUtils
import app.image2.ImageUrlUtils
import com.alibaba.android.vlayout.LayoutHelper as AdapterLayoutHelper
import com.draleren.expressnews.push.bean.PushMessage
import app.model4.ProductDetail2
import app.callback.ValueSelectListener
import app.router.DeepLinkRouter

/**
 * <pre>
 *    desc   : 推送消息列表adapter
 * </pre>
 */
class PushMessageAdapter(context: Context, data: List<PushMessage>?, helper: AdapterLayoutHelper, statue: String) : BaseSubAdapter<RecyclerView.ViewHolder?>(context, helper) {

    /**
     * Set by the owner. Deal row taps, the "more" tap and nested product taps all dereference it
     * with !!, so it must be assigned before any of those rows can be clicked.
     */
    var listener: PushMessageListener? = null
    /**
     * Never read here except to be passed unchanged as the third argument of onItemClick.
     */
    private val status: String = statue
    /**
     * When null, getItemCount reports zero. The bind paths dereference it with !!, relying on
     * binds only happening for positions below that count.
     */
    private var pushMessages: List<PushMessage>? = data

    /**
     * Spaces the nested horizontal product strip. Every item gets a 12dp right gap except the
     * last, so the strip ends flush: with 3 items, positions 0 and 1 get 12dp and position 2 gets
     * 0.
     */
    class CustomItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            outRect.top = 0
            outRect.bottom = 0
            outRect.left = 0
            outRect.right = view.dpIntToPx(12)
            val totalItemCount = parent.adapter!!.itemCount
            if (position == totalItemCount - 1) {
                outRect.right = 0
            }
        }
    }

    override fun getItemCount(): Int {
        return pushMessages?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // Only the exact string "spSubjectDetail" selects the subject layout; any other type,
        // including null, falls back to the deal layout.
        return if (pushMessages!![position].type == "spSubjectDetail") {
            TYPE_SP_SUBJECT
        } else {
            TYPE_ITEM
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is recomputed from the data rather than read from the holder. The holder casts
        // in both bind methods rely on it matching the type that onCreateViewHolder was given.
        val itemViewType = getItemViewType(position)
        if (itemViewType == TYPE_SP_SUBJECT) {
            bindSpSubjectItem(holder, position, pushMessages!![position])
        } else {
            bindDealItem(holder, position, pushMessages!![position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_SP_SUBJECT) {
            val binding = ItemPushMessageSpSubjectBinding.inflate(LayoutInflater.from(context), parent, false)
            return PushMessageSPViewHolder(binding);
        }
        val binding = ItemPushMessageBinding.inflate(LayoutInflater.from(context), parent, false)
        return PushMessageViewHolder(binding)
    }

    private fun bindSpSubjectItem(holder: RecyclerView.ViewHolder, position: Int, pushMessage: PushMessage) {
        // Returns before touching any view when the subject detail is missing.
        val spDetail = pushMessage.spSubjectDetail ?: return
        val spHolder = holder as PushMessageSPViewHolder
        val binding = spHolder.binding;

        // 设置标题
        binding.txtTitle.text = if (spDetail.customTitle?.isNotEmpty() == true) spDetail.customTitle else spDetail.title

        // 设置商品数量
        binding.txtNum.text = if (spDetail.spNum > 0) spDetail.spNum.toString() else "单品"

        // 设置时间
        val time = pushMessage.time.toLong() * 1000
        // The message time is multiplied by 1000 into milliseconds for formatSmart. The flag
        // argument chooses the Chinese-channel formatting.
        binding.txtTime.text = DateFormatter.formatSmart(time, SharedSettings.isChannelCh(context))

        //设置点击事件
        binding.root.clickWithDelay {
            // Subject rows do not go through the listener; the row and every collage image call
            // openScheme directly.
            openScheme(pushMessage)
        }

        // 控制底部分割线的显示
        binding.line.setVisibility(if (position < 0 || position != pushMessages!!.size - 1) View.VISIBLE else View.GONE)

        // 设置图片 - 使用宫格显示封面图
        val imageHelper: ImageCollageHelper = spHolder.imageHelper
        val customImages = spDetail.customImages
        // Chooses the collage by image count. No custom images uses the cover at 1080; three or
        // more uses the first three at 300; exactly two uses 480; exactly one uses that image at
        // 1080.
        if (customImages.isNullOrEmpty()) {
            // 使用封面图
            val coverUrl: String = ImageUrlUtils.buildUrlWithQuality(spDetail.coverUrl, 1080, 0, 2)
            imageHelper.showSingleImage(
                    context,
                    coverUrl
            ) { openScheme(pushMessage) }
        } else if (customImages.size >= 3) {
            // Any images beyond the third are not shown.
            val imgUrl1 = ImageUrlUtils.buildUrlWithSize(customImages[0], 300, 2)
            val imgUrl2 = ImageUrlUtils.buildUrlWithSize(customImages[1], 300, 2)
            val imgUrl3 = ImageUrlUtils.buildUrlWithSize(customImages[2], 300, 2)
            imageHelper.showThreeImages(
                    context,
                    imgUrl1,
                    imgUrl2,
                    imgUrl3,
                    { openScheme(pushMessage) },
                    { openScheme(pushMessage) },
                    { openScheme(pushMessage) },
            )
        } else if (customImages.size == 2) {
            val url1: String = ImageUrlUtils.buildUrlForSize(customImages[0], 480, 2)
            val url2: String = ImageUrlUtils.buildUrlForSize(customImages[1], 480, 2)
            imageHelper.showTwoImages(
                    context,
                    url1,
                    url2,
                    { openScheme(pushMessage) },
                    { openScheme(pushMessage) },
            )
        } else {
            // Only reached when exactly one custom image exists, since the empty and two-or-more
            // cases are handled above.
            val singleUrl: String = ImageUrlUtils.buildUrlWithQuality(customImages[0], 1080, 0, 2)
            imageHelper.showSingleImage(
                    context,
                    singleUrl
            ) { openScheme(pushMessage) }
        }
    }

    /**
     * Fills a deal row: divider, click, time, comment count, thumbnail and favourite count here,
     * then product fields and the source line through the two helpers. Returns before touching any
     * view when the message has no deal.
     */
    private fun bindDealItem(holder: RecyclerView.ViewHolder, position: Int, pushMessage: PushMessage) {
        val deal = pushMessage.deal;
        if (deal == null) return;

        val dealViewHolder: PushMessageViewHolder = holder as PushMessageViewHolder;
        val binding: ItemPushMessageBinding = dealViewHolder.binding
        // The divider hides only on the last row. With 5 messages, position 4 hides it and
        // positions 0 to 3 show it.
        binding.lineView.setVisibility(if (position < 0 || position != pushMessages!!.size - 1) View.VISIBLE else View.GONE)

        // item点击事件
        binding.root.clickWithDelay {
            // The position is captured at bind time and reported along with the message and the
            // adapter's status.
            listener!!.onItemClick(position, pushMessage, status)
        }

        // 设置时间
        val timeMillis = pushMessage.time.toLong() * 1000
        binding.timeView.setText(DateFormatter.formatSmart(timeMillis, SharedSettings.isChannelCh(context)))
        // Comments are hidden when the deal carries the string "true" in commentDisabled or when
        // FeatureFlags.enableAds is set.
        if ("true" == deal.commentDisabled || FeatureFlags.enableAds) {
            binding.dealCommentLayout.setVisibility(View.GONE)
        } else {
            binding.dealCommentLayout.setVisibility(View.VISIBLE)
        }
        // 评论数
        binding.commentCountView.setText(deal.nComment)

        // 商品图片
        val imgIv = binding.iconView
        // Requests a 320-wide thumbnail; the deal placeholder shows until it loads.
        val imageUrl: String = ImageUrlUtils.buildUrlWithSize(deal.imgUrl, 320, 2)
        GlideImageUtils.displayForContext(
                context,
                R.drawable.deal_placeholder,
                imgIv,
                imageUrl
        )

        // 商品收藏数
        binding.goodNumView.setText(deal.favNums)
        // 渲染商品信息
        bindDealFields(binding, deal)

        // 渲染消息来源
        bindMatchedSource(binding, pushMessage, position)
    }

    /**
     * With no matched products, a promoted message shows "热门推送" without a category. A subscribed
     * message whose impression resource is "subscription_push" shows "来自订阅" plus the matched tip.
     * Any other message hides both texts. With matched products, the row always shows "来自订阅", the
     * tip and the nested strip.
     */
    private fun bindMatchedSource(binding: ItemPushMessageBinding, pushMessage: PushMessage, position: Int) {
        if (pushMessage.matchedSps.isNullOrEmpty()) {
            val sourceView = binding.fromBinding
            // Both texts are set visible first because holders are recycled and a previous bind
            // may have hidden them.
            sourceView.txtPushFrom.setVisibility(View.VISIBLE)
            sourceView.txtCategoryName.setVisibility(View.VISIBLE)
            sourceView.txtCategoryName.clickWithDelay {
                listener!!.onMoreClick()
            }
            if ("true" == pushMessage.isPromoted) {
                sourceView.txtPushFrom.setText("热门推送")
                sourceView.txtCategoryName.setVisibility(View.GONE)
            } else if ("true" == pushMessage.isSubscribed && "subscription_push" == pushMessage.impressionResource) {
                sourceView.txtPushFrom.setText("来自订阅")
                sourceView.txtCategoryName.setText(pushMessage.matchedTip)
            } else {
                sourceView.txtPushFrom.setVisibility(View.GONE)
                sourceView.txtCategoryName.setVisibility(View.GONE)
            }
            binding.recyclerView.setVisibility(View.GONE)
        } else {
            val sourceView = binding.fromBinding
            sourceView.txtPushFrom.setVisibility(View.VISIBLE)
            sourceView.txtCategoryName.setVisibility(View.VISIBLE)
            sourceView.txtPushFrom.setText("来自订阅")
            sourceView.txtCategoryName.setText(pushMessage.matchedTip)
            sourceView.txtCategoryName.clickWithDelay {
                listener!!.onMoreClick()
            }
            binding.recyclerView.setVisibility(View.VISIBLE)
            // The cast relies on the adapter installed once in PushMessageViewHolder's init; each
            // bind only refills its data.
            val spAdapter = binding.recyclerView.adapter as PushMessageSpAdapter
            spAdapter.updateData(pushMessage.matchedSps!!, pushMessage.matchedTips)
            // A new listener replaces the previous one on every bind, so the outer position and
            // message refer to the row currently shown.
            spAdapter.setOnItemClickListener(object : ValueSelectListener {
                override fun onValueSelected(spPosition: Int, `object`: Any?) {
                    listener!!.onSpItemClick(position, spPosition, pushMessage, `object` as ProductDetail2?)
                }
            })
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindDealFields(binding: ItemPushMessageBinding, deal: DealSummary) {
        binding.topTagView.setVisibility(View.GONE)
        binding.itemTag.setVisibility(View.GONE)
        binding.itemLabel.setVisibility(View.GONE)

        // 到期信息
        val endTimeTv = binding.lastDayView
        // A null or empty day tag hides the badge and clears its background. Otherwise a tag of
        // "3" reads "仅剩3天" on the Chinese channel and "Last 3 Day" elsewhere.
        val lastday = DateFormatter.getDayTag(deal.expirationTime)
        if (lastday == null || lastday.isEmpty()) {
            endTimeTv.setVisibility(View.GONE)
            endTimeTv.setBackgroundResource(0)
        } else {
            endTimeTv.setVisibility(View.VISIBLE)
            if (SharedSettings.isChannelCh(context)) {
                endTimeTv.text = String.format("仅剩%s天", lastday)
            } else {
                endTimeTv.text = String.format("Last %s Day", lastday)
            }
            endTimeTv.setBackgroundResource(R.drawable.belvonor_last_day_icon)
        }
        // 是否已经过期
        applyExpiredColor(endTimeTv, deal.isExpired, R.color.color_deal_buy_now_store, R.color.white)

        // 标题
        val titleTv = binding.nameView
        titleTv.setMaxLines(2)
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        // buildTitle also sets the title colour, so no separate colour call is made for the title.
        titleTv.setText(buildTitle(deal, titleTv))

        // 商品价格
        val dealSummaryTv = binding.priceView
        dealSummaryTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        dealSummaryTv.setPadding(0, dealSummaryTv.dpIntToPx(4), 0, 0)
        // Hidden first so the price stays hidden when titleEx and price are both empty. titleEx
        // wins over price when both are present.
        dealSummaryTv.setVisibility(View.GONE)
        applyExpiredColor(dealSummaryTv, deal.isExpired, R.color.color_deal_buy_now_store, R.color.textcolor_red_hot)
        if (deal.titleEx.isNotEmpty()) {
            dealSummaryTv.setVisibility(View.VISIBLE)
            dealSummaryTv.setText(deal.titleEx)
        } else if (deal.price.isNotEmpty()) {
            dealSummaryTv.setVisibility(View.VISIBLE)
            dealSummaryTv.setText(deal.price)
        }

        // 商品显示原价
        val origPriceTv = binding.listPriceView
        origPriceTv.setVisibility(View.GONE)
        // The original price shows only when the price line came from price (titleEx empty) and
        // listPrice is present. It is padded with a space on each side.
        if (deal.titleEx.isNullOrEmpty() && deal.price.isNotEmpty() && deal.listPrice.isNotEmpty()) {
            origPriceTv.setVisibility(View.VISIBLE)
            origPriceTv.setText(String.format(" %s ", deal.listPrice))
        }

        // Favourite count, comment count and time turn grey when the deal is expired.
        applyExpiredColor(binding.goodNumView, deal.isExpired, R.color.pribenex_line_c8c7cc, R.color.text_color_99)
        applyExpiredColor(binding.commentCountView, deal.isExpired, R.color.pribenex_line_c8c7cc, R.color.text_color_99)
        applyExpiredColor(binding.timeView, deal.isExpired, R.color.pribenex_line_c8c7cc, R.color.text_color_99)
    }

    /**
     * Only the exact string "true" counts as expired; null or any other value gets the normal
     * colour.
     */
    private fun applyExpiredColor(view: TextView, isExpired: String?, expiredColorRes: Int, colorRes: Int) {
        if (isExpired == "true") {
            view.setTextColor(view.getResources().getColor(expiredColorRes))
        } else {
            view.setTextColor(view.getResources().getColor(colorRes))
        }
    }

    /**
     * The collage helper is built once per holder with automatic height turned off, so binds only
     * swap images.
     */
    inner class PushMessageSPViewHolder(binding: ItemPushMessageSpSubjectBinding) : RecyclerView.ViewHolder(binding.root) {
        var binding: ItemPushMessageSpSubjectBinding
        var imageHelper: ImageCollageHelper

        init {
            this.binding = binding
            imageHelper = ImageCollageHelper(binding.root);
            imageHelper.setAutoHeight(false)
        }
    }

    /**
     * The nested strip is set up once per holder: adapter, horizontal layout manager and
     * decoration. Adding the decoration here rather than in bind keeps its offsets from stacking
     * on each rebind.
     */
    inner class PushMessageViewHolder(mBinding: ItemPushMessageBinding) : RecyclerView.ViewHolder(mBinding.root) {
        var binding: ItemPushMessageBinding

        init {
            binding = mBinding
            val spRecyclerView: RecyclerView = binding.recyclerView
            spRecyclerView.setAdapter(PushMessageSpAdapter())
            val linearLayoutManager = LinearLayoutManager(context)
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL)
            spRecyclerView.setLayoutManager(linearLayoutManager)
            spRecyclerView.addItemDecoration(CustomItemDecoration())
        }
    }

    /**
     * An expired deal gets a grey colour and the prefix "[已过期]", so title "X" becomes "[已过期]X".
     * Otherwise the title is used as is in the dark colour.
     */
    private fun buildTitle(deal: DealSummary, view: TextView): CharSequence {
        val stringBuffer = StringBuffer()
        if ("true" == deal.isExpired) {
            view.setTextColor(context.getResources().getColor(R.color.list_9c9c9c))
            stringBuffer.append("[已过期]")
            stringBuffer.append(deal.title)
        } else {
            view.setTextColor(context.getResources().getColor(R.color.color_333333))
            stringBuffer.append(deal.title)
        }
        return stringBuffer
    }

    /**
     * Acts only when the message has a scheme object with a non-empty scheme string. It records a
     * tracking event with the message type, its content id as text and the source
     * "subscribe_list", then routes to the scheme.
     */
    private fun openScheme(pushMessage: PushMessage) {
        val schemeInfo = pushMessage.scheme
        if (schemeInfo != null) {
            if (schemeInfo.scheme.isNotEmpty()) {
                EventTracker(context).trackHotPushLeadinBasic(
                    pushMessage.type,
                    pushMessage.contentId.toString(),
                    "subscribe_list"
                )

                DeepLinkRouter.routeSchemeDefault(context, schemeInfo)
            }
        }
    }

    /**
     * Implemented by the host: onItemClick for deal rows, onMoreClick for the category text, and
     * onSpItemClick for a product in the nested strip, carrying both the outer row position and
     * the strip position.
     */
    interface PushMessageListener {
        fun onItemClick(position: Int, pushMessage: PushMessage?, status: String?)
        fun onMoreClick()
        fun onSpItemClick(position: Int, spPosition: Int, pushMessage: PushMessage?, spItem: ProductDetail2?)
    }

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder.
     */
    companion object {
        private const val TYPE_ITEM = 601
        private const val TYPE_SP_SUBJECT = 603
    }
}
