/*
 * Supplies the loading-state view as a new, empty FrameLayout built from the given context.
 */
package com.draleren.expressnews.kotlin.business.commonui.statusview.placeholder

import android.content.Context
import android.view.View
import android.widget.FrameLayout

class LoadingPlaceholder(
    private val topPadding: Int,
    private val gravity: Int
) {

    fun createView(context: Context): View {
        return FrameLayout(context)
    }
}
