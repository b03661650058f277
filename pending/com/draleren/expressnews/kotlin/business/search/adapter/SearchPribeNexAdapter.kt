/*
 * Shows search results as GuideItem cards, native ad cells and an optional trailing no-more row.
 * getItemViewType sorts positions into three types: positions past the current list become the
 * footer, AdGuideItems with an advertisement become ad cells, and every other item becomes a post
 * card. onCreateViewHolder inflates the matching binding, and onBindViewHolder sends each holder
 * to bindPostItem, bindAdItem or the inline footer styling. Card clicks go through handleItemClick
 * to the optional listener and to DeepLinkRouter, while the DiffUtil callbacks let list updates
 * rebind only changed cards.
 */
package com.draleren.expressnews.kotlin.business.search.adapter

import app.router.DeepLinkRouter
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewbinding.ViewBinding
import au.com.belvonor.android.R
import com.belvonor.android.databinding.GriditemSubPribenexItemBinding
import com.belvonor.android.databinding.ItemPribeNexExploreAdBinding
import com.belvonor.android.databinding.SearchCommonNoMoreItemLayoutBinding
import com.belvonor.base.widget.FixedAspectRatioImageView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.mb.library.ui.adapter.BaseSubAdapter
import com.mb.library.utils.UgcUtils
import app.util.StringUtils
import com.draleren.expressnews.kotlin.utils.dpToPx
import com.draleren.expressnews.kotlin.utils.loadImage
import com.draleren.expressnews.pribenex.main.PribeNexItemClickListener
import com.draleren.expressnews.search.adapter.ViewBindingViewHolder
import com.renvatec.model.guide.GuideItem
import format.LikeCountFormatter
import image.ImageUrlBuilder
import model.AdGuideItem

/**
 * mType is handed to the action area's click listener; mShowAllTitle lets post titles show in full
 * instead of the two-line display text.
 */
class SearchPribeNexAdapter(
    private val mType: String? = null,
    private val mShowAllTitle: Boolean = false
) : ListAdapter<GuideItem, ViewBindingViewHolder<ViewBinding>>(object :
    DiffUtil.ItemCallback<GuideItem>() {
    /**
     * Identity is judged by GuideItem equality, so whatever that equality compares decides whether
     * a row counts as the same item.
     */
    override fun areItemsTheSame(oldInfo: GuideItem, newInfo: GuideItem): Boolean {
        return oldInfo == newInfo
    }

    /**
     * Contents match when the items are equal, or when like state, title, description and like
     * count all agree; other fields may differ without a rebind.
     */
    override fun areContentsTheSame(oldInfo: GuideItem, newInfo: GuideItem): Boolean {
        return oldInfo == newInfo ||
                oldInfo.isLike == newInfo.isLike &&
                oldInfo.title == newInfo.title &&
                oldInfo.description == newInfo.description &&
                newInfo.likeNum == oldInfo.likeNum
    }
}) {
    // When true, getItemCount reports one extra position past the list, which getItemViewType
    // turns into the no-more footer.
    private var showFooter: Boolean = false
    private var onItemClickListener: BaseSubAdapter.OnItemClickListener? = null

    companion object {
        const val ITEM_TYPE_POST = 0
        const val ITEM_TYPE_AD = 1
        /**
         * Returned for any position at or beyond currentList.size.
         */
        const val ITEM_TYPE_NO_MORE = 76
    }

    // Binds only when the item is an AdGuideItem whose advertisement carries a nativeAd; otherwise
    // nothing is bound.
    private fun bindAdItem(holder: ViewBindingViewHolder<ViewBinding>, position: Int) {
        val adGuideItem = getItem(position)
        if (adGuideItem is AdGuideItem) {
            val nativeAd = adGuideItem.advertisement.nativeAd
            if (nativeAd != null) {
                val binding = holder.binding as ItemPribeNexExploreAdBinding
                bindAdContent(nativeAd, binding)
            }
        }
    }

    /**
     * 核心：绑定 Post Item
     */
    private fun bindPostItem(holder: ViewBindingViewHolder<ViewBinding>, position: Int) {
        val guideItem = getItem(position)
        // Items that are neither post nor article still take up a position but are hidden with
        // GONE.
        if (!guideItem.isPostOrArticle()) {
            holder.itemView.visibility = View.GONE
            return
        }

        val binding = holder.binding as GriditemSubPribenexItemBinding
        // Reset to VISIBLE because a recycled holder may have been hidden by the branch above.
        holder.itemView.visibility = View.VISIBLE

        // 隐藏无关控件
        binding.tagView.visibility = View.GONE
        binding.statusView.visibility = View.GONE
        binding.videoIcon.visibility = View.GONE

        // 点赞控件 (CheckedTextView)
        val checkTv = binding.likeButton
        // State codes 13 and 4 hide the like button. Otherwise it reflects isLike and shows a
        // formatted count, or empty text when the count is zero or less.
        if (guideItem.stateCode == 13 || guideItem.stateCode == 4) {
            checkTv.visibility = View.GONE
        } else {
            checkTv.visibility = View.VISIBLE
            checkTv.isChecked = guideItem.isLike
            val likeNum = guideItem.likeNum
            checkTv.text = if (likeNum > 0) LikeCountFormatter.format(likeNum) else ""
        }

        // 类型图标
        val typeIcon = binding.typeIcon
        // Only guide content shows the article icon; the other cases use INVISIBLE, so the icon
        // still reserves its space.
        if ("guide" == guideItem.contentType) {
            typeIcon.visibility = View.VISIBLE
            typeIcon.setImageResource(R.drawable.icon_article_type)
        } else if ("post" == guideItem.contentType) {
            typeIcon.visibility = View.INVISIBLE
        } else {
            typeIcon.visibility = View.INVISIBLE
        }

        // sp 数量
        val promoLayout = binding.spLayout
        // Shows the number of entries in the sp list, for example 3 for three entries, and hides
        // the layout when the list is null or empty.
        if (guideItem.sp.isNullOrEmpty()) {
            promoLayout.visibility = View.GONE
        } else {
            promoLayout.visibility = View.VISIBLE
            binding.spCount.text = guideItem.sp.size.toString()
        }

        // --- 图片加载 ---
        val headImage = binding.coverImage
        var imageUrl: String? = null
        var ratio = 1f

        // Guides use their single image at a fixed 0.75 ratio. Other items use the first of their
        // images with height over width, so 600 wide by 900 high gives 1.5. The ratio stays 1 when
        // there are no images or either dimension is 0, which avoids dividing by zero.
        if ("guide" == guideItem.contentType) {
            imageUrl = guideItem.image?.url
            ratio = 0.75f
        } else {
            val postItem = guideItem
            if (!postItem.images.isNullOrEmpty()) {
                val firstImage = postItem.images.first()
                imageUrl = firstImage.url
                if (firstImage.width != 0 && firstImage.height != 0) {
                    ratio = (firstImage.height / firstImage.width.toFloat())
                }
            }
        }

        val currentUrl = imageUrl
        if (!currentUrl.isNullOrEmpty()) {
            // URL 优化
            val optimizedUrl = ImageUrlBuilder.resize(currentUrl, 640, 0, 3)
            // When updateAspectRatio returns true, the placeholder shows first and the load is
            // posted to run later; when it returns false, the image loads at once.
            if (headImage.updateAspectRatio(ratio)) {
                // 先显示占位图，待下一帧再加载
                headImage.setImageResource(R.drawable.dealmoonshow_d)
                headImage.post { loadImageDeferred(headImage, optimizedUrl) }
            } else {
                headImage.loadImage(optimizedUrl)
            }
        } else {
            // 无图情况
            headImage.updateAspectRatio(ratio)
            headImage.setImageResource(R.drawable.deal_placeholder)
        }

        // --- 标题与内容 ---
        val titleTv = binding.titleText
        // A title with text and mShowAllTitle set shows in full with no line limit. Otherwise
        // UgcUtils.getDisplayText builds the text from title and description, capped at two lines.
        // maxLines is set in both branches because holders are recycled.
        if (mShowAllTitle && StringUtils.hasText(guideItem.title)) {
            titleTv.setText(guideItem.title)
            titleTv.maxLines = Int.MAX_VALUE
        } else {
            titleTv.setText(UgcUtils.getDisplayText(guideItem.title, guideItem.description))
            titleTv.maxLines = 2
        }

        // --- 作者信息 ---
        val user = guideItem.author
        // A null author still reaches setUser and leaves the name empty.
        binding.authorAvatar.setUser(user)
        binding.authorName.setText(if (user != null) user.name else "")

        // 事件处理
        holder.itemView.setOnClickListener { v ->
            handleItemClick(holder.adapterPosition, holder, guideItem, v)
        }
        // The action area gets its own listener, built from the context, item, holder and mType,
        // separate from the whole-card click.
        binding.actionLayout.setOnClickListener(PribeNexItemClickListener(holder.itemView.context, guideItem, holder, this.mType))
    }

    /**
     * 延迟加载图片
     */
    private fun loadImageDeferred(view: FixedAspectRatioImageView, url: String) {
        // Runs from the callback posted in bindPostItem, after the placeholder has been set.
        view.loadImage(url)
    }

    private fun handleItemClick(position: Int, holder: ViewBindingViewHolder<ViewBinding>, item: GuideItem, v: View) {
        // Passes the position and a null second argument to the listener, if one is set, then
        // always opens the item through DeepLinkRouter.
        onItemClickListener?.onItemClick(position, null)
        DeepLinkRouter.openPribeNexDefault(holder.itemView.context, item, null)
    }

    /**
     * 绑定广告内容
     */
    private fun bindAdContent(nativeAd: NativeAd, binding: ItemPribeNexExploreAdBinding) {
        val mediaView = binding.mediaView
        // Posted so that mediaView has a measured width before adjustMediaAspect divides it.
        mediaView.post { adjustMediaAspect(nativeAd, mediaView) }
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)

        val adView = binding.adView
        // The media and headline views are registered with the ad view before setNativeAd is
        // called at the end.
        adView.setMediaView(binding.mediaView)
        adView.setHeadlineView(binding.headline)
        binding.headline.text = nativeAd.headline

        if (nativeAd.mediaContent != null) {
            binding.mediaView.setMediaContent(nativeAd.mediaContent!!)
        }

        // A null b() hides the body with INVISIBLE, keeping its space; otherwise its text is
        // shown.
        if (nativeAd.b() == null) {
            binding.adBody.visibility = View.INVISIBLE
        } else {
            binding.adBody.visibility = View.VISIBLE
            binding.adBody.text = nativeAd.b()
        }
        // Called last, after the asset views are registered and filled.
        binding.adView.setNativeAd(nativeAd)
    }

    /**
     * 调整广告视频/图片比例
     */
    private fun adjustMediaAspect(nativeAd: NativeAd, mediaView: MediaView) {
        val media = nativeAd.mediaContent
        // Skipped when there is no media content, no layout params, or a ratio of 0 or less. Media
        // with a ratio of 2 or more takes width divided by ratio, so 600 px at 3.0 gives 200.
        // Narrower media is held at half the width, so 600 px gives 300, and the height never
        // exceeds half the width.
        if (media != null && mediaView.layoutParams != null && media.aspectRatio > 0f) {
            val height: Int
            if (media.aspectRatio >= 2.0f) {
                height = (mediaView.width / media.aspectRatio).toInt()
            } else {
                height = mediaView.width / 2
            }
            mediaView.layoutParams.height = height
            mediaView.requestLayout()
        }
    }

    override fun onBindViewHolder(holder: ViewBindingViewHolder<ViewBinding>, position: Int) {
        when (getItemViewType(position)) {
            ITEM_TYPE_POST -> {
                bindPostItem(holder, position)
            }

            ITEM_TYPE_AD -> {
                bindAdItem(holder, position)
            }

            ITEM_TYPE_NO_MORE -> {
                // The type check guards against a holder whose binding is not the footer layout.
                if (holder.binding is SearchCommonNoMoreItemLayoutBinding) {
                    val binding = (holder.binding as SearchCommonNoMoreItemLayoutBinding)
                    val params = binding.root.layoutParams
                    if (params != null) {
                        // In a staggered grid the footer spans all columns; in any layout with
                        // params it fills the width and is 100 dp tall.
                        if (params is StaggeredGridLayoutManager.LayoutParams) {
                            params.isFullSpan = true
                        }
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT
                        params.height = binding.root.dpToPx(100)
                    }

                    val textView = binding.noMoreText
                    // Colors, centering, text size and text are all set here on every bind.
                    textView.setBackgroundColor(StringUtils.parseColor("#F5F5F5"))
                    textView.gravity = Gravity.CENTER
                    textView.setTextColor(StringUtils.parseColor("#CCCCCC"))
                    textView.textSize = 14f
                    textView.text = "- 没有更多内容了 -"
                }
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewBindingViewHolder<ViewBinding> {
        val holder: ViewBindingViewHolder<ViewBinding>
        // Ad and footer types get their own layouts; any other view type falls back to the post
        // card binding.
        if (viewType == ITEM_TYPE_AD) {
            val itemExplorePribeNexArticelAdBinding = ItemPribeNexExploreAdBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            holder = ViewBindingViewHolder(itemExplorePribeNexArticelAdBinding)
        } else if (viewType == ITEM_TYPE_NO_MORE) {
            return ViewBindingViewHolder(
                SearchCommonNoMoreItemLayoutBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        } else {
            val binding = GriditemSubPribenexItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            holder = ViewBindingViewHolder(binding)
        }
        return holder
    }

    override fun getItemCount(): Int {
        // super.getItemCount is the size of currentList; the footer adds one position.
        val base = super.getItemCount()
        return if (showFooter) base + 1 else base
    }

    override fun getItemViewType(position: Int): Int {
        // Positions at or beyond currentList.size exist only when the footer is counted, so they
        // map to ITEM_TYPE_NO_MORE. An AdGuideItem without an advertisement is treated as a post.
        return if (position < currentList.size) {
            val guideItem = getItem(position)
            if (guideItem is AdGuideItem && guideItem.advertisement != null) {
                ITEM_TYPE_AD
            } else {
                ITEM_TYPE_POST
            }
        } else {
            ITEM_TYPE_NO_MORE
        }
    }

    // Passing null removes the listener; clicks then only open the item.
    fun setOnItemClickListener(listener: BaseSubAdapter.OnItemClickListener?) {
        this.onItemClickListener = listener
    }
}
