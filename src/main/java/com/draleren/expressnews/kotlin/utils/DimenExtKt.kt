/*
 * Converts dp to whole pixels by multiplying by display density and truncating toward zero; 10.5
 * dp at density 2.75 is 28.875, giving 28. View versions use the view's context, and the Fragment
 * version uses the App instance's resources instead of the fragment's.
 */
package com.draleren.expressnews.kotlin.utils

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.mb.library.app.App

fun Context.dpToPx(value: Float): Int = (value * resources.displayMetrics.density).toInt()

fun Context.dpIntToPx(value: Int): Int = (value * resources.displayMetrics.density).toInt()

fun View.dpToPx(value: Float): Int = context.dpToPx(value)

fun View.dpIntToPx(value: Int): Int = context.dpIntToPx(value)

fun Fragment.appDpIntToPx(value: Int): Int {
    return App.getInstance().dpIntToPx(value)
}

fun View.dpToPxInt(value: Int): Int = context.dpIntToPx(value)
