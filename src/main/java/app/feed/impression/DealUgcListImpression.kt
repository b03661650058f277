/*
 * Builds impression records for articles in a horizontal post row, keyed by article id and marked
 * with position_type "h".
 */
package app.feed.impression

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealImpLogBean
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article
import com.draleren.expressnews.kotlin.impression.base.CountedImpression

class DealUgcListImpression(hVisibleItems: Int = 2) : CountedImpression<Article>(hVisibleItems) {
    override fun getItemId(item: Article): String {
        return item.id
    }

    override fun createLogBean(position: Int, item: Article): DealImpLogBean? {
        val extra = hashMapOf<String, Any>().apply {
            put("position_type", "h")
        }
        // The article's content type becomes the record type, and the row position is sent both as
        // a number and as text, e.g. 3 and "3".
        return DealImpLogBean(
            getItemId(item), item.contentType, "deal", null, "ugc_content", "search_list", position,
            position.toString(), false, "search_list", null, null, "feed_list", extra
        )
    }
}
