/*
 * Shows the detail screen for one topic tag: a collapsing header with the topic's image, name and
 * counts, an optional strip of category tabs, and a pager that holds a single post-list fragment.
 * The tag id comes from the launching intent and drives `loadData`, whose success path stores the
 * topic, then `bindHeader` builds the tabs and pager from it. The header follows the app-bar
 * scroll offset, fading in a compact top bar and a second follow button. Follow and unfollow
 * requests go out through `TagApi`; their answers come back through the `ResponseCallback` methods
 * and are matched by string tag. Share and create buttons reuse the loaded topic and show a toast
 * while it is still null.
 */
package com.draleren.expressnews.pribenex.compose.post.topicTag

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import au.com.belvonor.android.R
import callback.RequestCallback
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse
import com.bumptech.glide.request.RequestOptions
import com.belvonor.android.databinding.ActivityTopicTagBinding
import com.google.android.material.appbar.AppBarLayout
import com.mb.library.app.App
import com.mb.library.ui.adapter.BasePagerAdapter
import com.mb.library.ui.widget.ButtonDialog
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.ui.widget.ShareMenuPopup
import com.mb.library.ui.widget.SubcategoryCustomItemDecoration
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.dataengine.ugc.UgcKtDataManager
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.utils.logDebug
import com.draleren.expressnews.more.set.SharedSettings
import com.draleren.expressnews.shoppingguide.disclosure.EditDisclosureActivity
import com.draleren.expressnews.shoppingguide.editarticle.EditArticleActivity
import com.draleren.expressnews.user.LoginActivity
import com.draleren.expressnews.user.UserSessionHelper
import com.draleren.expressnews.widget.ComposeSheet
import app.search.PostComposeParams
import app.glide.FeatureFlags
import display.DensityUtil
import app.tag2.TagApi
import app.crypto.CountFormatter
import app.image2.GlideImageUtils
import app.image2.ImageUrlUtils
import app.callback.TextListener
import model.TagInfo
import model.TopicDetail
import callback.ResponseCallback
import app.router.DeepLinkRouter
import app.auth.ShareInfo
import app.share2.ShareClickHandler
import app.toast.ToastUtils
import apilog.EventTracker
import com.bumptech.glide.load.MultiTransformation
import jp.wasabeef.glide.transformations.ColorFilterTransformation
import app.util2.PribeNexUtils
import app.util2.RecyclerUtils
import app.util2.ScreenUtil

/**
 * Most actions depend on `topic`, which stays null until the first successful load, so each
 * handler checks it before use.
 */
class TopicTagDetailActivity : BaseKtActivity(), ResponseCallback {

    companion object {
    }

    private lateinit var binding: ActivityTopicTagBinding
    private lateinit var loadingBar: CustomLoadingBar
    private val fragments = ArrayList<Fragment>()
    /**
     * Parsed from the "tagid" extra; stays 0 when the extra is absent.
     */
    private var tagId = 0
    /**
     * Set only by a successful load and then changed in place by follow results.
     */
    private var topic: TopicDetail? = null
    /**
     * The last app-bar offset seen, used to drop repeated callbacks with the same value.
     */
    private var lastOffset = 0
    /**
     * Index of the chosen category tab, compared on the next tap to detect a repeat tap.
     */
    private var selectedIndex = 0

    private var sharePopup: ShareMenuPopup? = null
    private var shareInfo: ShareInfo? = null
    private var tracker: EventTracker? = null

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ActivityTopicTagBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initialize(savedInstanceState: Bundle?) {
        tracker = EventTracker(this)
        // `toInt` throws on a non-numeric extra, so the id must be sent as a decimal string.
        val tagId = intent.getStringExtra("tagid")
        if (tagId != null) this.tagId = tagId.toInt()
        initViews()
    }

    fun initViews() {
        val isImmersive = ScreenUtil.isImmersive(this)
        // In immersive mode the bars are drawn under the status bar, so both title layouts are
        // pushed down by the top inset. The collapsed toolbar's minimum height grows by the same
        // inset so the bar still clears the status bar when fully collapsed.
        if (isImmersive) {
            binding.contentTitleLayout.setPadding(0, getTopInset(), 0, 0)
            binding.titleBarTrans.setPadding(0, getTopInset(), 0, 0)
            setLightStatusIcons(true)
            binding.collapsingToolbar.minimumHeight = getTopInset() + resources.getDimensionPixelSize(R.dimen.title_bar_height)
        }
        // Starts hidden; `onOffsetChanged` raises the alpha as the header scrolls away.
        binding.contentTitleLayout.alpha = 0f
        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            onOffsetChanged(verticalOffset)
        })
        binding.layoutTopicTagHeader.btnFollow.setOnClickListener { onFollowClick() }
        binding.btnFollow2.setOnClickListener { onFollowClick() }
        binding.btnBack.setOnClickListener { finish() }
        binding.btnBackTrans.setOnClickListener { finish() }
        binding.btnMoreTrans.setOnClickListener { onShareClick() }
        binding.btnMore.setOnClickListener { onShareClick() }
        binding.txtToPost.setOnClickListener { showCreateDialog() }
        // The post button is hidden only when all three feature flags are off.
        binding.txtToPost.visibility = if (!FeatureFlags.showStores && !FeatureFlags.showDeals && !FeatureFlags.showCoupons) View.GONE else View.VISIBLE
        initLoadingBar()
    }

    fun initLoadingBar() {
        binding.customLoadingBar.apply {
            setEmptyImageViewResource(R.drawable.icon_no_data_default)
            setEmptyButtonVisibility(View.GONE)
            setEmptyTextViewText(R.string.no_data_tip_select_address_v2)
            // A retry shows the spinner, then reloads after a 500 ms delay.
            setRetryButtonListener {
                showLoading()
                postDelayed({ loadData() }, 500)
            }
        }
        binding.customLoadingBar.showLoadingIndicator()
        loadingBar = binding.customLoadingBar
    }

    /**
     * Builds a new data manager on each call and observes the result with this activity as
     * lifecycle owner. Both callbacks end in `updateLoadingBar`, which reads `topic`, so a failure
     * after an earlier success still reports data as present. `onFailed` returns true.
     */
    override fun loadData() {
        val dataManager = UgcKtDataManager()
        val liveData = dataManager.getTopicTagDetailEx(tagId)
        liveData.observe(this, RequestCallbackWrapperForJava(null, null,
            object : RequestCallback<TopicDetail> {
                override fun onSuccess(data: TopicDetail?) {
                    topic = data
                    bindHeader()
                    updateLoadingBar()
                }

                override fun onFailed(code: Int, message: String): Boolean {
                    updateLoadingBar()
                    return true
                }

            }
        ))
    }

    private fun updateLoadingBar() {
        val detail = topic
        // Passes 1 and true when a topic is loaded, otherwise 0 and false.
        loadingBar.handleLoadResultDefault(if (detail != null) 1 else 0, detail != null)
    }

    private fun onOffsetChanged(verticalOffset: Int) {
        logDebug("   $verticalOffset")
        // The app bar can report the same offset more than once; an equal offset skips all the
        // layout reads below.
        if (verticalOffset == lastOffset) return
        lastOffset = verticalOffset
        val btnTop = binding.layoutTopicTagHeader.btnFollow.top
        val btnHeight = binding.layoutTopicTagHeader.btnFollow.height
        val toolbarBottom = binding.contentTitleLayout.bottom
        // Fade the top bar in once the header's follow button scrolls under it
        if (btnTop - toolbarBottom + verticalOffset >= 0) {
            binding.contentTitleLayout.alpha = 0f
            binding.btnFollow2.visibility = View.GONE
        } else {
            // Worked example with btnTop 300, toolbarBottom 200 and btnHeight 40: the if-branch
            // holds while the offset is -100 or higher. At -130, f = -2 × (-130 + 100) / 40 - 1 =
            // 0.5, so the bar is half visible and the second follow button shows. At -160, f = 2,
            // which is capped to 1. Only the upper end is capped.
            var f = -2f * (verticalOffset + (btnTop - toolbarBottom)) / btnHeight - 1
            if (f > 1f) f = 1f
            binding.contentTitleLayout.alpha = f
            // The compact follow button is shown once the bar is at least 20% opaque.
            if (f < 0.2f) binding.btnFollow2.visibility = View.GONE
            else binding.btnFollow2.visibility = View.VISIBLE
        }
    }

    private fun bindHeader() {
        // Nothing is bound until a topic has loaded.
        val detail = topic ?: return

        val transformPair = MultiTransformation(ColorFilterTransformation(0xAD000000.toInt()))
        GlideImageUtils.displayWithListener(
            this,
            binding.layoutTopicTagHeader.imgBack,
            R.drawable.bg_topic_title,
            ImageUrlUtils.buildSizedUrl(detail.postImageUrl, 0, 640, 1),
            RequestOptions.bitmapTransform(transformPair)
        )

        binding.titleText.text = detail.name
        // The same formatted count fills both the compact title subtext and the header's
        // original-post count.
        val countText = String.format("%s篇原创", CountFormatter.formatCount(detail.contentNum))
        binding.titleSubText.text = countText

        val headerBinding = binding.layoutTopicTagHeader
        headerBinding.txtTitle.text = detail.name
        // The description row is hidden when the description is null or empty.
        if (TextUtils.isEmpty(detail.description)) {
            headerBinding.txtSubTitle.visibility = View.GONE
        } else {
            headerBinding.txtSubTitle.visibility = View.VISIBLE
        }
        headerBinding.txtSubTitle.text = detail.description
        headerBinding.tvOriginalNum.text = countText
        headerBinding.tvPartNum.text = "%s人参与".format(CountFormatter.formatCount(detail.joinNum))
        headerBinding.tvViewNum.text = "%s浏览".format(CountFormatter.formatCount(detail.viewNum))

        // Safe to call here because `topic` was checked non-null above.
        updateFollowState()

        binding.activityView.bindTopicTag(tagId, detail)
        // The grey background is used only when the topic has neither an activity nor any tabs;
        // every other case gets the normal bar.
        if (detail.activity == null) {
            if (detail.tabList.isNullOrEmpty()) {
                binding.activityView.setBackgroundResource(R.drawable.bg_user_content_bar_grey)
            } else {
                binding.activityView.setBackgroundResource(R.drawable.bg_user_content_bar)
            }
        } else {
            binding.activityView.setBackgroundResource(R.drawable.bg_user_content_bar)
        }


        // Runs on each successful load, so tabs and pager are rebuilt from the latest topic.
        setupTabs()
    }

    private fun setupTabs() {
        // Fragments and pager are built before the null check, so the list fragment exists even
        // without a topic.
        setupFragments()
        setupViewPager()

        val detail = topic ?: return

        val subcategoriesBinding = binding.subcategories
        val categories = detail.tabList
        // With no categories, the divider and the tab strip are hidden and no adapter is attached.
        if (categories.isNullOrEmpty()) {
            subcategoriesBinding.divider.visibility = View.GONE
            subcategoriesBinding.subcategoriesRecyclerView.visibility = View.GONE
            return
        }

        subcategoriesBinding.divider.visibility = View.VISIBLE
        val recyclerView = subcategoriesBinding.subcategoriesRecyclerView
        recyclerView.visibility = View.VISIBLE
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        recyclerView.addItemDecoration(SubcategoryCustomItemDecoration(this))
        val adapter = PribeNexTagCategoryAdapter(this, categories)
        // The first category starts out selected, matching `selectedIndex` at 0.
        adapter.setSelectedCategory(categories[0])
        adapter.setOnItemClickListener { position ->
            var index = position
            // Tapping the tab that is already selected, other than the first, resets the selection
            // to the first tab and scrolls the strip back to the start. Tapping the first tab
            // again just selects it again.
            if (index == selectedIndex && index != 0) {
                RecyclerUtils.scrollToPosition(recyclerView, 0)
                index = 0
            }
            adapter.setSelectedCategory(categories[index])
            selectedIndex = index

            // 让选中的移动到中间
            val lm = recyclerView.layoutManager as LinearLayoutManager
            val child = lm.findViewByPosition(position)
            if (child != null) {
                // Shifts the tapped item's centre to the screen centre. Example: an item spanning
                // 500 to 700 on a 1080-pixel screen gives 600 - 540 = 60, so the strip scrolls 60
                // pixels left. The item is found by the tapped position, even when the selection
                // was reset to 0.
                val offset = (child.left + child.right) / 2 - ScreenUtil.screenWidth(this) / 2
                recyclerView.scrollBy(offset, 0)
            }

            // Only the fragment on the current page gets the new filter, and only when it is a
            // `TopicTagListFragment`.
            var fragment = fragments[binding.viewPager.currentItem]
            if (fragment is TopicTagListFragment) {
                fragment.setFilter(categories[index])
            }
        }
        recyclerView.adapter = adapter
    }

    private fun setupFragments() {
        fragments.clear()
        // The list is cleared first, so repeated loads never stack duplicate pages. The list's
        // bottom space is the post button's height plus 30 dp, so the last items are not hidden
        // under the button.
        fragments.add(TopicTagListFragment.newInstance(tagId, binding.txtToPost.height + DensityUtil.dpToPx(30f)))
    }

    private fun setupViewPager() {
        val viewPager = binding.viewPager
        // The pager adapter is replaced each time this runs, holding whatever `setupFragments`
        // just put in the list.
        viewPager.adapter = BasePagerAdapter(supportFragmentManager, fragments)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
            // Edge-only swipe-back is enabled on pages after the first so horizontal paging on
            // later pages is not taken as a back gesture.
            override fun onPageSelected(position: Int) {
                setSlideBackEdgeOnly(position != 0)
            }
            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    override fun onStart(tag: Any?) {
    }

    override fun onRequestError(data: Any?, tag: Any?) {
        // A request error shows the empty state whatever data was loaded before.
        updateLoadingBar()
        loadingBar.handleLoadResultDefault(0, false)
    }

    /** ApiRequester answers a request here (its failures come to onResult): the follow's answer too. */
    override fun onSuccess(response: Any?, tag: Any?) = onResult(response, tag)

    override fun onResult(data: Any?, tag: Any?) {
        // Network answers may arrive off the main thread, so the view updates they trigger are
        // posted to the UI thread.
        runOnUiThread {
            onFavoriteResult(data, tag)
        }
    }

    fun onFavoriteResult(data: Any?, tag: Any?) {
        // Results are told apart only by the string tag given to `addLike` or `delLike`; any other
        // tag is ignored.
        if ("TAG_ADD_FAVORITE" == tag) {
            if (data is ApiResponse) {
                val result = data.result
                if (result != null) {
                    // A zero code means the follow succeeded: the local flag is set and the
                    // buttons are refreshed.
                    if (result.code == 0) {
                        val detail = topic
                        if (detail != null) {
                            detail.isFollow = true
                            updateFollowState()

                            // The guide dialog appears only the first time a given tag id is
                            // followed. The id is then added to the stored set, so later follows
                            // of the same topic skip it.
                            val cache = TopicColumnCache
                            val columnIds = cache.loadColumnIds(this)
                            if (!columnIds.contains(tagId.toString())) {
                                showGuideDialog()
                                columnIds.add(tagId.toString())
                                cache.saveColumnIds(this, columnIds)
                            }
                        }
                    } else {
                        // On a non-zero code, the server's tips text is shown if present.
                        // Otherwise the failure is silent and the follow state is unchanged.
                        if (!TextUtils.isEmpty(result.tips)) {
                            ToastUtils.showBottomCustomToast(result.tips)
                        }
                    }
                }
            }
        } else if ("TAG_DEL_FAVORITE" == tag) {
            // Unfollow is marked locally only when the server reports a zero result code.
            val detail = topic
            if (detail != null && data is ApiResponse && data.result?.code == 0) {
                detail.isFollow = false
                updateFollowState()
            }
        }
    }

    private fun onFollowClick() {
        if (topic == null) {
            ToastUtils.showBottomCustomToast("数据未初始化")
            return
        }
        // A logged-out user is sent to login. A followed topic asks for confirmation first, while
        // an unfollowed one sends the follow request at once.
        if (UserSessionHelper.isLoggedIn()) {
            val detail = topic
            if (detail != null) {
                if (detail.isFollow) {
                    showUnfollowDialog()
                } else {
                    val api = TagApi(this)
                    // The answer reaches `onFavoriteResult` under the tag "TAG_ADD_FAVORITE".
                    api.addLike(detail.id, "topic", this, "TAG_ADD_FAVORITE")
                }
            }
        } else {
            startActivity(Intent(this, LoginActivity::class.java))
        }
    }

    private fun showGuideDialog() {
        // An information-only dialog whose two actions do nothing, so either button just dismisses
        // it.
        val buttonDialog: ButtonDialog = object : ButtonDialog(this, "one") {
            override fun onNegativeAction() {
            }
            override fun onPositiveAction() {
            }
        }
        buttonDialog.setTitleVisibility(View.GONE)
        buttonDialog.setMessage("当您关注的话题产生优质内容时，可以在晒晒圈的关注\u2eda看到。")
        buttonDialog.setConfirmText(getString(R.string.i_know))
        buttonDialog.showFullWidth()
    }

    private fun showUnfollowDialog() {
        val buttonDialog: ButtonDialog = object : ButtonDialog(this) {
            override fun onNegativeAction() {
            }
            // Confirming sends the unfollow request. `onFavoriteResult` clears the follow flag
            // only when the reply's code is 0.
            override fun onPositiveAction() {
                val detail = topic
                if (detail != null) {
                    val api = TagApi(this@TopicTagDetailActivity)
                    api.delLike(detail.id, "topic", this@TopicTagDetailActivity, "TAG_DEL_FAVORITE")
                    setMessage(if (SharedSettings.isChannelEn()) "确认取消关注该话题吗？" else "Are you sure to unfollow this Topic?")
                }
            }
        }
        if (topic != null) {
            buttonDialog.setMessage(if (SharedSettings.isChannelEn()) "确认取消关注该话题吗？" else "Are you sure to unfollow this Topic?")
        }
        buttonDialog.setTitle(resources.getString(if (SharedSettings.isChannelEn()) R.string.belvonor_dialog_title else R.string.belvonor_dialog_title_en))
        buttonDialog.setConfirmText(if (SharedSettings.isChannelEn()) "确定" else "Unfollow")
        buttonDialog.setCancelText(if (SharedSettings.isChannelEn()) "取消" else "Cancel")
        buttonDialog.showFullWidth()
    }

    private fun updateFollowState() {
        // Precondition: `topic` must be loaded. Every caller checks for null before calling, and
        // the `!!` throws otherwise.
        val topic = topic!!
        binding.layoutTopicTagHeader.btnFollow.text = if (topic.isFollow) "已关注" else "+ 关注"
        // Both follow buttons take their state from the same `isFollow` flag.
        binding.btnFollow2.setFollowStatus(true, false, topic.isFollow, false)
    }

    /**
     * Share events are tracked only for the listed channel names. Empty or other values are
     * ignored.
     */
    private val shareClickListener = TextListener { info ->
        if(!TextUtils.isEmpty(info) && ("wechatfriend" == info || "wechat" == info
                    || "weibo" == info || "qq" == info
                    || "qqzone" == info || "facebook" == info || "email" == info
                    || "copylink" == info || "message" == info
                    || "more" == info)) {
            trackShare("ugc_share", info)
        }
    }
    private fun onShareClick() {
        val topic = topic
        if (topic == null) {
            ToastUtils.showBottomCustomToast("数据未初始化")
            return
        }
        // The share info and popup are built on the first tap and reused afterwards, so later taps
        // share the values captured at that time.
        if (shareInfo == null) {
            shareInfo = ShareInfo().apply {
                title = topic.share.title
                tabTitle = topic.share.desc
                username = "示例用户"
                wapUrl = topic.referUrl
                imgUrl = topic.share.imageUrl
                sharePlatform = ShareInfo.SharePlatform().apply {
                    type = "topic"
                    tagName = topic.share.title
                }
                utmParams = ShareInfo.UtmParams().apply {
                    type = "topic"
                    typeId = topic.id
                }
            }
        }
        if (sharePopup == null) {
            sharePopup = ShareMenuPopup(this).apply {
                setOnItemListener(ShareClickHandler(this@TopicTagDetailActivity.shareInfo, this@TopicTagDetailActivity, this, this@TopicTagDetailActivity, shareClickListener, resultLauncher))
            }
        }
        // The popup is anchored to the pager's root view.
        sharePopup?.showMenu(binding.viewPager.rootView)
    }

    private fun showCreateDialog() {
        val topic = topic
        if (topic == null) {
            ToastUtils.showBottomCustomToast("数据未初始化")
            return
        }
        // The sheet offers three ways to create content. Each checks login and sends a logged-out
        // user to the login screen.
        ComposeSheet(this, "moon_show_tag_page", object : ComposeSheet.ComposeSheetListener {
            override fun onPribeNexClick() {
                var params = PostComposeParams()
                // A fresh params object is made on each tap and filled in only after the draft
                // dialog is answered.
                params.isfrist = true
                if (UserSessionHelper.isLoggedIn()) {
                    PribeNexUtils.showDraftDialog(this@TopicTagDetailActivity, "post") { dialog, which ->
                        App.createSessionId = "create_ms" + System.currentTimeMillis()
                        val topic = this@TopicTagDetailActivity.topic!!
                        // A hidden topic is not attached as a preselected tag, so the compose
                        // screen opens without it.
                        if (!topic.isHidden) {
                            val tag = TagInfo().apply {
                                id = topic.id
                                title = topic.name
                                type = "topic"
                                isHasPrize = topic.isHasPrize
                            }
                            params.iPribeNexTag = tag
                        }
                        DeepLinkRouter.openPostCompose(this@TopicTagDetailActivity, params, null, null)
                    }
                } else {
                    this@TopicTagDetailActivity.startActivity(Intent(this@TopicTagDetailActivity, LoginActivity::class.java))
                }
                // The tap is tracked whether or not the user is logged in.
                AnalyticsTracker.trackAction("UIAction", resources.getString(R.string.trackEvent_action_button_press), resources.getString(R.string.trackEvent_label_create_button))
            }
            override fun onArticleClick() {
                if (UserSessionHelper.isLoggedIn()) {
                    PribeNexUtils.showDraftDialog(this@TopicTagDetailActivity, "guide") { dialog, which ->
                        val intent = Intent(this@TopicTagDetailActivity, EditArticleActivity::class.java)
                        val topic = this@TopicTagDetailActivity.topic!!
                        if (!topic.isHidden) {
                            val tag = TagInfo().apply {
                                id = topic.id
                                title = topic.name
                                type = "topic"
                                isHasPrize = topic.isHasPrize
                            }
                            // The article editor gets the same tag data as the post path, passed
                            // as an intent extra, and only for a topic that is not hidden.
                            intent.putExtra("pribeNexTag", tag)
                        }
                        this@TopicTagDetailActivity.startActivity(intent)
                    }
                } else {
                    this@TopicTagDetailActivity.startActivity(Intent(this@TopicTagDetailActivity, LoginActivity::class.java))
                }
                AnalyticsTracker.trackAction("UIAction", resources.getString(R.string.trackEvent_action_button_press), resources.getString(R.string.trackEvent_label_create_article))
            }

            override fun onDisclosureClick() {
                if (UserSessionHelper.isLoggedIn()) {
                    this@TopicTagDetailActivity.startActivity(Intent(this@TopicTagDetailActivity, EditDisclosureActivity::class.java))
                } else {
                    this@TopicTagDetailActivity.startActivity(Intent(this@TopicTagDetailActivity, LoginActivity::class.java))
                }
            }

        }).showCreatorMenu()
    }

    private fun trackShare(type: String, channel: String) {
        // Events are keyed by the tag id as a string, with "detail" as the page.
        tracker?.trackUgcEvent(type, "topic", tagId.toString(), "detail", channel, null, null)
    }

    override fun onPause() {
        super.onPause()
        // Sent on every pause. The label is null if the topic never loaded.
        val event = AnalyticsEvent().apply {
            channel = "ugc"
            source = "dm"
            label = this@TopicTagDetailActivity.topic?.name
        }
        AnalyticsTracker.trackEventWithDimensions("dm-ugc-eventdetail", event)
    }
}
