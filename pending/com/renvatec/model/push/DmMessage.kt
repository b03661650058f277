/*
 * Holds one in-app notification record filled from JSON and turns its raw strings into values the
 * app can use. The msgType getter maps the type string to one of the Int codes in the companion
 * object. getResIcon maps the icon string to a drawable resource id, falling back to the caller's
 * default. Both read mutable properties and keep no cache, so they should be called after the JSON
 * mapping has set type and icon; each call reflects the current values.
 */
package com.renvatec.model.push

import android.annotation.SuppressLint
import androidx.annotation.Keep
import au.com.belvonor.android.R
import com.alibaba.fastjson.annotation.JSONField
import app.ad.model.SchemeInfo
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo

/**
 * Kept so reflective JSON mapping can see every property; id and content default to empty strings,
 * not null.
 */
@Keep
class DmMessage() {
    /**
     * Because id and content are non-null, callers can use them without null checks even when the
     * JSON omits them.
     */
    var id: String = ""
    var title: String? = null
    var content: String = ""
    var icon: String? = null
    var scheme: SchemeInfo? = null
    var isNew = false
    var newMessageCount: Int = 0
    /**
     * The count arrives as a String, not a number like newMessageCount, so it must be parsed
     * before any arithmetic.
     */
    var usersCount: String? = null
    var users: ArrayList<UserInfo>? = null
    var type: String? = null
    var resData: String? = null
    var imageUrl: String? = null
    var isHasNewMessage = false
    /**
     * A value of 0 means the JSON supplied no publish time.
     */
    var publishedTime: Long = 0
    var isCommentDeleted: Boolean = false // 评论被删除了
    var commentResInfo: CommentResInfo? = null
    var prizeTitle: String? = null
    var isHidden: Boolean = false
    var activityTitle: String? = null //活动标题
    var hiddenReason: String? = null // 隐藏说明

    /**
     * Maps the raw type string to an Int code; a null or unrecognized type yields MSG_DEFAULT.
     */
    val msgType: Int
        /**
         * Only lint's WrongConstant check is suppressed here; the returned value is not checked
         * against the companion constants.
         */
        @SuppressLint("WrongConstant")
        get() {
            // Several strings can share one code: "comment_or_at", "fans" and "like_fav" all map
            // to FIXATION.
            type?.let {
                // The when is an expression, so this returns from the getter itself. For example,
                // a type of "like_fav" yields 40 (FIXATION), "like" yields 5 (LIKE), and
                // "unknown_kind" yields 0 (MSG_DEFAULT). Matching is exact and case-sensitive, so
                // "Like" also falls to MSG_DEFAULT.
                return when (it) {
                    "comment_deal" -> COMMENT_DEAL
                    "comment" -> COMMENT
                    "comment_local" -> COMMENT_LOCAL
                    "comment_local_business" -> COMMENT_LOCAL_BUSINESS
                    "comment_subject" -> COMMENT_SUBJECT
                    "post_subject" -> POST_SUBJECT
                    "post_post" -> POST_POST
                    "post_gold" -> POST_GOLD
                    "post_prize" -> POST_PRIZE
                    "post_prize_notice" -> POST_PRIZE_NOTICE
                    "followed" -> FOLLOWED
                    "recommend" -> RECOMMEND
                    "comment_or_at", "fans", "like_fav" -> FIXATION
                    "like" -> LIKE
                    "comment_sp" -> COMMENT_SINGLE_PRODUCT
                    "comment_sp_at" -> COMMENT_SP_AT
                    "comment_local_at" -> COMMENT_LOCAL_AT
                    "comment_local_business_at" -> COMMENT_LOCAL_BUSINESS_AT
                    "comment_local_event_at" -> COMMENT_LOCAL_EVENT_AT
                    "comment_disclosure_at" -> COMMENT_DISCLOSURE_AT
                    "post_shipping" -> POST_SHIPPING
                    "redeem_post" -> REDEEM_POST
                    "redeem_shipping" -> REDEEM_SHIPPING
                    "coupon_send" -> COUPON_SEND
                    "favorite" -> FAVORITE
                    "medal_send" -> MEDAL_SEND
                    "user_add_gold" -> USER_ADD_GOLD
                    "public_test_chosen" -> PUBLIC_TEST_CHOSEN
                    "deal_sp_list" -> DEAL_SP_LIST
                    "local_dish_pass" -> LOCAL_DISH_PASS
                    "local_dish_not_pass" -> LOCAL_DISH_NOT_PASS
                    "local_dish_excellent" -> LOCAL_DISH_EXCELLENT
                    "deal_sp_vote_list" -> DEAL_SP_VOTE
                    "user_reward" -> UGC_USER_REWARD
                    "user_be_invited" -> USER_INVITED
                    "post_at_notice" -> UGC_POST_AT_USER
                    "user_level_up" -> USER_LEVEL_UP
                    "comment_deal_at" -> COMMENT_DEAL_AT
                    "comment_guide_at" -> COMMENT_GUIDE_AT
                    "comment_post_at" -> COMMENT_POST_AT
                    "comment_like" -> COMMENT_ZAN
                    "comment_reply" -> COMMENT_REPLY
                    "comment_reply_guide" -> COMMENT_REPLY_GUIDE
                    "article_at_notice" -> UGC_ARTICLE_AT_USER
                    "complaint" -> COMPLAINT
                    "site_message" -> SITE_MESSAGE
                    else -> MSG_DEFAULT
                }
            }
            // Reached only when type is null, since the when above returns for every non-null
            // value.
            return MSG_DEFAULT
        }

    /**
     * Excluded from serialization so fastjson does not emit the icon resource id as data.
     */
    @JSONField(serialize = false)
    fun getResIcon(defaultIcon: Int): Int {
        // Starting from the caller's default means a null icon, an unmatched string, or the empty
        // "reward" branch all return defaultIcon unchanged.
        var icon = defaultIcon
        // The qualifier is required because the local var named icon shadows the property; without
        // this., the code would test the Int local instead of the string field.
        this.icon?.let {
            // The match is on exact strings. "gift" and "crown" give the same drawable, while
            // "reward" is matched but assigns nothing. For example, getResIcon(5) with icon
            // "reward" or "xyz" returns 5.
            when (it) {
                "gift", "crown" -> {//礼物
                    icon = R.drawable.svg_ic_information_gift
                }
                "comments" -> {//评论
                    icon = R.drawable.svg_ic_comment
                }
                "task" -> {//系统通知/任务完成提醒
                    icon = R.drawable.svg_ic_information_notice
                }
                "medal" -> {//勋章
                    icon = R.drawable.svg_ic_information_medal
                }
                "fans" -> {//粉丝
                    icon = R.drawable.svg_ic_fans
                }
                "like" -> {//点赞
                    icon = R.drawable.svg_ic_like
                }
                "dish" -> {//美餐推荐有奖
                    icon = R.drawable.svg_ic_information_recommended
                }
                "user_level_up" -> {
                    icon = R.drawable.svg_ic_information_levelup
                }
                "new_card" -> {
                    icon = R.drawable.svg_ic_user_invited
                }
                "upgrade" -> {
                    icon = R.drawable.information_upgrade
                }
                "currency" -> {
                    icon = R.drawable.svg_ic_currency_symbol
                }
                "reward" -> {
                }
            }
        }
        // Only a matched, non-empty branch replaces the default before the return.
        return icon
    }

    /**
     * Codes are referenced by value, so existing numbers must not be renumbered; new types take
     * the next free number.
     */
    companion object {
        /**
         * MSG_DEFAULT (0) is also the value msgType gives for a null or unrecognized type, so it
         * cannot be told apart from a real type coded 0.
         */
        const val MSG_DEFAULT = 0
        const val COMMENT_DEAL = 1
        const val COMMENT = 2
        const val COMMENT_SUBJECT = 3
        const val COMMENT_LOCAL = 4
        /**
         * Only the exact string "like" gives LIKE; "like_fav" goes to FIXATION instead.
         */
        const val LIKE = 5
        const val FOLLOWED = 6
        const val RECOMMEND = 7
        const val POST_SUBJECT = 8
        const val POST_GOLD = 9
        const val POST_PRIZE = 10
        const val POST_POST = 11
        const val POST_SHIPPING = 12 //常规商品已发货
        const val REDEEM_POST = 13 //兑换虚拟商品成功
        const val REDEEM_SHIPPING = 14 //兑换实物商品已发货
        const val COUPON_SEND = 15
        const val POST_PRIZE_NOTICE = 16 //中奖通知
        const val USER_ADD_GOLD = 17 //获得金币通知
        const val MEDAL_SEND = 18 //获得勋章通知
        const val FAVORITE = 19
        const val COMMENT_SINGLE_PRODUCT = 20 //评单品
        const val COMMENT_LOCAL_BUSINESS = 21 //对本地商家评论
        const val DEAL_SP_VOTE = 22 //深度好物投票
        const val UGC_USER_REWARD = 23 //UGC用户获取奖励
        const val UGC_POST_AT_USER = 24
        const val PUBLIC_TEST_CHOSEN = 25 // 公测入选
        const val LOCAL_DISH_PASS = 26 //推荐美单通过
        const val LOCAL_DISH_NOT_PASS = 27 // 推荐美单未入选
        const val LOCAL_DISH_EXCELLENT = 28 // 推荐美单被精选
        const val DEAL_SP_LIST = 29
        const val COMMENT_DEAL_AT = 30 //帖子回复消息
        const val COMMENT_SP_AT = 31 //深度好物评论消息
        const val COMMENT_LOCAL_AT = 32 //美餐推荐消息
        const val COMMENT_LOCAL_BUSINESS_AT = 33 //评本地商家消息
        const val COMMENT_LOCAL_EVENT_AT = 34 //评本地活动消息
        const val COMMENT_DISCLOSURE_AT = 35 //评中签通知消息
        const val COMMENT_GUIDE_AT = 36 //评攻略消息
        const val COMMENT_POST_AT = 37 //评社区帖子消息
        const val USER_LEVEL_UP = 38 //会员等级提升消息
        const val USER_INVITED = 39 //邀请消息
        /**
         * FIXATION is the only code that several type strings share ("comment_or_at", "fans",
         * "like_fav"), so the original string is lost once it is mapped; read type directly if the
         * source matters.
         */
        const val FIXATION = 40
        const val COMMENT_REPLY = 41 //回复给你评论
        const val COMMENT_REPLY_GUIDE = 42 //攻略回复
        const val UGC_ARTICLE_AT_USER = 43
        /**
         * This code comes from the type string "comment_like", not from a string containing "zan".
         */
        const val COMMENT_ZAN = 44 //点赞评论
        const val COMPLAINT = 45 //投诉提醒
        /**
         * CURRENCY_SYMBOL has no type string mapping to it in msgType.
         */
        const val CURRENCY_SYMBOL = 46
        /**
         * SITE_MESSAGE takes 47 because 46 is already used by CURRENCY_SYMBOL. A new type
         * therefore starts at 48.
         */
        const val SITE_MESSAGE = 47 // 站内信消息

    }
}
