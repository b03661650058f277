/*
 * Contract for showing progress, reporting errors, ending a page load and hiding progress.
 */
package loading

interface Loading {

    fun showLoading()
    
    fun showError(code: Int, message: String)
    
    fun finishLoadMore(hasMore: Boolean)

    fun hide()
}
