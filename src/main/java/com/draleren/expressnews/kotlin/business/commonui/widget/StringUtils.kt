package com.draleren.expressnews.kotlin.business.commonui.widget

import android.graphics.drawable.Drawable
import android.widget.TextView

/** Text measuring for the cling widgets (DrawableClingTextView, DrawableClingRadioButton). */
object StringUtils {

    /**
     * Moves the compound drawables of [view] next to its text. The free room between the text
     * (with the drawables and their padding) and the view's content edges is split evenly, and
     * each drawable is shifted inwards by its half; the bounds are set afresh each time, so
     * calling this after every layout does not add up.
     */
    @JvmStatic
    fun setClingDrawables(@Suppress("UNUSED_PARAMETER") host: DrawableClingHost, drawables: Array<Drawable?>, view: TextView) {
        val left = drawables.getOrNull(0)
        val top = drawables.getOrNull(1)
        val right = drawables.getOrNull(2)
        val bottom = drawables.getOrNull(3)
        val padding = view.compoundDrawablePadding
        if (left != null || right != null) {
            val text = view.text?.toString().orEmpty()
            val textWidth = text.lines().maxOfOrNull { view.paint.measureText(it) } ?: 0f
            var used = textWidth
            left?.let { used += it.intrinsicWidth + padding }
            right?.let { used += it.intrinsicWidth + padding }
            val shift = (((view.width - view.paddingLeft - view.paddingRight) - used) / 2f)
                .coerceAtLeast(0f).toInt()
            left?.let { it.setBounds(shift, 0, shift + it.intrinsicWidth, it.intrinsicHeight) }
            right?.let { it.setBounds(-shift, 0, -shift + it.intrinsicWidth, it.intrinsicHeight) }
        }
        if (top != null || bottom != null) {
            val fm = view.paint.fontMetrics
            val textHeight = (fm.descent - fm.ascent) * view.lineCount.coerceAtLeast(1)
            var used = textHeight
            top?.let { used += it.intrinsicHeight + padding }
            bottom?.let { used += it.intrinsicHeight + padding }
            val shift = (((view.height - view.paddingTop - view.paddingBottom) - used) / 2f)
                .coerceAtLeast(0f).toInt()
            top?.let { it.setBounds(0, shift, it.intrinsicWidth, shift + it.intrinsicHeight) }
            bottom?.let { it.setBounds(0, -shift, it.intrinsicWidth, -shift + it.intrinsicHeight) }
        }
        // Only the bounds change (no setCompoundDrawables, which would ask for another layout).
        view.invalidate()
    }
}
