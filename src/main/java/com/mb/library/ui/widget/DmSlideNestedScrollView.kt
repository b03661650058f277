/*
 * A NestedScrollView that takes over a move only when that step is more vertical than horizontal,
 * leaving horizontal drags to its children.
 */
package com.mb.library.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView
import kotlin.math.absoluteValue

class DmSlideNestedScrollView : NestedScrollView {
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    private var lastY = 0f
    private var lastX = 0f

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val curX = ev.x
        val curY = ev.y
        var result = false

        // ACTION_DOWN reaches super so it can set up its scroll state, but the result stays false;
        // up, cancel and pointer events also return false.
        when (ev.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                super.onInterceptTouchEvent(ev)
            }

            MotionEvent.ACTION_MOVE -> {
                val deltaY = curY - lastY
                val deltaX = curX - lastX
                result = deltaX.absoluteValue < deltaY.absoluteValue
            }
        }

        // Updated on every event, so each move compares only the step since the previous event.
        // For example, dx=3 and dy=5 intercept.
        lastX = curX
        lastY = curY

        return result
    }
}
