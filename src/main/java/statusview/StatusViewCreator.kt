/*
 * Builds the placeholder view for the loading, error or empty status, and applies the
 * constructor's top padding and gravity to each. Subclasses can override createView to replace
 * these views or to handle more statuses.
 */
package statusview

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import au.com.belvonor.android.R
import com.draleren.expressnews.kotlin.business.commonui.statusview.placeholder.EmptyPlaceholder
import com.draleren.expressnews.kotlin.business.commonui.statusview.placeholder.ErrPlaceholder
import com.draleren.expressnews.kotlin.business.commonui.statusview.placeholder.LoadingPlaceholder

open class StatusViewCreator(
        private val emptyHintText: String = "存点儿余粮，有备无患",
        private val emptyImgResId: Int = R.drawable.icon_no_data_default,
        private val topPadding: Int = 0,
        private val gravity: Int = Gravity.CENTER
)  {

    /**
     * Set only when an error view is created; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var placeholder: ErrPlaceholder

    /**
     * Status 2 (content) has no placeholder, so it falls through to the else branch, which throws.
     */
    open fun createView(status: Int, parent: ViewGroup): View = when (status) {
        StatusViewImpl.STATUS_LOADING -> LoadingPlaceholder(topPadding, gravity).createView(parent.context)
        StatusViewImpl.STATUS_ERROR -> {
            placeholder = ErrPlaceholder(topPadding, gravity)
            placeholder.createView(parent.context)
        }
        StatusViewImpl.STATUS_EMPTY -> EmptyPlaceholder(emptyHintText, null, emptyImgResId, gravity = gravity, topPadding = topPadding).createView(parent.context)
        else -> throw RuntimeException()
    }
}
