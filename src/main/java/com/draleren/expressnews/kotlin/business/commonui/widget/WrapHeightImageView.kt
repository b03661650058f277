/*
 * Sizes its height from the width it is given and the drawable's aspect ratio, and crops the image
 * to fill with CENTER_CROP.
 */
package com.draleren.expressnews.kotlin.business.commonui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.ceil

class WrapHeightImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
): AppCompatImageView(context, attrs) {

    init {
        scaleType = ScaleType.CENTER_CROP
    }


    /**
     * Ignores the height spec: width 1080 with a 400x300 drawable gives ceil(810.0) = 810, lowered
     * to maxHeight only if maxHeight is from 1 up to 809; without a drawable the base measure
     * runs.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val drawable = drawable
        if (drawable != null) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            var h = ceil((width.toFloat() * drawable.intrinsicHeight / drawable.intrinsicWidth).toDouble()).toInt()
            var height = h
            if (maxHeight in 1 until h) {
                height = maxHeight
            }
            setMeasuredDimension(width, height)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
