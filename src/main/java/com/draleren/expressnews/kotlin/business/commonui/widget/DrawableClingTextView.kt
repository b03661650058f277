/*
 * The AppCompat text view counterpart of DrawableClingRadioButton, which implements
 * DrawableClingHost by delegating to StringUtils.setClingDrawables.
 */
package com.draleren.expressnews.kotlin.business.commonui.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView

class DrawableClingTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
): AppCompatTextView(context, attrs), DrawableClingHost {
    override fun setClingDrawables(drawables: Array<Drawable?>, view: TextView) {
        StringUtils.setClingDrawables(this, drawables, view)
    }

    /**
     * After the base layout completes, forwards compoundDrawables in left, top, right, bottom
     * order with this view as the target, once per layout pass.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        setClingDrawables(compoundDrawables, this)
    }
}
