/*
 * Inflates a top bar that the caller attaches through root, and forwards toggle changes and
 * container clicks to the single OnTopActionListener. The container and divider are shown only
 * while no user is logged in. updateVisibility re-reads the login state and re-registers the
 * click, so callers run it after login changes. listener must be set before any toggle change or
 * click, because both paths dereference it.
 */
package com.draleren.expressnews.push.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.view.isVisible
import com.belvonor.android.databinding.LayoutPushMessageTopBinding
import com.draleren.expressnews.kotlin.utils.clickWithDelay
import com.draleren.expressnews.user.UserSessionHelper

class PushMessageTopView(
    context: Context,
    parent: ViewGroup
) {

    var listener: OnTopActionListener? = null

    interface OnTopActionListener {
        fun onClick()
        fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean)
    }

    private val binding = LayoutPushMessageTopBinding
        .inflate(
            LayoutInflater.from(context),
            parent,
            false
        )

    val root: View = binding.root

    init {
        // The toggle reports changes made to its checked state in code as well as by a tap.
        binding.toggle.setOnCheckedChangeListener { buttonView, isChecked ->
            dispatchCheckedChange(buttonView, isChecked)
        }

        binding.container.isVisible = !UserSessionHelper.isLoggedIn()

        binding.container.clickWithDelay {
            listener!!.onClick()
        }

        binding.divider.isVisible = !UserSessionHelper.isLoggedIn()

    }

    fun updateVisibility() {
        binding.container.isVisible = !UserSessionHelper.isLoggedIn()

        binding.container.clickWithDelay {
            listener!!.onClick()
        }

        binding.divider.isVisible = !UserSessionHelper.isLoggedIn()
    }

    private fun dispatchCheckedChange(
        buttonView: CompoundButton?,
        isChecked: Boolean
    ) {
        listener!!.onCheckedChanged(buttonView, isChecked)
    }
}
