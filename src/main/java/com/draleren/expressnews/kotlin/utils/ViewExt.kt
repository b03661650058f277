package com.draleren.expressnews.kotlin.utils

import android.util.TypedValue
import android.view.View
import android.widget.TextView

fun View.hide() {
    this.visibility = View.GONE
}

fun View.show() {
    this.visibility = View.VISIBLE
}

fun View.invisible() {
    this.visibility = View.INVISIBLE
}

/** Hides each of the views given (GONE); a null view is skipped. */
fun hide(vararg views: View?) {
    views.forEach { it?.visibility = View.GONE }
}

/** Shows each of the views given (VISIBLE); a null view is skipped. */
fun show(vararg views: View?) {
    views.forEach { it?.visibility = View.VISIBLE }
}

fun TextView.setTextSizeSp(size: Float) {
    this.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
}

/**
 * A null value clears the text instead of leaving the previous one shown.
 */
fun TextView.setTextOrEmpty(text: CharSequence?) {
    this.text = text ?: ""
}

/**
 * Changes only the top padding, keeping the other three sides as they are.
 */
fun View.setPaddingTop(top: Int) {
    val paddingLeft = this.paddingLeft
    val paddingRight = this.paddingRight
    val paddingBottom = this.paddingBottom
    this.setPadding(paddingLeft, top, paddingRight, paddingBottom)
}
