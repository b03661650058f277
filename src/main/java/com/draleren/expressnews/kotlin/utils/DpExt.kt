package com.draleren.expressnews.kotlin.utils

import android.view.View
import com.mb.library.app.App

/** dp to pixels at this view's density. */
fun View.dp(value: Int): Int = dpIntToPx(value)

/** dp to pixels at the app's density, where no view is at hand. */
fun dp(value: Int): Int = (value * App.density).toInt()
