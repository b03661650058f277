package com.draleren.expressnews.officialmessage.widget

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * Switches InputView between the soft keyboard and its emoji panel: the panel shows with the
 * keyboard down and the emoji button selected; toggled again, the panel goes and the keyboard
 * comes back to the text box.
 */
class EmotionKeyboard {
    private var activity: Activity? = null
    private var emotionButton: View? = null
    private var editText: EditText? = null
    private var emotionView: View? = null

    fun bindActivity(activity: Activity) = apply { this.activity = activity }

    fun bindEmotionButton(button: View) = apply { emotionButton = button }

    fun bindEditText(editText: EditText) = apply { this.editText = editText }

    fun setEmotionView(view: View) = apply { emotionView = view }

    fun isEmotionShowing(): Boolean = emotionView?.visibility == View.VISIBLE

    fun toggleEmotion() {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        if (isEmotionShowing()) {
            emotionView?.visibility = View.GONE
            emotionButton?.isSelected = false
            editText?.let {
                it.requestFocus()
                imm?.showSoftInput(it, 0)
            }
        } else {
            editText?.let { imm?.hideSoftInputFromWindow(it.windowToken, 0) }
            emotionView?.visibility = View.VISIBLE
            emotionButton?.isSelected = true
        }
    }
}
