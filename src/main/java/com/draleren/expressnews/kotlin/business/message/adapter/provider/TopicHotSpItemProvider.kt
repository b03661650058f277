/*
 * Binds a TYPE_HOT_SP feed item from bean.hotSp into its data-binding layout, setting the date,
 * the title and one image. The image source is chosen first and then converted to a 300×200 URL.
 * When there is no image, the handlers are cleared through BaseTopicItemProvider. Tapping the
 * image or the row calls onListItemViewClick, and a long press on the image calls
 * onImageLongClick.
 */
package com.draleren.expressnews.kotlin.business.message.adapter.provider

import android.text.TextUtils
import au.com.belvonor.android.R
import com.belvonor.android.databinding.ItemViewTopicV2HotSpLayoutBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.clickWithDelay
import com.draleren.expressnews.kotlin.utils.hide
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.kotlin.utils.loadImage
import com.draleren.expressnews.kotlin.utils.show
import app.message2.ContentType
import app.message2.FeedItem
import app.image2.ImageUrlUtils

/**
 * hotSp item样式 -- 对应数据 bean.hotSp
 */
class TopicHotSpItemProvider : BaseTopicItemProvider<FeedItem, DataBindingViewHolder>() {

    override fun viewType(): Int {
        return ContentType.TYPE_HOT_SP.ordinal
    }

    override fun layout(): Int {
        return R.layout.item_view_topic_v2_hot_sp_layout
    }

    override fun convert(dvh: DataBindingViewHolder, bean: FeedItem, position: Int) {

        val binding: ItemViewTopicV2HotSpLayoutBinding? =
            dvh.binding as ItemViewTopicV2HotSpLayoutBinding?

        binding?.apply {
            // The date shows whenever the formatted string is non-empty, with no check on the
            // timestamp. The text is set in either case.
            if (!TextUtils.isEmpty(bean.dateFormatStr)) {
                tvDateStr.show()
            } else {
                tvDateStr.hide()
            }
            tvDateStr.text = bean.dateFormatStr

            /* 标题 */
            if (bean.hotSp != null) {
                // A non-empty customTitle takes priority over the item's own title, and a null
                // hotSp clears the title.
                if (bean.hotSp.customTitle.isNotEmpty()) {
                    tvTitle.text = bean.hotSp.customTitle
                } else {
                    tvTitle.text = bean.hotSp.title
                }
            } else {
                tvTitle.text = ""
            }

            var imageUrl: String = ""
            val images = bean.hotSp?.customImages
            // The image is the first custom image, else coverUrl. A null hotSp or a null coverUrl
            // leaves an empty string.
            if (!images.isNullOrEmpty()) {
                imageUrl = images[0]
            } else {
                imageUrl = bean.hotSp?.coverUrl ?: ""
            }
            if (imageUrl.isNotEmpty()) {
                // 使用 ImageUrlUtils 构建动态裁剪 URL (宽300，高200)
                imageUrl = ImageUrlUtils.convertImageUrlEx(
                    imageUrl,
                    300,
                    200,
                    2,
                    true
                )
                ivPic.clickWithDelay { onListItemViewClick(bean) }
                // 给图片添加长按事件监听器
                ivPic.setOnLongClickListener {
                    // The converted URL goes to the long-click handler, and returning true
                    // consumes the long press.
                    onImageLongClick(imageUrl)
                    true
                }
            } else {
                // With no image, any click handlers set on this view by an earlier bind are
                // removed.
                clearImageClicks(ivPic)
            }
            // loadImage is called even when imageUrl is empty.
            ivPic.loadImage(imageUrl)
            root.clickWithDelay { onListItemViewClick(bean) }
        }
    }

}
