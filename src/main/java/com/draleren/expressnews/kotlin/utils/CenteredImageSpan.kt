/*
 * Draws a drawable resource inside a line of text, centred vertically in the line box. getSize
 * returns the drawable's right bound as the advance width and rewrites the font metrics around the
 * drawable's height; draw shifts the canvas to the centred offset, paints the drawable, then
 * restores the canvas.
 */
package com.draleren.expressnews.kotlin.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ImageSpan

internal class CenteredImageSpan(context: Context, resourceId: Int) : ImageSpan(context, resourceId) {

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val drawable = drawable
        // The save/restore pair keeps the translation from affecting anything drawn after this
        // span.
        canvas.save()

        //获取文字的中心点-图片高度的一半为需要移动的高度
        val transY = (bottom - top - drawable.bounds.bottom) / 2 + top
        // Example: top 0, bottom 60, drawable bounds.bottom 40 gives (60 - 0 - 40) / 2 + 0 = 10,
        // so the image sits 10 px below the line top.
        canvas.translate(x, transY.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        val rect = drawable.bounds
        if (fm != null) {
            fm.apply {
                val fontMetricsInt = paint.fontMetricsInt
                val fontHeight = fontMetricsInt.bottom - fontMetricsInt.top
                val drHeight = rect.bottom - rect.top
                val centerY = drHeight / 2

                // A quarter of the font height shifts the box upward. Example: drawable 40 tall,
                // font height 20: centerY 20, quarter 5, ascent and top -25, descent and bottom
                // 15.
                val halfFontHeight = fontHeight / 4
                this.ascent = -centerY - halfFontHeight
                this.top = this.ascent
                this.descent = centerY - halfFontHeight
                this.bottom = this.descent
            }
        }
        return rect.right
    }
}
