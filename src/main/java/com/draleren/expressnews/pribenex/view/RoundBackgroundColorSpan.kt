/*
 * Draws a span of text as a pill: a rounded rectangle filled with backgroundColor, outlined in
 * strokeColor, with the text drawn in textColor on top. getSize reserves the text width plus inner
 * padding (ivSide) and outer margin (ivTopMargin) on both sides, and draw lays the rectangle and
 * text inside that width. The constructor arguments travel through a Parcel in a fixed order. The
 * dp sizes are not part of the Parcel and are worked out again after it is read.
 */
package com.draleren.expressnews.pribenex.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import android.text.style.ReplacementSpan
import display.DensityUtil
import kotlin.math.max
import kotlin.math.min

class RoundBackgroundColorSpan(
    private val textColor: Int,
    private val backgroundColor: Int,
    private val strokeColor: Int,
    val strokeSize: Int,
    private val radius: Float
) : ReplacementSpan(), Parcelable {

    private val ivTopMargin: Int by lazy { DensityUtil.dpToPx(5f) }

    private val ivSide: Int by lazy { DensityUtil.dpToPx(6f) }

    private val typeFaceOffset: Int by lazy { DensityUtil.dpToPx(1f) }

    /**
     * Shared by the fill pass and the stroke pass, so draw sets its color and style before each
     * use.
     */
    private val strokePaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            strokeWidth = strokeSize.toFloat()
        }
    }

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
        val color = paint.color
        val fontMetrics = paint.fontMetrics
        // The box spans the glyph ascent and descent plus typeFaceOffset. It is clamped to the
        // line's top, and to its bottom less strokeSize so the outline is not cut off.
        val iMaxTop = max(top.toFloat(), (y - typeFaceOffset + fontMetrics.ascent).toFloat())
        val iMinBottom = min(bottom - strokeSize.toFloat(), (y + typeFaceOffset + fontMetrics.descent).toFloat())

        // Example: text width 40 px, ivSide 12 px, ivTopMargin 10 px gives a box from x+10 to x+74
        // and text at x+22, inside the 84 px from getSize.
        val barRectF =
            RectF(
                x + ivTopMargin, iMaxTop, x + ivTopMargin + (paint.measureText(text, start, end)
                    .toInt() + ivSide * 2), iMinBottom
            )

        strokePaint.color = backgroundColor
        strokePaint.style = Paint.Style.FILL_AND_STROKE
        canvas.drawRoundRect(barRectF, radius, radius, strokePaint)

        strokePaint.color = strokeColor
        strokePaint.style = Paint.Style.STROKE
        canvas.drawRoundRect(barRectF, radius, radius, strokePaint)

        paint.color = textColor
        canvas.drawText(text, start, end, x + ivSide + ivTopMargin, y.toFloat(), paint)

        // The paint is shared with the rest of the text, so its original color is put back.
        paint.color = color
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // fm is left untouched, so the span does not change the line height.
        return paint.measureText(text, start, end)
            .toInt() + ivSide * 2 + ivTopMargin * 2
    }

    /**
     * Reads the fields in the same order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readFloat()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(textColor)
        parcel.writeInt(backgroundColor)
        parcel.writeInt(strokeColor)
        parcel.writeInt(strokeSize)
        parcel.writeFloat(radius)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RoundBackgroundColorSpan> {
        override fun createFromParcel(parcel: Parcel): RoundBackgroundColorSpan {
            return RoundBackgroundColorSpan(parcel)
        }

        override fun newArray(size: Int): Array<RoundBackgroundColorSpan?> {
            return arrayOfNulls(size)
        }
    }

}
