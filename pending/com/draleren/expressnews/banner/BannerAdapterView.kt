/*
 * Shows a horizontally paging banner carousel as one row of a vlayout-based list, with its height
 * taken from the screen width. create builds the view and wraps its root in a holder, and initView
 * connects the pager to a private sub adapter and hides the row. bindBanners hands the list to
 * that sub adapter, turns on auto scroll, looping and the indicator only when there is more than
 * one banner, and then refreshes the enclosing single-view adapter. getSubAdapter sets the
 * expanded or collapsed height before returning that adapter. Collapsed mode also drops the corner
 * radius and side margins on the banner images.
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
import com.draleren.expressnews.pribenex.detail.BaseAdapterView
import com.draleren.expressnews.search.adapter.ViewBindingViewHolder

import image.ImageUrlBuilder
import layout.DefaultItemStore
import model.TrendGiftBanner
import numbers.RoundUtils
import display.DpUtils

class BannerAdapterView @JvmOverloads constructor(
    context: Context,
    group: ViewGroup?,
    private val padding: Rect? = null
) : BaseAdapterView(context, group) {
    companion object {
        // 保持 1080*375 比例，按屏宽动态计算
        private val PAGE_EXPANDED_HEIGHT = RoundUtils.round((App.screenWidth.toFloat() - DpUtils.dp2px(30f)) * 0.3472222f)
        /**
         * The collapsed height uses the full screen width with no inset, so a 1080 px wide screen
         * gives 375 px. The expanded height subtracts 30 dp from the width first.
         */
        private val PAGE_COLLAPSED_HEIGHT = RoundUtils.round(App.screenWidth.toFloat() * 0.3472222f)

        @JvmStatic
        fun create(context: Context, group: ViewGroup?): BannerViewHolder {
            // The holder keeps a reference to the adapter view so callers can reach it through the
            // holder.
            val adapterView = BannerAdapterView(context, group)
            val view: View = adapterView.mRootView
            return BannerViewHolder(view, adapterView)
        }
    }

    class BannerViewHolder(
        itemView: View,
        private val adapterView: BannerAdapterView
    ) : RecyclerView.ViewHolder(itemView) {
        fun getAdapterView(): BannerAdapterView = adapterView
    }

    // banner layout helper
    override fun createLayoutHelper(): LayoutHelper {
        return DefaultItemStore().apply {
            // Without a padding Rect, the helper keeps its default padding.
            padding?.let { setPadding(it.left, it.top, it.right, it.bottom) }
        }
    }

    override fun getLayoutResId(): Int = R.layout.banner_view_layout

    // banner sub adapter
    private lateinit var mBannerAdapter: BannerSubAdapter
    private lateinit var mBannerView: BannerView
    override fun initView(rootView: View) {
        val bannerView = rootView.findViewById<BannerView>(R.id.ultra_viewpager)
        mBannerAdapter = BannerSubAdapter(mContext)
        bannerView.adapter = mBannerAdapter
        bannerView.setDefaultOrientation(0)
        this.mBannerView = bannerView

        // The row starts at the expanded height and stays hidden until bindBanners receives a
        // non-empty list.
        layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, PAGE_EXPANDED_HEIGHT)
        setVisible(false)
    }

    val defaultSubAdapter: SingleViewSubAdapter
        get() = getSubAdapter(true)

    fun setOnItemClickListener(listener: BaseSubAdapter.OnItemClickListener) {
        this.mBannerAdapter.setOnItemClickListener(listener)
    }

    fun getSubAdapter(isExpand: Boolean): SingleViewSubAdapter {
        // Every call resets the layout params and the rounding flag, so the choice of the most
        // recent caller wins.
        updateLayout(isExpand)
        return getAdapter(2)
    }

    override fun bindBanners(banners: ArrayList<*>?) {
        mBannerAdapter.setData(banners)
        // Null counts as zero banners. Three banners give auto scroll 4000, looping and a
        // three-item indicator. One banner gives auto scroll 0, no loop and no indicator, but the
        // row stays visible. Null or an empty list hides the row.
        val isLoop = (banners?.size ?: 0) > 1
        mBannerView.setAutoScroll(if (isLoop) 4000 else 0)
        mBannerView.setInfiniteLoop(isLoop)
        if (isLoop) {
            mBannerView.setupIndicator(count = banners?.size ?: 0)
        } else {
            mBannerView.removeIndicator()
        }
        setVisible(!banners.isNullOrEmpty())
        singleViewAdapter?.let {
            // Posting defers the refresh to a later main-thread pass instead of running it inside
            // this call.
            mRootView.post {
                it.notifyDataSetChanged()
            }
        }
    }

    fun updateLayout(expand: Boolean) {
        layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            if (expand) PAGE_EXPANDED_HEIGHT else PAGE_COLLAPSED_HEIGHT
        )
        // The sub adapter redraws every item after the flag changes.
        mBannerAdapter.setRounded(expand)
    }

    // banner sub adapter
    private class BannerSubAdapter(context: Context, layoutHelper: LayoutHelper? = null) :
        BaseSubAdapter(context, layoutHelper) {
        private var rounded = true

        fun setRounded(value: Boolean) {
            rounded = value
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ViewBindingViewHolder<*>) {
                (holder.binding as BannerViewItemBinding?)?.let {
                    // Each entry in the data list must be a TrendGiftBanner, or this cast throws a
                    // ClassCastException.
                    val item = mData[position] as TrendGiftBanner
                    val image = it.bannerImage
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP)
                    val thumb = ImageUrlBuilder.build(item.image, 1080, 0, 3)
                    loadImage(image, thumb)
                    // A click reports the position captured at bind time together with that
                    // banner.
                    image.setOnClickListener {
                        onItemClickListener?.onItemClick(
                            position,
                            item
                        )
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val binding = BannerViewItemBinding.inflate(LayoutInflater.from(mContext), parent, false)
            // Matching the parent in both directions lets each page fill the pager.
            binding.getRoot().setLayoutParams(RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT))
            // The rounded flag is read only here, when a holder is created. In collapsed mode the
            // image gets no corner radius and no left or right margin.
            if (!rounded) {
                binding.bannerImage.setRadius(0)
                (binding.bannerImage.getLayoutParams() as? ViewGroup.MarginLayoutParams)?.let {
                    it.leftMargin = 0
                    it.rightMargin = 0
                }
            }
            return ViewBindingViewHolder(binding)
        }

        override fun getItemViewType(position: Int): Int {
            return 3
        }
    }
}
