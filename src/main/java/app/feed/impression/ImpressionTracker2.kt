/*
 * Logs impressions of products in a horizontal row of feed items, keyed by the spId of each item's
 * spEntity and marked "sp" with position_type "h".
 */
package app.feed.impression

import app.ad.model.FeedItem
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealImpLogBean
import com.draleren.expressnews.kotlin.impression.base.CountedImpression

class ImpressionTracker2(hVisibleItems: Int = 2) : CountedImpression<FeedItem>(hVisibleItems) {
    override fun getItemId(item: FeedItem): String {
        return item.spEntity.spId
    }
    override fun createLogBean(position: Int, item: FeedItem): DealImpLogBean? {
        val extra = hashMapOf<String, Any>().apply {
            put("position_type", "h")
        }
        // The position goes in twice, as a number and as its string, e.g. 4 and "4".
        return DealImpLogBean(
            getItemId(item), "sp", "deal", null, "search_list", position, position.toString(), false,
            "search_list", null, null, "feed_list", extra
        )
    }
}
