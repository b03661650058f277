/*
 * Uses a dialog as a Loading: showLoading shows it, showError and hide both dismiss it, and paging
 * completion goes to the empty default.
 */
package loading

import android.content.Context
import android.os.Bundle
import au.com.belvonor.android.R
import app.dish.view.BaseDialog

class LoadingDialog(ctx: Context) : BaseDialog(ctx, R.style.CustomProgressDialog), Loading {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
    }

    override fun showLoading() {
        show()
    }

    override fun showError(code: Int, message: String) {
        // The error code and message are not displayed; the dialog just closes.
        dismiss()
    }

    override fun finishLoadMore(hasMore: Boolean) {
        LoadingDefaults.defaultLoadMore(this, hasMore)
    }

    override fun hide() {
        dismiss()
    }
}
