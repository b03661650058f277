/*
 * Focuses a view and then shows the soft keyboard with SHOW_FORCED, either at once or after a
 * delay posted to the view. If the view cannot take focus, it logs a warning and stops.
 */
package com.draleren.expressnews.kotlin.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

fun View.showSoft(delayMillis: Long) {
    if (!requestFocus()) {
        logWarn("showSoftInput() can not get focus")
        return
    }

    // A zero or negative delay shows the keyboard now; the delayed path reads the input service
    // again when the post runs.
    if (delayMillis > 0) {
        postDelayed({ showSoftInputNow() }, delayMillis)
    } else {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.showSoftInput(
            this,
            InputMethodManager.SHOW_FORCED
        )
    }
}

private fun View.showSoftInputNow() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.showSoftInput(
        this,
        InputMethodManager.SHOW_FORCED
    )
}
