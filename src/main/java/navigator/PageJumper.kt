package navigator

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.draleren.expressnews.kotlin.business.search.SearchMultiV2Activity
import com.draleren.expressnews.search.SearchNavigator

/**
 * The Kotlin search screen's ways out: the search input screen (SearchIndexActivity), whose answer
 * comes back through the caller's launcher, and a new search result screen for a keyword.
 */
object PageJumper {

    /** Opens the search input on tab key [index] with [keyword] typed in; fromPage names the screen it was opened from. */
    @JvmStatic
    fun openSearchInput(
        activity: Activity, index: Int, keyword: String?,
        launcher: ActivityResultLauncher<Intent>, fromPage: String?
    ) {
        SearchNavigator.launchSearchIndexForResult(activity, index, keyword, launcher)
    }

    /**
     * Opens SearchMultiV2Activity on the tab key [searchType] searching [keyword]; an empty keyword
     * opens nothing (the screen would close at once).
     */
    @JvmStatic
    fun openSearchResult(activity: Activity, keyword: String?, searchType: Int = 0, fromPage: String? = null) {
        if (keyword.isNullOrEmpty()) return
        val intent = Intent(activity, SearchMultiV2Activity::class.java)
            .putExtra("key", keyword)
            .putExtra("SEARCH_INDEX_TYPE_KEY", searchType)
            .putExtra("from_page_source_key", fromPage)
        activity.startActivity(intent)
    }
}
