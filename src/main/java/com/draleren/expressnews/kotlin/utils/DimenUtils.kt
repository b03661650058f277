/*
 * Converts dp and sp sizes to whole pixels with TypedValue.applyDimension and a context's display
 * metrics. Every dp overload, whether it takes a view, a fragment or an int, ends in
 * dpToPx(Context, Float), so that one method sets the rounding for all of them.
 */
package com.draleren.expressnews.kotlin.utils

import android.content.Context
import android.util.TypedValue
import android.view.View

/**
 * Dp and sp sizes in pixels, from a context or from a view's context.
 */
object DimenUtils {
    /**
     * toInt() truncates rather than rounds: 1 dp at density 2.75 gives 2.75 and so 2 pixels.
     */
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()

    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int = dpToPx(context, dp.toFloat())

    @JvmStatic
    fun dpToPx(view: View, dp: Float): Int = dpToPx(view.context, dp)

    @JvmStatic
    fun dpToPx(view: View, dp: Int): Int = dpToPx(view.context, dp.toFloat())

    @JvmStatic
    fun dp2px(context: Context, dp: Int): Int = dpToPx(context, dp)

    @JvmStatic
    fun dp2px(view: View, dp: Int): Int = dpToPx(view, dp)

    /** dp in pixels on the screen of the fragment's activity. */
    @JvmStatic
    fun dp2px(fragment: androidx.fragment.app.Fragment, dp: Int): Int = dp2px(fragment.requireContext(), dp)

    @JvmStatic
    fun dp(view: View, dp: Int): Int = dpToPx(view, dp)

    @JvmStatic
    fun toPx(context: Context, dp: Int): Int = dpToPx(context, dp)

    @JvmStatic
    fun dpToPxByContext(context: Context, dp: Int): Int = dpToPx(context, dp)

    /**
     * The SP unit uses the scaled density, so the user's font size setting changes the result as
     * well as the screen density.
     */
    @JvmStatic
    fun sp2px(context: Context, sp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), context.resources.displayMetrics).toInt()
}
