/*
 * Sizes its width from the height it is given and the drawable's aspect ratio, and scales the
 * image with FIT_CENTER.
 */
package com.draleren.expressnews.kotlin.business.commonui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.ceil

class WrapWidthImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
): AppCompatImageView(context, attrs) {

    init {
        scaleType = ScaleType.FIT_CENTER
    }


    /**
     * Ignores the width spec: height 120 with a 300x100 drawable gives width 360, and a maxWidth
     * of 200 caps it to 200, while a maxWidth of 0 or at least 360 leaves it; without a drawable
     * the base measure runs.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val drawable = drawable
        if (drawable != null) {
            val height = MeasureSpec.getSize(heightMeasureSpec)
            var width = ceil((height.toFloat() * drawable.intrinsicWidth / drawable.intrinsicHeight).toDouble()).toInt()
            if (maxWidth in 1 until width) {
                width = maxWidth
            }
            setMeasuredDimension(width, height)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
