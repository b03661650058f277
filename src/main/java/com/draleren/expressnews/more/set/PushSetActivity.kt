/*
 * Drives a push-notification settings screen: it shows whether system notifications are on and
 * opens the system settings page, keeps an @-me push switch in step with a locally stored value,
 * opens the rule list, and deletes all push messages after confirmation. Server calls go through
 * ApiPushDataManager and are observed with this activity as lifecycle owner. The ignoreCheckChange
 * flag, shared by initialize, refreshSwitch and the switch listener, separates user taps from
 * programmatic updates.
 */
package com.draleren.expressnews.more.set

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.databinding.DataBindingUtil
import au.com.belvonor.android.R
import bus.EventDispatcher
import com.CalleTo.CalleTo.ProtocalProcess.Api.Push.ApiPushDataManager
import com.belvonor.android.databinding.ActivityPushSetBinding
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapper
import com.draleren.expressnews.kotlin.utils.clickWithDelay
import com.draleren.expressnews.push.rule.RuleListActivity
import com.draleren.expressnews.user.LoginActivity
import com.draleren.expressnews.user.UserSessionHelper
import event.MessageEvent
import event.PushRefreshEvent
import app.message3.MessageCountModel
import app.toast.ToastUtils

class PushSetActivity : BaseKtActivity() {
    /**
     * When true, the next switchAtMine change is sent to the server; when false, that change is
     * swallowed and the flag turns true.
     */
    private var ignoreCheckChange = false
    /**
     * Inflated lazily without attaching, so createContentView and initialize share one binding.
     */
    private val binding: ActivityPushSetBinding by lazy {
        DataBindingUtil.inflate<ActivityPushSetBinding>(
            layoutInflater,
            R.layout.activity_push_set,
            findViewById<ViewGroup>(android.R.id.content),
            false
        )
    }

    fun setIgnoreCheckChange(value: Boolean) {
        ignoreCheckChange = value
    }

    override fun loadData() {
        fetchPushStatus()
    }

    /**
     * Skipped when signed out; on success the switch is redrawn from the value in SharedSettings,
     * not from the response.
     */
    private fun fetchPushStatus() {
        if (!UserSessionHelper.isLoggedIn()) {
            return
        }
        ApiPushDataManager().isAtPushEnabled().observe(this, RequestCallbackWrapper {
            onSuccess { refreshSwitch() }
        })
    }

    override fun initialize(bundle: Bundle?) {
        binding.apply {
            switchSysPush.clickWithDelay { openNotificationSettings() }
            txtDelPushDeal.clickWithDelay { showDeleteConfirm() }
            txtRuleManager.clickWithDelay { startActivity(Intent(hostContext, RuleListActivity::class.java)) }
            // refreshSwitch runs before the listener is attached below, so that first update
            // reaches no listener and the flag stays false.
            if (UserSessionHelper.isLoggedIn()) {
                llAtMine.visibility = View.VISIBLE
                refreshSwitch()
            } else {
                llAtMine.visibility = View.GONE
            }
            switchAtMine.setOnCheckedChangeListener { compoundButton, b -> onPushSwitchChanged(compoundButton, b) }
            // The row tap arms the flag before toggling, so checked true becoming false requests
            // setAtPushEnabled(false).
            llSwitchAtMine.clickWithDelay {
                setIgnoreCheckChange(true)
                switchAtMine.isChecked = !switchAtMine.isChecked
            }
        }
    }

    /**
     * Clearing the flag first makes the listener swallow the change that setChecked fires when the
     * stored value differs.
     */
    private fun refreshSwitch() {
        ignoreCheckChange = false
        binding.switchAtMine.isChecked = SharedSettings.isAtPushEnabled(hostContext)
    }

    // A change made while the flag is cleared (programmatic refresh) is not sent; it only re-arms the flag.
    private fun onPushSwitchChanged(compoundButton: CompoundButton?, b: Boolean) {
        if (ignoreCheckChange) {
            updatePushState(b)
        } else {
            ignoreCheckChange = true
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    /**
     * Signed-out users are sent to login instead of the dialog.
     */
    private fun showDeleteConfirm() {
        if (!UserSessionHelper.isLoggedIn()) {
            startActivity(Intent(hostContext, LoginActivity::class.java))
            return
        }
        val builder = AlertDialog.Builder(hostContext)
        builder.setMessage("确认删除所有推送消息？")
        builder.setPositiveButton("确定") { dialogInterface, i -> onDeleteConfirmed(dialogInterface, i) }
        builder.setNegativeButton("取消") { dialogInterface, i -> onDeleteCancelled(dialogInterface, i) }
        builder.create()
        builder.show()
    }

    private fun openNotificationSettings() {
        val intent = Intent()
        // go to appNotificationSetting interface
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("app_package", packageName)
            intent.putExtra("app_uid", applicationInfo.uid)
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.data = Uri.parse("package:$packageName")
        }
        startActivity(intent)
    }

    /**
     * Runs on every resume, so coming back from system settings updates the view: a label when
     * notifications are enabled, otherwise the switch.
     */
    override fun onResume() {
        super.onResume()
        if (SharedSettings.areNotificationsEnabled2()) {
            binding.txtSysPush.visibility = View.VISIBLE
            binding.switchSysPush.visibility = View.GONE
        } else {
            binding.txtSysPush.visibility = View.GONE
            binding.switchSysPush.visibility = View.VISIBLE
        }
    }

    private fun onDeleteConfirmed(dialogInterface: DialogInterface, i: Int) {
        dialogInterface.dismiss()
        deleteAllPushMessages()
    }

    private fun onDeleteCancelled(dialogInterface: DialogInterface, i: Int) {
        dialogInterface.dismiss()
    }

    /**
     * Success shows a toast and posts refresh events; failure shows a failure toast and returns
     * false from the handler.
     */
    private fun deleteAllPushMessages() {
        ApiPushDataManager().delAllAlertAction().observe(this, RequestCallbackWrapper {
            onSuccess {
                ToastUtils.showBottomCustomToast("全部删除成功")
                postPushEvents()
            }
            onFailed { status, t -> ToastUtils.showBottomCustomToast("删除失败");false }
        })
    }

    /**
     * Posts a MessageEvent with a fresh MessageCountModel, then a PushRefreshEvent, for other
     * subscribers.
     */
    private fun postPushEvents() {
        EventDispatcher.getInstance().post(MessageEvent(MessageCountModel()))
        EventDispatcher.getInstance().post(PushRefreshEvent())
    }

    /**
     * The local setting is written only after the server confirms, so a failed request leaves the
     * stored value unchanged while the switch has moved.
     */
    private fun updatePushState(value: Boolean) {
        ApiPushDataManager().setAtPushEnabled(value)
            .observe(this, RequestCallbackWrapper {
                onSuccess { SharedSettings.setAtPush(value) }
            })
    }
}
