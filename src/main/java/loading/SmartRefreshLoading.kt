/*
 * Drives only a SmartRefreshLayout: showLoading does nothing, showError and hide both stop refresh
 * and load-more together, and paging completion goes to LoadingDefaults.
 */
package loading

import com.scwang.smartrefresh.layout.SmartRefreshLayout

class SmartRefreshLoading(private val refreshLayout: SmartRefreshLayout?) : Loading {

    private fun finishRefreshAndLoad(layout: SmartRefreshLayout?) {
        // A null or detached layout is skipped entirely.
        if (layout != null && layout.isAttachedToWindow) {
            layout.finishRefresh()
            layout.finishLoadMore()
        }
    }

    override fun showLoading() {
        // 不处理加载状态
    }

    override fun showError(code: Int, message: String) {
        // 错误时，停止刷新和加载
        finishRefreshAndLoad(refreshLayout)
    }

    override fun finishLoadMore(hasMore: Boolean) {
        LoadingDefaults.defaultLoadMore(this, hasMore)
    }

    override fun hide() {
        // 停止刷新和加载
        finishRefreshAndLoad(refreshLayout)
    }
}
