/*
 * A non-focusable, non-touchable popup with a transparent background that shows a fixed layout
 * centred above a given view. The content is inflated and measured once at construction, and the
 * cached size is what showAboveView uses to place it.
 */
package com.mb.library.ui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import au.com.belvonor.android.R

class ViewTopPopupWindow(private val context: Context, private val attrs: AttributeSet? = null) :
    PopupWindow(context, attrs) {
    private var popupHeight = 0
    private var popupWidth = 0

    init {
        inflateAndMeasure()
    }

    fun inflateAndMeasure() {
        val inflate = LayoutInflater.from(context).inflate(R.layout.popup_window_show_at_view_top_layout, null)
        isFocusable = false
        isTouchable = false
        isOutsideTouchable = true
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        contentView = inflate

        // 设置弹窗背景为透明色
        setBackgroundDrawable(ColorDrawable(Color.argb(0, 0, 0, 0)))
        // Unspecified specs let the content take its natural size; calling this again inflates a
        // fresh view and replaces the cached size.
        inflate.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        popupHeight = inflate.measuredHeight
        popupWidth = inflate.measuredWidth
    }

    fun showAboveView(view: View) {
        val location = intArrayOf(0, 0)
        view.getLocationOnScreen(location)
        // Example: a view at screen (100, 500) that is 200 wide, with an 80×40 popup, places the
        // popup at (160, 460).
        showAtLocation(view, Gravity.NO_GRAVITY, location[0] + view.width / 2 - popupWidth / 2, location[1] - popupHeight)
    }
}
