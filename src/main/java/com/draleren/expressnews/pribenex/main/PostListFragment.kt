/*
 * Shows one category's user posts as a two-column staggered feed, loaded 20 per page from UgcApi2,
 * with pull-to-refresh and load-more. initialize reads the arguments and builds the views. Refresh
 * and retry reset page to 1 and call loadData, while load-more reuses the page left by the last
 * success. Each response goes through handleResponse to appendPosts, which rebuilds the shared
 * posts list, submits a copy to the adapter and advances page; failures go through finishLoading,
 * which restores page. Requests live in requestDisposables and the like-event subscription lives
 * in disposables, and both are cleared when the view is destroyed.
 */
package com.draleren.expressnews.pribenex.main

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.category.Category2
import app.glide.VariantDetector
import app.norvalix.PribeNexListResponse
import app.toast.ToastUtils
import app.util2.PribeNexUtils
import apilog.EventTracker
import au.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexFeedItem
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding
import com.mb.library.ui.widget.CustomLoadingBar
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.dataengine.ugc.UgcApi2
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.pribenex.main.explore.PribeNexStaggeredGridAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import io.reactivex.rxjava3.disposables.CompositeDisposable
import mainthread.MainSchedulers
import schedulers.IoSchedulers
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class PostListFragment : BaseKtFragment() {
    private lateinit var binding: PtrToRefreshRecycler5Binding

    /**
     * The one list backing the feed: appendPosts mutates it and gives the adapter only copies, and
     * the same instance is handed to the like-event subscription in onViewCreated.
     */
    private val posts = ArrayList<Article>()

    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var adapter: PribeNexStaggeredGridAdapter
    private lateinit var loadingBar: CustomLoadingBar

    private var topCategoryId = 0
    private var topCategoryLevel = 0
    private var topCategoryName: String? = null
    private var pageTitle: String? = null
    private var topCategoryType: String? = null
    private var sourceId: String? = ""

    private val disposables = CompositeDisposable()
    private val requestDisposables = CompositeDisposable()
    /**
     * page is the number the next request asks for; confirmedPage is the value page had right
     * after the last successful response, e.g. after loading page 2 both are 3, and a failed
     * page-3 request puts page back to 3.
     */
    private var page = 1
    private var confirmedPage = 1

    private fun setupLoadingBar() {
        loadingBar = binding.customLoadingBar.apply {
            setEmptyImageViewResource(0)
            setEmptyTextViewText("暂无攻略文章")
            setEmptyImageViewResource(R.drawable.icon_no_data_article)
            // Retry restarts from the first page, so a failed first load is requested again from
            // scratch.
            setRetryButtonListener { retryLoad(this) }
            showLoadingIndicator()
        }
    }

    private fun retryLoad(bar: CustomLoadingBar) {
        bar.showLoadingIndicator()
        page = 1
        loadData()
    }

    private fun setupViews() {
        refreshLayout = binding.refreshLayout.smartRefreshLayout.apply {
            // Load-more stays off until a first page arrives; appendPosts turns it on whenever it
            // handles page 1.
            setEnableLoadMore(false)
            setOnRefreshListener { onRefresh(it) }
            setOnLoadMoreListener { onLoadMore(it) }
            setBackgroundResource(R.drawable.background_for_all)
        }
        binding.refreshLayout.root.setBackgroundResource(R.drawable.background_for_all)

        adapter = PribeNexStaggeredGridAdapter().apply {
            setOnItemClickListener { position, item -> onItemClick(position, item) }
        }

        binding.refreshLayout.recyclerView.apply {
            adapter = this@PostListFragment.adapter
            addItemDecoration(PribeNexUtils.createDefaultItemDecoration())
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        }
        setupLoadingBar()
    }

    private fun onItemClick(position: Int, item: Any?) {
        // Items that are not an Article, or not a post or article, are ignored; a click is only
        // recorded, once through EventTracker and once as a delayed analytics event.
        val article = item as? Article ?: return
        if (!article.isPostOrArticle) return
        
        val contentType = article.contentType
        val contentId = article.id
        trackUgcClick("ugc_click", contentType, contentId, "")
        
        val event = AnalyticsEvent().apply {
            site = "dm"
            module = "ugc"
            pageName = this@PostListFragment.pageTitle
        }

        AnalyticsTracker.trackDelayedEvent(
            "dm-ugc-click",
            "click-dm-ugc-category-feed",
            AnalyticsKeyBuilder.dimensions("ugccategory"), 
            event
        )
    }

    private fun onRefresh(event: RefreshLayout) {
        page = 1
        loadData()
    }

    override fun initialize(savedInstanceState: Bundle?) {
        arguments?.apply {
            topCategoryId = getInt("topCategoryId")
            topCategoryLevel = getInt("topCategoryLevel")
            topCategoryName = getString("topCategoryName")
            pageTitle = getString("pageTitle")
            topCategoryType = getString("topCategoryType")
            sourceId = getString("sourceId")
        }
        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
        requestDisposables.clear()
    }

    override fun onResume() {
        super.onResume()
        // The page-view event is logged on every resume, but only when
        // VariantDetector.isConfigured() returns true.
        if (VariantDetector.isConfigured()) {
            val event = AnalyticsEvent().apply {
                site = "dm"
                module = "ugc"
                pageName = "ugc-$topCategoryName"
                title = topCategoryName
            }

            if ("HOT_RECOMMEND" != topCategoryType) {
                // TextUtils.equals treats two nulls as equal, so a null title and a null name also
                // give the fixed "全部" category; HOT_RECOMMEND pages keep the "ugc-" page name and
                // no category.
                event.category = if (TextUtils.equals(pageTitle, topCategoryName)) "全部" else topCategoryName
                event.pageName = pageTitle
            }

            val eventName = if ("HOT_RECOMMEND" == topCategoryType) {
                "dm-ugc-recommend"
            } else {
                "dm-ugc-category"
            }
            
            AnalyticsTracker.logAction(eventName, event)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // State is written back into the arguments bundle, which initialize reads on recreation;
        // savedInstanceState itself is not read. topCategoryType is stored only when non-null, so
        // a missing type reads back as null.
        arguments?.apply {
            putString("sourceId", sourceId)
            putInt("topCategoryId", topCategoryId)
            putInt("topCategoryLevel", topCategoryLevel)
            putString("topCategoryName", topCategoryName)
            putString("pageTitle", pageTitle)
            topCategoryType?.let { putString("topCategoryType", it) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Kept in disposables rather than requestDisposables, so the clear at the start of every
        // loadData leaves it running until onDestroyView.
        disposables.add(
            PribeNexUtils.subscribeLikeEvents(
                this@PostListFragment.hashCode(),
                posts,
                adapter,
                ""
            )
        )
    }

    override fun loadData() {
        // Clearing drops any request still in flight, so a refresh started during a load-more
        // cannot have the older response appended after it. The like-event subscription added in
        // onViewCreated is kept separately and stays active.
        requestDisposables.clear()
        // HOT_RECOMMEND with id 0 lists by a null keyword, HOT_RECOMMEND with a real id lists that
        // category sorted by "-new", and any other type, null included, lists by time; every
        // branch asks for 20 items.
        val apiRequest = when (topCategoryType) {
            "HOT_RECOMMEND" -> {
                if (topCategoryId == 0) {
                    UgcApi2.getInstance().listShowsByKeyword(null, page, 20)
                } else {
                    UgcApi2.getInstance().listShowsByCategory(
                        topCategoryId,
                        page,
                        20,
                        "-new"
                    )
                }
            }
            else -> UgcApi2.getInstance().listShowsByTime(
                topCategoryId,
                page,
                20
            )
        }

        // The request runs on the IO scheduler and its result is delivered on the main thread,
        // since both handlers touch views.
        val disposable = apiRequest
            .subscribeOn(IoSchedulers.io())
            .observeOn(MainSchedulers.main())
            .subscribe(
                { handleResponse(it) },
                { onLoadError(it) }
            )

        requestDisposables.add(disposable)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PtrToRefreshRecycler5Binding.inflate(inflater, container, false)
        return binding.root
    }

    private fun handleResponse(content: PribeNexListResponse) {
        // An unsuccessful response shows the server's error text, or a generic message when it is
        // empty, and is then handled like a thrown error.
        if (content.isSuccess) {
            appendPosts(content.data, content.isHasMore)
            loadingBar.handleLoadResultDefault(posts.size, true)
        } else {
            ToastUtils.showBottomCustomToast(
                if (!TextUtils.isEmpty(content.error)) content.error else "请求出错啦"
            )
            finishLoading()
        }
    }

    private fun appendPosts(items: List<PribeNexFeedItem>?, hasMore: Boolean) {
        // Page 1 means a refresh or retry, so the old posts are dropped before the new ones are
        // added.
        if (page == 1) {
            posts.clear()
            refreshLayout.setEnableLoadMore(true)
        }

        items?.let {
            val newPosts = it.toList()
            // Only later HOT_RECOMMEND pages are filtered: each new item is compared with equals
            // against at most the last 20 posts, e.g. with 35 posts, indices 15 to 34. Items
            // repeated within the same new page are not filtered against each other.
            if (page != 1 && "HOT_RECOMMEND" == topCategoryType) {
                // Skip items already among the last 20 loaded posts
                val size = posts.size
                // The sub-list is copied because adding to posts while iterating a live subList
                // view of it would make that view throw a ConcurrentModificationException.
                val safeItems = ArrayList(
                    if (size >= 20) posts.subList(size - 20, size) else posts
                )
                
                newPosts.forEach { item ->
                    if (!safeItems.contains(item)) {
                        posts.add(item)
                    }
                }
            } else {
                posts.addAll(newPosts)
            }
        }

        // A fresh copy is submitted, so the adapter never holds the list that later pages go on
        // mutating.
        adapter.submitList(ArrayList(posts))

        // The refresh indicator is only finished for page 1; load-more is finished on every
        // success, and no-more-data follows the server's hasMore flag.
        if (page == 1) {
            refreshLayout.finishRefresh()
        }
        refreshLayout.apply {
            finishLoadMore()
            setNoMoreData(!hasMore)
        }
        // Pre-increment: a successful page 1 leaves both page and confirmedPage at 2, so the next
        // load-more asks for page 2.
        confirmedPage = ++page
    }

    private fun onLoadError(throwable: Throwable) {
        finishLoading()
    }

    private fun finishLoading() {
        refreshLayout.apply {
            // Both indicators are finished as failed, because this path does not know whether a
            // refresh or a load-more was running.
            finishRefresh(false)
            finishLoadMore(false)
        }
        loadingBar.handleLoadResultDefault(posts.size, false)
        // Fall back to the last page that loaded successfully
        page = confirmedPage
    }

    private fun onLoadMore(event: RefreshLayout) {
        // page is not changed here; it already points past the last page that loaded successfully.
        loadData()
    }

    private fun trackUgcClick(action: String, contentType: String, contentId: String, extraData: String) {
        // Every click is reported with the fixed source "category_list".
        EventTracker(context).trackUgcEvent(
            action,
            contentType,
            contentId,
            "category_list",
            extraData,
            null,
            null
        )
    }

    companion object {
        fun newInstance(
            topCategoryId: Int,
            topCategoryLevel: Int,
            topCategoryName: String?,
            subCategories: ArrayList<Category2>?,
            pageTitle: String?,
            topCategoryType: String?
        ): PostListFragment {
            // The arguments bundle is the only channel for these values; "sub_categories" is
            // stored only when non-null and is never read back by this class.
            return PostListFragment().apply {
                arguments = Bundle().apply {
                    putInt("topCategoryId", topCategoryId)
                    putInt("topCategoryLevel", topCategoryLevel)
                    putString("topCategoryName", topCategoryName)
                    putString("pageTitle", pageTitle)
                    topCategoryType?.let { putString("topCategoryType", it) }
                    subCategories?.let { putSerializable("sub_categories", it) }
                }
            }
        }
    }
}
