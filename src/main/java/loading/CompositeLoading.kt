/*
 * Fans each Loading call out to every wrapped Loading, in the order they were passed; with no
 * loadings, every call does nothing.
 */
package loading

class CompositeLoading(private vararg val loadings: Loading) : Loading {

    override fun showLoading() {
        loadings.forEach { it.showLoading() }
    }

    override fun showError(code: Int, message: String) {
        loadings.forEach { it.showError(code, message) }
    }

    override fun finishLoadMore(hasMore: Boolean) {
        loadings.forEach { it.finishLoadMore(hasMore) }
    }

    override fun hide() {
        loadings.forEach { it.hide() }
    }
}
