/*
 * Routes callers to the two search screens: SearchIndexActivity for the entry page and
 * SearchMultiActivity for results. openSearch chooses between them by whether a keyword was given,
 * and every entry-page intent is built by createSearchIntent. The object keeps one piece of shared
 * state: a soft reference to a results screen. It is set through setCurrentSearchActivity and read
 * by refreshSearchResult. That method uses it to decide whether to finish the caller with the new
 * query as its result or to start a fresh results screen.
 */
package com.draleren.expressnews.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.kotlin.utils.logDebug
import app.glide.FeatureFlags
import java.lang.ref.SoftReference
import com.mb.library.utils.ToastHelper

object SearchNavigator {
    /**
     * This is a soft reference, so the registered screen can still be garbage-collected. A null or
     * cleared reference counts as no live results screen.
     */
    private var currentSearchActivity: SoftReference<SearchMultiActivity>? = null

    @JvmStatic
    fun openSearch(
        context: Activity,
        keyword: String?,
        storeId: String?,
        index: Int
    ) {
        // A null or empty keyword leads to the entry page on the given tab. For example,
        // openSearch(a, "", null, 1) starts SearchIndexActivity with SearchIndex 1.
        if (keyword.isNullOrEmpty()) {
            startSearchIndex(context, index)
        } else {
            openSearchResult(context, keyword, storeId, index)
        }
    }

    @JvmStatic
    fun openSearchResult(
        context: Activity,
        keyword: String,
        storeId: String? = "",
        index: Int
    ) {
        logDebug("openSearchResult: keyword = $keyword, tabIndex = $index, storeId = $storeId")

        // The keyword is non-null here but can still be empty. In that case a toast is shown and
        // no screen is started.
        if (keyword.isEmpty()) {
            ToastHelper.showBottomCustomToast("搜索参数异常")
            return
        }

        val intent = Intent(context, SearchMultiActivity::class.java).apply {
            putExtra("SearchIndex", index)
            putExtra("key", keyword)
            // store_id is added only when storeId passes the isNotEmpty check, so the default ""
            // leaves the extra absent.
            if (storeId.isNotEmpty()) {
                putExtra("store_id", storeId)
            }
        }
        context.startActivity(intent)
    }

    @JvmStatic
    fun refreshSearchResult(
        context: Activity,
        keyword: String?,
        storeId: String? = "",
        index: Int
    ) {
        logDebug("refreshSearchResult: keyword = $keyword, tabIndex = $index, storeId = $storeId")
        if (keyword.isNullOrEmpty()) {
            ToastHelper.showNoOpToast("搜索参数异常")
            return
        }

        // When a results screen is registered, the caller is finished with RESULT_OK and an intent
        // carrying the query. The query then travels through the activity result instead of a
        // second results screen being started.
        if (isSearchActivityAlive()) {
            val intent = Intent().apply {
                putExtra("SearchIndex", index)
                putExtra("key", keyword)
                if (storeId.isNotEmpty()) {
                    putExtra("store_id", storeId)
                }
            }

            context.setResult(Activity.RESULT_OK, intent)
            context.finish()
            // Passing zero for both animations makes the finish appear instant instead of playing
            // the default transition.
            context.overridePendingTransition(0, 0)
        } else {
            // storeId is passed on, so the new screen keeps the requested store filter.
            openSearchResult(context, keyword, storeId, index)
        }
    }

    /**
     * Returns true only while a reference is registered and its referent has not been cleared.
     */
    private fun isSearchActivityAlive(): Boolean = currentSearchActivity?.get() != null

    @JvmStatic
    fun openSearchIndexDefault(aContext: Context, keyword: String?) {
        // Tab 3 is the key that SearchTabConfig registers only when showWishlist is false. With
        // the flag on, tab 2 is used instead.
        val tabIndex = if (FeatureFlags.showWishlist) {
            2
        } else {
            3
        }
        startSearchIndex(aContext, tabIndex)
    }

    @JvmStatic
    fun openSearchIndex(context: Context, index: Int) {
        startSearchIndex(context, index)
    }

    @JvmStatic
    fun startSearchIndex(context: Context, index: Int = 0, hintText: String? = null) {
        val intent = createSearchIntent(context, index, "", hintText)

        context.startActivity(intent)
    }

    /**
     * 通过 [launcher] 启动 [SearchIndexActivity]。
     */
    @JvmStatic
    fun launchSearchIndexForResult(
        context: Context,
        index: Int,
        keyword: String?,
        launcher: ActivityResultLauncher<Intent>
    ) {
        // Unlike startSearchIndex, this passes the keyword on as suggestion_keyword and never sets
        // a hint. The outcome arrives in the callback the launcher was registered with.
        val intent = createSearchIntent(context, index, keyword, null)
        launcher.launch(intent)
    }

    private fun createSearchIntent(
        context: Context,
        index: Int,
        suggestionKeyword: String?,
        hintText: String?
    ): Intent {
        logDebug("openSearchIndex: tabIndex = $index, suggestionKeyword = $suggestionKeyword, hintText = $hintText")

        val intent = Intent(context, SearchIndexActivity::class.java).apply {
            putExtra("SearchIndex", index)
            if (suggestionKeyword.isNotEmpty()) {
                putExtra("suggestion_keyword", suggestionKeyword)
            }
            if (hintText.isNotEmpty()) {
                putExtra("Search.Hint", hintText)
            }
            // from non-activity context, we need this flag.
            if (context !is Activity) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
        return intent
    }

    @JvmStatic
    fun openSearchResultForTab(context: Activity, keyword: String, tabIndex: Int) {
        // The default empty storeId is used, so no store filter is attached.
        openSearchResult(context, keyword, index = tabIndex)
    }

    @JvmStatic
    fun refreshSearchResultForTab(context: Activity, keyword: String?, tabIndex: Int) {
        // Goes through the same liveness check as refreshSearchResult, without a store filter.
        refreshSearchResult(context, keyword, index = tabIndex)
    }

    @JvmStatic
    fun setCurrentSearchActivity(activity: SoftReference<SearchMultiActivity>?) {
        // Passing null clears the registration, after which refreshSearchResult always opens a new
        // results screen.
        currentSearchActivity = activity
    }
}
