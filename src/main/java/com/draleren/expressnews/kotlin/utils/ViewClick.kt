/*
 * Installs a debounced click listener, converting the delay from seconds to milliseconds.
 */
package com.draleren.expressnews.kotlin.utils

import android.view.View

/**
 * 按钮防重复点击，默认0.5秒
 */
fun View.clickWithDelay(delay: Float = 0.5f, onNext: (view: View) -> Unit) {
    val listener = DebounceClickListener((delay * 1000).toLong(), onNext)
    this.setOnClickListener(listener)
}
