/*
 * Shows a city's local articles in a two-column staggered grid with pull-to-refresh and paged
 * load-more. On setup, initialize reads the category and city ids (and the page number when
 * restoring), then initViews wires up the loading bar, the refresh layout and the adapter.
 * refreshContent is the entry point: it either fetches page 1 directly or triggers a refresh that
 * does the same. loadData2 requests page pageIndex for cityId, and onDataLoaded replaces or
 * extends dataList, submits a copy to the adapter and advances pageIndex. refreshContent does
 * nothing until initViews has set loadingBar.
 */
package com.draleren.expressnews.home

import analytics.AnalyticsBuildHook
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import au.com.belvonor.android.R
import callback.RequestCallback
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding
import com.mb.library.ui.widget.CustomLoadingBar
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.dataengine.local.LocalDataManagerKt
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.utils.dpIntToPx
import com.draleren.expressnews.pribenex.main.explore.PribeNexStaggeredGridAdapter
import com.draleren.expressnews.pribenex.main.explore.StaggerGridItemDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.util2.RecyclerUtils

class LocalCategoryFragmentKt: BaseKtFragment() {

    // 显示 loading，缺省图，网络错误，重试
    private lateinit var loadingBar: CustomLoadingBar

    /**
     * Inflated lazily, using the activity's content view only for layout params without attaching;
     * createContentView returns its root, so the first access happens there.
     */
    private val binding: PtrToRefreshRecycler5Binding by lazy {
        DataBindingUtil.inflate(layoutInflater, R.layout.ptr_to_refresh_recycler5, activity?.findViewById<ViewGroup>(android.R.id.content), false)
    }

    private lateinit var ptrLayout: SmartRefreshLayout

    private lateinit var recyclerView: RecyclerView

    private lateinit var mAdapter: PribeNexStaggeredGridAdapter
    var categoryId: String = ""
        private set

    private var cityId: String = ""
    private val dataList: ArrayList<Article> = ArrayList()
    private val dataManager: LocalDataManagerKt by lazy { LocalDataManagerKt() }
    /**
     * The next page to request: it is set to 1 by resetAndLoad and grows only after a non-empty
     * page is added. For example, once page 1 arrives it becomes 2, and the next load-more asks
     * for page 2.
     */
    private var pageIndex = 1

    override fun loadData() {
        refreshContent()
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun initialize(savedInstanceState: Bundle?) {
        readArguments(savedInstanceState)
        initViews()
    }

    /**
     * Saved state takes priority over arguments, and only saved state restores the page, so a new
     * fragment starts at page 1. Missing or null ids become empty strings.
     */
    private fun readArguments(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            categoryId = savedInstanceState.getString("categoryId", "")
            cityId = savedInstanceState.getString("cityId", "")
            pageIndex = savedInstanceState.getInt("page", 1)
        } else {
            if (arguments != null) {
                arguments?.let {
                    categoryId = it.getString("categoryId") ?: ""
                    cityId = it.getString("cityId", "")
                }
            }
        }
    }

    private fun initViews() {

        loadingBar = binding.customLoadingBar.apply {
            setEmptyImageViewResource(R.drawable.icon_no_data_default)
            setEmptyButtonVisibility(View.VISIBLE)
            setEmptyTextViewText(R.string.no_data_tip_explore)
            setEmptyButtonText(R.string.no_data_btn_retry)
            setRetryButtonListener { refreshContent() }
            setEmptyButtonListener { refreshContent() }
        }

        ptrLayout = binding.refreshLayout.smartRefreshLayout.apply {
            // Load-more stays off until a first page comes back non-empty.
            setEnableLoadMore(false)
            setOnRefreshListener {
                resetAndLoad()
            }
            setOnLoadMoreListener { loadData2() }
        }
        mAdapter = PribeNexStaggeredGridAdapter()
        // The position indexes dataList, which holds the same items the adapter was last given.
        // This listener only tracks clicks, and only on items that are posts or articles.
        mAdapter.setOnItemClickListener {
                position, v ->
            val article = dataList.get(position)
            if (article.isPostOrArticle()) {
                val event = AnalyticsEvent()
                event.app = "dm"
                event.channel = "local"

                AnalyticsTracker.trackEvent("dm-home-click", "click-dm-home-local-ugc", AnalyticsKeyBuilder.buildPageKey(
                    "Homepage"), event)
            }
        }

        recyclerView = binding.refreshLayout.recyclerView.apply {
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            addItemDecoration(StaggerGridItemDecoration(top = dpIntToPx(5)))
            adapter = mAdapter
            itemAnimator = null
        }
    }

    private fun loadData2() {

        // Success hides the loading bar before onDataLoaded decides between the empty state,
        // replacing the list or appending to it.
        dataManager.getLocalCityContent(cityId, pageIndex).observe(this,
            RequestCallbackWrapperForJava(callback = object : RequestCallback<List<Article>> {
                override fun onSuccess(data: List<Article>?) {
                    loadingBar.hide()
                    onDataLoaded(data)
                }

                override fun onFailed(code: Int, message: String): Boolean {
                    // A failure ends both a pending refresh and a pending load-more as failed, and
                    // the loading bar shows an error or keeps the content depending on the current
                    // list size.
                    finishRefreshing()
                    ptrLayout.finishLoadMore(false)
                    return true
                }
            }))
    }

    private fun resetAndLoad() {
        pageIndex = 1
        loadData2()
    }

    private fun onDataLoaded(data: List<Article>?) {
        // Page 1 means a fresh load, so old items are dropped before the new ones are added.
        if (pageIndex == 1) {
            dataList.clear()
            ptrLayout.finishRefresh(100)

            if (data != null && data.isNotEmpty()) {
                ptrLayout.setEnableLoadMore(true)
            } else {
                // With an empty first page, load-more is turned off and finishRefreshing shows the
                // empty state for a size of 0; pageIndex stays at 1.
                ptrLayout.setEnableLoadMore(false)
                finishRefreshing()
                return
            }

            dataList.addAll(data)
            if (this::mAdapter.isInitialized) {
                // A new ArrayList is passed, so later addAll calls on dataList don't change the
                // list already handed over.
                mAdapter.submitList(ArrayList(dataList))
            }
            // Clears any earlier no-more-data flag so that paging can resume after a refresh.
            ptrLayout.setNoMoreData(false)
            pageIndex++
        } else {
            // 加载更多
            if (data == null || data.isEmpty()) {
                // An empty page ends load-more successfully and marks that there is no more data;
                // pageIndex is not advanced.
                ptrLayout.finishLoadMore(100, true, true)
            } else {
                dataList.addAll(data)
                if (this::mAdapter.isInitialized) {
                    mAdapter.submitList(ArrayList(dataList))
                }
                ptrLayout.finishLoadMore(100, true, false)
                pageIndex++
            }

            loadingBar.handleLoadResultDefault(dataList.size, true)
        }
    }

    /**
     * Shared by the failure path and the empty first page; the loading bar's state follows how
     * many items are held.
     */
    private fun finishRefreshing() {
        ptrLayout.finishRefresh(100)
        loadingBar.handleLoadResultDefault(dataList.size, false)
    }

    override fun onResume() {
        super.onResume()
        trackPageView()
    }

    private fun trackPageView() {
        if (AnalyticsBuildHook.isAnalyticsConfigured()) {
            val event = AnalyticsEvent()
            event.app = "dm"
            event.channel = "local"
            AnalyticsTracker.trackScreenView("dm-deal-dealfeed-local", event)
        }
    }

    /**
     * Called from loadData, both loading-bar buttons and updateCityId. With no items, it shows the
     * loading view and fetches page 1 directly. Otherwise it scrolls to the top, and autoRefresh
     * fires the refresh listener, which calls resetAndLoad.
     */
    fun refreshContent() {
        if (this::loadingBar.isInitialized) {
            if (dataList.isEmpty()) {
                loadingBar.showLoading()
                resetAndLoad()
            } else {
                RecyclerUtils.scrollToPosition(recyclerView, 0)
                ptrLayout.autoRefresh()
            }
        }
    }

    fun updateCityId(cityId: String) {
        // The same city is a no-op, so no extra request is made.
        if (this.cityId == cityId) return
        this.cityId = cityId
        refreshContent()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("categoryId", categoryId)
        outState.putString("cityId", cityId)
        // Saves the next page to request, which readArguments restores in place of starting over
        // at 1.
        outState.putInt("page", pageIndex)

        super.onSaveInstanceState(outState)
    }

    companion object {

        @JvmStatic
        fun newInstance(categoryId: String?, cityId: String?): LocalCategoryFragmentKt {
            val fragment = LocalCategoryFragmentKt()
            val args: Bundle = Bundle()
            args.putString("categoryId", categoryId)
            args.putString("cityId", cityId)
            fragment.arguments = args
            return fragment
        }
    }
}
