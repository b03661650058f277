/*
 * Binds a feed item of the public-test content type into its list row, taking the date from the
 * bean and the title and cover from its nested publicTest object. convert() fills the date, title
 * and cover image. It then routes image clicks, long presses and row clicks to the base class's
 * onListItemViewClick and handleImageFileName. Every branch also sets the opposite state, so a
 * reused holder does not keep values or handlers from an earlier item.
 */
package com.draleren.expressnews.kotlin.business.message.adapter.provider

import android.text.TextUtils
import au.com.belvonor.android.R
import com.belvonor.android.databinding.ItemViewTopicV2PublicTestLayoutBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.clickWithDelay
import com.draleren.expressnews.kotlin.utils.hide
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.kotlin.utils.loadImage
import com.draleren.expressnews.kotlin.utils.show
import app.message2.ContentType
import app.message2.FeedItem
import app.image2.ImageUrlUtils

class PublicTestProvider : BaseTopicItemProvider<FeedItem, DataBindingViewHolder>() {
    override fun layout(): Int {
        return R.layout.item_view_topic_v2_public_test_layout
    }

    override fun viewType(): Int {
        // Uses the enum position, so reordering ContentType changes this id, and it must stay
        // distinct from the other providers' values.
        return ContentType.TYPE_PUBLIC_TEST.ordinal
    }

    /**
     * The cast targets a nullable type: a null binding skips the whole bind, while a binding of
     * another class makes the cast throw ClassCastException.
     */
    override fun convert(dvh: DataBindingViewHolder, bean: FeedItem, position: Int) {
        // 检查并转换为 ViewDataBinding 类型
        val binding: ItemViewTopicV2PublicTestLayoutBinding? = dvh.binding as ItemViewTopicV2PublicTestLayoutBinding?
        if (binding != null) {
            // 设置日期显示
            if (!TextUtils.isEmpty(bean.dateFormatStr)) {
                binding.tvDateStr.show()
            } else {
                binding.tvDateStr.hide()
            }
            // Text is assigned whether the view is shown or hidden, so a hidden date view never
            // keeps the previous item's string.
            binding.tvDateStr.text = bean.dateFormatStr
            // 设置标题
            val publicTest = bean.publicTest
            if (publicTest != null) {
                // A non-empty customTitle wins over title; with no publicTest object the title is
                // blanked rather than left from an earlier bind.
                if (publicTest.customTitle.isNotEmpty())
                    binding.tvTitle.text = publicTest.customTitle
                else binding.tvTitle.text = publicTest.title
            } else {
                binding.tvTitle.text = ""
            }

            // 加载封面图片
            val customImages = bean.publicTest?.customImages
            // Cover source order is the first customImages entry, else publicTest.image, else an
            // empty string; e.g. customImages [a, b] gives a, while an empty list falls through to
            // image.
            var imageUrl = if (customImages != null && customImages.isNotEmpty()) {
                customImages[0]
            } else {
                val publicTest2 = bean.publicTest
                publicTest2?.image ?: ""
            }
            // Click handlers are bound only for a non-empty URL, and the long-press handler
            // receives the converted URL because imageUrl is reassigned before the handler can
            // run.
            if (imageUrl.isNotEmpty()) {
                imageUrl =
                    ImageUrlUtils.convertImageUrl(imageUrl, 480, 3)
                binding.ivPic.clickWithDelay {
                    onListItemViewClick(bean)
                }
                binding.ivPic.setOnLongClickListener {
                    handleImageFileName(imageUrl)
                    true
                }
            } else {
                // With no URL, clearImageClicks runs on the image view instead of binding
                // handlers.
                clearImageClicks(binding.ivPic)
            }
            binding.ivPic.loadImage(imageUrl)

            // 设置整个布局项的点击事件
            binding.root.clickWithDelay {
                // 触发列表项点击事件
                onListItemViewClick(bean)
            }
        }
    }
}
