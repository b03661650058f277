/*
 * Handles the result of one paged search request for SearchUgcV2Fragment: a failure stops the
 * loading and refresh indicators, and a success forwards related tags and the result to the
 * fragment.
 */
package com.draleren.expressnews.kotlin.business.search.fragment

import callback.RequestCallback
import app.toast.ToastUtils
import com.renvatec.api.BaseBeanV2
import com.renvatec.model.guide.GuideItem

class SearchUgcV2FragmentPageLoadCallback(
    private val page: Int,
    private val fragment: SearchUgcV2Fragment,
) : RequestCallback<BaseBeanV2<List<GuideItem>>?> {

    override fun onFailed(code: Int, message: String): Boolean {
        fragment.getLoadingBarOf().hideLoading()
        fragment.getRefreshLayoutOf().finishRefresh()
        if (page == 1) {
            // First page failed: let the loading bar reflect what is already shown
            fragment.getLoadingBarOf().handleLoadResultDefault(
                fragment.getRequestManagerOf().data.size +
                    fragment.getErrorCorrectionAdapterOf().itemCount,
                false
            )
        } else {
            // Later pages mark the load-more as failed and show a toast instead of updating the
            // loading bar.
            fragment.getRequestManagerOf().loadMoreFail()
            ToastUtils.show("\u5440\uff0c\u7f51\u7edc\u541b\u5f00\u5c0f\u5dee\u4e86\uff1f")
        }
        return false
    }

    override fun onSuccess(result: BaseBeanV2<List<GuideItem>>?) {
        handleResponse(result)
    }

    fun handleResponse(v: BaseBeanV2<List<GuideItem>>?) {
        // Related tags are taken only for page 1 or below, and are set even when the response is
        // null.
        if (page <= 1) {
            fragment.setPendingRelatedTags(v?.additional)
        }
        // A null response skips handleSearchResult entirely.
        v?.let { fragment.handleSearchResult(page, it) }
    }
}
