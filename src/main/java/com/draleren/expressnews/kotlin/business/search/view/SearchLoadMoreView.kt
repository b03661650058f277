package com.draleren.expressnews.kotlin.business.search.view

import au.com.belvonor.android.R
import com.chad.library.adapter.base.loadmore.LoadMoreView

/**
 * The row at the end of the search result lists: a spinner while the next page loads, a
 * "tap to retry" line when it failed, and "no more" once the last page is in.
 */
class SearchLoadMoreView : LoadMoreView() {
    override fun getLayoutId(): Int = R.layout.search_load_more_view

    override fun getLoadingViewId(): Int = R.id.search_load_more_loading

    override fun getLoadFailViewId(): Int = R.id.search_load_more_fail

    override fun getLoadEndViewId(): Int = R.id.search_load_more_end
}
