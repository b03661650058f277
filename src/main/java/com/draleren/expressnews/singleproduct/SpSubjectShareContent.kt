/*
 * Builds the share text for a subject detail, one getter per platform, for a share handler that
 * calls through ShareMessageConstructor. Titles join title and subTitle, and plain descriptions
 * join title and description. The Weibo, SMS and email getters first set source, medium and
 * campaign on one shared UtmParams, then add a tracked link built from referUrl. With a null
 * subject, most getters return an empty string.
 */
package com.draleren.expressnews.singleproduct

import android.content.Context

import au.com.belvonor.android.R

import app.auth.ShareInfo
import app.auth.ShareMessageConstructor
import app.image2.ImageUrlUtils
import app.model4.SubjectDetail
import app.util.TextWidthUtils

import config.AppLinks

class SpSubjectShareContent(
    private val mContext: Context,
    val spSubjectInfo: SubjectDetail?
) : ShareMessageConstructor {

    /**
     * Created lazily and shared by every platform getter, each of which sets source, medium and
     * campaign before use. When spSubjectInfo is null, typeId holds "null" and the text stays empty.
     */
    private val utmParams: ShareInfo.UtmParams by lazy {
        ShareInfo.UtmParams().apply {
            type = "dpzt"
            typeId = spSubjectInfo?.id.toString()
        }
    }

    /**
     * Reused by the Facebook, QQ and WeChat getters, which therefore share identical text.
     */
    private fun buildShareDesc(): String {
        spSubjectInfo?.let {
            return spSubjectInfo.title + "，" + spSubjectInfo.description
        }
        return ""
    }

    override fun getCopyUrlExTra(): String {
        return ""
    }

    override fun getImgUrl(): String {
        // The cover URL may be null here; the sizing helper gets it as it is.
        return ImageUrlUtils.buildUrlWithSize(spSubjectInfo?.coverUrl, 600, 3)
    }

    override fun getShare2FaceBook(): String {
        return buildShareDesc()
    }

    /**
     * The three tracked getters all write into the same lazily built object, so it keeps the
     * values of whichever of them was called last.
     */
    override fun getShare2SinaWeiboContent(): String {
        utmParams.source = "weibo"
        utmParams.medium = "social"
        utmParams.campaign = "android_weibo_share"
        return buildWeiboContent(utmParams)
    }

    override fun getShare2Sms(): String {
        utmParams.source = "message"
        utmParams.medium = "social"
        utmParams.campaign = "android_text_share"
        return buildSmsContent(utmParams)
    }

    override fun getShareDesc2Email(): String {
        utmParams.source = "email"
        utmParams.medium = "email"
        utmParams.campaign = "android_email_share"
        return buildEmailDesc(utmParams)
    }

    override fun getShareDesc2QQ(): String {
        return buildShareDesc()
    }

    override fun getShareDesc2WeChat(): String {
        return buildShareDesc()
    }

    override fun getShareDesc2WeChatTimeLine(): String {
        return buildShareDesc()
    }

    override fun getShareTitle2Email(): String {
        return buildShareTitle()
    }

    override fun getShareTitle2QQ(): String {
        return buildShareTitle()
    }

    override fun getShareTitle2WeChat(): String {
        return buildShareTitle()
    }

    override fun getShareTitle2WeChatTimeLine(): String {
        return buildShareTitle()
    }

    override fun getWapUrl(): String {
        spSubjectInfo?.let {
            // Falls back to an empty string both for a null subject and for a missing referUrl.
            return it.referUrl ?: ""
        }
        return ""
    }

    /**
     * Produces "title，description; link", followed by the app name and download link in
     * parentheses.
     */
    private fun buildEmailDesc(utmParams: ShareInfo.UtmParams): String {
        var subjectInfo = ""
        spSubjectInfo?.let {
            val title = spSubjectInfo.title
            val desc = spSubjectInfo.description
            val refer = ShareInfo.generateShareRefer(spSubjectInfo.referUrl, utmParams)
            subjectInfo = title + "，" + desc + "; " + refer + " (来自 " + mContext.resources.getString(R.string.app_name_CN) + " 移动客户端。更多信息，请点击 " + AppLinks.downloadUrl + " )"
        }
        return subjectInfo
    }

    private fun buildShareTitle(): String {
        spSubjectInfo?.let {
            return spSubjectInfo.title + "，" + spSubjectInfo.subTitle

        }
        return ""
    }

    /**
     * Fits the post into a 140-unit width measured by TextWidthUtils. The template has exactly one
     * "%s", so the branch that formats the tracked link into it runs, and 7 is added to the
     * measured width.
     */
    private fun buildWeiboContent(utmParams: ShareInfo.UtmParams): String {
        spSubjectInfo?.let {
            val shareNewPackage = "，小伙伴们快去围观！%s更多折扣更多晒货，尽在@" + mContext.resources.getString(R.string.app_name_CN) + "APP " + AppLinks.downloadUrl
            val builder = StringBuilder()
            builder.append(spSubjectInfo.title).append("，").append(spSubjectInfo.description)

            val builderResult = StringBuilder()
            builderResult.append(builder.toString())
            val firstStr = shareNewPackage.indexOf("%s")
            var contentWidth: Float
            if (firstStr < 0 || firstStr != shareNewPackage.lastIndexOf("%s")) {
                builderResult.append(shareNewPackage)
                contentWidth = TextWidthUtils.measureWidth(builderResult.toString()).toFloat()
            } else {
                val urlParams = String.format(shareNewPackage, ShareInfo.generateShareRefer(spSubjectInfo.referUrl, utmParams))
                builderResult.append(urlParams)
                contentWidth = TextWidthUtils.measureWidth(builderResult.toString()).toFloat() + 7
            }

            // Short enough posts are returned in full. Otherwise only title and description are
            // cut, so the link and the tail always survive whole.
            return if (contentWidth < 140) {
                builderResult.toString()
            } else {
                val secondStr = StringBuilder()
                val firstChar = shareNewPackage.indexOf("%s")
                val contentWidth2: Float
                if (firstChar < 0 || firstChar != shareNewPackage.lastIndexOf("%s")) {
                    secondStr.append(shareNewPackage)
                    contentWidth2 = TextWidthUtils.measureWidth(secondStr.toString()).toFloat()
                } else {
                    val urlParams = String.format(shareNewPackage, ShareInfo.generateShareRefer(spSubjectInfo.referUrl, utmParams))
                    secondStr.append(urlParams)
                    contentWidth2 = TextWidthUtils.measureWidth(secondStr.toString()).toFloat() + 7
                }

                // Space left for the text after the tail. For example, with a tail 60 wide, 80
                // remain; after the 2-unit buffer, 78 go to title and description, then "..." is
                // appended. A tail of 140 or more leaves 0.
                val maxWidth = 140 - contentWidth2
                val intMaxWidth = if (maxWidth > 0) {
                    //做了2个字符的缓冲
                    (maxWidth - 2).toInt()
                } else {
                    0
                }
                TextWidthUtils.truncateToWidth(builder.toString(), intMaxWidth) + "..." + secondStr
            }
        }
        return ""
    }

    /**
     * Same layout as the email text, but with the "快来围观" lead-in before the link and the "message"
     * source.
     */
    private fun buildSmsContent(utmParams: ShareInfo.UtmParams): String {
        var subjectInfo = ""
        spSubjectInfo?.let {
            val title = spSubjectInfo.title
            val desc = spSubjectInfo.description
            val refer = ShareInfo.generateShareRefer(spSubjectInfo.referUrl, utmParams)
            subjectInfo = title + "，" + desc + "，快来围观： " + refer + " (来自 " + mContext.resources.getString(R.string.app_name_CN) + " 移动客户端。更多信息，请点击 " + AppLinks.downloadUrl + " )"
        }
        return subjectInfo
    }
}
