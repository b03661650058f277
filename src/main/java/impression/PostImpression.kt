package impression

import androidx.recyclerview.widget.RecyclerView
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealImpLogBean
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex
import com.draleren.expressnews.kotlin.impression.base.ImpressionTracker

/**
 * Impressions of a chart's two-column post grid: each post seen is logged once with the page's rip
 * and rip_value, and only while the page is active (resumed).
 */
open class PostImpression(spanCount: Int = 2) : ImpressionTracker<PribeNex>(spanCount, false) {
    private var rip: String? = null
    private var ripValue: String? = null
    private var active = false

    fun setRip(value: String?) { rip = value }

    fun setRipValue(value: String?) { ripValue = value }

    /** The page came into view (the rows on screen are checked) or went (what is queued is sent). */
    fun setActive(value: Boolean) {
        active = value
        val rv = recyclerView ?: return
        if (value) reportVisibleItems(rv) else onBeforeExpose()
    }

    /** The items now shown, in adapter order. */
    fun setDataList(list: List<PribeNex>?) = setItems(list)

    fun reportVisibleItems(rv: RecyclerView) {
        if (active && items.isNotEmpty()) trackVisibleItems(rv)
    }

    override fun getItemId(item: PribeNex): String = item.id ?: ""

    override fun createLogBean(position: Int, item: PribeNex): DealImpLogBean? = DealImpLogBean(
        getItemId(item), item.contentType, ripValue, null, rip, position, position.toString(), false,
        "chart_home", null, null, "chart_home"
    )
}
