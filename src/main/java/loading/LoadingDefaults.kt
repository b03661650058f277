/*
 * Shared finishLoadMore fallback for loadings without a paging control; its body is empty, so the
 * call does nothing.
 */
package loading

object LoadingDefaults {
    fun defaultLoadMore(loading: Loading, hasMore: Boolean) {
    }
}
