/*
 * Fills a guide row of the topic feed from the item's nested guide: date label, title, author
 * avatar and name, view and comment counts, and one image. When guide is null, every field is
 * reset to empty or zero because the view may be recycled from another item. The image comes from
 * the guide's first custom image or from its main image. Clicks on the image or the row go to
 * onListItemViewClick with the outer item, not the guide.
 */
package com.draleren.expressnews.kotlin.business.message.adapter.provider

import android.annotation.SuppressLint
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

class PostAndGuideTopicItemProvider : BaseTopicItemProvider<FeedItem, DataBindingViewHolder>() {

    override fun layout(): Int = R.layout.item_view_topic_v2_post_and_guide_layout

    override fun viewType(): Int = ContentType.TYPE_GUIDE.ordinal

    @SuppressLint("SetTextI18n")
    override fun convert(dvh: DataBindingViewHolder, bean: FeedItem, i: Int) {
        dvh.getBinding<ItemViewTopicV2PostAndGuideLayoutBinding>()?.also { binding ->
            if (!TextUtils.isEmpty(bean.dateFormatStr)) {
                binding.tvDateStr.show()
            } else {
                binding.tvDateStr.hide()
            }
            binding.tvDateStr.text = bean.dateFormatStr
            val guide = bean.guide
            // also returns the guide itself, so the run block executes only when guide is null.
            guide?.also {
                if (it.customTitle.isNotEmpty()) {
                    binding.tvTitle.text = it.customTitle
                } else {
                    binding.tvTitle.text = it.title
                }
                binding.userAvatar.setUser(it.author)
                binding.tvAuthorName.text = it.author?.name ?: ""
                binding.tvViewNum.text = CountFormatter.formatCount(it.viewNum)
                binding.tvCommentNum.text = CountFormatter.formatCount(it.commentNum)
            } ?: kotlin.run {
                binding.tvTitle.text = ""
                binding.userAvatar.setUser(null)
                binding.tvAuthorName.text = ""
                binding.tvViewNum.text = "0"
                binding.tvCommentNum.text = "0"
            }
            // Unlike the activity row, there is no fallback to the outer item's images. The order
            // is the first custom image, then the guide image URL, then an empty string.
            val imagesList = bean.guide?.customImages
            var imageUrl = if (!imagesList.isNullOrEmpty()) {
                imagesList[0]
            } else {
                bean.guide?.image?.url ?: ""
            }
            if (imageUrl.isNotEmpty()) {
                // Example: with guide null, imageUrl is empty, so no resize happens and the image
                // listeners are cleared. Only the row click remains.
                imageUrl = ImageUrlUtils.buildUrlForSize(imageUrl, 480, 3)
                binding.ivPic.clickWithDelay { onListItemViewClick(bean) }
                binding.ivPic.setOnLongClickListener {
                    handleImageFileName(imageUrl)
                    true
                }
            } else {
                clearImageClicks(binding.ivPic)
            }
            binding.ivPic.loadImage(imageUrl)
            binding.root.clickWithDelay { onListItemViewClick(bean) }
        }
    }

}
