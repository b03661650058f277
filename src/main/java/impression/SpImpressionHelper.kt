package impression

import androidx.recyclerview.widget.RecyclerView
import app.model4.ProductDetail2
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealImpLogBean
import com.draleren.expressnews.kotlin.impression.base.ImpressionTracker

/**
 * The impressions of the single-product search results (a two-column grid of (view type, item)
 * rows): each product row (10115) seen is logged once as an "sp" of the search list; other rows
 * (tags, headers) are not logged. Nothing is checked while the page is not shown.
 */
class SpImpressionHelper : ImpressionTracker<Any>(2, false) {

    private var userVisible = false

    override fun getItemId(item: Any): String {
        val sp = product(item)
        return sp?.spId ?: item.hashCode().toString()
    }

    override fun createLogBean(position: Int, item: Any): DealImpLogBean? {
        val sp = product(item) ?: return null
        return DealImpLogBean(
            sp.spId, "sp", "search", null, null, position,
            position.toString(), false, "spsearchresult", null, null, "spflow"
        )
    }

    /** The rows now shown, in adapter order. */
    fun setDataList(list: List<Any?>?) {
        setItems(list?.filterNotNull())
    }

    /** Logs the product rows visible now (when the page is shown). */
    fun checkExposure(recyclerView: RecyclerView) {
        if (userVisible && items.isNotEmpty()) {
            trackVisibleItems(recyclerView)
        }
    }

    /** The page came into view (the rows on screen are checked) or went (what is queued is sent). */
    fun setUserVisible(visible: Boolean) {
        userVisible = visible
        val rv = recyclerView ?: return
        if (visible) checkExposure(rv) else onBeforeExpose()
    }

    private fun product(item: Any): ProductDetail2? {
        val row = item as? Pair<*, *> ?: return item as? ProductDetail2
        return if (row.first == 10115) row.second as? ProductDetail2 else null
    }
}
