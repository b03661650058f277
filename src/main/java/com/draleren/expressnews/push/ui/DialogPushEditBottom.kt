/*
 * Shows a full-screen bottom dialog offering two text options and a cancel action, and reports
 * option taps to an optional OnPushEditListener. The view is inflated lazily on first use in init,
 * so it exists before any setter runs. Each option tap notifies the listener and then closes the
 * dialog, while the top gap and cancel button only close it.
 */
package com.draleren.expressnews.push.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import au.com.belvonor.android.R
import com.belvonor.android.databinding.DialogPushEditBottomBinding
import com.mb.library.ui.widget.dmdialog.FullScreenDialog
import com.draleren.expressnews.kotlin.utils.onClick as click

class DialogPushEditBottom(context: Context) : FullScreenDialog(context) {
    /**
     * Inflated on first access, which is the setContentView call in init.
     */
    private val mBindingLazy: Lazy<DialogPushEditBottomBinding> = lazy { DialogPushEditBottomBinding.inflate(LayoutInflater.from(context)) }
    private val mBinding by mBindingLazy

    private var mPushEditListener: OnPushEditListener? = null

    init {
        setContentView(mBinding.root)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // The bottom-sheet container gets a transparent background only if the window has a view
        // with that id; otherwise nothing changes.
        window?.findViewById<View?>(R.id.design_bottom_sheet)?.setBackgroundResource(android.R.color.transparent)

        mBinding.tvRead1.click {
            // With no listener set the tap still dismisses the dialog.
            mPushEditListener?.onFirstClick()
            dismiss()
        }

        mBinding.tvRead2.click {
            mPushEditListener?.onSecondClick()
            dismiss()
        }

        mBinding.topGap.click {
            dismiss()
        }

        mBinding.btnCancel.click {
            dismiss()
        }
    }

    fun getPushEditListener(): OnPushEditListener? = mPushEditListener

    /**
     * A null or empty text hides its entry and a non-empty one shows it again. For the first text
     * the whole llRead1 row is toggled; for the second only tvRead2 itself is.
     */
    fun setContentTexts(text1: String?, text2: String?) {
        if (!text1.isNullOrEmpty()) {
            mBinding.llRead1.isVisible = true
            mBinding.tvRead1.text = text1
        } else {
            mBinding.llRead1.isGone = true
        }


        if (!text2.isNullOrEmpty()) {
            mBinding.tvRead2.isVisible = true
            mBinding.tvRead2.text = text2
        } else {
            mBinding.tvRead2.isGone = true
        }
    }

    fun setOnPushEditListener(pushEditListener: OnPushEditListener?) {
        this.mPushEditListener = pushEditListener
    }

    interface OnPushEditListener {
        fun onFirstClick()
        fun onSecondClick()
    }
}
