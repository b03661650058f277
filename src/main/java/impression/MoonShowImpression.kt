package impression

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealImpLogBean
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexFeedItem
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article
import com.draleren.expressnews.kotlin.impression.base.ImpressionTracker

/**
 * Impressions of the nearby page's two-column feed (posts and local ad cards), logged as
 * moon_show|nearby with the chosen category. The "open GPS" row above the feed is skipped
 * through positionOffset.
 */
class MoonShowImpression : ImpressionTracker<Article>(2, true) {

    /** The category filter the feed shows (null: all), sent with each impression. */
    var categoryId: Int? = null

    override fun getItemId(item: Article): String {
        if (item is PribeNexFeedItem && item.advertisement != null) {
            return item.advertisement.id
        }
        return item.id
    }

    override fun createLogBean(position: Int, item: Article): DealImpLogBean? {
        val type = if (item is PribeNexFeedItem && item.advertisement != null) "ad" else item.contentType
        return DealImpLogBean(
            getItemId(item), type, categoryId?.toString(), null, null, position,
            position.toString(), false, "moon_show|nearby", null, null, "nearby"
        )
    }
}
