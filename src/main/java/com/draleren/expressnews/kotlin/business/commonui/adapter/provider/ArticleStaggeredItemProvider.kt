/*
 * Fills one card of a two-column staggered article list from an (int, article) pair. It sizes the
 * text area and picture to the column width, loads the picture, and sets the title, author and
 * like count with a click handler. Guide articles show a type icon and a fixed 4:3 picture. Other
 * articles take their picture height from the first image's dimensions. The height comes from data
 * before the image loads, so the card's size does not wait on the download.
 */
package com.draleren.expressnews.kotlin.business.commonui.adapter.provider

import android.app.Activity
import au.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleInfo
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.belvonor.android.databinding.ViewCommonArticleStaggeredItemBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.hide
import com.draleren.expressnews.kotlin.utils.loadImage
import com.draleren.expressnews.kotlin.utils.show
import app.crypto.CountFormatter
import app.image2.ImageUrlUtils
import app.pribenex.PribeNexLikeListener
import app.util2.PribeNexUtils

class ArticleStaggeredItemProvider : BaseItemProvider<Pair<Int, ArticleInfo>, DataBindingViewHolder>() {

    // Two columns: screen width minus three 6dp gaps, halved
    private val columnWidth: Int by lazy {
        (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(6.0f) * 3) / 2
    }

    /**
     * Height-to-width ratio for guide pictures: a 400px column gives a 300px picture.
     */
    private val imageRatio = 0.75f

    // Reset for each non-guide card; updated when the first image has valid dimensions
    private var itemAspectRatio = 1.0f

    override fun viewType(): Int {
        // Must match the first value of the pairs given to ArticleStaggeredGridAdapter, or this
        // provider never binds them.
        return 10201
    }

    override fun layout(): Int {
        return R.layout.view_common_article_staggered_item
    }

    override fun convert(dbvh: DataBindingViewHolder, pair: Pair<Int, ArticleInfo>, position: Int) {
        // If the holder has no binding of this type, nothing is set.
        dbvh.getBinding<ViewCommonArticleStaggeredItemBinding>()?.run {
            val bean = pair.second

            tvArtileWidthLayout.layoutParams.width = columnWidth

            // A guide card ignores image dimensions, and a missing image yields an empty URL.
            val imageUrl: String = if (bean.contentType == "guide") {
                ivType.show()

                val layoutParams = ivPicture.layoutParams
                layoutParams.width = columnWidth
                layoutParams.height = (columnWidth * imageRatio).toInt()

                bean.image?.url ?: ""
            } else {
                ivType.hide()
                val image = bean.images?.firstOrNull()
                itemAspectRatio = 1.0f
                if (image != null) {
                    if (image.width > 0 && image.height > 0) {
                        // An 800x1200 image gives 1.5, so a 400px column gets a 600px picture;
                        // zero or negative sizes keep the square 1.0.
                        itemAspectRatio = image.height.toFloat() / image.width
                    }
                }
                val layoutParams = ivPicture.layoutParams
                layoutParams.width = columnWidth
                layoutParams.height = (columnWidth * itemAspectRatio).toInt()

                if (image != null) image.url else ""
            }

            // The URL, which may be empty, goes through the quality builder before it is loaded.
            ImageUrlUtils.buildUrlWithQuality(imageUrl, 640, 0, 3).let {
                ivPicture.loadImage(it)
            }
            title.text = PribeNexUtils.cleanText(bean.title, bean.description)

            userView.setUser(bean.author)
            username.text = bean.author.name
            tvPraiseCount.isChecked = bean.isLike
            // The like count is hidden for state codes 13 and 4 and shown otherwise; a zero count
            // shows no text.
            if (bean.stateCode != 13 && bean.stateCode != 4) {
                tvPraiseCount.show()
                tvPraiseCount.text =
                    if (bean.likeNum > 0) CountFormatter.formatCount(bean.likeNum) else ""
            } else {
                tvPraiseCount.hide()
            }

            // The cast requires the list's context to be an Activity, or it throws
            // ClassCastException.
            tvPraiseCount.setOnClickListener(
                PribeNexLikeListener(
                    mContext as Activity,
                    bean,
                    dbvh,
                    "evaluation_city"
                )
            )
        }
    }
}
