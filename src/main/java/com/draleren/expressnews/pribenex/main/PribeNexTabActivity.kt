/*
 * Hosts a ViewPager2 of PribeNexTabListFragment pages with a tab indicator and a button that opens
 * a ComposeSheet creator menu, whose callbacks this activity implements. The "type" intent extra
 * is read first in initialize and then drives the header text, the number of tabs, the arguments
 * passed to each page and the page-view tracking in onResume. When a post is started while logged
 * out, the activity sets waitingForLogin, and a local broadcast receiver finishes that flow once
 * login succeeds or is cancelled. A disclosure result with an id shows a tip popup under the title
 * bar, which a delayed task closes again.
 */
package com.draleren.expressnews.pribenex.main

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.router.DeepLinkRouter
import app.toast.ToastUtils
import app.util2.ChannelUtils
import app.util2.PribeNexUtils
import app.glide.FeatureFlags
import au.com.belvonor.android.R
import com.mb.library.app.App
import com.mb.library.utils.setupSubTitleIndicator
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.shoppingguide.disclosure.EditDisclosureActivity
import com.draleren.expressnews.shoppingguide.editarticle.EditArticleActivity
import com.draleren.expressnews.user.LoginActivity
import com.draleren.expressnews.user.UserSessionHelper
import com.draleren.expressnews.widget.ComposeSheet
import net.lucode.hackware.magicindicator.MagicIndicator
import display.DensityUtil
import popup.ImagePopup

class PribeNexTabActivity : BaseKtActivity(), ComposeSheet.ComposeSheetListener {
    /**
     * Holds the "type" extra once initialize runs, and is null if the extra is absent; the string
     * comparisons against "new" put the literal first, so a null value simply takes the non-"new"
     * branch.
     */
    private var type: String? = ""
    private var receiver: MyBroadcastReceiver? = null
    /**
     * Only onPribeNexClick sets this, when login is needed; MyBroadcastReceiver reads it and
     * clears it on "loginok" or "logincancel".
     */
    private var waitingForLogin: Boolean = false
    private var tipPopup: ImagePopup? = null

    private lateinit var titleLayout: RelativeLayout
    private lateinit var viewPager: ViewPager2

    /**
     * The same receiver instance is unregistered in onDestroy, so this must run before the
     * activity can be destroyed.
     */
    private fun registerLoginReceiver() {
        receiver = MyBroadcastReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction("loginok")
        intentFilter.addAction("logincancel")
        intentFilter.addAction("api_creatmoonshow")
        intentFilter.addAction("api_create_pribenex_reward")
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver!!, intentFilter)
    }

    private fun initViews() {
        titleLayout = findViewById<RelativeLayout>(R.id.title_layout)!!
        findViewById<View>(R.id.btn_back)!!.setOnClickListener { finish() }
        viewPager = findViewById<ViewPager2>(R.id.view_pager)!!
        val postWriteTV = findViewById<View>(R.id.btn_post_write)!!
        postWriteTV.setOnClickListener { v -> this.showPostMenu(v) }
        if (FeatureFlags.showDeals || FeatureFlags.showCoupons) {
            postWriteTV.visibility = View.VISIBLE
        } else {
            postWriteTV.visibility = View.GONE
        }
        val tv = findViewById<TextView>(R.id.title_hint_text)!!
        if ("new" == type) {
            tv.text = "最新原创"
        } else {
            tv.text = "24小时热门"
        }
        // Item count follows titles.size, so the fourth page exists only on the Google Play
        // channel with type "new"; in every other case there are three pages.
        val titles: Array<String> = if (ChannelUtils.isGooglePlayChannel(this) && "new" == type) {
            arrayOf("全部", "晒货", "文章", "合作商家")
        } else {
            arrayOf("全部", "晒货", "文章")
        }
        val indicator = findViewById<MagicIndicator>(R.id.indicator)
        setupSubTitleIndicator(indicator, viewPager, titles, true, 0, 0, null)
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = titles.size

            override fun createFragment(position: Int): Fragment {
                // This local name hides the field, which is why the field is reached through the
                // qualified this; e.g. position 1 passes (field type, "post"), and position 3
                // passes "local".
                val type = when (position) {
                    0 -> ""
                    1 -> "post"
                    2 -> "guide"
                    else -> "local"
                }
                return PribeNexTabListFragment.newInstance(this@PribeNexTabActivity.type, type)
            }
        }
        // With at most four pages, a limit of 3 keeps every page within reach of the current one
        // created.
        viewPager.offscreenPageLimit = 3
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Passes false only for the first page; e.g. selecting page 2 passes true.
                setSlideBackEdgeOnly(position != 0)
            }
        })
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.pribenex_list_tab_layout, container, false)
    }

    override fun initialize(savedInstanceState: Bundle?) {
        // Must come before initViews, which reads type for the title, tabs and fragment arguments.
        type = intent.getStringExtra("type")
        initViews()
        registerLoginReceiver()
    }

    override fun loadData() {}

    private fun showPostMenu(view: View) {
        val sheet = ComposeSheet(this, "", this)
        sheet.showCreatorMenu()
    }

    override fun onPribeNexClick() {
        if (UserSessionHelper.isLoggedIn()) {
            PribeNexUtils.showDraftDialog(this, "post") { _, _ ->
                App.createSessionId = "create_ms" + System.currentTimeMillis()
                DeepLinkRouter.openNewPostCompose(this)
            }
        } else {
            // The composer is then opened by MyBroadcastReceiver after a "loginok" broadcast
            // rather than here.
            waitingForLogin = true
            val loginIntent = Intent(this, LoginActivity::class.java)
            startActivity(loginIntent)
        }

        // The click is tracked on both branches, whether or not the user was logged in.
        val buttonPress = resources.getString(R.string.trackEvent_action_button_press)
        AnalyticsTracker.trackEvent("UIAction", buttonPress, getString(R.string.trackEvent_label_create_button))
    }

    override fun onDisclosureClick() {
        if (UserSessionHelper.isLoggedIn()) {
            val i = Intent(this, EditDisclosureActivity::class.java)
            // Request code 30000 is the one onActivityResult checks before showing the tip.
            startActivityForResult(i, 30000)
        } else {
            // No waitingForLogin flag is set on this branch, so a later login does not reopen the
            // disclosure editor.
            val loginIntent = Intent(this, LoginActivity::class.java)
            startActivity(loginIntent)
        }
    }

    override fun onArticleClick() {
        if (UserSessionHelper.isLoggedIn()) {
            PribeNexUtils.showDraftDialog(this, "guide") { _, _ ->
                val composeArticleIntent = Intent(this, EditArticleActivity::class.java)
                startActivity(composeArticleIntent)
            }
        } else {
            val loginIntent = Intent(this, LoginActivity::class.java)
            startActivity(loginIntent)
        }
        val buttonPress = resources.getString(R.string.trackEvent_action_button_press)
        AnalyticsTracker.trackEvent("UIAction", buttonPress, getString(R.string.trackEvent_label_create_article))
    }

    override fun onResume() {
        super.onResume()
        if ("new" == type) {
            val event = AnalyticsEvent()
            event.site = "dm"
            event.section = "ugc"
            AnalyticsTracker.trackPageView("dm-ugc-newpost", event)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 30000) {
            if (data != null && data.hasExtra("id")) {
                // The popup is created once and reused on later results.
                if (tipPopup == null) {
                    tipPopup = ImagePopup(this, null)
                }
                // Anchored to the title bar with 10 dp offsets converted to pixels.
                tipPopup!!.show(titleLayout, DensityUtil.dp2px(10f), DensityUtil.dp2px(10f))
                // Hide the tip again after ten seconds
                mHandler.postDelayed({
                    dismissTipPopup()
                }, 1000L * 10)
            }
        }
    }

    private fun dismissTipPopup() {
        // The isShowing check makes a repeated call do nothing, e.g. when the delayed task fires
        // after onDestroy already dismissed the popup.
        if (tipPopup != null && tipPopup!!.isShowing()) {
            tipPopup!!.dismiss()
        }
    }

    override fun onDestroy() {
        // Dismissed before super.onDestroy so the popup is not left attached to a finishing
        // window.
        dismissTipPopup()
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver!!)
    }

    inner class MyBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action

            if ("loginok" == action) {
                // Opens the composer directly, without the draft dialog that onPribeNexClick shows
                // to a logged-in user.
                if (waitingForLogin) {
                    DeepLinkRouter.openNewPostCompose(this@PribeNexTabActivity)
                    waitingForLogin = false
                }
            }

            if ("logincancel" == action) {
                waitingForLogin = false
            }

            // Only this action shows a toast; "api_creatmoonshow" is registered but matches no
            // branch here.
            if ("api_create_pribenex_reward" == action) {
                ToastUtils.showBottomCustomToast("发布成功")
            }
        }
    }
}
