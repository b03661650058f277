/*
 * Puts an optional status view, refresh layout and paging adapter under one Loading. Errors reach
 * the status view only while it is loading, and they also end any refresh and fail an in-flight
 * page load. Hide restores the content and ends the refresh.
 */
package loading

import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import statusview.StatusView
import statusview.StatusViewImpl

class RefreshAdapterLoading(
    private val refreshLayout: SmartRefreshLayout?,
    private val statusView: StatusView?,
    private val adapter: BaseQuickAdapter<*, *>?
): Loading {

    private fun finishRefresh(layout: SmartRefreshLayout?) {
        // A layout that is no longer attached to a window is skipped, for example when its view
        // was removed before the request finished.
        if (layout?.isAttachedToWindow == true) {
            layout.finishRefresh()
        }
    }

    override fun showLoading() {
        if (statusView != null) {
            // 当前展示列表或空页面时不展示 LoadingView
            val isContentShow = statusView.getStatus() == StatusViewImpl.STATUS_CONTENT
            val isEmptyShow = statusView.getStatus() == StatusViewImpl.STATUS_EMPTY
            if (!isContentShow && !isEmptyShow) statusView.showLoading()
        }
    }

    override fun showError(code: Int, message: String) {
        if (statusView != null && statusView.getStatus() == StatusViewImpl.STATUS_LOADING) {
            statusView.showError(code, message)
        }
        refreshLayout?.let {
            finishRefresh(it)
        }

        // The page load is failed only while the adapter is loading, so an error during a refresh
        // does not mark paging as failed.
        if (adapter?.isLoading == true) adapter.loadMoreFail()
    }

    override fun finishLoadMore(hasMore: Boolean) {
        if (hasMore) {
            adapter?.loadMoreComplete()
        } else {
            adapter?.loadMoreEnd()
        }
    }

    override fun hide() {
        statusView?.showContent()

        refreshLayout?.let {
            finishRefresh(it)
        }
    }
}
