/*
 * Inflates view_loading_err_ui, styles its root the same way as the empty placeholder, and wires
 * the retry button to the root's retry listener. The binding from the latest createView call is
 * kept in loadingBinding. Reading that property before the first call throws
 * UninitializedPropertyAccessException.
 */
package com.draleren.expressnews.kotlin.business.commonui.statusview.placeholder

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import au.com.belvonor.android.R
import com.belvonor.android.databinding.ViewLoadingErrUiBinding
import com.draleren.expressnews.kotlin.utils.clickWithDelay
import com.draleren.expressnews.kotlin.utils.dpToPx

class ErrPlaceholder(
    private val topPadding: Int = 0,
    private val gravity: Int = Gravity.CENTER,
    private val bgColor: Int = Color.TRANSPARENT
) {
    fun createView(context: Context): View {
        val loadingBinding: ViewLoadingErrUiBinding =
            DataBindingUtil.inflate<ViewLoadingErrUiBinding>(
                LayoutInflater.from(context),
                R.layout.view_loading_err_ui,
                null,
                false
            )
        // Overwrites any binding from an earlier call, so the property refers only to the newest
        // view.
        this.loadingBinding = loadingBinding

        loadingBinding.llRoot.apply {
            setPadding(0, dpToPx(topPadding.toFloat()), 0, 0)
            setGravity(this@ErrPlaceholder.gravity)
            setBackgroundColor(bgColor)
        }

        // The listener is read when the button is clicked, not when the view is created. A
        // callback set later through setRetryListener is therefore the one invoked, and nothing
        // happens while it is null.
        loadingBinding.tvRetryBtn.clickWithDelay {
            loadingBinding.llRoot.mRetryListener?.invoke()
        }

        // Returns llRoot, the view whose retry listener the button reads.
        return loadingBinding.llRoot
    }

    lateinit var loadingBinding: ViewLoadingErrUiBinding
}
