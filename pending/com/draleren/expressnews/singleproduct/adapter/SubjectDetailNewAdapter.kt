/*
 * Lays out subject entries as a title row, one row per subject and a closing "more" row, with
 * numeric view types telling them apart. getItemCount and getItemViewType share an offset of one:
 * adapter position p shows mData[p - 1], and position mData.size + 1 is the "more" row. Only
 * subject rows get per-item data; the title and "more" rows are fixed when their holders are
 * created. Every click logs an analytics event whose group depends on adTopic, then opens either
 * the subject or a page.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import au.com.belvonor.android.R
import com.alibaba.android.vlayout.LayoutHelper
import com.belvonor.android.databinding.ItemSingleProductSubjectNewBinding
import com.belvonor.android.databinding.ItemSingleProductSubjectNewMoreBinding
import com.belvonor.android.databinding.ItemSingleProductSubjectTitleBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.draleren.expressnews.analytics.Analytics
import com.draleren.expressnews.kotlin.utils.ViewClickUtils
import com.renvatec.model.sku.SubjectInfoItem
import image.ImageLoader
import image.ImageUrlBuilder
import format.DateUtils
import helper.AnalyticsHelper

class SubjectDetailNewAdapter(context: Context, layoutHelper: LayoutHelper) : BaseSubAdapter<SubjectInfoItem>(context, layoutHelper) {

    /**
     * Chooses between the ad-topic and plain topic names for every click event and for the page
     * opened from the "more" row. Click lambdas read it when clicked, so a change also affects
     * rows that are already bound.
     */
    var adTopic: Boolean = false

    // Title row + subject rows + "more" row
    override fun getItemCount(): Int {
        // With 3 subjects there are 5 rows, at positions 0 to 4. Null or empty data gives no rows
        // at all, not even the title.
        return if (mData == null || mData.isEmpty()) 0 else mData.size + 2
    }

    // 37: title, 39: more, 38: subject item
    override fun getItemViewType(position: Int): Int {
        // With 3 subjects: position 0 is 37, positions 1 to 3 are 38, and position 4 (mData.size +
        // 1) is 39.
        return if (position == 0) {
            37
        } else if (position == mData.size + 1) {
            39
        } else {
            38
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        // Title and "more" rows carry no per-position data, so only subject rows are bound here.
        if (viewType == 38) {
            bindSubjectItem(holder as SubjectViewHolder, position)
        }
    }

    private fun bindSubjectItem(holder: SubjectViewHolder, position: Int) {
        // Position 1 maps to mData[0] because the title row comes first. A null entry returns
        // early and leaves the recycled row showing its previous content and click handler.
        val item = mData[position - 1] ?: return
        val binding = holder.binding
        ViewClickUtils.setClick(binding.root) {
            trackEvent(if (adTopic) "click-dm-adtopicdetail-newtopic-topicdetail" else "click-dm-topicdetail-newtopic-topicdetail")
            AnalyticsHelper.openSubject(mContext, item)
        }
        // The cover URL is built for a size of 4 * 150 = 600, with 3 passed through as given.
        val url = ImageUrlBuilder.buildUrl(item.coverUrl, 4 * 150, 3)
        ImageLoader.load(mContext, R.drawable.deal_placeholder, binding.cover, url)
        binding.title.text = item.title
        binding.subTitle.text = item.subTitle
        // spNum fills the format argument of the product-count string.
        binding.productCount.text = mContext.getString(R.string.single_product_subjects_product_count, item.spNum)
        binding.viewCount.text = DateUtils.formatCount(item.viewNum)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 37) {
            val binding = ItemSingleProductSubjectTitleBinding.inflate(LayoutInflater.from(mContext), parent, false)
            SubjectTitleViewHolder(binding)
        } else if (viewType == 39) {
            val binding = ItemSingleProductSubjectNewMoreBinding.inflate(LayoutInflater.from(mContext), parent, false)
            SubjectMoreViewHolder(binding)
        } else {
            val binding = ItemSingleProductSubjectNewBinding.inflate(LayoutInflater.from(mContext), parent, false)
            SubjectViewHolder(binding)
        }
    }

    /**
     * Every event shares the same category and label; only the group changes with the row and
     * adTopic.
     */
    private fun trackEvent(group: String) {
        Analytics.Tracker.track("dm-sp-click", group, "sptopicdetail")
    }

    inner class SubjectTitleViewHolder(binding: ItemSingleProductSubjectTitleBinding) : RecyclerView.ViewHolder(binding.root)

    inner class SubjectViewHolder(val binding: ItemSingleProductSubjectNewBinding) : RecyclerView.ViewHolder(binding.root)

    inner class SubjectMoreViewHolder(private val binding: ItemSingleProductSubjectNewMoreBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            // The colour span covers characters 6 up to, but not including, 10 of the string
            // resource. That text must be at least 10 characters long, or setSpan throws.
            binding.moreText.text = SpannableStringBuilder(mContext.resources.getString(R.string.item_single_product_subject_new_more)).apply {
                setSpan(ForegroundColorSpan(mContext.resources.getColor(R.color.dm_main)), 6, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // The click is set once per holder and opens a page rather than a specific subject, so
            // it needs no position.
            ViewClickUtils.setClick(binding.root) {
                trackEvent(if (adTopic) "click-dm-adtopicdetail-newtopic-all" else "click-dm-topicdetail-newtopic-all")
                val pageName = if (adTopic) "dm-sp-adtopicdetail" else "dm-sp-topicdetail"
                AnalyticsHelper.openPage(this@SubjectDetailNewAdapter.mContext, pageName)
            }
        }
    }
}
