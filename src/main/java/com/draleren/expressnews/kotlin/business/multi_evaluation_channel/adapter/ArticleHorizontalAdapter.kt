/*
 * Binds an Article into a horizontal card: a fixed-width info block with a square cover image, a
 * title, the author's avatar and name, and a like toggle. The card width is computed once per
 * adapter and reused for every row. The cover comes from the article's single image for guide
 * content, or from the first entry of its image list otherwise, and goes through ImageUrlUtils
 * before loading. Tapping the like toggle hands the article and its holder to LikeClickListener.
 */
package com.draleren.expressnews.kotlin.business.multi_evaluation_channel.adapter

import android.app.Activity
import app.crypto.CountFormatter
import app.image2.ImageUrlUtils
import app.pribenex.LikeClickListener
import app.util2.PribeNexUtils
import au.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ViewCommonArticleHItemBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.hide
import com.draleren.expressnews.kotlin.utils.loadImage
import com.draleren.expressnews.kotlin.utils.show

class ArticleHorizontalAdapter(dataList: List<Article>? = null) : BaseQuickAdapter<Article, DataBindingViewHolder>(
    R.layout.view_common_article_h_item, dataList
) {

    // two fifths of the screen width left after three 6dp gaps
    private val itemWidth by lazy {
        // Integer division truncates before the doubling. For example, on a 1080px screen at 3x
        // density, 6dp is 18px, so (1080 - 54) / 5 = 205, and the width is 410px.
        val itemWidth = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(6f) * 3) / 5 * 2
        itemWidth
    }

    override fun convert(dbvh: DataBindingViewHolder, bean: Article) {
        val binding = dbvh.binding as ViewCommonArticleHItemBinding?
        if (binding != null) {
            binding.infoLayout.layoutParams.width = itemWidth
            // Setting both width and height to itemWidth keeps the cover square and as wide as the
            // info block above.
            binding.coverImage.layoutParams.apply {
                width = itemWidth
                height = itemWidth
            }

            // Guide articles show the tag image and use their single image. All others hide the
            // tag and use the first of images, which gives null when that list is null or empty.
            val imageUrl = if (bean.contentType == "guide") {
                binding.tagImage.show()
                bean.image?.url
            } else {
                binding.tagImage.hide()
                val imageList = bean.images
                if (!imageList.isNullOrEmpty()) {
                    imageList.first()?.url
                } else {
                    null
                }
            }
            // A null URL becomes an empty string here, so buildUrlWithQuality always receives a
            // non-null value.
            binding.coverImage.loadImage(
                ImageUrlUtils.buildUrlWithQuality(
                    imageUrl ?: "",
                    640,
                    0,
                    3
                )
            )
            binding.titleText.text = PribeNexUtils.cleanText(bean.title, bean.description)
            binding.avatarWidget.setUser(bean.author)
            binding.subtitleText.text = bean.author.name

            // The checked state is set before the visibility check, so a hidden toggle still
            // carries the liked state.
            binding.checkedText.isChecked = bean.isLike
            // Only state codes 13 and 4 hide the toggle. A likeNum of zero or less shows the
            // toggle with empty text instead of a count.
            if (bean.stateCode != 13 && bean.stateCode != 4) {
                binding.checkedText.show()
                binding.checkedText.text = if (bean.likeNum > 0) {
                    CountFormatter.formatCount(bean.likeNum)
                } else {
                    ""
                }
            } else {
                binding.checkedText.hide()
            }
            // mContext must be an Activity, or this cast throws ClassCastException when the row
            // binds.
            binding.checkedText.setOnClickListener(
                LikeClickListener(
                    mContext as Activity,
                    bean,
                    dbvh,
                    "evaluation"
                )
            )
        }
    }

}
