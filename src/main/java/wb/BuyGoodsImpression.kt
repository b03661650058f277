package wb

import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import apilog.EventTracker
import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.SimpleProduct

/**
 * The impressions of a post's buy-goods list: each product that comes into view is logged once
 * (per category tab) with its id, type, tab and position, while the screen is shown
 * (setImmediateLog(true) on resume, false on pause). The list reports what it holds with setItems;
 * products are seen when the list stops scrolling or when trackVisibleItems is asked.
 */
class BuyGoodsImpression(private var category: String) {

    private var recyclerView: RecyclerView? = null
    private var items: List<SimpleProduct?> = emptyList()
    private var immediateLog = false
    private val logged = HashSet<String>()

    fun attachRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    trackVisibleItems(rv)
                }
            }
        })
    }

    /** Another tab: its products count as not seen yet. */
    fun setCategory(category: String) {
        this.category = category
        logged.clear()
    }

    fun setImmediateLog(immediate: Boolean) {
        immediateLog = immediate
        if (immediate) {
            recyclerView?.let { trackVisibleItems(it) }
        }
    }

    fun setItems(items: List<SimpleProduct?>?) {
        this.items = items ?: emptyList()
    }

    /** Logs the products whose rows are on screen now and were not logged before. */
    fun trackVisibleItems(recyclerView: RecyclerView) {
        if (!immediateLog) {
            return
        }
        val tracker = EventTracker(recyclerView.context)
        for (i in 0 until recyclerView.childCount) {
            val position = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(i))
            val product = items.getOrNull(position) ?: continue
            val id = getItemId(product) ?: continue
            if (id.isEmpty() || !logged.add(category + "/" + id)) {
                continue
            }
            val param = HashMap<String, Any>()
            param["id"] = id
            param["page"] = "post_detail"
            param["module"] = "goods_revelant_page"
            param["category_value"] = category
            param["type"] = getTypeValue(product.type)
            param["position"] = position + 1
            tracker.trackAppView(param, null)
        }
    }

    /** A deal goes by its id, a single product by its spId (its id when it has none). */
    fun getItemId(product: SimpleProduct): String? {
        return if ("2" == product.type || TextUtils.isEmpty(product.spId)) product.id else product.spId
    }

    /** The type as the logs name it: "deal" for type 2, "sp" for the others. */
    fun getTypeValue(type: String?): String {
        return if ("2" == type) "deal" else "sp"
    }
}
