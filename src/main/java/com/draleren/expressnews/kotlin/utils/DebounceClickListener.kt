/*
 * Passes a click on only if more than timeout milliseconds have passed since the last accepted
 * click, measured on the elapsedRealtime clock so wall-clock changes do not matter.
 */
package com.draleren.expressnews.kotlin.utils

import android.os.SystemClock
import android.view.View

internal class DebounceClickListener(private val timeout: Long, private val onNext: (v: View) -> Unit) :
    View.OnClickListener {

    private var lastClickTime = 0L

    override fun onClick(v: View) {
        // Zero means no click yet. With timeout 500 and a click accepted at 1000 ms, a click at
        // 1400 is dropped and one at 1600 passes.
        if (lastClickTime == 0L || SystemClock.elapsedRealtime() - lastClickTime > timeout) {
            onNext(v)
            lastClickTime = SystemClock.elapsedRealtime()
        }
    }
}
