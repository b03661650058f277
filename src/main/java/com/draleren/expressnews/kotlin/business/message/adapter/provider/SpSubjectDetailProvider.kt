/*
 * Binds a feed item that carries an spSubjectDetail object into its row, filling the date, title,
 * a subtitle derived from spNum and a cover image. convert() takes the title, subtitle and cover
 * from the nested detail. When the detail is null, the title and subtitle are blanked and the
 * cover resolves to an empty string. The image view always gets a click handler here, while its
 * long-press handler is set or cleared depending on whether a cover URL exists. The row itself
 * routes clicks to onListItemViewClick.
 */
package com.draleren.expressnews.kotlin.business.message.adapter.provider

import android.text.TextUtils
import au.com.belvonor.android.R
import com.belvonor.android.databinding.ItemViewTopicV2SpSubjectDetailLayoutBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.clickWithDelay
import com.draleren.expressnews.kotlin.utils.hide
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.kotlin.utils.loadImage
import com.draleren.expressnews.kotlin.utils.show
import app.message2.ContentType
import app.message2.FeedItem
import app.image2.ImageUrlUtils

class SpSubjectDetailProvider : BaseTopicItemProvider<FeedItem, DataBindingViewHolder>() {
    override fun layout(): Int {
        return R.layout.item_view_topic_v2_sp_subject_detail_layout
    }

    override fun viewType(): Int {
        // This is the ordinal of TYPE_SP_SUBJECT, so its value depends on the enum order.
        return ContentType.TYPE_SP_SUBJECT.ordinal
    }

    /**
     * A null binding skips the bind; a binding of another class makes the cast throw.
     */
    override fun convert(dvh: DataBindingViewHolder, bean: FeedItem, position: Int) {
        // 检查并转换为 ViewDataBinding 类型
        val binding: ItemViewTopicV2SpSubjectDetailLayoutBinding? = dvh.binding as ItemViewTopicV2SpSubjectDetailLayoutBinding?
        if (binding != null) {
            // 设置日期显示
            if (!TextUtils.isEmpty(bean.dateFormatStr)) {
                binding.tvDateStr.show()
            } else {
                binding.tvDateStr.hide()
            }
            // The text is assigned after show or hide, so an empty date also clears stale text.
            binding.tvDateStr.text = bean.dateFormatStr

            // 设置标题
            val spSubjectDetail = bean.spSubjectDetail
            if (spSubjectDetail != null) {
                if (spSubjectDetail.customTitle.isNotEmpty())
                    binding.tvTitle.text = spSubjectDetail.customTitle
                else binding.tvTitle.text = spSubjectDetail.title

                // A positive spNum shows as a bare number, e.g. 5 gives "5"; zero or a negative
                // count shows the fixed label instead.
                if (spSubjectDetail.spNum > 0) {
                    binding.tvSubtitle.text = spSubjectDetail.spNum.toString()
                } else {
                    binding.tvSubtitle.text = "单品"
                }

            } else {
                // Both text views are cleared so a reused holder shows nothing from a previous
                // item.
                binding.tvTitle.text = ""
                binding.tvSubtitle.text = ""
            }

            // 加载封面图片
            val customImages = bean.spSubjectDetail?.customImages
            // Cover order is the first customImages entry, else coverUrl, else an empty string.
            var imageUrl = if (customImages != null && customImages.isNotEmpty()) {
                customImages[0]
            } else {
                val spSubjectDetail2 = bean.spSubjectDetail
                spSubjectDetail2?.coverUrl ?: ""
            }
            // The click handler is bound before the URL check, so the image is clickable even with
            // no cover, unlike the other two providers.
            binding.ivPic.clickWithDelay {
                onListItemViewClick(bean)
            }
            if (imageUrl.isNotEmpty()) {
                // The URL is converted before the long-press handler is attached, so that handler
                // receives the converted URL.
                imageUrl = ImageUrlUtils.convertImageUrlEx(
                    imageUrl,
                    300,
                    200,
                    2,
                    true
                )
                binding.ivPic.setOnLongClickListener {
                    handleImageFileName(imageUrl)
                    true
                }
            } else {
                // Passing null removes a long-press handler left by an earlier bind.
                binding.ivPic.setOnLongClickListener(null)
            }
            // loadImage runs on both branches, including with an empty string.
            binding.ivPic.loadImage(imageUrl)

            // 设置整个布局项的点击事件
            binding.root.clickWithDelay {
                // 触发列表项点击事件
                onListItemViewClick(bean)
            }
        }
    }
}
