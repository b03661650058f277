/*
 * Shows the detail screen for one chat topic. It reads the tag id and source extras from the
 * launching intent, fetches the topic, renders its title and follow button, and hosts a one-page
 * list of the topic's posts. A successful fetch stores the topic and only then builds the view
 * pager, so the list fragment is created with tagId, a bottom padding and the current sortOrder.
 * Follow and unfollow requests go through FavoriteManager with this activity as the
 * ActivityCallback. Their results reach onSuccess, which tells add from delete by the tag string
 * passed as extras.
 */
package com.draleren.expressnews.pribenex.compose.post.topicTag

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import au.com.belvonor.android.R

import com.belvonor.android.databinding.ActivityChatTopicBinding
import com.mb.library.ui.widget.ConfirmDialog
import com.mb.library.ui.widget.CustomLoadingBar
import app.util2.PribeNexUtils
import com.draleren.expressnews.dataengine.ugc.UgcKtDataManager
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.mb.library.app.App
import com.draleren.expressnews.kotlin.utils.ActivityUtils
import com.draleren.expressnews.more.set.SharedSettings
import com.draleren.expressnews.user.LoginActivity
import com.draleren.expressnews.user.UserSession
import app.toast.ToastUtils
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse as BaseBean

import io.reactivex.rxjava3.disposables.Disposable

import chat.ChatTopic

import app.tag2.TagApi as FavoriteManager

import callback.ResponseCallback as ActivityCallback

import callback.RequestCallback

import display.DpUtils

import schedulers.SchedulerProvider

import app.router.DeepLinkRouter

import bus.EventBus

import events.HideLoadingEvent

import app.search.PostComposeParams as PostGuideState


/**
 * Implements ActivityCallback so that FavoriteManager can report add and delete results back to
 * this activity.
 */
class ChatTopicDetailActivity : BaseKtActivity(), ActivityCallback {

    private lateinit var mBinding: ActivityChatTopicBinding
    private lateinit var mLoadingBar: CustomLoadingBar
    /**
     * Stays null until loadData succeeds. The follow and post actions show a toast and stop while
     * it is null, and refreshLoadingBar takes the load result from its nullness.
     */
    private var topic: ChatTopic? = null
    private var tagId: Int = 0
    private var sourceType: String? = null
    private var sourceId: String? = null
    /**
     * Subscription to the app event bus, created in initialize and disposed in onDestroy.
     */
    private var disposable: Disposable? = null
    /**
     * Server sort key that matches the sort_hot button checked in setupViews. It is passed to the
     * fragment when the fragment is created, and onSortChanged updates it later.
     */
    private var sortOrder: String = "-increaseComment"

    override fun initialize(savedInstanceState: Bundle?) {
        // The tag id arrives as a string extra. "42" gives 42 and a missing extra gives 0, while a
        // non-numeric string makes toInt throw NumberFormatException.
        tagId = intent.getStringExtra(EXTRA_TAG_ID)?.toInt()
                ?: 0
        sourceId = intent.getStringExtra(EXTRA_SOURCE_ID)
        sourceType = intent.getStringExtra(EXTRA_SOURCE_TYPE)

        // Runs before the subscription because the bus handler calls mLoadingBar, a lateinit that
        // setupLoadingBar assigns.
        setupViews()
        // Hide the loading bar when the matching bus event arrives
        disposable = EventBus.getInstance().toObservable().observeOn(SchedulerProvider.mainThread())
                .subscribe({ event ->
                    if (event is HideLoadingEvent) {
                        // Any other event type is ignored. An error is printed and, under RxJava
                        // rules, ends the subscription.
                        mLoadingBar.hideLoading()
                    }
                }, { obj -> obj.printStackTrace() })
    }

    fun onEmptyEvent(event: Any?) = Unit

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // mBinding is lateinit, so every view access elsewhere in the class depends on this line
        // having run first.
        mBinding = ActivityChatTopicBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun onDestroy() {
        // Disposed before super so that bus events stop calling hideLoading once the activity is
        // torn down.
        disposable?.dispose()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    fun setupViews() {
        if (ActivityUtils.supportsTranslucentStatus(this)) {
            // Pads the title bar by the status bar height so that its content sits below the
            // translucent status bar.
            mBinding.contentTitleLayout.setPadding(0, getStatusBarHeight(), 0, 0)
            setImmersiveStatusBar(true)
        }
        mBinding.btnFollow.setOnClickListener { view -> onFollowButtonClick(this, view) }
        mBinding.btnBack.setOnClickListener { view -> onCloseClick(this, view) }
        mBinding.txtToPost.apply {
            setOnClickListener { view -> onPostButtonClick(this@ChatTopicDetailActivity, view) }
            // The post entry is visible only when App.isDebug is true.
            visibility = if (App.isDebug) View.VISIBLE else View.GONE
        }
        mBinding.sortGuide.apply {
            // Checked before the listener is attached, so this initial selection does not fire
            // onSortChanged.
            check(R.id.sort_hot)
            setOnCheckedChangeListener { group, checkedId -> onSortChanged(this@ChatTopicDetailActivity, group, checkedId) }
        }
        setupLoadingBar()
    }

    /**
     * Called from setTopicAndRender. Each successful load installs a new adapter and registers one
     * more page callback.
     */
    private fun setupViewPager() {
        val viewPager = mBinding.viewPager
        val adapter = object : FragmentStateAdapter(this@ChatTopicDetailActivity) {
            // There is a single page. FragmentStateAdapter tags its fragments "f" plus the item
            // id, which defaults to the position, so this page's tag is "f0". onSortChanged looks
            // the fragment up by that tag.
            override fun getItemCount(): Int = 1

            override fun createFragment(position: Int): Fragment {
                return ChatTopicListFragment.newInstance(
                        tagId,
                        mBinding.txtToPost.height + DpUtils.dp2px(30f),
                        sortOrder,
                ).also { fragment ->
                    if (intent.hasExtra(EXTRA_SOURCE_INFO_LIST)) {
                        // Filters are passed on only when the launching intent carries the source
                        // info list.
                        fragment.setFilters(intent.getParcelableArrayListExtra(EXTRA_SOURCE_INFO_LIST))
                    }
                }
            }
        }
        viewPager.adapter = adapter
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Swipe-back is enabled only on the first page.
                setSwipeBackEnabled(position == 0)
            }
        })
    }

    fun setupLoadingBar() {
        mLoadingBar = mBinding.customLoadingBar.apply {
            setEmptyImageViewResource(2131232266)
            setEmptyButtonVisibility(View.GONE)
            setEmptyTextViewText(R.string.no_data_tip_select_address_v2)
            // Retry goes through onRetryClicked, which shows loading and calls loadData again
            // after a delay.
            setRetryButtonListener {
                onRetryClicked(this, this@ChatTopicDetailActivity)
            }
            // The bar shows loading until loadData reports a result through refreshLoadingBar.
            showLoadingIndicator()
        }
    }

    override fun loadData() {
        UgcKtDataManager()
                .getTopicDetail(tagId)
                .observe(this, RequestCallbackWrapperForJava(
                        null, null,
                        object : RequestCallback<ChatTopic> {
                            override fun onFailed(code: Int, message: String): Boolean {
                                // topic is still null here, so the bar reports 0 items and a
                                // failure, which shows the retry state.
                                refreshLoadingBar()
                                return true
                            }

                            override fun onSuccess(data: ChatTopic) {
                                setTopicAndRender(data)
                            }
                        },
                ))
    }

    /**
     * The topic is stored first because renderTopicInfo and refreshLoadingBar read the field. The
     * pager comes last so that the list fragment is created only after a successful fetch.
     */
    private fun setTopicAndRender(chatTopic: ChatTopic) {
        this.topic = chatTopic
        renderTopicInfo()
        refreshLoadingBar()
        setupViewPager()
    }

    private fun renderTopicInfo() {
        val topic = topic ?: return
        mBinding.titleText.text = topic.name
        refreshFollowState()
    }

    private fun refreshFollowState() {
        // Only the third flag follows the topic. topic!! relies on the callers: renderTopicInfo
        // checks for null first, and handleFavoriteResult calls this inside topic?.let.
        mBinding.btnFollow.setFollowStatus(
                true,
                false,
                topic!!.isFollow,
                false,
        )
    }

    private fun refreshLoadingBar() {
        // The count and the success flag both come from whether a topic is loaded: (1, true) when
        // it is, (0, false) when it is not.
        mLoadingBar.handleLoadResultDefault(
                if (topic != null) 1 else 0,
                topic != null,
        )
    }

    /**
     * A user who is not logged in is sent to login without following. A logged-in follower gets
     * the unfollow confirmation. Otherwise addLike is sent with TAG_ADD_FAVORITE, which comes back
     * as extras in onSuccess.
     */
    private fun onFollowClick() {
        if (topic == null) {
            ToastUtils.show("数据未初始化")
            return
        }
        if (UserSession.isLoggedIn()) {
            topic?.let {
                if (it.isFollow) {
                    showUnfollowDialog()
                } else {
                    FavoriteManager(this).addLike(topic!!.id, "topic", this@ChatTopicDetailActivity, TAG_ADD_FAVORITE)
                }
            }
        } else {
            startActivity(Intent(this@ChatTopicDetailActivity, LoginActivity::class.java))
        }
    }

    /**
     * The like is removed only on confirm, and cancel does nothing. The message, title and button
     * texts are chosen by SharedSettings.isChinese().
     */
    private fun showUnfollowDialog() {
        object : ConfirmDialog(this) {
            override fun onCancelClick() {}

            override fun onConfirmClick() {
                topic?.let { tp ->
                    FavoriteManager(this@ChatTopicDetailActivity)
                            .delLike(
                                    tp.id,
                                    "topic",
                                    this@ChatTopicDetailActivity,
                                    TAG_DEL_FAVORITE
                            )
                    setMessage(if (SharedSettings.isChinese()) "确认取消关注该话题吗？" else "Are you sure to unfollow this Topic?")
                }
            }
        }.apply {
            topic?.let {
                setMessage(if (SharedSettings.isChinese()) "确认取消关注该话题吗？" else "Are you sure to unfollow this Topic?")
            }
            setTitleText(
                    resources.getString(
                            if (SharedSettings.isChinese()) R.string.belvonor_dialog_title else R.string.belvonor_dialog_title_en
                    )
            )
            setConfirmText(if (SharedSettings.isChinese()) "确定" else "Unfollow")
            setCancelText(if (SharedSettings.isChinese()) "取消" else "Cancel")
        }.showDialog()
    }

    /**
     * Called from handleFavoriteResult only when the tag id is not yet in the cached list, so the
     * tip appears once per tag.
     */
    private fun showFollowTip() {
        object : ConfirmDialog(this, "one") {
            override fun onCancelClick() {}

            override fun onConfirmClick() {}
        }.apply {
            setTitleVisibility(View.GONE)
            setMessage("当您关注的话题产生优质内容时，可以在晒晒圈的关注\u2eda看到。")
            setConfirmText(getString(R.string.i_know))
        }.showDialog()
    }

    private fun showPostDialog() {
        if (topic == null) {
            ToastUtils.show("数据未初始化")
            return
        }
        PostGuideState().isfrist = true
        if (UserSession.isLoggedIn()) {
            // The post screen is started from the callback passed to checkUgcAgreement, with
            // extra_from set to "chatTopic".
            PribeNexUtils.checkUgcAgreement(
                    this@ChatTopicDetailActivity,
                    "post",
            ) { _, _ ->
                run {
                    startActivity(DeepLinkRouter.newPribeNexPostIntent(this@ChatTopicDetailActivity).apply {
                        putExtra("extra_from", "chatTopic")
                    })
                }
            }
        } else {
            startActivity(Intent(this@ChatTopicDetailActivity, LoginActivity::class.java))
        }
    }

    /**
     * Ends with the loading bar in the (0, false) failed state, whether or not a topic is loaded.
     */
    override fun onError(action: Any?, extras: Any?) {
        refreshLoadingBar()
        mLoadingBar.handleLoadResultDefault(0, false)
    }

    /**
     * result is the server response and extra is the tag string given to addLike or delLike. Other
     * tags are ignored.
     */
    fun handleFavoriteResult(result: Any?, extra: Any?) {
        if (TAG_ADD_FAVORITE == extra) {
            // A result that is not a BaseBean, or that has a null result, is ignored without
            // feedback.
            if (result is BaseBean && result.result != null) {
                if (result.result.code == 0) {
                    topic?.let {
                        it.isFollow = true
                        refreshFollowState()
                        TopicColumnCache.let { store ->
                            val currentFollowList = store.loadColumnIds(this)
                            if (!currentFollowList.contains(tagId.toString())) {
                                showFollowTip()
                                currentFollowList.add(tagId.toString())
                                store.saveColumnIds(this, currentFollowList)
                            }
                        }
                    }
                } else if (!TextUtils.isEmpty(result.result.tips)) {
                    // A non-zero code shows its tips as a toast. If the tips are empty, nothing is
                    // shown.
                    ToastUtils.show(result.result.tips)
                }
            }
        } else if (TAG_DEL_FAVORITE == extra) {
            // The flag is cleared only when the remove-favorite result code is 0. The
            // stored id list is left as is, so following again shows no tip.
            if (result is BaseBean && result.result != null && result.result.code == 0) {
                topic?.let {
                    it.isFollow = false
                    // drop user follow
                    refreshFollowState()
                }
            }
        }
    }

    override fun onSuccess(action: Any?, extras: Any?) {
        // The result may arrive off the main thread, so it is handed to the UI thread before any
        // views are touched.
        runOnUiThread { handleFavoriteResult(action, extras) }
    }

    /**
     * The view listeners call these static helpers, which take the activity explicitly.
     */
    companion object {
        private const val EXTRA_TAG_ID = "tagid"
        private const val EXTRA_SOURCE_TYPE = "source_type"
        private const val EXTRA_SOURCE_ID = "source_id"
        private const val EXTRA_SOURCE_INFO_LIST = "source_info_list"
        private const val TAG_ADD_FAVORITE = "TAG_ADD_FAVORITE"
        private const val TAG_DEL_FAVORITE = "TAG_DEL_FAVORITE"

        private fun onFollowButtonClick(activity: ChatTopicDetailActivity, view: View) {
            activity.onFollowClick()
        }

        private fun onCloseClick(activity: ChatTopicDetailActivity, view: View) {
            activity.finish()
        }

        private fun onPostButtonClick(activity: ChatTopicDetailActivity, view: View) {
            activity.showPostDialog()
        }

        private fun onSortChanged(activity: ChatTopicDetailActivity, group: RadioGroup, checkedId: Int) {
            // Any checked id other than sort_hot or sort_new falls back to "-lastComment".
            activity.sortOrder = when (checkedId) {
                R.id.sort_hot -> "-increaseComment"
                R.id.sort_new -> "-new"
                else -> "-lastComment"
            }

            // Update current fragment if exists
            val fragment = activity.supportFragmentManager.findFragmentByTag("f0") as? ChatTopicListFragment
            // Before the pager exists no fragment is found. The new sortOrder is still used when
            // the fragment is created later.
            fragment?.updateSort(activity.sortOrder)
        }

        private fun onRetryClicked(thisApply: CustomLoadingBar, activity: ChatTopicDetailActivity) {
            thisApply.showLoading()
            // The reload runs 500 ms later, posted on the loading bar's own view.
            thisApply.postDelayed(
                    { retryLoadTopic(activity) },
                    500L,
            )
        }

        private fun retryLoadTopic(activity: ChatTopicDetailActivity) {
            // A retry reuses loadData, which builds a fresh UgcKtDataManager request for the same
            // tagId.
            activity.loadData()
        }
    }
}
