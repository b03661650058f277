package com.draleren.expressnews.kotlin.utils

import android.view.View

/**
 * Like [clickWithDelay]: a click within [time] ms of the last accepted one is dropped.
 */
fun <T : View> T.clickWithTrigger(time: Long = 600, block: (T) -> Unit) {
    @Suppress("UNCHECKED_CAST")
    setOnClickListener(DebounceClickListener(time) { block(it as T) })
}

/**
 * Sets a click listener that ignores repeated taps within half a second.
 */
fun View.setOnDelayClickListener(onNext: (view: View) -> Unit) {
    clickWithDelay(0.5f, onNext)
}

fun CharSequence?.isNotNullOrEmpty(): Boolean = !this.isNullOrEmpty()
