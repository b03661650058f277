/*
 * Wraps a platform AlertDialog behind a chaining Builder: each setter passes its value to
 * AlertDialog.Builder and returns the same Builder. create() builds the AlertDialog once and wraps
 * it. After that, show, dismiss and isShowing act on that single dialog.
 */
package com.draleren.expressnews.kotlin.business.commonui.widget

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/** A plain message dialog (title, message, a positive and a negative button) made by its Builder. */
class CommonDialog private constructor(private val dialog: AlertDialog) {

    fun show() = dialog.show()

    fun dismiss() = dialog.dismiss()

    fun isShowing(): Boolean = dialog.isShowing

    class Builder(context: Context) {
        private val builder = AlertDialog.Builder(context)

        fun setTitle(title: CharSequence?) = apply { builder.setTitle(title) }

        fun setMessage(message: CharSequence?) = apply { builder.setMessage(message) }

        fun setCancelable(cancelable: Boolean) = apply { builder.setCancelable(cancelable) }

        /**
         * The Kotlin lambda is adapted to the platform click listener; which is the button id the
         * dialog reports, such as DialogInterface.BUTTON_POSITIVE.
         */
        fun setPositiveButton(text: CharSequence?, listener: (DialogInterface, Int) -> Unit) =
            apply { builder.setPositiveButton(text) { dialog, which -> listener(dialog, which) } }

        fun setNegativeButton(text: CharSequence?, listener: (DialogInterface, Int) -> Unit) =
            apply { builder.setNegativeButton(text) { dialog, which -> listener(dialog, which) } }

        fun create(): CommonDialog = CommonDialog(builder.create())
    }
}
