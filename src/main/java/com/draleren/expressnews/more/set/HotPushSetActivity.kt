/*
 * Shows a single switch for hot-deal push notifications. The switch starts from the value stored
 * in SharedSettings, and every change to it saves the new value there and sends "yes" or "no" to
 * the server through ApiPushDataManager. Tapping the row turns the push on at once when it is off.
 * When it is on, the tap opens a confirm dialog, and only the dialog's negative action turns it
 * off. The binding is inflated lazily, and createContentView hands its root to the base activity.
 */
package com.draleren.expressnews.more.set

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.databinding.DataBindingUtil
import au.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Api.Push.ApiPushDataManager
import com.belvonor.android.databinding.ActivityHotHushSetBinding
import com.mb.library.ui.widget.ButtonDialog
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapper
import com.draleren.expressnews.kotlin.utils.clickWithDelay
import loading.CompositeLoading
import loading.LoadingDialog

/**
 * Settings screen for the hot-deal push switch, kept in SharedSettings and sent to the server.
 */
class HotPushSetActivity : BaseKtActivity() {

    private val binding: ActivityHotHushSetBinding by lazy {
        DataBindingUtil.inflate(
            layoutInflater,
            R.layout.activity_hot_hush_set,
            findViewById(android.R.id.content),
            false
        )
    }

    override fun initialize(savedInstanceState: Bundle?) {
        // The stored value is applied before the change listener is attached, so opening the
        // screen sends no request.
        binding.pushSwitch.isChecked = SharedSettings.isHotPush(hostContext)
        binding.llSwitchHotPush.clickWithDelay {
            // The row tap never turns the switch off by itself; turning it off goes through the
            // confirmation dialog.
            if (binding.pushSwitch.isChecked) {
                openDisableDialog(binding.pushSwitch)
            } else {
                binding.pushSwitch.isChecked = true
            }
        }
        // Both the row tap and the dialog only flip isChecked, so this listener is the one place
        // where the preference is saved and the server is called.
        binding.pushSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            SharedSettings.setHotPushPref(hostContext, isChecked)
            if (isChecked) {
                enablePush()
            } else {
                disablePush()
            }
        }
    }

    override fun loadData() {
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    private fun enablePush() {
        // The preference is already saved before this request, and the empty onSuccess leaves the
        // response unused; the wrapper only shows a loading dialog while the request runs.
        ApiPushDataManager().hotDealPushState("yes").observe(
            this,
            RequestCallbackWrapper(CompositeLoading(LoadingDialog(this))) {
                onSuccess { }
            }
        )
    }

    private fun disablePush() {
        ApiPushDataManager().hotDealPushState("no").observe(
            this,
            RequestCallbackWrapper(CompositeLoading(LoadingDialog(this))) {
                onSuccess { }
            }
        )
    }

    private fun openDisableDialog(switch: SwitchCompat) {
        // The positive action is empty, so confirming the dialog leaves the switch on.
        val dialog: ButtonDialog = object : ButtonDialog(this) {
            override fun onNegativeAction() {
                // Unchecking the switch fires its listener, which turns the push off
                switch.isChecked = switch.isChecked.not()
            }

            override fun onPositiveAction() {
            }
        }
        dialog.setCancelText("确定关闭")
        // getColor(int, Theme) exists only from API 23 (M); older devices use the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            dialog.setCancelTextColor(resources.getColor(R.color.dm_main, theme))
            dialog.setConfirmTextColor(resources.getColor(R.color.blue_dm_color, theme))
        } else {
            dialog.setCancelTextColor(resources.getColor(R.color.dm_main))
            dialog.setConfirmTextColor(resources.getColor(R.color.blue_dm_color))
        }
        dialog.setConfirmText("保持开启")
        dialog.setTitle("确定要关闭热\u2ed4推送通知?")
        dialog.setMessage("保持开启，可第一时间收到逆天价好物，美国生活信息。")
        dialog.showFullWidth()
    }
}
