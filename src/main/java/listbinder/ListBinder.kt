package listbinder

import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import loading.Loading
import loading.SmartRefreshLoading

/**
 * The loading of a list page that shows its rows in [adapter] under a pull-to-refresh layout: the
 * refresh and load-more indicators stop when a request ends, and load-more stays on only while
 * more pages follow.
 */
class ListBinder<E>(
    private val refreshLayout: SmartRefreshLayout?,
    val adapter: BaseQuickAdapter<E, *>? = null
) : Loading {

    private val refresh = SmartRefreshLoading(refreshLayout)

    override fun showLoading() = refresh.showLoading()

    override fun showError(code: Int, message: String) = refresh.showError(code, message)

    override fun finishLoadMore(hasMore: Boolean) {
        refreshLayout?.setEnableLoadMore(hasMore)
    }

    override fun hide() = refresh.hide()
}

/**
 * The Loading that a list request's callback wrapper drives for a page of type T holding rows of
 * type E: it hands each step to the page's [binder].
 */
class ListCallbackHandler<T, E>(private val binder: ListBinder<E>) : Loading by binder
