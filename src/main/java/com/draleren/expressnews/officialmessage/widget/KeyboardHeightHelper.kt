package com.draleren.expressnews.officialmessage.widget

import android.content.Context
import android.view.View
import com.draleren.expressnews.comment.KeyboardHeightObserver

/** The soft keyboard's height on versions without IME insets (KeyboardHeightObserver), over anchor's window. */
class KeyboardHeightHelper(context: Context, private val anchor: View, listener: InputView.HeightListener) {
    private val observer = KeyboardHeightObserver(context) { height -> listener.onHeightChanged(height) }

    /** Starts measuring once the anchor is laid out. */
    fun start() = observer.attach(anchor)
}
