/*
 * Maps Loading calls onto a StatusView, using its current status so that pages already on screen
 * are not covered by the loading view.
 */
package loading

import statusview.StatusView
import statusview.StatusViewImpl

class StatusViewLoading(private val statusView: StatusView) : Loading {

    override fun showLoading() {
        // 当前展示列表或空页面时不展示 LoadingView
        val isContentShow = statusView.getStatus() == StatusViewImpl.STATUS_CONTENT
        val isEmptyShow = statusView.getStatus() == StatusViewImpl.STATUS_EMPTY
        // For example, a reload while the status is 2 (content) or 4 (empty) keeps the page as it
        // is, while from status 3 (error) it switches to loading.
        if (!isContentShow && !isEmptyShow) statusView.showLoading()
    }

    override fun showError(code: Int, message: String) {
        if (statusView.getStatus() == StatusViewImpl.STATUS_LOADING) {
            statusView.showError(code, message)
        }
    }

    override fun finishLoadMore(hasMore: Boolean) {
        LoadingDefaults.defaultLoadMore(this, hasMore)
    }

    override fun hide() {
        statusView.showContent()
    }
}
