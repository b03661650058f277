/*
 * Keeps only the current status code in memory, starting at content; showError discards its code
 * and message.
 */
package statusview

class StatusViewImpl : StatusView {

    companion object {
        const val STATUS_LOADING = 1
        const val STATUS_CONTENT = 2
        const val STATUS_ERROR = 3
        const val STATUS_EMPTY = 4
    }

    private var status: Int = STATUS_CONTENT

    override fun showLoading() {
        status = STATUS_LOADING
    }

    override fun showError(code: Int, message: String) {
        status = STATUS_ERROR
    }

    override fun getStatus(): Int = status

    override fun showContent() {
        status = STATUS_CONTENT
    }

    /**
     * Lets an implementer accept an optional retry callback, which may be null.
     */
    interface RetryAware {
        fun setRetryListener(listener: Function0<Unit>?)
    }
}
