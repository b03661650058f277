/*
 * Minimal view-state contract; the loadings compare getStatus against the StatusViewImpl codes.
 */
package statusview

interface StatusView {

    fun showLoading()
    fun showError(code: Int, message: String)
    fun getStatus(): Int
    fun showContent()
}
