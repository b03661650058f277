/*
 * Logs impressions of non-ad content in the "moon_show" feed and leaves ad rows unreported. Rows
 * are keyed by ad id and type, or by article id and content type. Each record's position is
 * recounted to skip the ad rows above it, and an abtest entry is added when apiService is
 * non-null.
 */
package app.feed.impression

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealImpLogBean
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexFeedItem
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article
import com.draleren.expressnews.kotlin.impression.base.ImpressionTracker

class PribeNexImpression : ImpressionTracker<Article>(2, false) {

    /**
     * Counts the rows before position that carry an advertisement and subtracts that count. With
     * ads at 0 and 2, position 4 becomes 2. position must not exceed the size of items.
     */
    private fun adjustPositionForAds(position: Int): Int {
        val items = items
        var adCount = 0
        for (i in 0 until position) {
            val item = items[i]
            if (item is PribeNexFeedItem && item.advertisement != null) {
                adCount++
            }
        }
        return position - adCount
    }

    override fun getItemId(item: Article): String {
        if (item is PribeNexFeedItem && item.advertisement != null) {
            return item.advertisement.id
        }
        return item.id
    }

    override fun createLogBean(position: Int, item: Article): DealImpLogBean? {
        // 广告不在此上报曝光
        val isAd = item is PribeNexFeedItem && item.advertisement != null

        if (isAd) {
            return null
        }

        return DealImpLogBean(
            getItemId(item), item.contentType, null, null, item.fixedPositionType, "moon_show",
            adjustPositionForAds(position), null, false, "moon_show", null, null, "find",
            apiService?.let {
                // When apiService is null the extra map is null, so no abtest entry is sent.
                hashMapOf<String, Any>("abtest" to it)
            }
        )
    }

    /**
     * Ads are keyed by ad id and type so they never collide with content keyed by id and content
     * type.
     */
    override fun getItemKey(item: Article): String {
        if (item is PribeNexFeedItem) {
            val ad = item.advertisement
            if (ad != null) {
                return ad.id + "_" + ad.type
            }
        }
        return item.id + "_" + item.contentType
    }

}
