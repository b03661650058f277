/*
 * Shows recommended tags as a title row followed by tag cards, each with a name, a discount count
 * and two images. While collapsed, the cards end with a "more" row. getItemCount decides how many
 * rows exist, getItemViewType derives each row's kind from its position and moreExpanded, and
 * onBindViewHolder fills only the tag cards. Tapping the more row expands the list and reports to
 * mOnItemClickListener. guessCount is set from outside and is sent as set_position with each tag
 * click.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import au.com.belvonor.android.R
import com.belvonor.android.databinding.ItemTagRecommendBinding
import com.belvonor.android.databinding.ItemTagRecommendMoreBinding
import com.belvonor.android.databinding.ItemTagRecommendTitleBinding
import com.mb.library.app.App
import com.mb.library.ui.adapter.BaseSubAdapter
import com.draleren.expressnews.analytics.Analytics
import com.draleren.expressnews.kotlin.utils.throttleClick
import com.draleren.expressnews.singleproduct.entry.TagRecommend
import display.DisplayUtils
import helper.AnalyticsHelper
import image.ImageLoader
import image.ImageUrlBuilder
import layout.DealAdapterConfig
import com.draleren.expressnews.analytics.AnalyticsTracker

class SPHomeTagRecommendAdapter(context: Context) : BaseSubAdapter<TagRecommend>(context, DealAdapterConfig()) {
    /**
     * Its value plus one is stored as each card view's tag and reported as set_position.
     */
    var guessCount: Int = 0
    /**
     * Only getItemCount and the more row set this to true, and nothing in this class sets it back
     * to false.
     */
    var moreExpanded: Boolean = false


    /**
     * With fewer than 4 tags, or when hidden, there are 0 rows. Collapsed with 7 tags, the list
     * has 8 rows: a title, 6 cards and a more row. Collapsed with 5 tags, it has 6 rows: a title,
     * 4 cards and a more row. With 4 or 6 tags, or once expanded, it has size + 1 rows, and
     * moreExpanded is set here as a side effect so that no more row appears.
     */
    override fun getItemCount(): Int {
        if (mHidden || mDataList.isNullOrEmpty() || mDataList.size < 4) {
            return 0
        } else if (!moreExpanded && !(mDataList.size == 4 || mDataList.size == 6 || mDataList.size == 5)) {
            return 8
        } else if (!moreExpanded && mDataList.size == 5) {
            return 6
        }
        moreExpanded = true
        return mDataList.size + 1
    }

    /**
     * itemCount is evaluated before !moreExpanded, so any flag change made inside getItemCount is
     * already applied when the last row is classified.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            518
        } else if (position == itemCount - 1 && !moreExpanded) {
            520
        } else {
            519
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder = when (viewType) {
            518 -> {
                val itemBinding = ItemTagRecommendTitleBinding.inflate(LayoutInflater.from(mContext), parent, false)
                TitleViewHolder(itemBinding)
            }

            520 -> {
                val itemBinding = ItemTagRecommendMoreBinding.inflate(LayoutInflater.from(mContext), parent, false)
                MoreViewHolder(itemBinding)
            }

            else -> {
                val itemBinding = ItemTagRecommendBinding.inflate(LayoutInflater.from(mContext), parent, false)
                ItemViewHolder(itemBinding)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only 519 rows carry tag data. The title row and the more row are static.
        if (getItemViewType(position) != 519) {
            return
        }
        // Position 0 is the title, so the card at position 3 shows the tag at index 2.
        val tagIndex = position - 1
        if (tagIndex >= mDataList.size) {
            return
        }
        val tagRecommend = mDataList[tagIndex] ?: return
        val viewHolder = holder as ItemViewHolder
        viewHolder.itemView.tag = guessCount + 1
        val binding = viewHolder.binding
        binding.root.throttleClick {
            trackClick("click-dm-sphome-guesslikemoretag")
            // tagIndex + 1 is the tag's one-based place in the list, and guessCount + 1 is the
            // same value stored on the view's tag.
            reportTagPosition(tagRecommend.recommendationTag, tagIndex + 1, guessCount + 1)
            AnalyticsHelper.trackTagClick(mContext, tagRecommend, "dm-sp-home")
        }
        binding.nameText.text = tagRecommend.recommendationTagShow
        binding.spNumText.text = "${tagRecommend.spNums}个商品正在打折"

        // 计算图片高度 (dp 转 px)
        val margin = DisplayUtils.dip2px(mContext, 45.0)
        val spacing = DisplayUtils.dip2px(mContext, 27.0)
        // A 1080 px screen at 3x density gives a margin of 135 and a spacing of 81, so (1080 −
        // 135) / 2 − 81 is about 391, halved to about 195 px per image side.
        val imageSize = ((App.screenWidth - margin) / 2 - spacing) / 2

        // 设置第一个图片
        val firstImg = binding.firstImage
        val firstParams = firstImg.layoutParams as LinearLayout.LayoutParams
        firstParams.height = imageSize
        // The code reads imgUrls[0] and imgUrls[1] directly, so each TagRecommend needs at least
        // two image URLs.
        val firstUrl = ImageUrlBuilder.build(tagRecommend.imgUrls[0], 200, 2)
        ImageLoader.display(mContext, R.drawable.deal_placeholder, firstImg, firstUrl)
        // 设置第二个图片
        val secondImg = binding.secondImage
        val secondParams = secondImg.layoutParams as LinearLayout.LayoutParams
        secondParams.height = imageSize
        val secondUrl = ImageUrlBuilder.build(tagRecommend.imgUrls[1], 200, 2)
        ImageLoader.display(mContext, R.drawable.deal_placeholder, secondImg, secondUrl)
    }


    private fun trackClick(name: String) {
        Analytics.Tracker.track("dm-sp-click", name, "sphome")
    }

    /**
     * The tag id fills both id and category_value, and a new AnalyticsTracker is created for every
     * report.
     */
    private fun reportTagPosition(tagId: String?, position: Int, setPosition: Int) {
        val params: MutableMap<String, Any?> = HashMap()
        params["id"] = tagId
        params["category_value"] = tagId
        params["type"] = "rec_tag"
        params["page"] = "sphome"
        params["module"] = "rec_tags"
        params["position"] = position
        params["set_position"] = setPosition
        val tracker = AnalyticsTracker(mContext)
        tracker.track(params, null)
    }


    inner class ItemViewHolder(val binding: ItemTagRecommendBinding) : RecyclerView.ViewHolder(binding.root)

    inner class TitleViewHolder(private val binding: ItemTagRecommendTitleBinding) : RecyclerView.ViewHolder(binding.root)

    inner class MoreViewHolder(private val binding: ItemTagRecommendMoreBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * A tap hides the tapped view and sets moreExpanded. The full refresh then recounts so
         * that every tag shows and the more row disappears. Finally the listener receives position
         * -1 with the expanded flag.
         */
        init {
            binding.root.throttleClick {
                trackClick("click-dm-sphome-guesslikemoretag-more")
                it.visibility = View.GONE
                moreExpanded = true
                notifyDataSetChanged()
                mOnItemClickListener.onItemClick(-1, moreExpanded)
            }
        }

    }
}
