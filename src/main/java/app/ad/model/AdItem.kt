/*
 * Holds one ad or feed-slot entry decoded from JSON. The string in type decides which of the
 * nullable payload fields (deal, activity, post, guide, localBusiness and so on) carries the
 * content. parseArray turns a JSON array into a list of these entries, and isValid then filters
 * them by type against the constants in the companion object. The layout hints adStyleType,
 * slotShowType and showImgType are plain strings whose expected values are listed in the companion
 * object.
 */
package app.ad.model

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CityInfo
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalGoodsDetail
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Activity2
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article
import com.alibaba.fastjson.JSON
import com.google.android.gms.ads.nativead.NativeAd
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.ActivityInfo2
import java.io.Serializable

class AdItem : Serializable {
    var id:String = ""
    var type:String = ""
    var storeName:String = ""
    var title:String = ""
    var description:String = ""
    var images:List<String> = ArrayList()
    var banner:AdImageInfo? = null
    var clickRankAdVoList: ArrayList<RankModel>? = null
    var tag:String? = null
    var priceDes:String = ""
    var adSlotNum:Int = 0 // ad slot number
    var adStyleType:String? = null // one_line or two_line

    var position:Int = 0  // the position to show ad
    /**
     * A TYPE_GOOGLE_AD entry passes isValid only when this is non-empty.
     */
    var unitId:String = ""
    var slotShowType:String? = null // random or timing
    var showImgType:String? = null // square or big

    var scheme:AdScheme? = null

    var nativeAd: NativeAd? = null

    var deal:DealSummary? = null
    var activity: ActivityInfo2? = null
    var post: Article? = null
    var guide: Article? = null
    var localBusiness: DealVenue? = null
    var publicTest: Activity2? = null
    var localCity: CityInfo? = null
    var localDeal: LocalGoodsDetail? = null
    var objList:ArrayList<FeedItem>? = null
    var adSlotType:String? = null
    var resType:String? = null
    var fromData:String? = null
    var isAdvertiser: Boolean = false
    var isAdvertiserPromoted: Boolean = false
    var ugcTagList:ArrayList<TagInfo>? = null
    var resData:String? = null

    var localAdType:Int = 0

    /**
     * Returns true when type is one of the listed TYPE constants. Every listed type except
     * TYPE_GOOGLE_AD passes on its own, while a Google ad also needs supportGoogleAds and a
     * non-empty unitId. For example, type "google_ad_android" with unitId "" fails, and with
     * unitId set but supportGoogleAds false it also fails. A type such as "banner" that is not
     * listed always fails.
     */
    fun isValid(supportGoogleAds:Boolean):Boolean {
        return (type == TYPE_DEAL || type == TYPE_POST || type == TYPE_SUBJECT || type == TYPE_ACTIVITY || type == TYPE_LOCAL || type == TYPE_PROMOTION
                || type == TYPE_TAG || type == TYPE_GUIDE || type == TYPE_GUIDE_GROUP || type == TYPE_PUBLIC_TEST || type == TYPE_PUBLIC_TEST_GROUP || type == TYPE_DISCLOSURE_GROUP
                || type == TYPE_SP_SUBJECT || type == TYPE_BASK_STRATEGY || type == TYPE_UGC_HOT_TOPIC || type == TYPE_GROUP_BUY_GROUP || type == TYPE_PUBLIC_TEST_REPORT
                || type == TYPE_LOCAL_BUSINESS || (supportGoogleAds && (type == TYPE_GOOGLE_AD && unitId.isNotEmpty()) || type == TYPE_CLICK_RANK || type == TYPE_CREDIT_CARD_GROUP
                || type == TYPE_HIGH_QUALITY_RECOMMEND || type == TYPE_GEO_NEARBY || type == TYPE_MAY_YOU_LIKE ))
    }

    /**
     * Some values repeat across groups: "sp_subject" is both TYPE_SP_SUBJECT and
     * AD_SLOT_TYPE_SP_SUBJECT, and "local" is both TYPE_LOCAL and AD_SLOT_TYPE_LOCAL, so the
     * meaning of a string depends on which field holds it.
     */
    companion object {
        const val TYPE_DEAL:String = "deal"
        const val TYPE_GUIDE:String = "guide"
        const val TYPE_POST:String = "post"
        const val TYPE_SUBJECT:String = "subject"
        const val TYPE_ACTIVITY:String = "activity"
        const val TYPE_LOCAL:String = "local"
        const val TYPE_PROMOTION:String = "promotion"
        const val TYPE_GUIDE_GROUP:String = "guide_group"
        const val TYPE_PUBLIC_TEST:String = "public_test"
        const val TYPE_PUBLIC_TEST_GROUP:String = "public_test_group"
        const val TYPE_TAG:String = "tag"
        const val TYPE_DISCLOSURE_GROUP:String = "disclosure_group"
        const val TYPE_SP_SUBJECT = "sp_subject"
        const val TYPE_BASK_STRATEGY:String = "bask_strategy"
        const val TYPE_UGC_HOT_TOPIC:String = "hot_topic"
        const val TYPE_GROUP_BUY_GROUP = "group_buy_group"
        const val TYPE_PUBLIC_TEST_REPORT = "public_test_report"
        const val TYPE_LOCAL_BUSINESS = "local_business"
        const val TYPE_CLICK_RANK = "click_rank"
        const val TYPE_CREDIT_CARD_GROUP = "credit_card_group"
        const val TYPE_HIGH_QUALITY_RECOMMEND = "high_quality_recommend"
        const val TYPE_GEO_NEARBY = "geo_nearby"
        const val TYPE_MAY_YOU_LIKE = "may_you_like"
        const val TYPE_GOOGLE_AD = "google_ad_android"
        const val STYLE_TYPE_ONE_LINE = "one_line"
        const val STYLE_TYPE_TWO_LINE = "two_line"
        const val TAG_RECOMMEND_REPLACE = "recommend_replace"
        const val SLOT_SHOW_TYPE_RANDOM = "random"
        const val SLOT_SHOW_TYPE_TIMING = "timing"
        const val SHOW_IMAGE_TYPE_BIG = "big"
        const val SHOW_IMAGE_TYPE_SQUARE = "square"
        const val AD_SLOT_TYPE_PERSONAL = "personal"
        const val AD_SLOT_TYPE_SP_SUBJECT = "sp_subject"
        const val AD_SLOT_TYPE_LOCAL = "local"
        const val AD_SLOT_TYPE_GOOGLE = "google_ad"
        const val AD_SLOT_TYPE_ALL = "all"
        /**
         * Parses a JSON array of ad objects with fastjson, which fills the var properties by
         * matching key names. The result starts as an empty list, so empty input or a parse
         * exception returns an empty list instead of throwing.
         */
        fun parseArray(jsonStr:String?):List<AdItem> {
            var list: List<AdItem> = ArrayList<AdItem>()
            if (jsonStr.isNotEmpty()) {
                try {
                    list = JSON.parseArray(jsonStr, AdItem::class.java)
                }catch (e:Exception) {
                    // The exception is only printed, so a caller cannot tell malformed JSON from
                    // an empty array.
                    e.printStackTrace()
                }
            }
            return list
        }
    }
}
