/*
 * Binds a reward-type feed item into its row, reading the title and image fields directly from the
 * bean rather than from a nested object. convert() fills the date and chooses a title and a cover
 * URL. It converts that URL through ImageUrlUtils.convertImageUrlEx, then routes image clicks,
 * long presses and the row click to the base class. Both branches of each check set state, so a
 * reused holder keeps nothing from an earlier item.
 */
package com.draleren.expressnews.kotlin.business.message.adapter.provider

import android.text.TextUtils
import au.com.belvonor.android.R
import com.belvonor.android.databinding.ItemViewTopicV2RewardProductLayoutBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.clickWithDelay
import com.draleren.expressnews.kotlin.utils.hide
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.kotlin.utils.loadImage
import com.draleren.expressnews.kotlin.utils.show
import app.message2.ContentType
import app.message2.FeedItem
import app.image2.ImageUrlUtils

class RewardProductProvider : BaseTopicItemProvider<FeedItem, DataBindingViewHolder>() {
    override fun layout(): Int {
        return R.layout.item_view_topic_v2_reward_product_layout
    }

    override fun viewType(): Int {
        // This is the ordinal of TYPE_REWARD, so the value shifts if the enum is reordered.
        return ContentType.TYPE_REWARD.ordinal
    }

    /**
     * A null binding skips binding entirely; a binding of another class makes the nullable cast
     * throw.
     */
    override fun convert(dvh: DataBindingViewHolder, bean: FeedItem, position: Int) {
        // 检查并转换为 ViewDataBinding 类型
        val binding: ItemViewTopicV2RewardProductLayoutBinding? = dvh.binding as ItemViewTopicV2RewardProductLayoutBinding?
        if (binding != null) {
            if (!TextUtils.isEmpty(bean.dateFormatStr)) {
                binding.tvDateStr.show()
            } else {
                binding.tvDateStr.hide()
            }
            // 设置日期显示
            binding.tvDateStr.text = bean.dateFormatStr
            // 设置标题
            if (bean.customTitle.isNotEmpty())
                // A non-empty customTitle replaces title.
                binding.tvTitle.text = bean.customTitle
            else binding.tvTitle.text = bean.title

            // 加载封面图片
            var imageUrl = if (bean.customImages != null && bean.customImages.isNotEmpty()) {
                bean.customImages[0]
            } else {
                bean.image ?: ""
            }
            if (imageUrl.isNotEmpty()) {
                // Unlike the public-test row, this uses convertImageUrlEx, and the long-press
                // handler below receives the converted URL.
                imageUrl = ImageUrlUtils.convertImageUrlEx(
                    imageUrl,
                    320,
                    320,
                    2,
                    true
                )
                binding.ivPic.clickWithDelay {
                    onListItemViewClick(bean)
                }
                binding.ivPic.setOnLongClickListener {
                    handleImageFileName(imageUrl)
                    true
                }
            } else {
                // With no URL, the image handlers are not bound and clearImageClicks runs on the
                // view instead.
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
