package com.draleren.expressnews.kotlin.utils

import android.view.View

// The names the screens call the debounced click under (ViewClick.kt's clickWithDelay, 0.5 s).

fun View.onClick(onNext: (view: View) -> Unit) = clickWithDelay(onNext = onNext)

fun View.throttleClick(onNext: (view: View) -> Unit) = clickWithDelay(onNext = onNext)

fun View.setOnSingleClickListener(onNext: (view: View) -> Unit) = clickWithDelay(onNext = onNext)
