/*
 * A radio button that, after each layout pass, hands its current compound drawables and itself to
 * StringUtils.setClingDrawables through the DrawableClingHost contract.
 */
package com.draleren.expressnews.kotlin.business.commonui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.RadioButton
import android.widget.TextView

@SuppressLint("AppCompatCustomView")
class DrawableClingRadioButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,

) : RadioButton(context, attrs), DrawableClingHost {
    override fun setClingDrawables(drawables: Array<Drawable?>, view: TextView) {
        StringUtils.setClingDrawables(this, drawables, view)
    }

    /**
     * Runs after super.onLayout, so the drawables passed reflect the finished layout, and it
     * repeats on every pass.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        setClingDrawables(compoundDrawables, this)
    }
}
