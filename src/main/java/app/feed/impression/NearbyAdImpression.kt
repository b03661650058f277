/*
 * Logs impressions of local ads in the nearby feed and returns no record for anything else.
 * getItemId and getItemKey identify each row by its ad scheme value, its ad id or the article's
 * own id. createLogBean builds a record only for a non-Google local ad that has a scheme. That
 * record carries the city id when one is set and the category id given through setCategoryId.
 */
package app.feed.impression

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealImpLogBean
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexFeedItem
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article
import com.draleren.expressnews.kotlin.impression.base.ImpressionTracker

class NearbyAdImpression : ImpressionTracker<Article>() {

    /**
     * Sent as text in each record; when this is null, the record's category is null.
     */
    private var categoryId: Int? = 0

    fun setCategoryId(categoryId: Int?) {
        this.categoryId = categoryId
    }

    override fun getItemId(item: Article): String {
        if (item is PribeNexFeedItem){
            // A local ad is identified by its scheme value and falls through to the article id
            // when it has no scheme; a non-local ad uses its ad id.
            if (item.isLocalAd) {
                val scheme = item.advertisement.scheme
                if (scheme != null) {
                    return scheme.schemeValue
                }
            } else if (item.advertisement != null) {
                return item.advertisement.id
            }
        }
        return item.id
    }

    override fun createLogBean(position: Int, item: Article): DealImpLogBean? {
        val extra = hashMapOf<String, Any>().apply {
            put("position_type", "v")
        }
        // Posts and articles are never reported, whatever else they are.
        if (item.isPostOrArticle) return null
        if (item is PribeNexFeedItem) {
            val ad = item.advertisement
            // Google ads and non-local items fall through to the final null, so only local ads
            // with a scheme produce a record.
            if (!item.isGoogleAd && item.isLocalAd) {
                //过滤没有scheme的 不上报
                if (ad.scheme == null) return null
                // The city id is added only when the ad has a local city.
                extra.apply {
                    if (ad.localCity != null) {
                        put("city_id", ad.localCity!!.id)
                    }
                }
                // The scheme's value and resource type become the record's id and type, and the ad
                // slot number is sent as the position text while the row position stays numeric.
                return DealImpLogBean(
                    ad.scheme!!.schemeValue,
                    ad.scheme!!.schemeResType,
                    categoryId?.toString(),
                    ad.adSlotType,
                    "moon_show",
                    position,
                    ad.adSlotNum.toString(),
                    ad.isAdvertiser,
                    "moon_show",
                    "",
                    "",
                    "nearby"
                ).apply {
                    this.extra = extra
                }
            }
        }
        return null
    }

    /**
     * The key falls back from the scheme value, to the ad id plus type, to the article id plus
     * content type. For example, a local ad with no scheme, id "12" and type 3 gives "12_3".
     */
    override fun getItemKey(item: Article): String {
        if (item is PribeNexFeedItem) {
            val ad = item.advertisement
            if (item.isLocalAd) {
                return ad.scheme?.schemeValue ?: (ad.id + "_" + ad.type)
            } else {
                if (ad != null) {
                    return ad.id + "_" + ad.type
                }
            }
        }
        return item.id + "_" + item.contentType
    }

}
