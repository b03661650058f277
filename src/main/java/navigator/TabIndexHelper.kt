package navigator

import android.util.SparseIntArray
import com.draleren.expressnews.search.SearchTabConfig

/**
 * The search screen's tabs as the Kotlin search screen reads them: the fixed tab keys (0 deals,
 * 1 single products, 2 posts, 3 guides, 4 users) to pager positions, and the titles of the tabs
 * shown, both from SearchTabConfig (the switches of app.glide.FeatureFlags hide tabs).
 */
object TabIndexHelper {

    @JvmStatic
    fun indexMap(): SparseIntArray = SearchTabConfig.tabIndexes

    @JvmStatic
    fun tabTitles(): List<String> = SearchTabConfig.tabTitles
}
