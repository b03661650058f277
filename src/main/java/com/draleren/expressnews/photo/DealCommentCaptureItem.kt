/*
 * Renders a deal and one of its comments into a card layout that ShareImageCapture captures as a
 * PNG. bindBean passes the bean to bindComment. That method fills in the author row and the
 * comment body, with its bought badge, reply prefix and quoted parent comment. It then fills the
 * like count and the deal's title and price, and last draws a QR code for the deal's share link.
 * getImageItems separately chooses the deal picture and loads it into ivDealPic so the capture can
 * track it. getView and getSecondaryView expose the root layout and that picture view.
 */
package com.draleren.expressnews.photo

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import au.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.DealAndCommentDataBean
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSection
import com.belvonor.android.databinding.LayoutCaptureDealCommentBinding
import com.mb.library.app.App
import com.draleren.expressnews.comment.IconTextSpan
import com.draleren.expressnews.kotlin.utils.CenteredImageSpan
import com.draleren.expressnews.kotlin.utils.hide
import com.draleren.expressnews.kotlin.utils.show
import app.comment.Comment
import display.DensityUtil
import app.image2.GlideImageUtils
import app.image2.ImageUrlUtils
import kotlin.math.roundToInt
import app.norvalix.UserItem
import qrcode.QrCodeEncoder
import app.util2.PribeNexUtils

class DealCommentCaptureItem(private val context: Context, listener: ShareImageCapture.ShareCardCallback<DealAndCommentDataBean>) : ShareImageCapture<DealAndCommentDataBean>(context, listener) {

    /**
     * Height-to-width ratio for the requested banner picture. With a 1080 px short side the
     * request is 1080 × 550, since 1080 × 0.51 = 550.8 and toInt truncates it.
     */
    private val imageAspectRatio = 0.51F

    /**
     * Created on first access through the base class's bindDataBinding, so every method here
     * shares one binding instance. The cast relies on getLayoutRes's layout producing this binding
     * type.
     */
    private val binding: LayoutCaptureDealCommentBinding by lazy {
        bindDataBinding() as LayoutCaptureDealCommentBinding
    }

    /**
     * Accepts every bean, so no card is rejected before binding.
     */
    override fun isValid(bean: DealAndCommentDataBean): Boolean {
        return true
    }

    override fun getLayoutRes(bean: DealAndCommentDataBean): Int {
        return R.layout.layout_capture_deal_comment
    }

    override fun bindBean(bean: DealAndCommentDataBean) {
        bindComment(bean)
    }

    /**
     * A null bean gives an empty list; otherwise the list holds exactly one item for ivDealPic.
     * The first banner image wins and is sized to the screen's short side, with the deal's imgUrl
     * at 640 as fallback. If neither exists, url stays null, the placeholder is shown and the item
     * is still added with a null url.
     */
    override fun getImageItems(bean: DealAndCommentDataBean?): List<ImageItem> {
        val imageItems = ArrayList<ImageItem>()
        with(binding) {
            bean?.apply {
                var url: String? = null
                val collection = mDealDetailBase.collection
                val bannerList: ArrayList<DealSection.BannerEntry>? = collection?.bannerList
                if (!bannerList.isNullOrEmpty() && !TextUtils.isEmpty(bannerList[0].imageUrl)) {
                    url = bannerList[0].imageUrl
                    url = ImageUrlUtils.buildSizedUrl(url, App.screenShortSide, (App.screenShortSide*imageAspectRatio).toInt(), 1)
                }else if (!TextUtils.isEmpty(mDealDetailBase.imgUrl)) {
                    url = ImageUrlUtils.buildUrlForSize(mDealDetailBase.imgUrl, 640, 3)
                }
                GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder_big, ivDealPic, url)
                imageItems.add(ImageItem(url, ivDealPic))
            }
        }
        return imageItems
    }

    override fun getView(): View? {
        return with(binding) {
            llRoot
        }
    }

    override fun getSecondaryView(): View? {
        return with(binding) {
            ivDealPic
        }
    }

    /**
     * The name is the current time in milliseconds plus a .png extension.
     */
    override fun createFileName(): String {
        return "${System.currentTimeMillis()}.png"
    }

    /**
     * Builds the spanned body of a comment: its trimmed text with URLs coloured by linkColor, then
     * a rounded badge with the image count unless the comment's state is user_trash. A null msg
     * adds no text, and a null or empty images list adds no badge.
     */
    private fun buildCommentText(comment: Comment, linkColor: Int): CharSequence {
        val commentContent = SpannableStringBuilder()
        if (comment.msg != null) {
            val df = comment.msg

            // 去除首尾的空白字符
            var start = 0
            var end = df.length - 1
            var hasContent = false
            while (start <= end) {
                val ch = if (!hasContent) df[start] else df[end]
                val isSpace = ch <= ' '
                if (!hasContent) {
                    if (!isSpace) {
                        hasContent = true
                    } else {
                        start++
                    }
                } else {
                    if (!isSpace) {
                        break
                    } else {
                        end--
                    }
                }
            }
            val content = df.subSequence(start, end + 1).toString()
            // linkColor is a colour resource id, resolved here to an ARGB int before linkifying.
            val linkColorInt = context.resources.getColor(linkColor)
            commentContent.append(PribeNexUtils.linkifyUrls(context, content, linkColorInt))
        }
        val imgSize = if (comment.images != null) comment.images.size else 0
        val bTrasn = "user_trash" == comment.state
        if (imgSize > 0 && !bTrasn) {
            val pictures = imgSize.toString() + "张图片"
            val icon = IconTextSpan(context, R.color.color_gray_f2, pictures, null, linkColor)
            icon.setCornerRadius(DensityUtil.dip2px(4.0f).toFloat())
            val pic = SpannableString(pictures)
            pic.setSpan(icon, 0, pictures.length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
            commentContent.append(pic)
            // A zero-width space follows the badge, so the built text does not end on the badge
            // span's last character.
            commentContent.append("\u200b")
        }
        return commentContent
    }

    /**
     * Encodes the deal's share link, tagged "dealcomment" with the deal id, into a QR bitmap for
     * secondImage. It does nothing when the link is empty and reports through fail when the
     * encoder returns null.
     */
    private fun loadQrCode(deal: Deal) {
        val shareUrl = buildShareUrlWithParams(deal.referUrl, "dealcomment", deal.dealId)
        if (!TextUtils.isEmpty(shareUrl)) {
            var width = binding.secondImage.measuredWidth
            var height = binding.secondImage.measuredHeight
            // An unmeasured view reports 0, so a 100 dp square is used instead; at density 3.0
            // that is 300 × 300 px.
            if (width == 0 || height == 0) {
                width = (100 * App.density).roundToInt()
                height = width
            }
            val bmp = QrCodeEncoder.createQrCode(shareUrl, width, height, null, Color.WHITE, true)
            if (bmp == null) {
                fail("failed to get qiCodeImage for:$shareUrl")
            } else {
                binding.secondImage.setImageBitmap(bmp)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun bindComment(bean: DealAndCommentDataBean) {
        with(binding) {
            val comment = bean.mCommentView
            val author = comment.author
            // author may be null; the else branch below then clears the name and hides the level
            // row.
            avatar.bindUser(author, comment.isWinner)
            if (author != null) {
                tipText.text = author.name
                val level = author.level
                if (level.isNullOrEmpty()) {
                    hide(llDegree)
                } else {
                    show(llDegree)
                    titleText.text = author.level
                }
            } else {
                hide(llDegree)
                tipText.text = ""
            }
            // Copy of the @-mentioned users, handed to contentEdit together with the gray colour
            // before the text is set.
            val list: ArrayList<UserItem> = ArrayList()
            if (comment.atUsers != null) {
                list.addAll(comment.atUsers)
            }
            val commentForward = SpannableStringBuilder()
            // The "#" is only a placeholder that the span draws as the bought label icon. It must
            // sit at index 0, before anything else is appended, because the span covers 0..1.
            if ("user_trash" != comment.state && comment.isBought) {
                commentForward.append("#")
                commentForward.setSpan(CenteredImageSpan(context, R.drawable.comment_is_bought_label_icon), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // Builds the reply prefix "reply, blank, @name, colon, blank" from string resources
            // and colours its whole length gray. The prefix goes after the badge. The parent
            // comment itself is quoted in uetOriginalContent, or shown as deleted when its state
            // is user_trash.
            val forward = SpannableStringBuilder()
            if (comment.replyComment != null) {
                val reply = comment.replyComment
                forward.append(context.getString(R.string.dm_reply))
                    .append(context.getString(R.string.dm_blank_place))
                    .append(context.getString(R.string.dm_at))
                    .append(reply.author.name)
                    .append(context.getString(R.string.dm_colon))
                    .append(context.getString(R.string.dm_blank_place))
                val color = Color.parseColor("#FF808080")
                val colorSpan2 = ForegroundColorSpan(color)
                forward.setSpan(colorSpan2, 0, forward.length, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE)
                commentForward.append(forward)
                show(uetOriginalContent)
                val reviewText = SpannableStringBuilder()
                reviewText.append(reply.author.name + "：")
                if (reply.state == "user_trash") {
                    reviewText.append("评论已删除")
                } else {
                    if (reply.state != "user_trash" && reply.isBought) {
                        reviewText.append("「买过」")
                    }
                    val replyContent : CharSequence = buildCommentText(reply, R.color.color_808080)
                    reviewText.append(replyContent)
                }
                uetOriginalContent.setFormatText(reviewText)
            } else {
                hide(uetOriginalContent)
            }
            // The comment's own text comes last, after the optional badge and reply prefix.
            val commentContent : CharSequence = buildCommentText(comment, R.color.color_808080)
            commentForward.append(commentContent)
            contentEdit.updateMatchUsers(list, Color.parseColor("#FF808080"))
            contentEdit.setFormatText(commentForward)
            // The like line shows only for a positive likeNum.
            if (comment.likeNum > 0) {
                tvPraiseNum.text = "获得 ${comment.likeNum} 个赞"
                show(tvPraiseNum)
            } else {
                hide(tvPraiseNum)
            }
            val deal = bean.mDealDetailBase;
            secondLabel.text = deal.title
            // titleEx replaces the price line when present. Otherwise the line is price alone, or
            // price followed by listPrice in brackets; for example, "$10" and "$20" give
            // "$10($20)".
            firstLabel.text = if (deal.titleEx == null) {
                if (deal.listPrice.isNullOrEmpty()) {
                    deal.price
                } else {
                    deal.price + "(" + deal.listPrice + ")"
                }
            } else {
                deal.titleEx
            }
            loadQrCode(deal);
        }
    }
}
