/*
 * Turns a list of Article values into grid cells. getItemViewType picks either a native ad cell or
 * a post/guide cell for each item, onCreateViewHolder inflates the matching binding, and
 * onBindViewHolder sends the holder to bindAd or bindGridItem. Post and guide cells size their
 * image from a ratio, then show like state, product count, title and author. Tapping a cell
 * reports to the listener and opens the item through DeepLinkRouter. The setters fill one shared
 * Bundle that each tap copies, so only values set before a tap are sent with it.
 */
package com.draleren.expressnews.pribenex.main.explore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import au.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexFeedItem
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article
import com.belvonor.android.databinding.GriditemSubPribenexItemBinding
import com.belvonor.android.databinding.ItemPribeNexExploreAdBinding
import com.google.android.gms.ads.nativead.NativeAd
import com.mb.library.ui.adapter.BaseSubAdapter
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.kotlin.utils.loadImage
import com.draleren.expressnews.search.adapter.ViewBindingViewHolder
import app.crypto.CountFormatter
import app.pribenex.PribeNexLikeListener
import app.image2.ImageUrlUtils
import app.util2.PribeNexUtils
import app.router.DeepLinkRouter

/**
 * Grid adapter for the explore feed. Items that are a PribeNexFeedItem with an advertisement
 * render as native ad cells (view type 1), and every other item renders as a post or guide cell
 * (view type 0).
 */
open class PribeNexStaggeredGridAdapter(
    private val type: String? = null,
    private val showAllTitle: Boolean = false
) : ListAdapter<Article, ViewBindingViewHolder<ViewBinding>>(
    object : DiffUtil.ItemCallback<Article>() {
        /**
         * Equal items, or items that match in like state, title, description and like count, count
         * as unchanged, so a change in any other field does not rebind the cell.
         */
        override fun areContentsTheSame(oldInfo: Article, newInfo: Article): Boolean {
            return oldInfo == newInfo ||
                (oldInfo.isLike == newInfo.isLike &&
                    oldInfo.title == newInfo.title &&
                    oldInfo.description == newInfo.description &&
                    newInfo.likeNum == oldInfo.likeNum)
        }

        /**
         * Items match only when equal by equals, so an article whose fields changed is diffed as
         * one removed row and one inserted row.
         */
        override fun areItemsTheSame(oldInfo: Article, newInfo: Article): Boolean {
            return oldInfo == newInfo
        }
    }
) {

    // Stays null until setOnItemClickListener is called; a tap then still opens the detail, just
    // without the callback.
    private var itemClickListener: BaseSubAdapter.OnSubItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewBindingViewHolder<ViewBinding> {
        // Only 1 gets the ad layout; every other value gets the post cell.
        return if (viewType == 1) {
            ViewBindingViewHolder(ItemPribeNexExploreAdBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        } else {
            ViewBindingViewHolder(GriditemSubPribenexItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // A feed item whose advertisement is null falls back to type 0 and is bound as a grid
        // item.
        return if (item is PribeNexFeedItem && item.advertisement != null) {
            1
        } else {
            0
        }
    }

    override fun onBindViewHolder(holder: ViewBindingViewHolder<ViewBinding>, position: Int) {
        // The type is recomputed from the current item; getItemViewType only returns 0 or 1, so
        // each bind takes one of these branches.
        when (getItemViewType(position)) {
            1 -> {
                bindAd(holder, position)
            }
            0 -> {
                bindGridItem(holder, position)
            }
        }
    }

    fun setOnItemClickListener(l: BaseSubAdapter.OnSubItemClickListener?) {
        this.itemClickListener = l
    }

    /** Where the list is (fromPage and rip), its rip_value and category_value: sent with the detail a cell opens. */
    private val trackerParams = Bundle()

    // The same value is stored under both fromPage and rip, and the Bundle itself is returned.
    fun setFromPage(fromPage: String) = trackerParams.apply { putString("fromPage", fromPage); putString("rip", fromPage) }

    fun setRipValue(ripValue: String) = trackerParams.putString("rip_value", ripValue)

    fun setCategoryValue(categoryValue: String) = trackerParams.putString("category_value", categoryValue)

    private fun bindAd(holder: ViewBindingViewHolder<ViewBinding>, position: Int) {
        val item = getItem(position)
        if (item is PribeNexFeedItem) {
            // If there is no nativeAd, nothing is bound, and a recycled holder keeps what it
            // showed before.
            item.advertisement.nativeAd?.let { ad ->
                bindNativeAd(ad, holder.binding as ItemPribeNexExploreAdBinding)
            }
        }
    }

    private fun bindNativeAd(nativeAd: NativeAd, binding: ItemPribeNexExploreAdBinding) {
        // Posted so that mediaView.width is measured before the height is derived. For a width of
        // 1000, a ratio of 2.5 gives a height of 400, while 1.5 gives 500, so the height never
        // exceeds half the width. A ratio of 0 or less keeps the layout height.
        binding.mediaView.post {
            val mediaContent = nativeAd.mediaContent
            if (null != mediaContent && null != binding.mediaView.layoutParams) {
                val aspectRatio = mediaContent.aspectRatio
                if (aspectRatio > 0.0f) {
                    if (aspectRatio >= 2.0f) {
                        binding.mediaView.layoutParams.height = (binding.mediaView.width / aspectRatio).toInt()
                    } else {
                        binding.mediaView.layoutParams.height = binding.mediaView.width / 2
                    }
                    binding.mediaView.requestLayout()
                }
            }
        }
        // CENTER_CROP fills the capped height by cropping media that is taller than 2:1.
        binding.mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)

        binding.headlineView.text = nativeAd.headline

        if (nativeAd.mediaContent != null) {
            binding.mediaView.setMediaContent(nativeAd.mediaContent!!)
        }

        // INVISIBLE rather than GONE keeps the row's space, so ad cells keep the same height
        // whether or not they have a body.
        if (nativeAd.body == null) {
            binding.advertiserView.visibility = View.INVISIBLE
        } else {
            binding.advertiserView.visibility = View.VISIBLE
            binding.advertiserView.text = nativeAd.body
        }

        // Registered last, after every asset view has been filled.
        binding.nativeAdView.setNativeAd(nativeAd)
    }

    private fun bindGridItem(holder: ViewBindingViewHolder<ViewBinding>, position: Int) {
        val article = getItem(position)
        // Items that are neither post nor article collapse to GONE but still hold their slot in
        // the adapter.
        if (!article.isPostOrArticle()) {
            holder.itemView.visibility = View.GONE
            return
        }

        val binding = holder.binding as GriditemSubPribenexItemBinding
        holder.itemView.visibility = View.VISIBLE

        // Reset visibilities
        binding.itemCheck.visibility = View.GONE
        binding.itemTagInfo.visibility = View.GONE
        binding.numberOfViews.visibility = View.GONE

        // --- Like button logic ---
        val likeLikeBox = binding.pribenexLike
        // State codes 13 and 4 hide the like box. A count of 0 shows no text instead of "0".
        if (article.stateCode != 13 && article.stateCode != 4) {
            likeLikeBox.visibility = View.VISIBLE
            likeLikeBox.isChecked = article.isLike
            likeLikeBox.text = if (article.likeNum > 0) CountFormatter.formatCount(article.likeNum) else ""
        } else {
            likeLikeBox.visibility = View.GONE
        }

        // --- Article type mark ---
        val imgMark = binding.itemMark
        // Only guides show the type icon. Posts and any other type use INVISIBLE, so the icon
        // keeps its space.
        if ("guide" == article.contentType) {
            imgMark.visibility = View.VISIBLE
            imgMark.setImageResource(R.drawable.icon_article_type)
        } else if ("post" == article.contentType) {
            imgMark.visibility = View.INVISIBLE
        } else {
            imgMark.visibility = View.INVISIBLE
        }

        // --- sp count ---
        val productLayout = binding.buyRl
        // A null or empty sp list hides the product block; otherwise the badge shows how many
        // entries it has.
        if (article.sp.isNullOrEmpty()) {
            productLayout.visibility = View.GONE
        } else {
            productLayout.visibility = View.VISIBLE
            binding.picPayIcon.text = article.sp.size.toString()
        }

        // --- Image loading and AspectRatio ---
        val imgProduct = binding.pribenexImg
        var imgUrl: String? = null
        var ratio: Float = 1.0f

        // Guides use their cover image with a fixed ratio of 0.75. Other items use the first
        // image's height over its width, so 800 wide by 1200 high gives 1.5. A zero width or
        // height keeps 1.0 and avoids dividing by zero.
        if ("guide" == article.contentType) {
            imgUrl = article.image?.url
            ratio = 0.75f
        } else {
            val imgList = article.images
            if (!imgList.isNullOrEmpty()) {
                val firstImg = imgList[0]
                imgUrl = firstImg.url
                if (firstImg.width != 0 && firstImg.height != 0) {
                    ratio = firstImg.height.toFloat() / firstImg.width.toFloat()
                }
            }
        }

        if (!imgUrl.isNullOrEmpty()) {
            // The URL is built with the fixed arguments 640, 0 and 3.
            val url = ImageUrlUtils.buildUrlWithQuality(imgUrl, 640, 0, 3)

            // When setAspectRatio returns true, the placeholder is set first and the load is
            // posted to run on a later pass of the main thread; otherwise the load starts at once.
            if (imgProduct.setAspectRatio(ratio)) {
                imgProduct.setImageResource(R.drawable.dealmoonshow_d)
                imgProduct.post {
                    imgProduct.loadImage(url)
                }
            } else {
                imgProduct.loadImage(url)
            }
        } else {
            // Even with no URL, the ratio is applied, so the placeholder cell keeps the computed
            // shape.
            imgProduct.setAspectRatio(ratio)
            imgProduct.setImageResource(R.drawable.deal_placeholder)
        }

        // --- Title / Description ---
        val tvTitle = binding.pribenexDescription
        // A full title is shown on unlimited lines only when showAllTitle is set and the title is
        // non-empty. Otherwise text cleaned from the title and description is capped at two lines.
        if (showAllTitle && article.title.isNotEmpty()) {
            tvTitle.text = article.title
            tvTitle.maxLines = Integer.MAX_VALUE
        } else {
            tvTitle.text = PribeNexUtils.cleanText(article.title, article.description)
            tvTitle.maxLines = 2
        }

        // --- Author info ---
        val author = article.author
        binding.userIcon.setUser(author)
        // With a null author, the name is blank.
        binding.userName.text = author?.name ?: ""

        // --- Click listeners ---
        holder.itemView.setOnClickListener {
            // The position is read at tap time, as rows shift without a rebind when the list
            // changes. Bound through another adapter (PribeNexGridSubAdapter's vlayout list), the
            // holder's positions are that list's, so there the bind-time position is kept.
            val at = if (holder.bindingAdapter === this@PribeNexStaggeredGridAdapter) holder.bindingAdapterPosition else position
            // Taps on a holder that no longer has a position are dropped.
            if (at == RecyclerView.NO_POSITION) return@setOnClickListener
            itemClickListener?.onItemClick6(at, article)
            // With no tracker values set, the default route is used. Otherwise a copy of the
            // Bundle gets a 1-based rip_position, so at 0 sends "1", and the shared Bundle never
            // keeps a tap's position.
            if (trackerParams.isEmpty) DeepLinkRouter.openPribeNexDefault(holder.itemView.context, article, null)
            else DeepLinkRouter.openPribeNex(holder.itemView.context, article, null, Bundle(trackerParams).apply {
                putString("rip_position", (at + 1).toString())
            })
        }

        // A new like listener is built on each bind with this holder, its article and the
        // adapter's type.
        binding.pribenexLikeLayout.setOnClickListener(
            PribeNexLikeListener(holder.itemView.context, article, holder, type)
        )
    }
}
