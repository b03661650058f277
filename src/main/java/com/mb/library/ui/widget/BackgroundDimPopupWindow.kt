package com.mb.library.ui.widget

import android.app.Activity
import android.view.View
import android.widget.PopupWindow

/** A popup window that can dim the screen behind it while it shows. */
class BackgroundDimPopupWindow(contentView: View, width: Int, height: Int, focusable: Boolean) :
    PopupWindow(contentView, width, height, focusable) {

    private var dimmedActivity: Activity? = null

    /** Dims activity's window by dim (0: not at all, 1: black); 0 again when the popup goes. */
    fun setBackgroundAlpha(activity: Activity?, dim: Float) {
        val window = activity?.window ?: return
        dimmedActivity = activity
        val params = window.attributes
        params.alpha = 1f - dim.coerceIn(0f, 1f)
        window.attributes = params
    }

    override fun dismiss() {
        super.dismiss()
        setBackgroundAlpha(dimmedActivity, 0f)
        dimmedActivity = null
    }
}
