package com.draleren.expressnews.kotlin.business.commonui.widget

import android.graphics.drawable.Drawable
import android.widget.TextView

/**
 * A text view whose compound drawables cling to its text: when the text is centred, the left and
 * right drawables sit right beside it (and the top and bottom ones right above and below it)
 * instead of at the view's edges.
 */
interface DrawableClingHost {
    /** Places [drawables] (left, top, right, bottom, as compoundDrawables gives them) beside the text of [view]. */
    fun setClingDrawables(drawables: Array<Drawable?>, view: TextView)
}
