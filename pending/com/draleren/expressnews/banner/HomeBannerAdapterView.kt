/*
 * Shows a horizontally paging banner of TrendGiftBanner images as one item in a vlayout list.
 * setupView creates the BannerAdapter, attaches it to the BannerView, sizes the item to the
 * expanded height and starts hidden. setData passes the list to the adapter, turns on auto-scroll,
 * looping and a page indicator only when there is more than one banner, shows the view for any
 * non-empty list, and then posts a refresh of the enclosing sub-adapter. setExpanded switches
 * between two screen-width-based heights and the matching corner style. setupView must run before
 * setData, setExpanded, getBannerView or setOnItemClickListener, because all of them use lateinit
 * fields that setupView assigns.
 */
package com.draleren.expressnews.banner

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import au.com.belvonor.android.R
import com.alibaba.android.vlayout.LayoutHelper
import com.belvonor.android.databinding.BannerViewItemBinding
import com.mb.library.app.App
import com.mb.library.ui.adapter.BaseSubAdapter
import com.draleren.expressnews.kotlin.utils.loadImage
import com.draleren.expressnews.local.detail.SingleViewSubAdapter
import com.draleren.expressnews.pribenex.detail.BaseDetailView
import com.draleren.expressnews.search.adapter.ViewBindingViewHolder
import image.ImageUrlBuilder
import display.DpUtils
import screen.ScreenSizeUtils
import model.TrendGiftBanner
import layout.DefaultItemStore

/**
 * The optional margin is applied only to the layout helper, not to the banner view itself.
 */
class HomeBannerAdapterView @JvmOverloads constructor(
    context: Context,
    group: ViewGroup?,
    private val margin: Rect? = null
) : BaseDetailView<ArrayList<TrendGiftBanner>>(context, group) {

    /**
     * Both lateinit fields are assigned in setupView; reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var bannerAdapter: BannerAdapter
    private lateinit var bannerView: BannerView

    override fun createLayoutHelper(): LayoutHelper {
        // When margin is null, the helper keeps its default margins.
        return DefaultItemStore().also { l ->
            margin?.let {
                l.setMargin(it.left, it.top, it.right, it.bottom)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.banner_view_layout

    override fun setupView(rootView: View) {
        bannerView = rootView.findViewById(R.id.ultra_viewpager)
        bannerAdapter = BannerAdapter(mContext)
        bannerView.adapter = bannerAdapter
        bannerView.setDefaultOrientation(RecyclerView.HORIZONTAL)
        // It starts at the expanded height, which matches the adapter's initial roundCorners value
        // of true.
        layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            expandedHeight
        )
        // The view stays hidden until setData receives at least one banner.
        setVisible(false)
    }

    fun getBannerView(): BannerView = bannerView

    override fun setData(list: ArrayList<TrendGiftBanner>?) {
        bannerAdapter.setData(list)

        // 根据是否轮播而改变样式
        bannerView.setAutoScroll(if (list != null && list.size > 1) 4000 else 0)
        bannerView.setInfiniteLoop(list != null && list.size > 1)

        // For example, a list of 3 gets 4000 auto-scroll, looping and a 3-page indicator, while a
        // list of 1, an empty list or null gets 0, no looping and no indicator.
        if (list != null && list.size > 1) {
            bannerView.setupIndicator(pageCount = list.size)
        } else {
            bannerView.removeIndicator()
        }

        // Visibility follows a different rule from the carousel settings, so a single banner is
        // shown but neither scrolls nor shows an indicator.
        if (list != null && list.isNotEmpty()) {
            setVisible(true)
        } else {
            setVisible(false)
        }

        // Posting to the root view defers the notify until setData has returned; when subAdapter
        // is null, nothing is notified.
        subAdapter?.let {
            mRootView.post { notifyAdapter(it) }
        }
    }

    fun setOnItemClickListener(listener: BaseSubAdapter.OnItemClickListener) {
        bannerAdapter.setOnItemClickListener(listener)
    }

    /**
     * The expanded height goes with rounded corners, and the collapsed height goes with square,
     * margin-free images.
     */
    fun setExpanded(isExpanded: Boolean) {
        layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            if (isExpanded) expandedHeight else collapsedHeight
        )
        // setRoundCorners always rebinds every page, even when the value has not changed.
        bannerAdapter.setRoundCorners(isExpanded)
    }

    /**
     * Holds a reference back to the owning HomeBannerAdapterView, which getAdapterView returns.
     */
    class BannerViewHolder(
        itemView: View,
        private val adapterView: HomeBannerAdapterView
    ) : RecyclerView.ViewHolder(itemView) {
        fun getAdapterView(): HomeBannerAdapterView {
            return adapterView
        }
    }

    private class BannerAdapter(
        context: Context,
        layoutHelper: LayoutHelper? = null
    ) : BaseSubAdapter(context, layoutHelper) {
        /**
         * A holder keeps the corner style it was inflated with, so this flag is only read in
         * onCreateViewHolder and getItemViewType.
         */
        private var roundCorners = true

        fun setRoundCorners(roundCorners: Boolean) {
            this.roundCorners = roundCorners
            notifyDataSetChanged()
        }

        /**
         * Every page uses the same view type, which follows the corner style so that pages get
         * new holders when it changes.
         */
        override fun getItemViewType(i: Int): Int = if (roundCorners) 3 else 4

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val binding = BannerViewItemBinding.inflate(
                LayoutInflater.from(mContext),
                parent,
                false
            )
            // Each page fills the whole banner in both directions.
            binding.root.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // The margins are cleared only when the image uses MarginLayoutParams; other layout
            // params are left as they are.
            if (!roundCorners) {
                binding.bannerImage.setRadius(0)
                val layoutParams = binding.bannerImage.layoutParams
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    layoutParams.leftMargin = 0
                    layoutParams.rightMargin = 0
                }
            }
            return ViewBindingViewHolder<BannerViewItemBinding>(binding)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
            (holder as? ViewBindingViewHolder<BannerViewItemBinding>)?.binding?.let { binding ->
                val item = data[i] as TrendGiftBanner
                binding.bannerImage.run {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    // The image address is built by ImageUrlBuilder from item.image with the fixed
                    // arguments 1080, 0 and 3.
                    val imgUrl = ImageUrlBuilder.build(item.image, 1080, 0, 3)
                    loadImage(imgUrl)

                    // The click handler captures the position i from bind time.
                    setOnClickListener { v -> onItemClick(i, item, v) }
                }
            }
        }

        /**
         * Only the position and the banner are forwarded; when no listener is set, a click does
         * nothing.
         */
        private fun onItemClick(position: Int, banner: TrendGiftBanner, view: View) {
            onItemClickListener?.onItemClick(
                position,
                banner
            )
        }

    }

    companion object {
        /**
         * This is evaluated once when the companion object is initialised, so later changes to
         * App.screenWidth do not affect it. Example: with a width of 1080 and dp2px(30f) = 90, the
         * result is 990 × 0.3188406 ≈ 315.65 before ScreenSizeUtils.roundToInt.
         */
        private val expandedHeight = ScreenSizeUtils.roundToInt(
            (App.screenWidth - DpUtils.dp2px(30f)) * 0.3188406f
        )
        /**
         * This is also fixed once. Example: 1080 × 0.29333332 ≈ 316.8 before rounding.
         */
        private val collapsedHeight = ScreenSizeUtils.roundToInt(
            App.screenWidth * 0.29333332f
        )

        private fun notifyAdapter(subAdapter: SingleViewSubAdapter) {
            subAdapter.notifyDataSetChanged()
        }
    }
}
