/*
 * Shows a two-column staggered grid of articles in one of two modes set by the launch intent. With
 * an empty type and a user id, it pages through getUserFollowedItems for that user, filtered by
 * content kind. With type "recommend", it pages through listShowsByTime. Pull-to-refresh,
 * load-more, the retry button and the title menu all end in loadData, and each response goes
 * through finishLoad or finishLoadWithError to update the shared items list, the page counters and
 * the loading bar. A local broadcast receiver edits the same items list when an article is
 * created, edited or commented on, and every subscription is released in onDestroy.
 */
package com.draleren.expressnews.pribenex.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import au.com.belvonor.android.R

import app.user.UserApi
import apilog.EventTracker
import app.search.PostComposeParams
import app.ad.model.SchemeInfo
import app.router.DeepLinkRouter
import app.util2.ChannelUtils
import app.util2.PribeNexUtils
import app.util2.RecyclerUtils

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article
import com.belvonor.android.databinding.PribenexRecyclerLayoutBinding
import com.mb.library.ui.widget.CustomLoadingBar
import com.draleren.expressnews.dataengine.ugc.UgcApi2 as UgcApi
import com.draleren.expressnews.dataengine.user.model.TargetListResponse
import com.draleren.expressnews.dataengine.user.model.FeedContent
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.user.LoginActivity
import com.draleren.expressnews.user.UserSessionHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class PribeNexListActivity : BaseKtActivity() {
    private var userId: String? = null        //针对用户，
    /**
     * An empty or null value selects the per-user list, and "recommend" selects the time-ordered
     * list. Any other value makes initialize throw.
     */
    private var type: String? = null
    /**
     * Content filter for the per-user list, set from the title menu: 1 requests kinds 4 and 5
     * together, while 4 or 5 requests only that kind.
     */
    private var sortType: Int = 1

    private lateinit var recyclerView: RecyclerView
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var adapter: PribeNexRecyclerAdapter
    private lateinit var loadingBar: CustomLoadingBar
    private lateinit var receiver: MyBroadcastReceiver
    private lateinit var binding: PribenexRecyclerLayoutBinding
    private var popupWindow: PopupWindow? = null
    /**
     * Paging cursor for the per-user list: the pageLastTime of the last post or guide in the
     * latest converted page. It is sent only when page is above 1.
     */
    private var lastTime: Long = 0
    /**
     * Backing list of the grid. It is given to the adapter and the like-event subscription, and it
     * is changed by finishLoad and by the broadcast receiver.
     */
    private val items: ArrayList<Article> = ArrayList()
    private var shareParams: PostComposeParams = PostComposeParams()
    /**
     * Holds only the current list request. Each new request clears it first, which disposes any
     * request still in flight so that a stale response cannot overwrite newer data.
     */
    private val disposables = CompositeDisposable()
    /**
     * Like-event subscription made in initialize and disposed in onDestroy.
     */
    private var disposable: Disposable? = null
    /**
     * Page to request next. finishLoad advances it after each success.
     */
    private var page: Int = 1
    /**
     * Page value reached by the last successful load, which finishLoadWithError restores. Example:
     * after pages 1 and 2 load, page and nextPage are both 3. A refresh sets page to 1, and if it
     * fails, page goes back to 3 so load-more continues where it was.
     */
    private var nextPage: Int = 1
    /**
     * 记录页面点击事件
     */
    private fun logItemClick(article: Article?) {
        // Only posts or articles on the recommend list are logged, with list name editorpick_list
        // and an empty item index.
        article?.let {
            if (it.isPostOrArticle) {
                if ("recommend" == type) {
                    sendApiLog("ugc_click", it.contentType, it.id, "editorpick_list", "")
                }
            }
        }
    }

    // 发送API Log事件
    private fun sendApiLog(
        eventName: String?,
        ugcType: String?,
        ugcId: String?,
        ugcList: String?,
        ugcItemIndex: String?
    ) {
        // Each call builds a new tracker bound to this activity and tags the event as APILOG.
        EventTracker(this@PribeNexListActivity).trackUgcEvent(eventName, ugcType, ugcId, ugcList, ugcItemIndex, null, "APILOG")
    }

    private fun initViews() {
        //点击标题栏滚动到顶部
        binding.titleLayout.setOnClickListener {
            RecyclerUtils.smoothScrollToPosition(this, recyclerView, 0)
        }
        binding.backButton.setOnClickListener {
            finish()
        }
        binding.picShowText.setOnClickListener {
            // Flag set on the shared compose params before opening the composer. Logged-out users
            // are sent to the login screen instead.
            shareParams.isfrist = true
            if (UserSessionHelper.isLoggedIn()) {
               DeepLinkRouter.openPostCompose(this, shareParams,null,null)
            } else {
                startActivity(Intent(this, LoginActivity::class.java))
            }
        }

        refreshLayout = binding.refreshLayout.refreshLayout.smartRefreshLayout
        // Load-more stays off until a first page succeeds, because finishLoad turns it on only
        // when page is 1.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Load-more is disabled while a refresh runs so the two cannot overlap. Resetting
                // page makes the refresh fetch page 1 and replace the list.
                this@PribeNexListActivity.refreshLayout.setEnableLoadMore(false)
                page = 1
                loadData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Uses the current page, which the previous successful load already advanced.
                loadData()
            }
        })
        refreshLayout.setBackgroundResource(R.drawable.background_for_all)
        binding.refreshLayout.refreshLayout.root.setBackgroundResource(R.drawable.background_for_all)
        // The adapter must exist before initialize subscribes to like events with it.
        setupRecyclerView()
        val titleText = binding.titleText
        // In the per-user mode, the title opens a kind filter menu unless ChannelUtils.isDeChannel
        // is true, in which case the title is fixed. The recommend mode shows the compose entry
        // instead.
        if (TextUtils.isEmpty(type)) {
            binding.picShowText.visibility = View.GONE
            if (ChannelUtils.isDeChannel(this)) {
                titleText.text = "我喜欢的攻略"
            } else {
                titleText.text = getString(R.string.favorite_moon_show)
                titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.svg_ic_arrow_drop_down, 0)
                titleText.setOnClickListener {
                    showTypeMenu()
                }
            }
        } else if ("recommend" == type) {
            binding.picShowText.visibility = View.VISIBLE
            titleText.text = "精选"
        } else {
            binding.picShowText.visibility = View.GONE
        }
        // Also stores the loading bar in its field, which finishLoad and finishLoadWithError read.
        updateEmptyView()
    }

    private fun showTypeMenu() {
        val titleText = binding.titleText
        // The arrow points up while the menu is open, and the dismiss listener turns it back down.
        titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.svg_ic_arrow_drop_up, 0)
        // The popup and its radio listener are built once and reused on later opens.
        if (popupWindow == null) {
            val inflater = LayoutInflater.from(this)
            val view = inflater.inflate(R.layout.pop_title_menu, binding.titleText.parent as ViewGroup, false)

            val rgPop = view.findViewById<RadioGroup>(R.id.rg_pop)!!
            val rbOne = view.findViewById<RadioButton>(R.id.rb_one)!!
            val rbTwo = view.findViewById<RadioButton>(R.id.rb_two)!!
            val rbThree = view.findViewById<RadioButton>(R.id.rb_three)!!

            rbOne.text = "全部喜欢"
            rbTwo.text = "晒货"
            rbThree.text = "文章"
            // Picking an entry closes the menu, maps the choice to sortType (first 1, second 4,
            // third 5) and reloads from page 1.
            rgPop.setOnCheckedChangeListener { group: RadioGroup?, checkedId: Int ->
                popupWindow?.dismiss()
                when (checkedId) {
                    R.id.rb_one -> {
                        titleText.text = rbOne.text
                        sortType = 1;
                    }

                    R.id.rb_two -> {
                        titleText.text = rbTwo.text
                        sortType = 4
                    }

                    R.id.rb_three -> {
                        titleText.text = rbThree.text
                        sortType = 5
                    }
                }
                reloadData()
            }
            popupWindow = PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true)
            popupWindow!!.setOnDismissListener { titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.svg_ic_arrow_drop_down, 0) }
        }
        // Shown under the title, shifted 150 pixels to the left.
        popupWindow?.showAsDropDown(binding.titleText, -150, 0)
    }

    /**
     * Turns feed entries into grid items. A post becomes a new Article copied field by field, with
     * contentType forced to post. A guide is used as is, with its publishedTime replaced by the
     * entry time. Entries with neither are dropped. Null input returns null, and empty input
     * returns an empty list.
     */
    private fun convertCollections(mCollections: List<FeedContent>?): List<Article>? {
        if (mCollections != null) {
            val pribeNexList: MutableList<Article> = ArrayList()
            for (Feed: FeedContent in mCollections) {
                if (Feed.post != null) {
                    val post = Feed.post
                    val moon = Article()
                    moon.title = post.title
                    moon.id = post.id
                    moon.contentType = "post" //重置一次
                    moon.images = post.images
                    moon.description = post.description
                    moon.newDescription = post.newDescription
                    moon.publishedTime = Feed.time
                    moon.author = post.getAuthor()
                    moon.likeNum = post.likeNum
                    moon.shareUserCount = post.shareUserCount
                    moon.commentNum = post.commentNum
                    moon.canShare = post.canShare
                    moon.isLike = post.isLike
                    moon.isFavorite = post.isFavorite
                    pribeNexList.add(moon)
                    // lastTime ends as the pageLastTime of the last kept entry and becomes the
                    // cursor for the next page.
                    lastTime = Feed.pageLastTime
                }else if (Feed.guide != null) {
                    val guide = Feed.getGuide()
                    guide.publishedTime = Feed.time
                    pribeNexList.add(guide)
                    lastTime = Feed.pageLastTime
                }
            }
            return pribeNexList
        }
        return null
    }

    private fun updateEmptyView() {
        val loadingBar = binding.refreshLayout.customLoadingBar
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_post_or_article)
        if (TextUtils.isEmpty(type)) {
            loadingBar.setEmptyTextViewText(loadingBar.resources.getString(R.string.no_data_tip_like_list))
            if (!ChannelUtils.isDeChannel(this)) {
                loadingBar.setEmptyButtonVisibility(View.VISIBLE)
                loadingBar.setEmptyButtonText(loadingBar.resources.getString(R.string.no_data_btn_view_post_or_article))
                // The empty-state button exists only in the per-user mode when isDeChannel is
                // false, and it routes through a scheme.
                loadingBar.setEmptyButtonListener {
                    val scheme = SchemeInfo()
                    if (ChannelUtils.isDeChannel(this)) {
                        scheme.scheme = "exampleapp://guide/main"
                    } else {
                        scheme.scheme = "exampleapp://pribenex/main"
                    }
                    DeepLinkRouter.routeSchemeDefault(this, scheme)
                }
            } else {
                loadingBar.setEmptyButtonVisibility(View.GONE)
            }
        } else {
            loadingBar.setEmptyTextViewText(loadingBar.resources.getString(R.string.no_data_tip_no_post_article))
            loadingBar.setEmptyButtonVisibility(View.GONE)
        }
        // Retry always restarts from page 1.
        loadingBar.setRetryButtonListener {
            loadingBar.showLoadingIndicator()
            page = 1
            loadData()
        }
        // Starts in the loading state until the first response arrives.
        loadingBar.showLoadingIndicator()
        this@PribeNexListActivity.loadingBar = loadingBar
    }

    private fun setupRecyclerView() {
        val recyclerView = binding.refreshLayout.refreshLayout.recyclerView
        RecyclerUtils.removeAllItemDecorations(recyclerView)
        adapter = PribeNexRecyclerAdapter(this, activityResultLauncher, items, type)
        adapter.setOnItemClickListener { _, _, position, _ ->
            if (position < items.size) {
                logItemClick(items[position])
            }
        }
        recyclerView.addItemDecoration(PribeNexUtils.createDefaultItemDecoration())
        // Two vertical columns.
        recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.adapter = adapter
        this.recyclerView = recyclerView
    }

    /**
     * A null or unsuccessful response is handled like a request error. Otherwise hasData is false
     * when conversion yields no entries, which marks the end of the list.
     */
    private fun handleListResponse(response: TargetListResponse?) {
        if (response == null || !response.isSuccess) {
            finishLoadWithError()
            return
        }

        val list = convertCollections(response.data)
        val hasData = !list.isNullOrEmpty()
        finishLoad(list, hasData)
    }

    /**
     * Applies a successful page. Page 1 replaces items and sets the no-more-data flag from
     * hasData, while later pages append and end load-more with or without no-more-data. In both
     * cases page then advances, and nextPage records the new value.
     */
    private fun finishLoad(list: List<Article>?, hasData: Boolean) {
        refreshLayout.setEnableRefresh(true)

        if (page == 1) {
            // 首次刷新：先刷新完成动画，然后重置数据
            refreshLayout.setEnableLoadMore(true)
            refreshLayout.finishRefresh()
            refreshLayout.setNoMoreData(!hasData)
            refreshLayout.finishLoadMore()
            // Items are cleared only after the response arrives, so the old list stays visible
            // during a refresh.
            items.clear()
            loadingBar.hide()
            list?.let { items.addAll(it) }
            adapter.notifyDataSetChanged()
        } else {
            // 加载更多：追加数据
            if (!hasData) {
                refreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                refreshLayout.finishLoadMore(true)
            }
            // The inserted range is the difference between the adapter counts before and after
            // appending. For example, 20 shown plus 20 new notifies 20 items starting at position
            // 20.
            val oldSize = adapter.itemCount
            list?.let { items.addAll(it) }
            adapter.notifyItemRangeInserted(oldSize, adapter.itemCount - oldSize)
        }

        loadingBar.handleLoadResultDefault(items.size, true)
        page++
        nextPage = page
    }

    private fun finishLoadWithError() {
        // Restores page so that a failed refresh or load-more retries from the last good position.
        page= nextPage
        loadingBar.handleLoadResultDefault(items.size, false)
        refreshLayout.finishRefresh(false)
        refreshLayout.finishLoadMore(false)
    }

    private fun registerReceivers() {
        val intentFilter = IntentFilter()
        // These actions arrive through LocalBroadcastManager, and the receiver is unregistered in
        // onDestroy.
        intentFilter.addAction("comment_num")
        intentFilter.addAction("api_editmoonshow")
        intentFilter.addAction("api_creatmoonshow")
        val manager = LocalBroadcastManager.getInstance(this)
        manager.registerReceiver(receiver, intentFilter)
    }
    inner class MyBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "api_editmoonshow" -> {
                    // Replaces the first item with the same id in place and redraws only that row.
                    // If nothing matches, the list is unchanged.
                    val article: Article? = intent.getSerializableExtra("mPribeNex") as? Article
                    article?.let {
                        for (i in items.indices) {
                            if (it.id == items[i].id) {
                                items.removeAt(i)
                                items.add(i, it)
                                adapter.notifyItemChanged(i)
                                break
                            }
                        }
                    }
                }

                "api_creatmoonshow" -> {
                    val article: Article? = intent.getSerializableExtra("mPribeNex") as? Article
                    article?.let {
                        // A newly created article goes to the top of the list.
                        items.add(0, it)
                        adapter.notifyItemInserted(0)
                    }
                }

                "comment_num" -> {
                    val id = intent.getStringExtra("moonshowid")
                    id?.let {
                        for (i in items.indices) {
                            if (it == items[i].id) {
                                // Increments the count of the first item whose id matches. The
                                // whole list is redrawn even when nothing matched or the id was
                                // missing.
                                items[i].commentNum = items[i].commentNum + 1
                                break
                            }
                        }
                    }
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    private fun requestPribeNexList() {
        val types = ArrayList<Int>()
        // sortType 1 means all, so it requests kinds 4 and 5 together.
        if(sortType ==1){
            types.add(4)
            types.add(5)
        }else{
            types.add(sortType)
        }
        //1:全部 4:晒货 5：文章
        val latestTime: Long = if (page > 1) lastTime else 0
        val observable = UserApi.getInstance().getUserFollowedItems(userId,types,latestTime,page,20)
        var disposable =observable.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ response: TargetListResponse? ->
               handleListResponse(response)
            }) { finishLoadWithError() }
        // Clearing disposes the previous request before the new one is kept.
        disposables.clear()
        disposables.add(disposable!!)
    }

    private fun requestFavoriteList() {
        // Requests 20 shows for the current page. Here hasData comes from the server's has-more
        // flag rather than from the list being empty.
        var observable= UgcApi.getInstance().listShowsByTime(0, page, 20)
        var disposable=observable.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ response ->
                if (response != null && response!!.isSuccess()) {
                    val list = ArrayList<Article>()
                    response?.data?.let { list.addAll(it) }
                    finishLoad(list, response.isHasMore())
                } else {
                    finishLoadWithError()
                }
            }) { finishLoadWithError() }
        disposables.clear()
        disposables.add(disposable!!)
    }

    /**
     * Reads the mode from the intent, creates and registers the receiver, builds the views and
     * adapter, then subscribes to like events for items. The receiver must exist before
     * registration, and the adapter before the subscription. Only "recommend", or an empty type
     * with a non-empty userId, is accepted; anything else throws after this setup.
     */
    override fun initialize(savedInstanceState: Bundle?) {
        val intent = intent
        if (intent != null) {
            userId = intent.getStringExtra("userid")//针对用户
            type = intent.getStringExtra("type")
        }
        receiver = MyBroadcastReceiver()
        registerReceivers()
        initViews()
        disposable = PribeNexUtils.subscribeLikeEventsWithFlag(hashCode(), items, adapter, type, false)
        if (("recommend" == type || (TextUtils.isEmpty(type) && !TextUtils.isEmpty(userId)))) {
        } else {
            throw IllegalArgumentException("error type:$type,userId:$userId")
        }
    }

    /**
     * Scrolls to the top and reloads page 1. When the refresh layout is idle, autoRefresh triggers
     * onRefresh. Otherwise page is reset and data loads directly, with the loading indicator shown
     * only in the loading or finished states.
     */
    fun reloadData() {
        recyclerView?.let {
            RecyclerUtils.scrollToPosition(it, 0)
        }
        val state = refreshLayout.state
        if (state === RefreshState.None) {
            refreshLayout.autoRefresh()
        } else {
            page = 1
            loadData()
            if (state === RefreshState.Loading || state === RefreshState.LoadFinish || state === RefreshState.RefreshFinish) {
                loadingBar.showLoadingIndicator()
            }
        }
    }

    /**
     * Releases the receiver, the current request and the like-event subscription before the base
     * class teardown.
     */
    override fun onDestroy() {
        val manager = LocalBroadcastManager.getInstance(this)
        manager.unregisterReceiver(receiver)
        disposables.clear()
        disposable?.dispose()
        super.onDestroy()
    }

    /**
     * An empty type uses the per-user request, and any other type uses the time-ordered list.
     */
    override fun loadData() {
        if (TextUtils.isEmpty(type)) {
            requestPribeNexList()
        } else {
            requestFavoriteList()
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is the lateinit field that every view setup method reads.
        binding = PribenexRecyclerLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    companion object
}
