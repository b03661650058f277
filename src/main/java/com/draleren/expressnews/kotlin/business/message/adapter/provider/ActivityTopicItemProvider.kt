/*
 * Fills an activity row of the topic feed with a date label, a title and one image. Clicks on the
 * row or the image route through the item's link. The row's generated binding is read from
 * DataBindingViewHolder, and nothing happens if the holder has none. Image clicks and long presses
 * use the shared handlers in BaseTopicItemProvider.
 */
package com.draleren.expressnews.kotlin.business.message.adapter.provider

import android.text.TextUtils
import au.com.belvonor.android.R
import com.belvonor.android.databinding.ItemViewTopicV2ActivityLayoutBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.clickWithDelay
import com.draleren.expressnews.kotlin.utils.hide
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.kotlin.utils.loadImage
import com.draleren.expressnews.kotlin.utils.show
import app.message2.ContentType
import app.message2.FeedItem
import app.image2.ImageUrlUtils

class ActivityTopicItemProvider : BaseTopicItemProvider<FeedItem, DataBindingViewHolder>() {

    override fun layout(): Int = R.layout.item_view_topic_v2_activity_layout

    override fun viewType(): Int = ContentType.TYPE_ACTIVITY.ordinal

    override fun convert(dvh: DataBindingViewHolder, bean: FeedItem, i: Int) {
        dvh.getBinding<ItemViewTopicV2ActivityLayoutBinding>()?.also { binding ->
            if (!TextUtils.isEmpty(bean.dateFormatStr)) {
                binding.tvDateStr.show()
            } else {
                binding.tvDateStr.hide()
            }
            binding.tvDateStr.text = bean.dateFormatStr
            // A non-empty customTitle takes priority over title.
            if (bean.customTitle.isNotEmpty()) {
                binding.tvTitle.text = bean.customTitle
            } else {
                binding.tvTitle.text = bean.title
            }
            // customImages is used only when it is non-null and non-empty. Otherwise images is
            // used, and it may itself be null. Only the first entry is shown.
            val imagesList = bean.customImages?.takeIf { it.isNotEmpty() } ?: bean.images
            var imageUrl = ""
            if (!imagesList.isNullOrEmpty()) {
                imageUrl= imagesList[0]
            }
            // Click and long-press listeners are set on the image only when a URL exists; otherwise
            // listeners from an earlier item are removed from the recycled view.
            if (imageUrl.isNotEmpty()) {
                // The URL is resized before the long-press lambda reads it, so the debug toast
                // shows the last path segment of the resized URL.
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
            // The whole row routes on click, whether or not it has an image.
            binding.root.clickWithDelay { onListItemViewClick(bean) }
        }
    }

}
