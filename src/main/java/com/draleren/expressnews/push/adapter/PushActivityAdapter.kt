/*
 * Turns a nullable list of feed items into RecyclerView rows, using either a local-business layout
 * or a general topic layout. getItemViewType maps each item's type string to a ContentType
 * ordinal, and onCreateViewHolder inflates the matching binding. onBindViewHolder works out the
 * same ordinal again to choose bindAlviDorItem or bindTopicItem, so its holder casts hold only
 * while both methods use one mapping. Both binders fill text and badge views, then pass image URLs
 * to bindImages, which lays out one, two or three images. Every row tap and image tap goes through
 * openMessage, which logs an event and routes the item's scheme.
 */
package com.draleren.expressnews.push.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import au.com.belvonor.android.R
import collage.ImageCollageHelper
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue
import com.belvonor.android.databinding.ItemMessageAlviDorBinding
import com.belvonor.android.databinding.ItemMessageTopicNomalBinding
import com.draleren.expressnews.kotlin.utils.clickWithDelay
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.more.set.SharedSettings
import app.crypto.CountFormatter
import app.format.DateFormatter
import app.image2.ImageUrlUtils
import app.message2.ContentType
import app.message2.FeedItem
import app.router.DeepLinkRouter
import apilog.EventTracker

/**
 * 消息活动列表适配器。
 */
class PushActivityAdapter(
    private val mContext: Context,
    private val mData: List<FeedItem>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holder for the general row layout; its collage helper is built once over the row root and
     * reused on every rebind.
     */
    class TopicViewHolder(val binding: ItemMessageTopicNomalBinding) : RecyclerView.ViewHolder(binding.root) {
        val imageHolder = ImageCollageHelper(binding.root)
    }

    /**
     * Holder for the business row; itemView is the same view as binding.root, so the collage
     * helper wraps the whole row.
     */
    class AlviDorViewHolder(val binding: ItemMessageAlviDorBinding) : RecyclerView.ViewHolder(binding.root) {
        val imageHolder = ImageCollageHelper(itemView)
    }

    /**
     * The returned ordinal is turned back into an enum with ContentType.values()[viewType] when
     * holders are created and bound, so it must be a valid ContentType ordinal.
     */
    override fun getItemViewType(position: Int): Int {
        // A null list or an index past the end yields TYPE_UNKNOWN instead of throwing.
        if (mData == null || position >= mData.size) {
            return ContentType.TYPE_UNKNOWN.ordinal
        }
        val item = mData[position]
        val type = item.type
        // ALVIDOR 统一按三图样式展示
        if (ContentType.TYPE_LOCAL_BIZ.type.equals(type, ignoreCase = true)) {
            // Any type string equal to TYPE_LOCAL_BIZ's string, in any letter case, is reported as
            // TYPE_LOCAL_BIZ_THREE_PIC, which sends it to the topic layout and its three-picture
            // branch.
            return ContentType.TYPE_LOCAL_BIZ_THREE_PIC.ordinal
        }
        // Every other string is resolved by ContentType.fromType.
        return ContentType.fromType(type).ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only the TYPE_LOCAL_BIZ ordinal gets the business layout; every other ordinal, including
        // TYPE_LOCAL_BIZ_THREE_PIC and TYPE_UNKNOWN, gets the topic layout.
        val contentType = ContentType.values()[viewType]
        return when (contentType) {
            ContentType.TYPE_LOCAL_BIZ -> {
                val binding = ItemMessageAlviDorBinding.inflate(LayoutInflater.from(mContext), parent, false)
                AlviDorViewHolder(binding)
            }
            else -> {
                val binding = ItemMessageTopicNomalBinding.inflate(LayoutInflater.from(mContext), parent, false)
                TopicViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getItemCount reports 0 for a null list, so this only guards the dereference.
        val data = mData ?: return
        val item = data[position]
        // The view type is worked out again from the item instead of read from the holder; the
        // casts below depend on it matching the value that created the holder.
        val layoutType = getItemViewType(position)
        val contentType = ContentType.values()[layoutType]
        when (contentType) {
            ContentType.TYPE_LOCAL_BIZ -> bindAlviDorItem(holder as AlviDorViewHolder, item)
            else -> bindTopicItem(holder as TopicViewHolder, contentType, item)
        }
    }

    override fun getItemCount(): Int = mData?.size ?: 0

    /**
     * 绑定单行内容
     */
    private fun bindTopicItem(holder: TopicViewHolder, contentType: ContentType, item: FeedItem) {
        val binding = holder.binding
        binding.root.clickWithDelay {
            openMessage(item)
        }
        // 时间
        binding.timeLayout.text.text = DateFormatter.formatRelativeDate(item.date, SharedSettings.isChannelCh(mContext))
        // 标题
        binding.titleView.text = if (item.customTitle.isNotEmpty()) item.customTitle else item.title
        // 隐藏副标题
        binding.subtitleView.visibility = View.GONE
        // 默认隐藏缩略图和人数/评论图标
        binding.topicImage.visibility = View.GONE
        // Subtitle, badge icon and count are hidden on every bind so a recycled holder drops the
        // previous item's values; only the branches below that need them show them again.
        binding.commentCountView.visibility = View.GONE

        // images collects URLs for the collage; topicImageUrl is the single-image fallback
        // bindImages uses when images ends up empty.
        var images = ArrayList<String>()
        var topicImageUrl: String? = item.image
        // nomalImage is the default badge icon and hotImage the alternative; the post and guide
        // branches choose between them from engagement counts.
        var nomalImage = R.drawable.home_list_icon_share
        var hotImage = R.drawable.home_list_icon_collection

        when (contentType) {
            // Business items remapped in getItemViewType land here.
            ContentType.TYPE_LOCAL_BIZ_THREE_PIC -> {
                images = ArrayList()
                val alviDorContent = item.alviDor
                val dealVenue = alviDorContent.business
                // Custom images win; otherwise the venue's head images are collected by URL.
                if (!alviDorContent.customImages.isNullOrEmpty()) {
                    images = alviDorContent.customImages
                } else {
                    for (mediaBean in dealVenue.headImages) {
                        images.add(mediaBean.imageUrl)
                    }
                }

                // Title order: custom title, then name and English name joined by two spaces when
                // both exist, else the name alone; name "X" with nameEn "Y" gives "X  Y".
                binding.titleView.text = if (alviDorContent.customTitle.isNotEmpty()) {
                    alviDorContent.customTitle
                } else {
                    if (alviDorContent.business.name.isNotEmpty() && alviDorContent.business.nameEn.isNotEmpty()) {
                        alviDorContent.business.name + "  " + alviDorContent.business.nameEn
                    } else {
                        alviDorContent.business.name
                    }
                }
                bindVenueSubtitle(binding.subtitleView, dealVenue)
                binding.nameView.apply {
                    // The address goes into nameView and is shown only when non-empty.
                    if (dealVenue != null && dealVenue.address.isNotEmpty()) {
                        visibility = View.VISIBLE
                        text = dealVenue.address
                    } else {
                        visibility = View.GONE
                    }
                }
                // Clearing the fallback means item.image is never used for this type.
                topicImageUrl = ""
            }
            ContentType.TYPE_REWARD -> {
                binding.nameView.text = "兑换商城"
                if (!item.customImages.isNullOrEmpty()) {
                    images = item.customImages
                }
            }
            ContentType.TYPE_POST -> {
                // Post rows show the author as name and fall back to the description when the post
                // title is empty.
                item.post.let { pribeNexContent ->
                    images = ArrayList()
                    pribeNexContent.images.forEach {
                        images.add(it.url)
                    }
                    binding.nameView.text = pribeNexContent.author?.name ?: ""
                    binding.titleView.text = if (pribeNexContent.title.isNotEmpty()) pribeNexContent.title else pribeNexContent.description
                    binding.topicImage.visibility = View.VISIBLE
                    var image = nomalImage
                    // Under 20 comments the badge reflects the largest of favorites, likes and
                    // shares; at 20 or more it shows the comment icon and comment count. With
                    // favorites 5, likes 8, shares 3 and comments 4, num becomes 8 and hotImage
                    // the like icon; 8 is not below 3, so the like icon shows with count 8.
                    if (pribeNexContent.commentNum < 20) {
                        var num = pribeNexContent.favoriteNum
                        if (num < pribeNexContent.likeNum) {
                            num = pribeNexContent.likeNum
                            hotImage = R.drawable.ic_overseas_top_guide_like
                        }
                        // Shares above the larger of favorites and likes keep the default share
                        // icon; a tie keeps hotImage.
                        if (num < pribeNexContent.shareUserCount) {
                            num = pribeNexContent.shareUserCount
                        } else {
                            image = hotImage
                        }
                    } else {
                        image = R.drawable.home_list_icon_comment
                    }
                    binding.topicImage.setImageResource(image)
                    // Posts draw only from their own image list, with an empty fallback URL.
                    topicImageUrl = ""
                    binding.commentCountView.apply {
                        visibility = View.VISIBLE
                        text = if (pribeNexContent.commentNum < 20) {
                            // The count text uses the same maximum the icon choice used.
                            CountFormatter.formatCount(Math.max(pribeNexContent.favoriteNum, Math.max(pribeNexContent.likeNum, pribeNexContent.shareUserCount)))
                        } else {
                            CountFormatter.formatCount(pribeNexContent.commentNum)
                        }
                    }
                }
            }
            ContentType.TYPE_ACTIVITY -> {
                binding.nameView.text = ""
                // Activity items prefer custom images and fall back to the item's own image list,
                // with no fallback URL.
                images = if (item.customImages.isNullOrEmpty()) {
                    item.images
                } else {
                    item.customImages
                }
                topicImageUrl = ""
            }
            ContentType.TYPE_PUBLIC_TEST -> {
                binding.nameView.text =  "免费试用"
                val publicTest = item.publicTest
                if (!publicTest.customImages.isNullOrEmpty()) {
                    images = publicTest.customImages
                }
                // The test's own image is the fallback shown when it has no custom images.
                topicImageUrl = publicTest.image
                binding.titleView.text = if (publicTest.customTitle.isNotEmpty()) publicTest.customTitle else publicTest.title
            }
            ContentType.TYPE_GUIDE -> {
                item.guide.let { guide ->
                    if (!guide.customImages.isNullOrEmpty()) {
                        images = guide.customImages
                    }
                    // The fallback is set only when the guide has an image; otherwise item.image
                    // stays.
                    guide.image?.let {
                        topicImageUrl = it.url
                    }
                    binding.nameView.text = guide.author?.name ?: ""
                    binding.titleView.text = if (!TextUtils.isEmpty(guide.customTitle)) guide.customTitle else guide.title
                    binding.topicImage.visibility = View.VISIBLE
                    var image = nomalImage
                    // Same badge rule as posts, except the like case uses home_list_icon_like.
                    if (guide.commentNum < 20) {
                        var num = guide.favoriteNum
                        if (num < guide.likeNum) {
                            num = guide.likeNum
                            hotImage = R.drawable.home_list_icon_like
                        }
                        if (num < guide.shareUserCount) {
                            num = guide.shareUserCount
                        } else {
                            image = hotImage
                        }
                    } else {
                        image = R.drawable.home_list_icon_comment
                    }
                    binding.topicImage.setImageResource(image)
                    // Unlike posts, the guide keeps its cover as fallback, so a guide without
                    // custom images shows that single cover.
                    binding.commentCountView.apply {
                        visibility = View.VISIBLE
                        text = if (guide.commentNum < 20) {
                            CountFormatter.formatCount(Math.max(guide.favoriteNum, Math.max(guide.likeNum, guide.shareUserCount)))
                        } else {
                            CountFormatter.formatCount(guide.commentNum)
                        }
                    }
                }
            }
            ContentType.TYPE_SP_SUBJECT -> {
                binding.nameView.text = "好货专题"
                item.spSubjectDetail.let { subject ->
                    if (!subject.customImages.isNullOrEmpty()) {
                        images = subject.customImages
                    }
                    // The subject cover is the fallback when there are no custom images.
                    topicImageUrl = subject.coverUrl
                    binding.titleView.text = if (subject.customTitle.isNotEmpty()) subject.customTitle else subject.title
                    binding.subtitleView.apply {
                        visibility = View.VISIBLE
                        text = subject.subTitle
                    }
                    binding.topicImage.apply {
                        visibility = View.VISIBLE
                        setImageResource(R.drawable.ic_deal_danpin_icon)
                    }
                    binding.commentCountView.apply {
                        visibility = View.VISIBLE
                        // Shows the item count when it is positive, otherwise the fixed label.
                        text = if (subject.spNum > 0) {
                            subject.spNum.toString()
                        } else {
                            "单品"
                        }
                    }
                }
            }
            ContentType.TYPE_HOT_SP -> {
                binding.nameView.text = "好货专题"
                // Hot items share the label, cover, title and subtitle handling of subjects but
                // show no badge.
                item.hotSp.let {
                    if (!it.customImages.isNullOrEmpty()) {
                        images = it.customImages
                    }
                    topicImageUrl = it.coverUrl
                    binding.titleView.text = if (it.customTitle.isNotEmpty()) it.customTitle else it.title
                    binding.subtitleView.apply {
                        visibility = View.VISIBLE
                        text = it.subTitle
                    }
                }
            }
            else -> {
                // Unlisted types clear the name and use custom images if any; with none, the
                // single image comes from item.image.
                binding.nameView.text = ""
                if (!item.customImages.isNullOrEmpty()) {
                    images = item.customImages
                }
            }
        }
        // Every branch ends here, so the image area is redrawn on each bind.
        bindImages(holder.imageHolder, topicImageUrl, images, item)
    }

    /**
     * 本地商家消息数据绑定
     */
    private fun bindAlviDorItem(holder: AlviDorViewHolder, message: FeedItem) {
        // Without business content or venue, the method returns before touching any view or
        // setting the tap handler.
        val alviDorContent = message.alviDor ?: return
        val businessInfo = alviDorContent.business ?: return
        val binding = holder.binding
        binding.root.clickWithDelay {
            openMessage(message)
        }

        // Zero or negative dates hide the time label; here the second format argument is fixed to
        // true instead of read from SharedSettings.
        if (message.date > 0) {
            binding.timeLayout.text.apply {
                visibility = View.VISIBLE
                text = DateFormatter.formatRelativeDate(message.date, true)
            }
        } else {
            binding.timeLayout.text.visibility = View.GONE
        }

        // The business logo is the single-image fallback when custom images are null or empty.
        bindImages(holder.imageHolder, businessInfo.logo, alviDorContent.customImages, message)

        // Title: the custom title if set; otherwise the name, else the English name, with any
        // coupon title appended after a full-width colon. Name "A" and coupon "B" give "A：B"; no
        // name gives just "B".
        var title = ""
        if (alviDorContent.customTitle.isNotEmpty()) {
            title = alviDorContent.customTitle
        } else {
            if (businessInfo.name.isNotEmpty()) {
                title = businessInfo.name
            } else if (businessInfo.nameEn.isNotEmpty()) {
                title = businessInfo.nameEn
            }
            val coupon = businessInfo?.coupon
            if (coupon != null && coupon.title.isNotEmpty()) {
                title = if (TextUtils.isEmpty(title)) {
                    coupon.title
                } else {
                    "$title：" + coupon.title
                }
            }
        }
        binding.businessName.text = title


        // The three icons mark, in order, a coupon, vouchers and packages.
        binding.imageA.visibility = if (businessInfo.coupon != null) View.VISIBLE else View.GONE

        binding.imageB.visibility = if (businessInfo.voucherList.isNullOrEmpty()) View.GONE else View.VISIBLE

        binding.imageC.visibility = if (businessInfo.packageList.isNullOrEmpty()) View.GONE else View.VISIBLE

        binding.businessDesc.apply {
            // Feature tags, distance and city are each hidden when null or empty, so recycled rows
            // never keep stale text.
            if (businessInfo.featureTags.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = businessInfo.featureTags
            }
        }
        binding.itemShareNum.text = businessInfo.getShareNum()

        binding.itemLocation.apply {
            if (businessInfo.distance.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = businessInfo.distance
            }
        }

        binding.itemCity.apply {
            if (businessInfo.cityName.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = businessInfo.cityName
            }
        }
    }

    /**
     * Chooses the layout by image count. Null or empty shows topicImageUrl alone through
     * buildUrlWithQuality; three or more show only the first three through buildUrlWithSize(…,
     * 480, 1); exactly two use buildUrlWithSize(…, 640, 3); one shows it alone like the fallback.
     * Every image tap opens the item.
     */
    private fun bindImages(holder: ImageCollageHelper, topicImageUrl: String?, images: ArrayList<String>?, item: FeedItem) {
        if (images.isNullOrEmpty()) {
            holder.showSingleImage(
                mContext,
                ImageUrlUtils.buildUrlWithQuality(topicImageUrl, 1080, 0, 3)
            ) {
                openMessage(item)
            }
        } else if (images.size >= 3) {
            holder.showTripleImages(
                mContext,
                ImageUrlUtils.buildUrlWithSize(images[0], 480, 1),
                ImageUrlUtils.buildUrlWithSize(images[1], 480, 1),
                ImageUrlUtils.buildUrlWithSize(images[2], 480, 1),
                {
                    openMessage(item)
                },
                {
                    openMessage(item)
                },
                {
                    openMessage(item)
                }
            )
        } else if (images.size == 2) {
            holder.showDoubleImages(
                mContext,
                ImageUrlUtils.buildUrlWithSize(images[0], 640, 3),
                ImageUrlUtils.buildUrlWithSize(images[1], 640, 3),
                {
                    openMessage(item)
                },
                {
                    openMessage(item)
                }
            )
        } else {
            holder.showSingleImage(
                mContext,
                ImageUrlUtils.buildUrlWithQuality(images[0], 1080, 0, 3)
            ) {
                openMessage(item)
            }
        }
    }

    /******************************************** 监听事件 **************************************/
    private fun openMessage(item: FeedItem) {
        // Does nothing when the item has no scheme or its scheme string is empty; otherwise logs
        // one event with the item's type, content id and the "subscribe_list" source, then routes.
        item.scheme?.let {
            if (it.scheme.isNotEmpty()) {
                EventTracker(mContext).trackHotPushLeadinBasic(item.type, item.contentId.toString(), "subscribe_list")
                DeepLinkRouter.routeSchemeDefault(mContext, it)
            }
        }
    }

    /**
     * 处理 business 副标题逻辑
     */
    private fun bindVenueSubtitle(
        subtitleView: TextView,
        business: DealVenue?
    ) {
        // A null venue leaves the subtitle hidden, as bindTopicItem set it.
        business ?: return
        // The red text, leading icon and 15sp size are set on every call because views are
        // recycled; later branches remove the icon or grey the text as needed.
        subtitleView.apply {
            setTextColor(resources.getColor(R.color.color_DE2C2C))
            setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_business_c_new, 0, 0, 0)
            textSize = 15f
            visibility = View.VISIBLE
        }

        val titleItem = business.discount

        // 1. 优先展示 discount
        if (titleItem != null && titleItem.title.isNotEmpty()) {
            // The first non-empty source wins: discount, then packages, vouchers, feature tags and
            // phone; with none, the subtitle is hidden.
            subtitleView.text = titleItem.title
            // A discount with showIcon false keeps the red text but drops the icon.
            if (!titleItem.showIcon) {
                subtitleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            }
            return
        }

        // 2. packageList（套餐）
        if (business.packageList?.isNotEmpty() == true) {
            // Package names are joined by commas without spaces, so packages "A" and "B" give
            // "A,B".
            val sb = StringBuilder()
            var first = true
            for (product in business.packageList) {
                if (first) {
                    first = false
                } else {
                    sb.append(",")
                }
                sb.append(product.voucherName)
            }
            subtitleView.text = sb
            return
        }

        // 3. voucherList（抵用券）
        if (business.voucherList?.isNotEmpty() == true) {
            // Voucher names are joined the same way; vouchers are used only when no package
            // exists.
            val sb = StringBuilder()
            var first = true
            for (product in business.voucherList) {
                if (first) {
                    first = false
                } else {
                    sb.append(",")
                }
                sb.append(product.voucherName)
            }
            subtitleView.text = sb
            return
        }

        // 4. tag 标签
        if (business.originFeatureTags.isNotEmpty()) {
            // Tags and phone drop the icon and use grey text; the phone also shrinks to 12sp.
            subtitleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            subtitleView.text = business.originFeatureTags
            subtitleView.setTextColor(subtitleView.resources.getColor(R.color.text_color_99))
            return
        }

        // 5. 电话
        if (business.phone.isNotEmpty()) {
            subtitleView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0, 0, 0, 0
            )
            subtitleView.text = business.phone
            subtitleView.textSize = 12f
            subtitleView.setTextColor(subtitleView.resources.getColor(R.color.text_color_99))
        } else {
            // No source is left, so the subtitle made visible above is hidden again.
            subtitleView.visibility = View.GONE
        }
    }
}
