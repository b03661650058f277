package com.draleren.expressnews.kotlin.utils

import android.os.SystemClock
import android.view.View

/**
 * Click listeners that drop repeated taps: a click within half a second of the last accepted one
 * on the same view is ignored. The names are the ones the lists and screens call it by.
 */
object ViewClickUtils {
    private const val WINDOW_MS = 500L

    @JvmStatic
    fun setOnSingleClick(view: View, onSingleClick: (View) -> Unit) {
        var last = 0L
        view.setOnClickListener { v ->
            val now = SystemClock.elapsedRealtime()
            if (last == 0L || now - last > WINDOW_MS) {
                last = now
                onSingleClick(v)
            }
        }
    }

    @JvmStatic
    fun setOnSingleClickListener(view: View, onClick: (View) -> Unit) = setOnSingleClick(view, onClick)

    @JvmStatic
    fun setThrottledClickListener(view: View, onClick: (View) -> Unit) = setOnSingleClick(view, onClick)

    @JvmStatic
    fun setThrottledClick(view: View, onClick: (View) -> Unit) = setOnSingleClick(view, onClick)

    @JvmStatic
    fun setClickListener(view: View, onClick: (View) -> Unit) = setOnSingleClick(view, onClick)

    @JvmStatic
    fun setClick(view: View, onClick: (View) -> Unit) = setOnSingleClick(view, onClick)

    @JvmStatic
    fun setOnClick(view: View, onClick: (View) -> Unit) = setOnSingleClick(view, onClick)

    @JvmStatic
    fun onClick(view: View, onClick: (View) -> Unit) = setOnSingleClick(view, onClick)

    @JvmStatic
    fun click(view: View, onClick: (View) -> Unit) = setOnSingleClick(view, onClick)
}
