/*
 * Binds a TYPE_POST community post from bean.post into its data-binding layout, setting the date,
 * title, author avatar and name, view and comment counts, and one image. When the post is null,
 * every field is reset to an empty value or "0". The first post image is converted to a 480×480
 * URL and given click handlers. When there is no image, clearImageClicks removes the handlers.
 * Taps go to onListItemViewClick and a long press goes to onImageLongClick, both from
 * BaseTopicItemProvider.
 */
package com.draleren.expressnews.kotlin.business.message.adapter.provider

import android.text.TextUtils
import au.com.belvonor.android.R
import com.belvonor.android.databinding.ItemViewTopicV2PostAndGuideLayoutBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.clickWithDelay
import com.draleren.expressnews.kotlin.utils.hide
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.kotlin.utils.loadImage
import com.draleren.expressnews.kotlin.utils.show
import app.message2.ContentType
import app.message2.FeedItem
import app.crypto.CountFormatter
import app.image2.ImageUrlUtils

/**
 * 社区帖子 item 样式  -- 对应数据bean.post
 */
class TopicPostItemProvider : BaseTopicItemProvider<FeedItem, DataBindingViewHolder>() {

    override fun viewType(): Int {
        return ContentType.TYPE_POST.ordinal
    }

    override fun layout(): Int {
        return R.layout.item_view_topic_v2_post_and_guide_layout
    }

    override fun convert(dvh: DataBindingViewHolder, bean: FeedItem, position: Int) {

        val binding: ItemViewTopicV2PostAndGuideLayoutBinding? =
            dvh.binding as ItemViewTopicV2PostAndGuideLayoutBinding?

        binding?.apply {
            // The date view's visibility follows only whether the formatted string is empty, and
            // the text is set either way.
            if (!TextUtils.isEmpty(bean.dateFormatStr)) {
                tvDateStr.show()
            } else {
                tvDateStr.hide()
            }
            tvDateStr.text = bean.dateFormatStr

            if (bean.post != null) {

                // When the title is empty, the description is shown in its place.
                if (bean.post.title.isNotEmpty()) {
                    tvTitle.text = bean.post.title
                } else {
                    tvTitle.text = bean.post.description
                }

                // The author may be null here, and the null-post branch passes null explicitly.
                userAvatar.setUser(bean.post.author)

                tvAuthorName.text = bean.post.author?.name ?: ""

                // CountFormatter formats both counts. The null-post branch writes a literal "0"
                // instead of calling it.
                tvViewNum.text = CountFormatter.formatCount(bean.post.viewNum)
                tvCommentNum.text = CountFormatter.formatCount(bean.post.commentNum)
            } else {
                tvTitle.text = ""
                userAvatar.setUser(null)
                tvAuthorName.text = ""
                tvViewNum.text = "0"  //浏览数
                tvCommentNum.text = "0" //评论数
            }

            var imageUrl: String = ""
            // Only the url of the first image is used, with no fallback source, so a post without
            // images shows no picture.
            val images = bean.post?.images
            if (!images.isNullOrEmpty()) {
                imageUrl = images[0].url
            }
            if (imageUrl.isNotEmpty()) {
                // 使用 ImageUrlUtils 构建动态裁剪 URL (宽480，高480)
                imageUrl = ImageUrlUtils.convertImageUrlEx(
                    imageUrl,
                    480,   //正方形
                    480,
                    3
                )
                ivPic.clickWithDelay { onListItemViewClick(bean) }
                // 给图片添加长按事件监听器
                ivPic.setOnLongClickListener {
                    // The long click receives the converted URL and consumes the long press.
                    onImageLongClick(imageUrl)
                    true
                }
            } else {
                clearImageClicks(ivPic)
            }
            // loadImage runs even when imageUrl is empty. Tapping the row opens the post, the same
            // as tapping the image.
            ivPic.loadImage(imageUrl)
            root.clickWithDelay { onListItemViewClick(bean) }
        }
    }

}
