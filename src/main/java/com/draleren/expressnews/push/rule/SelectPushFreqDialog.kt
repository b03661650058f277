/*
 * A full-screen dialog that offers two push frequencies, "immediate" and "scheduled", each as a
 * row with a check icon. Tapping a row stores its type, moves the check to it, calls the listener
 * and closes the dialog. Closing by any other means reports nothing. showWithType opens the dialog
 * and syncs the check to the given type.
 */
package com.draleren.expressnews.push.rule

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import au.com.belvonor.android.R
import com.belvonor.android.databinding.DialogSelectPushFreqBinding
import com.mb.library.ui.widget.dmdialog.FullScreenDialog
import com.draleren.expressnews.kotlin.utils.setOnSingleClickListener as setOnSafeClickListener

class SelectPushFreqDialog(context: Context) : FullScreenDialog(context) {

    companion object

    interface OnFrequencySelectedListener {
        fun onSelected(type: String)
    }

    private val binding by lazy { DialogSelectPushFreqBinding.inflate(LayoutInflater.from(context)) }

    var mOnSelectDataListener: OnFrequencySelectedListener? = null
    /**
     * Defaults to "immediate"; showWithType and the row taps overwrite it.
     */
    var selectedType: String = "immediate"

    init {
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        getWindow()?.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundResource(android.R.color.transparent)
        binding.topGap.setOnSafeClickListener { dismiss() }
        binding.imgClose.setOnSafeClickListener { dismiss() }

        binding.itemImmediately.titleText.text = "立即通知"
        binding.itemImmediately.subTitleText.text = "折扣发布时立即通知我"
        binding.itemImmediately.root.setOnSafeClickListener {
            selectedType = "immediate"
            binding.itemImmediately.checkIcon.setImageResource(R.drawable.svg_ic_check_select)
            // Resource 0 clears the other row's icon, so only one row shows a check.
            binding.itemTime.checkIcon.setImageResource(0)
            // The listener fires before dismiss and only from a row tap.
            mOnSelectDataListener?.onSelected(selectedType)
            dismiss()
        }

        binding.itemTime.titleText.text = "定时通知"
        binding.itemTime.subTitleText.text = "每日19点通知我"
        binding.itemTime.root.setOnSafeClickListener {
            selectedType = "scheduled"
            binding.itemTime.checkIcon.setImageResource(R.drawable.svg_ic_check_select)
            binding.itemImmediately.checkIcon.setImageResource(0)
            mOnSelectDataListener?.onSelected(selectedType)
            dismiss()
        }
    }

    fun showWithType(type: String) {
        super.show()
        selectedType = type
        // Any value other than "scheduled" checks the immediate row. Example:
        // showWithType("daily") checks "immediate", but selectedType stays "daily" until a row is
        // tapped.
        if (type == "scheduled") {
            binding.itemTime.checkIcon.setImageResource(R.drawable.svg_ic_check_select)
            binding.itemImmediately.checkIcon.setImageResource(0)
        } else {
            binding.itemImmediately.checkIcon.setImageResource(R.drawable.svg_ic_check_select)
            binding.itemTime.checkIcon.setImageResource(0)
        }
    }
}
