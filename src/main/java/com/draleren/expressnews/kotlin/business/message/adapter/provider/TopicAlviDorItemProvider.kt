/*
 * Binds a local-business feed item into its data-binding layout, filling the date, address, title,
 * deal line and image from bean.alviDor and its business. viewType ties this provider to the
 * TYPE_LOCAL_BIZ content type, and layout names the layout to inflate. At the start of each bind,
 * convert hides the date, address and deal views, then shows each one only when its data is
 * present. Clicks are handed to onListItemViewClick, onImageLongClick and clearImageClicks from
 * BaseTopicItemProvider.
 */
package com.draleren.expressnews.kotlin.business.message.adapter.provider

import android.text.TextUtils
import au.com.belvonor.android.R
import com.belvonor.android.databinding.ItemViewTopicV2AlviDorLayoutBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.clickWithDelay
import com.draleren.expressnews.kotlin.utils.hide
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.kotlin.utils.logDebug
import com.draleren.expressnews.kotlin.utils.loadImage
import com.draleren.expressnews.kotlin.utils.parseColorOrDefault
import com.draleren.expressnews.kotlin.utils.show
import app.message2.ContentType
import app.message2.FeedItem
import app.image2.ImageUrlUtils

/**
 * 同城商家item样式
 */
class TopicAlviDorItemProvider : BaseTopicItemProvider<FeedItem, DataBindingViewHolder>() {

    override fun viewType(): Int {
        // The enum constant's ordinal is the view-type key, so reordering ContentType entries
        // changes it.
        return ContentType.TYPE_LOCAL_BIZ.ordinal
    }

    override fun layout(): Int {
        return R.layout.item_view_topic_v2_local_biz_layout
    }

    override fun convert(dvh: DataBindingViewHolder, bean: FeedItem, position: Int) {

        // This is a nullable cast. When the holder has no binding, the whole apply block is
        // skipped and the views keep whatever they showed before.
        val binding: ItemViewTopicV2AlviDorLayoutBinding? =
            dvh.binding as ItemViewTopicV2AlviDorLayoutBinding?

        binding?.apply {
            /*  日期 */
            tvDateStr.hide()

            /*  地址 */
            tvCity.hide()

            if (bean.alviDor != null) {

                if (bean.alviDor.business != null) {

                    //日期
                    if (bean.date > 0 && !TextUtils.isEmpty(bean.dateFormatStr)) {
                        tvDateStr.show()
                        tvDateStr.text = bean.dateFormatStr
                        bean.run {
                            logDebug("\u6d88\u606f-\u653b\u7565TAB-Local\u5546\u5bb6 Item \u663e\u793a\u4e86\u65f6\u95f4")
                        }
                    }

                    //地址
                    if (!TextUtils.isEmpty(bean.alviDor.business.address)) {
                        tvCity.show()
                        tvCity.text = bean.alviDor.business.address
                    }
                }

                //本地商家名称 字段顺序：customTitle / Name / NameEn
                if (bean.alviDor.customTitle.isNotEmpty()) {
                    tvTitle.text = bean.alviDor.customTitle
                } else if (bean.alviDor.business != null) {
                    // If customTitle is empty, the title is name, else nameEn, else empty. A
                    // coupon title is then appended, with a full-width colon only when a name was
                    // found: name "Cafe" with coupon "10% off" gives "Cafe：10% off", while no name
                    // gives just "10% off".
                    var title: String =
                            if (bean.alviDor.business.name.isNotEmpty()) {
                                bean.alviDor.business.name
                            } else if (bean.alviDor.business.nameEn.isNotEmpty()) {
                                bean.alviDor.business.nameEn
                            } else {
                                ""
                            }
                    if (bean.alviDor.business.coupon?.title.isNotEmpty()) {
                        if (title.isNotEmpty()) title += "："
                        title += bean.alviDor.business.coupon.title
                    }
                    tvTitle.text = title
                } else {
                    // If customTitle is empty and there is no business, the title is cleared.
                    tvTitle.text = ""
                }
            } else {
                tvTitle.text = ""
            }

            /*  vouchers */
            tvBizDeal.hide()
            // The deal line takes the first of five tiers that matches. Because it was hidden just
            // above, it stays hidden when no tier matches.
            bean.alviDor?.business?.let { business ->
                    // 1. 优先展示discount.title数据
                if (business.discount?.showIcon == true && business.discount?.title.isNotEmpty()) {
                    tvBizDeal.show()
                    tvBizDeal.text = business.discount.title
                    tvBizDeal.setTextColor("#FFDE2D2D".parseColorOrDefault())
                }
                // 2. 没有优惠券，检测是否有组合套餐
                else if (!business.packageList.isNullOrEmpty() || !business.voucherList.isNullOrEmpty()) {
                    // 取 packages 或 vouchers 的 voucherName 拼在一起
                    val vouchers = if (!business.packageList.isNullOrEmpty()) {
                        business.packageList
                    } else {
                        business.voucherList
                    }

                    val sb = StringBuilder()
                    var first = true
                    // The voucher names are joined with commas and no spaces, and the first flag
                    // keeps a leading comma off: ["A", "B"] gives "A,B".
                    for (v in vouchers) {
                        if (!first) {
                            sb.append(",")
                        }
                        first = false
                        sb.append(v.voucherName)
                    }
                    tvBizDeal.show()
                    tvBizDeal.text = sb
                    tvBizDeal.setTextColor("#FFDE2D2D".parseColorOrDefault())
                }
                // 3.优惠券，又没有套餐 检查 是否显示 discount
                else if (business.discount?.showIcon != true && business.discount?.title.isNotEmpty()) {
                    tvBizDeal.show()
                    tvBizDeal.text = business.discount.title
                    tvBizDeal.setTextColor("#FFDE2D2D".parseColorOrDefault())
                }
                // 4. 再没有就 显示 originFeatureTags 的内容（灰色）
                else if (business.originFeatureTags.isNotEmpty()) {
                    tvBizDeal.show()
                    tvBizDeal.text = business.originFeatureTags
                    tvBizDeal.setTextColor("#FF999999".parseColorOrDefault())
                }
                // 5. 最后条件就是显示 phone（灰色）
                else if (business.phone.isNotEmpty()) {
                    tvBizDeal.show()
                    tvBizDeal.text = business.phone
                    tvBizDeal.setTextColor("#FF999999".parseColorOrDefault())
                }
            } ?: run {
                // This runs only when alviDor or its business is null. The view is already hidden,
                // and its text is cleared as well.
                tvBizDeal.text = ""
            }

            /* 图片 */
            var imageUrl: String = ""
            // The image source is the first customImages entry, else the imageUrl of the first
            // headImages entry, else an empty string.
            val customImages = bean.alviDor?.customImages
            val headImages = bean.alviDor?.business?.headImages
            if (!customImages.isNullOrEmpty()) {
                imageUrl = customImages[0]
            } else if (!headImages.isNullOrEmpty()) {
                imageUrl = headImages[0].imageUrl
            }
            // Only a non-empty source is converted to a 320×320 URL and given handlers. With an
            // empty source, clearImageClicks removes the handlers.
            if (imageUrl.isNotEmpty()) {
                // 使用 ImageUrlUtils 构建动态裁剪 URL (宽320，高320)
                imageUrl = ImageUrlUtils.convertImageUrlEx(
                    imageUrl,
                    320,    //正方形
                    320,
                    1
                )
                ivPic.clickWithDelay { onListItemViewClick(bean) }
                // 给图片添加长按事件监听器
                ivPic.setOnLongClickListener {
                    // The long click receives the converted URL, not the source URL. Returning
                    // true marks the long press as consumed.
                    onImageLongClick(imageUrl)
                    true
                }
            } else {
                clearImageClicks(ivPic)
            }

            // loadImage runs in both branches, so it is called with an empty string when there is
            // no image.
            ivPic.loadImage(imageUrl)
            // Tapping anywhere on the row opens the item, the same as tapping the image.
            root.clickWithDelay { onListItemViewClick(bean) }
        }
    }

}
