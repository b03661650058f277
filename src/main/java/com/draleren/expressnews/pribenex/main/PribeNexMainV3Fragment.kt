/*
 * Hosts a tabbed social feed screen: a ViewPager2 with two or three child fragments, a
 * MagicIndicator tab strip bound to it, a search button and a compose button that opens a
 * ComposeSheet. Tab names are chosen once in initViewPager, and the indicator adapter then reads
 * them, so the pager must be built before the indicator. The shared App.hasNewFollow flag drives a
 * red dot on the 关注 tab: bus messages set or clear it, and selecting tab 0 clears it. A local
 * broadcast receiver finishes a post flow that was paused for login, and shows a reward dialog for
 * posts started from this screen.
 */
package com.draleren.expressnews.pribenex.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import au.com.belvonor.android.R
import com.belvonor.android.databinding.PribenexFragmentMainV3Binding
import com.mb.library.app.App
import com.mb.library.utils.attachIndicatorToPager
import com.mb.library.utils.createTitleIndicator
import com.mb.library.utils.createTitleView
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.home.CategoryActionListener
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.pribenex.main.explore.PribeNexExploreFragment
import com.draleren.expressnews.search.SearchNavigator
import com.draleren.expressnews.shoppingguide.disclosure.EditDisclosureActivity
import com.draleren.expressnews.shoppingguide.editarticle.EditArticleActivity
import com.draleren.expressnews.user.LoginActivity
import com.draleren.expressnews.user.UserSessionHelper
import com.draleren.expressnews.widget.ComposeSheet
import io.reactivex.rxjava3.disposables.Disposable
import app.glide.FeatureFlags
import app.glide.VariantDetector
import app.message2.LevelUpInfo
import app.message3.MessageCountModel
import app.router.DeepLinkRouter
import app.util2.ChannelUtils
import app.util2.FileUriHelper
import app.util2.PribeNexUtils
import app.util2.RewardDialog
import app.util2.ScreenUtil
import app.util2.ViewClickListener
import bus.RxBus as RxEventBus
import mainthread.MainSchedulers
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView
import events.FollowChangedEvent
import event.MessageEvent

/**
 * Acts as the ComposeSheet listener, so the sheet's article, post and disclosure choices come back
 * through the three onXxxClick overrides below.
 */
class PribeNexMainV3Fragment : BaseKtFragment(), ComposeSheet.ComposeSheetListener {

    /**
     * Assigned in createContentView and read by initialize and by the reward receiver's root-view
     * lookup, so neither may run before the view is created.
     */
    private lateinit var binding: PribenexFragmentMainV3Binding

    /**
     * Stays null until initViewPager runs; selectTab and refreshCurrentTab use the null to tell
     * that the views are not built yet.
     */
    private var viewPager: ViewPager2? = null
    private var magicIndicator: MagicIndicator? = null
    /**
     * Holds two or three names, and its size sets the page count for both the pager adapter and
     * the indicator adapter, so the two always agree.
     */
    private lateinit var tabNames: Array<String>

    /**
     * Created in onViewCreated and unregistered in onDestroyView, so it lives only as long as the
     * fragment's view.
     */
    private var receiver: MyBroadcastReceiver? = null
    private var subscription: Disposable? = null
    /**
     * Set only when a post is requested while logged out, and consumed by the "loginok" broadcast
     * or cleared by "logincancel".
     */
    private var loginPending = false
    /**
     * Empty until a post is started here; the reward broadcast is ignored while it is empty or
     * differs from App.createPribeNexTag.
     */
    private var createTag: String = ""
    /**
     * Used only if selectTab runs before the pager exists; the default of 1 opens the second tab.
     */
    private var initialTab: Int = 1

    /** 关注 tab 的 BadgePagerTitleView，用于有新关注时显示红点 */
    private var followTabTitleView: BadgePagerTitleView? = null

    /**
     * Inflates without attaching to the container, and keeps the binding for later access to the
     * toolbar, pager, indicator and buttons.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PribenexFragmentMainV3Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initialize(savedInstanceState: Bundle?) {
        // 透明状态栏适配
        if (ScreenUtil.isImmersive(baseContext)) {
            // In immersive mode the toolbar is made taller by the status bar height and padded
            // down by the same amount, so its content clears the status bar; for example, a 48px
            // title bar with a 24px status bar gives a 72px toolbar with 24px of top padding.
            val statusBarHeight = ScreenUtil.getStatusBarHeight(baseContext)
            val toolBar = binding.toolBar
            val toolbarParams = toolBar.layoutParams
            toolbarParams.height = resources.getDimensionPixelSize(R.dimen.title_bar_height) + statusBarHeight
            toolBar.setPadding(0, statusBarHeight, 0, 0)
            setStatusBarLight(true)
        }

        // 添加按钮
        val addBtn = binding.selectPic
        addBtn.setOnClickListener { onAddClick(it) }
        // The compose button shows if any one of the three feature flags is on, and is hidden only
        // when all three are off.
        addBtn.visibility = if (FeatureFlags.showDeals || FeatureFlags.showStores || FeatureFlags.showCoupons) View.VISIBLE else View.GONE

        // 初始化 ViewPager
        initViewPager()
        // initIndicator reads tabNames and force-unwraps viewPager, so it has to run after
        // initViewPager.
        initIndicator()

        // 搜索按钮
        binding.search.setOnClickListener { onSearchClick(it) }
    }

    /**
     * Left empty because each child fragment loads its own content.
     */
    override fun loadData() {
    }

    // ========== ViewPager 初始化 ==========

    private fun initViewPager() {
        // The third "附近" page is added only when the nearby channel is enabled; otherwise the
        // adapter's else branch is never reached.
        tabNames = if (ChannelUtils.isNearbyEnabled(baseContext)) {
            arrayOf("关注", "发现", "附近")
        } else {
            arrayOf("关注", "发现")
        }

        val pager = binding.viewPager
        // A limit of 2 on each side keeps all pages of a three-tab pager alive, so switching tabs
        // does not recreate child fragments.
        pager.offscreenPageLimit = 2
        pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = tabNames.size

            override fun createFragment(position: Int): Fragment {
                return when (position) {
                    // The follow list gets a callback that moves the pager to the index it is
                    // given, which lets that child switch tabs itself.
                    0 -> PribeNexMainV2ListFragment().apply { composePresenter = app.callback.PageIndexListener { pager.currentItem = it } }
                    1 -> PribeNexExploreFragment.newInstance()
                    else -> PribeNexNearbyV2Fragment.newInstance()
                }
            }
        }
        // Fires for swipes, tab clicks and programmatic setCurrentItem calls alike.
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // 切换到关注 tab 时清除新关注标记，隐藏红点
                if (position == 0) {
                    App.hasNewFollow = false
                    updateFollowBadge()
                }
                // Passing false makes refreshChildTab also call onCancel on the newly selected
                // child, which onResume does not do.
                refreshChildTab(position, false)
            }
        })
        viewPager = pager
    }

    // ========== 指示器 ==========

    private fun initIndicator() {
        val mi = binding.indicator
        mi.setBackgroundColor(0xFFFFFFFF.toInt())

        val navigator = CommonNavigator(baseContext)
        navigator.adapter = object : net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            // Reads the same tabNames as the pager adapter, so indicator titles line up with pages
            // by index.
            override fun getCount() = tabNames.size

            override fun getTitleView(context: android.content.Context, index: Int): net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView {
                val simplePagerTitleView = createTitleView(context, tabNames[index]).apply {
                    setOnClickListener { v ->
                        viewPager?.setCurrentItem(index)

                        // Index 0 maps to the follow key, 1 to find, and any higher index to
                        // nearby.
                        val internalPageKey = when (index) {
                            0 -> "click-dm-ugc-home-follow"
                            1 -> "click-dm-ugc-home-find"
                            else -> "click-dm-ugc-home-nearby"
                        }

                        val analyticsPageKey = AnalyticsKeyBuilder.buildPageKey("ugchome")
                        val ae = AnalyticsEvent()
                        ae.type = "ugc"
                        ae.source = "dm"
                        AnalyticsTracker.trackEvent(
                            "dm-ugc-click",
                            internalPageKey,
                            analyticsPageKey,
                            ae
                        )
                    }
                }

                // Only the first title is wrapped in a badge view, so followTabTitleView always
                // refers to the 关注 tab.
                if (index == 0) {
                    // "关注" tab 用 BadgePagerTitleView 包装，以便显示红点
                    val badge = BadgePagerTitleView(context)
                    badge.setInnerPagerTitleView(simplePagerTitleView)
                    // With auto-cancel off the dot stays when the tab is selected; it is cleared
                    // only through App.hasNewFollow and updateFollowBadge.
                    badge.setAutoCancelBadge(false)
                    badge.setXBadgeRule(net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule(net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor.CONTENT_RIGHT, 0))
                    badge.setYBadgeRule(net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule(net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor.CONTENT_TOP, 0))
                    followTabTitleView = badge
                    // Applies the current flag as soon as the badge view exists, because a bus
                    // event may have set it before the indicator was built.
                    updateFollowBadge()
                    return followTabTitleView!!
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: android.content.Context): net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator {
                return createTitleIndicator(context, tabNames)
            }
        }
        mi.navigator = navigator
        // Binding the indicator to the pager first lets the following setCurrentItem move both of
        // them to initialTab without animation.
        attachIndicatorToPager(mi, viewPager!!)
        viewPager!!.setCurrentItem(initialTab, false)

        magicIndicator = mi
    }

    // ========== 点击事件 ==========

    private fun onSearchClick(view: View) {
        // Analytics
        val analyticsPageKey = AnalyticsKeyBuilder.buildPageKey("ugchome")
        // Search uses the same event name, type and source as the tab clicks, and only the
        // internal key differs.
        val internalPageKey = "click-dm-ugc-home-search"
        val ae = AnalyticsEvent()
        ae.type = "ugc"
        ae.source = "dm"
        AnalyticsTracker.trackEvent(
            "dm-ugc-click",
            internalPageKey,
            analyticsPageKey,
            ae
        )

        SearchNavigator.startSearchIndex(baseActivity, 2)
    }

    private fun onAddClick(view: View) {
        showComposeSheet()
    }

    private fun showComposeSheet() {
        // This fragment is passed as the listener, so the sheet's choices come back through
        // onArticleClick, onPribeNexClick and onDisclosureClick.
        ComposeSheet(baseContext, "moon_show_main_page", this).showDialog()
        AnalyticsTracker.trackEvent("UIAction", "Ugc-ComposeSheet")
    }

    // ========== ComposeSheet 回调 ==========

    override fun onArticleClick() {
        // A logged-out user is sent to login, and the article flow does not resume afterwards
        // because loginPending is not set here.
        if (UserSessionHelper.isLoggedIn()) {
            PribeNexUtils.showDraftDialog(activity, "guide") { _, _ ->
                val intent = Intent(baseActivity, EditArticleActivity::class.java)
                intent.putExtra("bc.request.src.key", "src.home.tab.create.article")
                startActivity(intent)
            }
        } else {
            startActivity(Intent(baseActivity, LoginActivity::class.java))
        }
        AnalyticsTracker.trackEvent("dm-ugc-click", "UGC-ComposeSheet-Article")
    }

    override fun onPribeNexClick() {
        if (UserSessionHelper.isLoggedIn()) {
            PribeNexUtils.showDraftDialog(baseActivity, "post") { _, _ ->
                createTag = "create_ms" + System.currentTimeMillis()
                // The tag is copied into App so the later reward broadcast can be matched against
                // the post started on this screen.
                App.createPribeNexTag = createTag
                DeepLinkRouter.openNewPostCompose(baseActivity)
            }
        } else {
            // Marks the post flow so that the "loginok" broadcast opens the compose screen once
            // login succeeds.
            loginPending = true
            startActivity(Intent(baseActivity, LoginActivity::class.java))
        }
        AnalyticsTracker.trackEvent("dm-ugc-click", "UGC-ComposeSheet-UGCPic")
    }

    override fun onDisclosureClick() {
        if (UserSessionHelper.isLoggedIn()) {
            baseActivity.startActivityForResult(Intent(activity, EditDisclosureActivity::class.java), 30000)
        } else {
            baseActivity.startActivity(Intent(activity, LoginActivity::class.java))
        }
    }

    // ========== 事件监听 ==========

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Delivers every bus event on the main thread, since the handlers touch views; under
        // RxJava rules the first error ends the subscription and is only printed.
        subscription = RxEventBus.instance().toObservable()
            .observeOn(MainSchedulers.mainThread())
            .subscribe({ event -> onBusEvent(event) }) { logError(it) }

        receiver = MyBroadcastReceiver()
        val broadcastManager = LocalBroadcastManager.getInstance(baseActivity)
        val intentFilter = IntentFilter()
        intentFilter.addAction("loginok")
        intentFilter.addAction("logincancel")
        intentFilter.addAction("api_creatmoonshow")
        intentFilter.addAction("api_create_pribenex_reward")
        // The four actions here are the only ones MyBroadcastReceiver responds to.
        broadcastManager.registerReceiver(receiver!!, intentFilter)
    }

    /**
     * A MessageEvent can only set the follow flag, while a FollowChangedEvent always clears it and
     * hides the dot.
     */
    private fun onBusEvent(event: Any) {
        if (event is MessageEvent) {
            handleFollowChanged(event.countModel)
        } else if (event is FollowChangedEvent) {
            App.hasNewFollow = false
            updateFollowBadge()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing and unregistering here pairs with the setup in onViewCreated, so a recreated
        // view does not add a second subscription or receiver.
        subscription?.dispose()
        receiver?.let { LocalBroadcastManager.getInstance(baseActivity).unregisterReceiver(it) }
    }

    override fun onResume() {
        super.onResume()
        // Passing true only logs a screen view for the visible tab and skips the child's onCancel.
        refreshCurrentTab(true)
    }

    // ========== 公开 API ==========

    fun selectTab(position: Int) {
        if (viewPager != null) {
            // The position is capped at the last index; for example, position 2 with two tabs
            // selects index 1.
            val target = position.coerceAtMost(tabNames.size - 1)
            viewPager?.setCurrentItem(target)
        } else {
            // Stored as given and applied by initIndicator once the pager is built.
            initialTab = position
        }
    }

    /**
     * Runs the same path as a page change, including the child's onCancel.
     */
    fun reloadCurrentTab() {
        refreshCurrentTab(false)
    }

    fun refreshCurrentChild(position: Int) {
        // Uses the pager's current item and returns when the pager is not built yet.
        val pos = viewPager?.currentItem ?: return
        // FragmentStateAdapter tags child fragments "f" plus the item id, which equals the
        // position here, so this finds the visible page's fragment.
        val fragment = childFragmentManager.findFragmentByTag("f" + pos)
        (fragment as? com.draleren.expressnews.home.CategoryActionListener)?.onConfirm()
    }

    // ========== 私有方法 ==========

    private fun logError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    /**
     * Logs a screen view only when VariantDetector reports it is configured, then, unless clean is
     * true, calls onCancel on the child if it implements CategoryActionListener.
     */
    private fun refreshChildTab(pos: Int, clean: Boolean) {
        val internalPageKey = when (pos) {
            0 -> "dm-ugc-follow"
            1 -> "dm-ugc-home"
            else -> "dm-ugc-nearby"
        }
        if (VariantDetector.isConfigured()) {
            val ae = AnalyticsEvent()
            ae.source = "dm"
            ae.type = "ugc"
            AnalyticsTracker.trackScreenView(internalPageKey, ae)
        }
        if (!clean) {
            val fragment = childFragmentManager.findFragmentByTag("f" + pos)
            (fragment as? com.draleren.expressnews.home.CategoryActionListener)?.onCancel()
        }
    }

    private fun refreshCurrentTab(clean: Boolean) {
        val pager = viewPager ?: return
        val pos = pager.currentItem
        // Skips the refresh for a negative current item.
        if (pos > -1) {
            refreshChildTab(pos, clean)
        }
    }

    /**
     * Inflates a new dot view each time the flag is set and clears the badge with null otherwise;
     * it does nothing until the 关注 tab title has been built.
     */
    private fun updateFollowBadge() {
        followTabTitleView?.setBadgeView(
            if (App.hasNewFollow) {
                // 动态 inflate 红点 View，显示在"关注" tab 文字右上角
                LayoutInflater.from(context).inflate(R.layout.tab_dot_indicator, null)
            } else null
        )
    }

    private fun handleFollowChanged(countModel: MessageCountModel) {
        // A false newFollowed leaves the flag alone, so this path never clears a dot that is
        // already showing.
        if (countModel.newFollowed) {
            App.hasNewFollow = true
            updateFollowBadge()
        }
    }

    // ========== BroadcastReceiver ==========

    inner class MyBroadcastReceiver : BroadcastReceiver() {
        /**
         * Actions are checked one after another instead of in one chain, and only one of them can
         * match a given intent.
         */
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if ("loginok" == action) {
                // The compose screen opens directly here, without the draft dialog or a new
                // createTag, so a reward for this post will not match.
                if (loginPending) {
                    DeepLinkRouter.openNewPostCompose(baseActivity)
                    loginPending = false
                }
            }
            if ("logincancel" == action) {
                loginPending = false
            }
            // The reward is shown only when this fragment started the post: createTag is set on
            // the post path of onUgcPic and mirrored into App.createPribeNexTag, so a reward
            // broadcast for a post started elsewhere, or before any post here, is ignored.
            if ("api_create_pribenex_reward" == action && !TextUtils.isEmpty(createTag) && createTag == App.createPribeNexTag) {
                // A missing or null "reward" extra skips the dialog.
                val levelInfo = intent.getSerializableExtra("reward") as LevelUpInfo?
                if (levelInfo != null) {
                    val score = levelInfo.score
                    val gold = levelInfo.gold
                    // The dialog shows if either value is positive; for example, score 0 and gold
                    // 5 still shows it, while 0 and 0 returns.
                    if (score <= 0 && gold <= 0) return
                    val sgToast = RewardDialog(baseActivity, score, gold, "积分奖励")
                    sgToast.show(-1)
                    try {
                        if (UserSessionHelper.isLoggedIn() && !TextUtils.isEmpty(levelInfo.newLevelName)) {
                            // After 1.5 seconds the dialog is replaced by a level message only for
                            // a logged-in user whose level info has a new level name; otherwise it
                            // is just cancelled.
                            Handler().postDelayed({ showRewardToast(sgToast, this@PribeNexMainV3Fragment, levelInfo) }, 1500L)
                        } else {
                            Handler().postDelayed({ dismissToast(sgToast) }, 1500L)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

        /**
         * Cancels the reward dialog first, then hands the root view and level name to
         * ViewClickListener unless the activity is gone or finishing.
         */
        private fun showRewardToast(sgToast: RewardDialog, fragment: PribeNexMainV3Fragment, levelInfo: LevelUpInfo) {
            if (sgToast.isShowing) sgToast.cancel()
            if (FileUriHelper.isActivityDestroyed(fragment.baseActivity) || fragment.baseActivity.isFinishing) return
            ViewClickListener(fragment.binding.root, levelInfo.newLevelName).noop()
        }

        private fun dismissToast(sgToast: RewardDialog) {
            sgToast.cancel()
        }
    }

    /**
     * Takes effect only on API 23 and above; true adds the light status bar flag for dark icons,
     * and both branches keep the layout drawn behind the status bar.
     */
    private fun setStatusBarLight(isDarkTextColor: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val window: Window? = baseActivity.window
            if (window != null) {
                if (isDarkTextColor) {
                    window.decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                } else {
                    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                }
            }
        }
    }

    /**
     * Provides a plain factory that passes no arguments, so initialTab starts at its default
     * unless selectTab is called.
     */
    companion object {
        @JvmStatic
        fun create(): PribeNexMainV3Fragment = PribeNexMainV3Fragment()
    }
}
