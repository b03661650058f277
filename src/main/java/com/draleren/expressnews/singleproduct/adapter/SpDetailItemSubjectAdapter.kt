/*
 * Binds each SubjectInfo into an item_single_product_subject_new row of a BaseQuickAdapter list.
 * Each bind fills the cover image, title, subtitle and product count. It also sets a click handler
 * on the whole row that logs a category event and opens the subject through DeepLinkRouter.
 * mContext supplies the strings, the image loading and the navigation.
 */
package com.draleren.expressnews.singleproduct.adapter

import au.com.belvonor.android.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ItemSingleProductSubjectNewBinding
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.clickWithDelay
import com.draleren.expressnews.kotlin.utils.dpIntToPx
import app.image2.GlideImageUtils
import app.image2.ImageUrlUtils
import app.model4.SubjectInfo
import app.router.DeepLinkRouter

class SpDetailItemSubjectAdapter(
    dataList: List<SubjectInfo>? = null
) : BaseQuickAdapter<SubjectInfo, DataBindingViewHolder>(R.layout.item_single_product_subject_new, dataList) {

    override fun convert(holder: DataBindingViewHolder, item: SubjectInfo?) {
        // A null item or a null binding returns early and leaves the row's views as they were.
        item ?: return
        val binding = holder.binding as ItemSingleProductSubjectNewBinding?
        binding ?: return

        // Only the row at adapter position 0 gets 15dp of left and right padding with zero top and
        // bottom padding.
        if (holder.bindingAdapterPosition == 0) {
            binding.rootView.setPadding(binding.rootView.dpIntToPx(15), 0, binding.rootView.dpIntToPx(15), 0)
        }
        // The handler captures this bind's item, so a tap opens the subject currently shown in the
        // row.
        binding.root.clickWithDelay {
            AnalyticsTracker.trackCategoryEvent(
                    "dm-sp-click",
                    "click-dm-spdetail-topic-topicdetail",
                    "spdetail")
            DeepLinkRouter.openSubjectFromItem(mContext, item)
        }

        // The cover starts from deal_placeholder, and its URL comes from item.coverUrl through
        // buildUrlWithQuality.
        GlideImageUtils.displayForContext(
                mContext, R.drawable.deal_placeholder,
                binding.subjectCover, ImageUrlUtils.buildUrlWithQuality(item.coverUrl, 600, 0, 3)
        )
        binding.subjectTitle.text = item.title
        binding.subjectSubtitle.text = item.subTitle
        // spNum is formatted into the single_product_subjects_product_count string resource.
        binding.productCount.text = mContext.getString(R.string.single_product_subjects_product_count, item.spNum)
    }

}
