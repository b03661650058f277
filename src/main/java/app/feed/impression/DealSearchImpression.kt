package app.feed.impression

import app.ad.model.AdItem
import app.ad.model.FeedItem
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealImpLogBean
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary
import androidx.recyclerview.widget.RecyclerView
import com.draleren.expressnews.kotlin.impression.base.BaseImpression
import com.draleren.expressnews.kotlin.impression.base.CountedImpression
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.search.adapter.DealSubAdapter

class DealSearchImpression : com.draleren.expressnews.kotlin.impression.base.ImpressionTracker<DealSubAdapter.ListItem>() {

    /**
     * Rows of type 40 and 65 are horizontal lists tracked by their own nested trackers, looked up
     * by item type.
     */
    init { // 注册横向的 impression
        registerImpression(40, ImpressionTracker2())
        registerImpression(65, DealUgcListImpression())
    }
    override fun createImpression(item: DealSubAdapter.ListItem): CountedImpression<*>?{
        // Only list-valued rows get a nested tracker; other rows return null here.
        if (item.data is ArrayList<*>){
            var impression: CountedImpression<*>? = null
            // The single registered tracker is reused and gets this row's items; for type 65 each
            // FeedItem is mapped to its guide article.
            getImpression(item.type)?.let {
                when(it){
                    is ImpressionTracker2 ->
                        it.setItems(item.data as ArrayList<FeedItem>)
                    is DealUgcListImpression ->
                        it.setItems((item.data as ArrayList<*>)
                            .map { article ->
                                (article as FeedItem).guide
                            }.toCollection(ArrayList()))
                }
                impression = it
            }
            return impression
        }
        return null
    }
    override fun getItemId(item: DealSubAdapter.ListItem): String {
        // Horizontal rows use the fixed ids "sp" and "oc". Type 71 and non-ad rows of other types
        // all share "0".
        return when(item.type){
            15 -> (item.data as DealSummary).dealId
            40 -> "sp"
            65 -> "oc"
            71 -> "0"
            else -> if (item.data is AdItem) (item.data as AdItem).id else "0"
        }
    }
    override fun createLogBean(position: Int, item: DealSubAdapter.ListItem): DealImpLogBean? {
        val extra = hashMapOf<String, Any>().apply {
            put("position_type", "v")
        }
        return when(item.type){
            // Types 71 to 73 never produce a vertical exposure record.
            71, 72, 73 -> null
            40 -> {
                DealImpLogBean(
                    null, "sp", "deal", null, "search_list", position, null, false,
                    "search_list", null, null, "feed_list", extra
                )
            }
            65 -> {
                DealImpLogBean(
                    null, null, "deal", null, "ugc_content", "search_list", position, null, false,
                    "search_list", null, null, "feed_list", extra
                )
            }
            else -> {
                // Any type not handled above is expected to carry an AdItem; other data makes this
                // cast throw.
                val type = if (item.type == 15) "deal" else (item.data as AdItem).type
                DealImpLogBean(
                    getItemId(item), type, "deal", null, null, position, position.toString(), false,
                    "search_list", null, null, "feed_list"
                ).apply {
                    // sub_model is only overwritten when non-empty, so the bean keeps its own
                    // value otherwise.
                    if (getSubModel().isNotEmpty()) {
                        sub_model = getSubModel()
                    }
                    this.extra = extra
                }
            }
        }
    }

    /**
     * These casts hold because init registered these tracker types under 40 and 65.
     */
    fun getSpImpression(): ImpressionTracker2 {
        return getImpression(40) as ImpressionTracker2
    }

    fun getUgcImpression(): DealUgcListImpression {
        return getImpression(65) as DealUgcListImpression
    }

    /** The search screen's names for the two row trackers: products (40) and posts (65). */
    fun getSpItemTracker(): ImpressionTracker2 = getSpImpression()

    fun getUgcItemTracker(): DealUgcListImpression = getUgcImpression()

    /** The product row inside the deal results, fed with its FeedItems by the deal adapter. */
    @Suppress("UNCHECKED_CAST")
    fun getDealImpression(): BaseImpression<Any> = getSpImpression() as BaseImpression<Any>

    fun getGuideImpression(): DealUgcListImpression = getUgcImpression()

    /**
     * The block the rows are shown in, sent as the records' sub_model: "" for the search results,
     * "recommend_deal" for the hot deals shown in place of an empty result.
     */
    private var module: String = ""

    fun setModule(value: String?) {
        module = value ?: ""
    }

    fun getSubModel(): String = module

    /** Rows above the first tracked row (hot keywords, the keyword header) are not counted. */
    fun getOffset(): Int = positionOffset

    fun setOffset(value: Int) {
        positionOffset = value
    }

    /** Visible rows are only reported while the screen is resumed. */
    private var resumed: Boolean = true

    fun setResumed(value: Boolean) {
        resumed = value
    }

    fun checkVisibleItems(rv: RecyclerView) {
        if (resumed && items.isNotEmpty()) {
            trackVisibleItems(rv)
        }
    }

    /** A new search: the rows and what was reported for them are forgotten. */
    fun reset() {
        setItems(null)
        resetHistory()
    }

    /** The product and post rows shown above the deals (DealSubAdapter.createSpItem/createGuideItem). */
    fun setExtraItems(list: List<DealSubAdapter.ListItem>?) {
        setItems(list)
    }
}
