package com.draleren.expressnews.push

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import au.com.belvonor.android.R
import bus.EventBus
import com.belvonor.android.databinding.NewsPushMsgMainLayoutBinding
import com.mb.library.app.App
import com.mb.library.ui.adapter.BasePagerAdapter
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.utils.clickWithDelay
import com.draleren.expressnews.kotlin.utils.dpIntToPx
import com.draleren.expressnews.kotlin.utils.dpToPx
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.more.set.SharedSettings
import com.draleren.expressnews.push.rule.RuleListActivity
import com.draleren.expressnews.search.SearchNavigator
import badge.ActivityReadEvent as ActivityCountEvent
import badge.AlertReadEvent as AlertCountEvent
import event.MessageEvent
import events.UnreadCountEvent
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule
import mainthread.MainSchedulers
import app.util2.IndicatorHelper

class PushMainFragment : BaseKtFragment() {

    companion object {
        private const val KEY_SUB_COND_ID = "subCondId"

        @JvmStatic
        fun create(subCondId: String?): PushMainFragment {
            val fragment = PushMainFragment()
            val args = Bundle()
            args.putString(KEY_SUB_COND_ID, subCondId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Inflated lazily against the activity content view with attachToRoot set to false, so
     * createContentView returns a root that is not attached. The binding lives as long as the
     * fragment, not just its view.
     */
    private val binding: NewsPushMsgMainLayoutBinding by lazy {
        DataBindingUtil.inflate(
            layoutInflater,
            R.layout.news_push_msg_main_layout,
            activity?.findViewById(android.R.id.content),
            false
        )
    }

    private var pushMessageFragment: PushMessageFragment? = null
    private var pushActivityFragment: PushActivityFragment? = null
    private var messageFragment: MessageFragment? = null //站内消息

    private var hasNewActivity = false
    private var hasNewMessage = false
    private var alertCount = 0

    private var currentTab = 0
    private var subCondId: String? = null

    private val titles = ArrayList<String>()
    private val mIndicateInfos = ArrayList<String>()
    private val fragments = ArrayList<Fragment>()

    private val disposables = CompositeDisposable()
    private var commonNavigator: CommonNavigator? = null
    private var viewPager: ViewPager? = null

    /**
     * Set only when the user opens the system notification settings. The next onResume reads the
     * notification state once, reports whether it is now on or off, and clears this flag.
     */
    private var awaitingSettingsResult = false
    /**
     * This is registered when the fragment is constructed, because registerForActivityResult must
     * be called before the fragment is created. A RESULT_OK from RuleListActivity reloads the
     * subscription tab.
     */
    val settingsLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onSettingsResult(it)
    }

    /**
     * Fills fragments and titles in the same order. The pager adapter, the title views and the
     * badge entries all rely on this order: 0 subscribe, 1 activity, 2 message.
     */
    private fun initFragments() {
        subCondId = arguments?.getString(KEY_SUB_COND_ID)
        //事件接收
        val d: Disposable = EventBus.getInstance().toObservable()
            .observeOn(MainSchedulers.mainThread())
            .subscribe({ o -> onPushEvent(o) }) { throwable -> logError(throwable) }
        // The subscription lives until onDestroyView, which disposes everything in disposables.
        disposables.add(d)

        pushMessageFragment = PushMessageFragment.newInstance(subCondId)
        fragments.add(pushMessageFragment!!)
        titles.add("订阅")

        pushActivityFragment = PushActivityFragment()
        fragments.add(pushActivityFragment!!)
        titles.add("攻略")

        messageFragment = MessageFragment()
        fragments.add(messageFragment!!)
        titles.add("消息")
    }

    /**
     * MessageEvent sets the counts. The other three events clear one badge each, and they return
     * early when there is nothing to clear, so the navigator is not rebuilt for nothing.
     */
    private fun onPushEvent(o: Any) {
        if (o is MessageEvent) {
            hasNewActivity = o.data.getNewActivityCount() > 0
            hasNewMessage = o.data.getNewMessageCount() > 0
            alertCount = o.data.getAlertCount()
        } else if (o is ActivityCountEvent) {
            // Like the two branches below, this guard returns only when neither the activity flag
            // nor App.hasActivityBadge is set.
            if (!App.hasActivityBadge && !hasNewActivity) return
            App.hasActivityBadge = false
            hasNewActivity = false
        } else if (o is UnreadCountEvent) {
            if (!App.hasMessageBadge && !hasNewMessage) return
            App.hasMessageBadge = false
            hasNewMessage = false
        } else if (o is AlertCountEvent) {
            if (!App.hasAlertBadge && alertCount == 0) return
            App.hasAlertBadge = false
            alertCount = 0
        }
        refreshIndicator()
    }

    private  fun onSettingsResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            pushMessageFragment?.reloadWithDelay()
        }
    }

    private fun sendAnalytics(action: String, label: String) {
        val event = AnalyticsEvent()
        event.category = "notification"
        event.source = "dm"

        val page = AnalyticsKeyBuilder.buildPageKey("notification")
        AnalyticsTracker.trackEvent(action, label, page, event)
    }

    /**
     * Rebuilds the three badge entries from the current state. An entry that is shown also sets
     * the matching App badge flag, and onPageSelected and the event handlers later read those
     * flags to decide whether to refresh or clear.
     */
    private fun updateIndicateInfos() {
        mIndicateInfos.clear()
        if (alertCount > 0) {
            App.hasAlertBadge = true
            mIndicateInfos.add(alertCount.toString())
        } else {
            mIndicateInfos.add("")
        }
        if (hasNewActivity) {
            App.hasActivityBadge = true
            mIndicateInfos.add("-1")
        } else {
            mIndicateInfos.add("")
        }
        if (hasNewMessage) {
            App.hasMessageBadge = true
            mIndicateInfos.add("-1")
        } else {
            mIndicateInfos.add("")
        }
    }

    private fun startNotificationSettings() {
        awaitingSettingsResult = true
        sendAnalytics("dm-notification-click", "click-dm-notification-alert-open")
        val intent = Intent()
        // The intent depends on the Android version: API 26+ uses the package extra of the app
        // notification settings screen, API 21–25 uses the app_package and app_uid extras, and API
        // 19 opens the app details screen. Below API 19 the intent has no action when it is
        // started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // android 8.0引导
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("android.provider.extra.APP_PACKAGE", baseContext.packageName)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // android 5.0-7.0
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("app_package", baseContext.packageName)
            intent.putExtra("app_uid", baseContext.applicationInfo.uid)
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) { // android 4.4
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.data = Uri.parse("package:" + baseContext.packageName)
        }
        startActivity(intent)
    }

    override fun initialize(savedInstanceState: Bundle?) {
        initFragments()

        // Spacing in px. Each title gets 8dp padding on both sides. Each title's right margin is
        // the head inset minus twice the title padding (36dp − 16dp = 20dp), and the indicator is
        // padded 28dp (36dp − 8dp) on the left.
        val styleMarginTitle = requireContext().dpIntToPx(8)
        val styleMarginHead = requireContext().dpIntToPx(36) - styleMarginTitle
        val styleMarginDelta = styleMarginHead - styleMarginTitle

        binding.search.clickWithDelay {
            SearchNavigator.startSearchIndex(baseActivity,0)
        }
        binding.subscribe.clickWithDelay {
            if (binding.bubbleSubscribeTips.visibility == View.VISIBLE) {
                binding.bubbleSubscribeTips.visibility=View.GONE
                SharedSettings.confirmMainSubscribeTips()
            }
            settingsLauncher.launch(Intent(baseActivity, RuleListActivity::class.java))
        }
        binding.bubbleSubscribeTips.visibility = if (SharedSettings.isMainSubscribeTipsConfirmed()) View.GONE else View.VISIBLE
        viewPager = binding.viewPager
        viewPager!!.adapter = BasePagerAdapter(childFragmentManager, fragments)
        viewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Selecting a tab whose badge flag is still set makes that tab's fragment reload with
            // an id of -1. Tab 0 checks the alert flag, tab 1 the activity flag and tab 2 the
            // message flag.
            override fun onPageSelected(index: Int) {
                currentTab = index
                if (pushMessageFragment != null && currentTab == 0 && App.hasAlertBadge) {
                    pushMessageFragment!!.setFilter(-1, "")
                } else if (pushActivityFragment != null && currentTab == 1 && App.hasActivityBadge) {
                    pushActivityFragment!!.onLoadStateChanged(-1, true)
                } else if (messageFragment != null && currentTab == 2 && App.hasMessageBadge) {
                    messageFragment!!.refreshIfNeeded(-1, true)
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(i: Int) {}
        })
        commonNavigator=CommonNavigator(context)
        commonNavigator!!.adapter=object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context?, index: Int): BadgePagerTitleView {
                val badgePagerTitleView = BadgePagerTitleView(context)
                val commonPagerTitleView = IndicatorHelper.createDefaultTitleView(context, titles[index])
                commonPagerTitleView.clickWithDelay {
                    viewPager!!.currentItem = index
                    // Clicking a title removes its badge at once, without waiting for the next
                    // event. The right margin is set again here, as it is when the title is built.
                    badgePagerTitleView.setBadgeView(null)
                    (commonPagerTitleView.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = styleMarginDelta
                }
                commonPagerTitleView.setPadding(styleMarginTitle, 0, styleMarginTitle, 0)
               badgePagerTitleView.innerPagerTitleView = commonPagerTitleView

                // mIndicateInfos is either empty (before the first refreshIndicator) or holds
                // exactly three entries in tab order: alert, activity, message. While it is empty
                // every tab is built with no badge; once filled, index must stay below its size,
                // so a new tab needs a matching entry in updateIndicateInfos.
                if (mIndicateInfos.isNotEmpty()) {
                    val num = mIndicateInfos[index]
                    if (num.isNotEmpty()) {
                        // Entries are "" (no badge), "-1" (dot) or the alert count as text. A
                        // count of 1 to 20 is drawn as a number, so 7 shows "7"; "-1" and any
                        // count above 20, such as 25, fall through to the plain red dot.
                        val n = num.toInt()
                        if (n in 1..20) {
                            // 个数角标
                            val view: View = LayoutInflater.from(context).inflate(R.layout.tab_num_indicator, null)
                            val textView = view as TextView
                            textView.text = num
                            textView.setBackgroundResource(R.drawable.tab_newtip_shape_num_circle)
                            textView.setPadding(0, 0, 0, 0)
                            badgePagerTitleView.badgeView = textView
                            badgePagerTitleView.xBadgeRule =
                                BadgeRule(BadgeAnchor.CONTENT_RIGHT, badgePagerTitleView.dpToPx(2f))
                        } else {
                            // 小红点
                            badgePagerTitleView.badgeView =
                                LayoutInflater.from(context).inflate(R.layout.tab_dot_indicator, null)
                            badgePagerTitleView.xBadgeRule = BadgeRule(BadgeAnchor.CONTENT_RIGHT, 0)
                        }
                    }
                }
                badgePagerTitleView.yBadgeRule = BadgeRule(BadgeAnchor.CONTENT_TOP, 0)
                badgePagerTitleView.isAutoCancelBadge = false
                (commonPagerTitleView.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = styleMarginDelta
                return badgePagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                return IndicatorHelper.createLineIndicator(context, titles.toTypedArray())
            }
        };

        binding.indicator.navigator = commonNavigator
        binding.indicator.setPadding(styleMarginHead, 0, styleMarginTitle, 0)
        ViewPagerHelper.bind(binding.indicator, viewPager)

        binding.txtOpen.clickWithDelay {
            startNotificationSettings()
        }
        binding.imgCancel.clickWithDelay {
            sendAnalytics("dm-notification-click", "click-dm-notification-alert-close")
            binding.rlOpenMsgToast.visibility = View.GONE
            SharedSettings.setSysMsgToastCancelled(baseContext, true)
        }
        // 亲，您尚未开启系统消息提示（顯示）
       if(!SharedSettings.areNotificationsEnabled2() && !SharedSettings.isSysMsgToastCancelled(baseContext)) {
            val event = AnalyticsEvent()
            event.category = "notification"
            event.source = "dm"
            event.label = "notification-alert"

            AnalyticsTracker.trackScreenView("dm-notification", event)
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    /**
     * 切换tab，0 - 订阅，1 - 攻略 2-消息
     */
    fun setCurrentTab(tabIndex: Int) {
        currentTab = tabIndex
        viewPager?.currentItem = tabIndex
    }

    /***
     * 跳转到当前tab的指定分类，condId：分类id，condName：分类名称
     */
    fun jumpToMessage(condId: Int, condName: String?) {
        context?.let {
            if(!SharedSettings.areNotificationsEnabled2() && !SharedSettings.isSysMsgToastCancelled(it)) {
                val event = AnalyticsEvent()
                event.category = "notification"
                event.source = "dm"
                event.label = "notification-alert"

                AnalyticsTracker.trackScreenView("dm-notification", event)
            }
        }

        // Only the tab currently shown gets condId. If currentTab points at a tab whose fragment
        // is null, nothing happens.
        if (pushMessageFragment != null && currentTab == 0) {
            pushMessageFragment!!.setFilter(condId, condName)
        } else if (pushActivityFragment != null && currentTab == 1) {
            pushActivityFragment!!.onLoadStateChanged(condId, App.hasActivityBadge)
        } else if (messageFragment != null && currentTab == 2) {
            messageFragment!!.refreshIfNeeded(condId, App.hasMessageBadge)
        }
    }

    /**
     * This only stores the state. The badges change on the next refreshIndicator, which runs from
     * loadData or from a bus event.
     */
    fun setNotifyState(hasNewActivity: Boolean, hasNewMessage: Boolean, alertCount: Int) {
        this.hasNewActivity = hasNewActivity
        this.hasNewMessage = hasNewMessage
        this.alertCount = alertCount
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        // The tip bar is checked again on every resume, so it reflects changes made in system
        // settings while the app was in the background.
        if(!SharedSettings.areNotificationsEnabled2() && !SharedSettings.isSysMsgToastCancelled(baseContext)) { // 顯示
            binding.rlOpenMsgToast.visibility = View.VISIBLE
            if (awaitingSettingsResult) {
                awaitingSettingsResult = false
                sendAnalytics("dm-notification-switch", "switch-dm-system-notification-off")
            }
        } else {
            binding.rlOpenMsgToast.visibility = View.GONE
            if (awaitingSettingsResult) {
                awaitingSettingsResult = false
                sendAnalytics("dm-notification-switch", "switch-dm-system-notification-on")
            }
        }
    }

    private fun refreshIndicator() {
        updateIndicateInfos()
        if (commonNavigator != null) {
            commonNavigator!!.notifyDataSetChanged()
        }
    }

    private fun logError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    override fun loadData() {
        refreshIndicator()
    }
}
