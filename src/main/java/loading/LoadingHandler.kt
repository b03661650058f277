package loading

import android.app.Activity

/**
 * A screen's busy state as a progress dialog over it (loading.LoadingDialog), for requests that
 * block the screen while they run.
 */
class ActivityLoadingView(private val activity: Activity) {
    private val dialog by lazy { LoadingDialog(activity) }

    fun show() {
        if (!activity.isFinishing && !activity.isDestroyed) {
            dialog.show()
        }
    }

    fun hide() {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }
}

/** The Loading of a request shown through an ActivityLoadingView: up while it runs, gone after. */
class LoadingHandler(private val view: ActivityLoadingView) : Loading {

    override fun showLoading() {
        view.show()
    }

    override fun showError(code: Int, message: String) {
        view.hide()
    }

    override fun finishLoadMore(hasMore: Boolean) {
        LoadingDefaults.defaultLoadMore(this, hasMore)
    }

    override fun hide() {
        view.hide()
    }
}
