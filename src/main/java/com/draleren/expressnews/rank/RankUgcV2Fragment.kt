/*
 * Shows one ranked list in a pull-to-refresh view: posts in a two-column staggered grid when the
 * "type" argument is "post", otherwise a vertical guide list. Refresh, load-more and retry all go
 * through loadPage, which observes the view model's result for a page and hands a PageResult to
 * showPageInfo. showPageInfo merges the items into dataList, using seenKeys to skip repeats, and
 * then updates whichever adapter and impression tracker the type selects. dataList, seenKeys and
 * page are shared by every load. The impression trackers are switched on and off with the
 * fragment's resume and pause.
 */
package com.draleren.expressnews.rank

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import au.com.belvonor.android.R
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding
import com.mb.library.utils.RecyclerViewUtils
import app.util2.PribeNexUtils
import com.draleren.expressnews.analytics.Analytics
import com.draleren.expressnews.analytics.AnalyticsParams
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.business.rank.vm.RankViewModel
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.utils.DimenUtils
import com.draleren.expressnews.pribenex.main.explore.PribeNexStaggeredGridAdapter
import com.draleren.expressnews.shoppingguide.revision.adapter.ShoppingGuideListAdapter
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article as GuideItem
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex
import io.reactivex.rxjava3.disposables.Disposable
import impression.GuideImpression
import impression.PostImpression
import app.router.DeepLinkRouter
import paging.PageResult
import com.draleren.expressnews.analytics.AnalyticsTracker
import callback.RequestCallback
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener as OnRefreshListener
import com.scwang.smartrefresh.layout.api.RefreshLayout

class RankUgcV2Fragment : BaseKtFragment() {

    /**
     * Inflated once, on first access, with no parent, and returned from createView; being lazy,
     * the same view tree is handed back if createView runs again for this instance.
     */
    private val binding: PtrToRefreshRecycler5Binding by lazy {
        DataBindingUtil.inflate(layoutInflater, R.layout.ptr_to_refresh_recycler5, null, false)
    }
    private val viewModel: RankViewModel by viewModels()

    /**
     * Both getters read through the binding on every access, so they always point at the views
     * inside the one lazily inflated layout.
     */
    private val recyclerView get() = binding.refreshLayout.recyclerView
    private val refreshLayout get() = binding.refreshLayout.smartRefreshLayout

    private val loadingBar get() = binding.customLoadingBar

    /**
     * Created on first use; showPageInfo touches it on every first page even for the guide type,
     * because it clears the post list there.
     */
    private val postAdapter by lazy {
        PribeNexStaggeredGridAdapter()
    }

    /**
     * Receives dataList; the guide path updates dataList in place and then calls
     * notifyDataSetChanged instead of handing over a new list.
     */
    private val guideAdapter by lazy {
        ShoppingGuideListAdapter(baseActivity, dataList, null)
    }

    private val tracker by lazy {
        AnalyticsTracker(baseActivity)
    }

    /**
     * Null until setupPostList or setupGuideList builds one; only the tracker for the current type
     * is created, so the other stays null and the safe calls skip it.
     */
    private var postImpression: PostImpression? = null
    private var guideImpression: GuideImpression? = null

    /**
     * Holds the like-event subscription from whichever list setup ran; disposed in onDestroyView.
     */
    private var disposable: Disposable? = null
    /**
     * "post" only when there are no arguments at all; newInstance always stores the key.
     */
    private val type by lazy {
        arguments?.getString("type") ?: "post"
    }
    private val categoryId by lazy {
        arguments?.getString("categoryId") ?: ""
    }
    private val categoryName by lazy {
        arguments?.getString("categoryName") ?: ""
    }
    private val hideCategory by lazy {
        // Bundle.getBoolean returns false for a missing key, so true comes only from a null
        // arguments bundle or an explicit true.
        arguments?.getBoolean("isHideCategory") ?: true
    }

    /**
     * Single backing list shared by the guide adapter, both impression trackers and the like-event
     * subscription; the post adapter gets copies of it.
     */
    private val dataList = ArrayList<GuideItem>()
    /**
     * Number of the last page shown, taken from the server's PageResult; load-more asks for page +
     * 1, so after page 2 is shown the next request is page 3.
     */
    private var page = 1

    // 去重用集合，key = "id-contentType"
    private val seenKeys = mutableSetOf<String>()

    companion object {
        // Keys written here are the ones the lazy argument fields read back.
        fun newInstance(type: String, categoryId: String, categoryName: String, hideCategory:Boolean): RankUgcV2Fragment {
            val fragment = RankUgcV2Fragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            bundle.putString("categoryId", categoryId)
            bundle.putString("categoryName", categoryName)
            bundle.putBoolean("isHideCategory", hideCategory)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun onViewInit(savedInstanceState: Bundle?) {
        initView()
    }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    /**
     * The like-event subscription is released before the view goes away; only seenKeys is cleared
     * here, and dataList keeps its items.
     */
    override fun onDestroyView() {
        disposable?.dispose()
        seenKeys.clear()
        super.onDestroyView()
    }

    /**
     * Reactivates impression reporting and records a page view: "dm-ugc-chart" with module "ugc"
     * for posts, "dm-guide-chart" with module "guide" for guides, and nothing for any other type.
     */
    override fun onResume() {
        super.onResume()
        postImpression?.setActive(true)
        guideImpression?.setActive(true)
        val ap = AnalyticsParams().apply {
            platform = "dm"
        }
        if (type == "post") {
            ap.apply {
                module = "ugc"
            }
            Analytics.Tracker.trackPage("dm-ugc-chart", ap)
        } else if (type == "guide") {
            ap.apply {
                module = "guide"
            }
            Analytics.Tracker.trackPage("dm-guide-chart", ap)
        }
    }

    override fun onPause() {
        super.onPause()
        postImpression?.setActive(false)
        guideImpression?.setActive(false)
    }

    // 获取数据
    override fun loadData() {
        // Always starts from the first page, which makes showPageInfo reset the list and keys.
        loadPage(1)
    }

    // ========== 事件与回调处理 ==========

    private fun onLoadFailed() {
        // The list is left as it was; only the loading bar and the refresh and load-more
        // indicators are updated.
        updateLoadingState() // 失败时仅更新状态
    }

    /**
     * Shows the loading state at once and reloads the first page 500 ms later.
     */
    private fun onRetryClicked() {
        loadingBar.showLoading()
        loadingBar.postDelayed({
            loadPage(1)
        }, 500)
    }

    /**
     * Only records analytics, and only for GuideItem instances whose isPostOrArticle is true;
     * other items are ignored here.
     */
    private fun onPostItemClick(position: Int, item: Any) {
        val pribeNex = item as? GuideItem
        // 普通文章打点
        if (pribeNex != null && (pribeNex.isPostOrArticle())) {
            trackUgcClick(position, item)
        }
    }

    /**
     * Positions arrive 0-based and are sent 1-based, so the first row reports "1" for both
     * rip_position and position.
     */
    private fun onGuideItemClick(position: Int, item: Any) {
        val guideItem = item as? GuideItem
        if (guideItem != null) {
            // 普通文章打点
            if (guideItem.isPostOrArticle()) {
                trackUgcClick(position, guideItem)
            }
            val trackerParams = Bundle().apply {
                putString("fromPage", "chart_home|guide")
                putString("rip", "chart_home|guide")
                putString("rip_value", categoryName)
                putString("rip_position", (position + 1).toString())
                putString("position", (position + 1).toString())
                putString("category_value", categoryName)
            }
            // Detail is opened only for items that cast to GuideItem. The same item is then passed
            // on as PribeNex.
            DeepLinkRouter.openPribeNex(baseActivity, item as PribeNex, null, trackerParams)
        }
    }

    /**
     * Used when loading fails or returns no usable page. Load-more stays enabled only while there
     * is data, and both the refresh and the load-more indicators are closed after 50 ms; the
     * load-more is closed as unsuccessful and without setting no-more-data.
     */
    private fun updateLoadingState() {
        // 更新 loading bar
        loadingBar.handleLoadResult(
            dataList.size,
            false,
            null
        )
        refreshLayout.setEnableLoadMore(dataList.isNotEmpty())
        refreshLayout.finishRefresh(50)
        refreshLayout.finishLoadMore(50, false, false)
    }
    // ========== 加载数据逻辑 ==========

    private fun loadPage(page: Int) {
        // Results are observed with the fragment as lifecycle owner, so the observers go with it.
        // Every call adds another observer for the returned data.
        viewModel.loadRankPage(type, page, categoryId).observe(
            this,
            RequestCallbackWrapperForJava(callback = object : RequestCallback<Any?> {
                override fun onFailure(code: Int, message: String): Boolean {
                    onLoadFailed()
                    return true
                }

                override fun onSuccess(data: Any?) {
                    // Because of type erasure the cast checks only for PageResult, not its item
                    // type; any other result is handled like a failure through updateLoadingState.
                    val pageInfo = data as? PageResult<GuideItem>
                    if (pageInfo != null) {
                        showPageInfo(pageInfo)
                    } else {
                        updateLoadingState()
                    }
                }
            })
        )
    }

    /**
     * Merges one page into dataList, refreshes the view for the current type and stores the page
     * number last.
     */
    fun showPageInfo(pageInfoModel: PageResult<GuideItem>) {
        // A first page clears the list, keys and post adapter and closes the refresh; a later page
        // closes the load-more instead.
        if (pageInfoModel.isFirstPage()) {
            dataList.clear()
            seenKeys.clear()
            // 第一页：重置去重集合和列表，并重置刷新/加载状态
            refreshLayout.finishRefresh(50)
            postAdapter.submitList(mutableListOf())
        } else {
            refreshLayout.finishLoadMore(50)
        }

        // 根据 hasMore 设置没有更多数据状态
        refreshLayout.setNoMoreData(!pageInfoModel.hasMore)

        // ---------- 只有非第一页才去重 ----------
        if (dataList.isNotEmpty()) {
            pageInfoModel.items.forEach { item ->
                val key = "${item.id}-${item.contentType}"
                if (!seenKeys.contains(key)) {
                    dataList.add(item)
                    seenKeys.add(key)
                }
            }
        } else {
            dataList.addAll(pageInfoModel.items)
            pageInfoModel.items.forEach { item ->
                seenKeys.add("${item.id}-${item.contentType}")
            }
        }

        if (type == "post") {
            // The post adapter gets a fresh copy, so later changes to dataList do not alter the
            // list it was given; the impression tracker gets dataList itself.
            val newList = ArrayList(dataList)
            postAdapter.submitList(newList)
            postImpression?.setDataList(dataList)

            if (pageInfoModel.isFirstPage()) {
                // Only after a first page, visible items are reported after a 500 ms delay, giving
                // the new rows time to lay out before visibility is checked.
                recyclerView.postDelayed({
                    postImpression?.reportVisibleItems(recyclerView)
                }, 500)
            }

        } else {
            guideAdapter.notifyDataSetChanged()
            guideImpression?.setDataList(dataList)
            if (pageInfoModel.isFirstPage()) {
                recyclerView.postDelayed({
                    guideImpression?.reportVisibleItems(recyclerView)
                }, 500)
            }
        }
        // Re-enabled here because updateLoadingState and initView may have turned load-more off
        // while the list was empty.
        refreshLayout.setEnableLoadMore(dataList.isNotEmpty())
        loadingBar.showResult(dataList.size, true)
        page = pageInfoModel.page
    }

    // ========== 列表初始化 ==========
    private fun setupPostList() {
        // The subscription is given this fragment's hashCode, dataList and the post adapter.
        disposable = PribeNexUtils.subscribeLikeEvents(hashCode(), dataList, postAdapter, "")

        recyclerView.apply {
            postAdapter.setOnItemClickListener { position, item ->
                onPostItemClick(position, item)
            }
            postAdapter.setFromPage("chart_home|post")
            postAdapter.setRipValue(categoryName)
            postAdapter.setCategoryValue(categoryName)
            adapter = postAdapter
            RecyclerViewUtils.setup(recyclerView)
            addItemDecoration(
                PribeNexUtils.createGridItemDecoration(
                    false,
                    false,
                    resources.getDimensionPixelSize(R.dimen.dip48)
                )
            )

            // Two columns, scrolling vertically.
            layoutManager = androidx.recyclerview.widget.StaggeredGridLayoutManager(
                2,
                androidx.recyclerview.widget.StaggeredGridLayoutManager.VERTICAL
            )

            // The top padding is 0 dp when the category row is hidden and 55 dp otherwise; with
            // clipToPadding off, items still draw into that padding while scrolling.
            if (hideCategory) {
                setPadding(paddingLeft, DimenUtils.dpToPx(recyclerView, 0), paddingRight, paddingBottom)
            } else {
                setPadding(paddingLeft, DimenUtils.dpToPx(recyclerView, 55), paddingRight, paddingBottom)
            }
        }
        recyclerView.clipChildren = false
        recyclerView.clipToPadding = false

        // Impressions for posts are tagged "chart_home|post" with the category name.
        postImpression = PostImpression().apply {
            attachRecyclerView(recyclerView)
            setRip("chart_home|post")
            setRipValue(categoryName)
        }
    }

    private fun setupGuideList() {
        // Same subscription as for posts, but tied to the guide adapter; only one of the two
        // setups runs for a given type.
        disposable = PribeNexUtils.subscribeLikeEvents(hashCode(), dataList, guideAdapter, "")

        recyclerView.apply {
            guideAdapter.apply {
                setSortMode(3)
                setShowRank(true)
                setOnItemClickListener { position, item ->
                    onGuideItemClick(position, item)
                }
            }
            adapter = guideAdapter
            layoutManager = LinearLayoutManager(baseActivity).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            // Only the last item gets extra bottom space of dip48. With 20 items, position 19
            // receives it, which keeps the last row clear of the list's end.
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    val pos = parent.getChildAdapterPosition(view)
                    if (pos == state.itemCount - 1) {
                        outRect.bottom = resources.getDimensionPixelSize(R.dimen.dip48)
                    }
                }
            })

            // The guide list uses 50 dp of top padding when the category row is shown, against 55
            // dp for posts.
            if (hideCategory) {
                setPadding(paddingLeft, DimenUtils.dpToPx(recyclerView, 0), paddingRight, paddingBottom)
            } else {
                setPadding(paddingLeft, DimenUtils.dpToPx(recyclerView, 50), paddingRight, paddingBottom)
            }
        }
        recyclerView.clipChildren = false
        recyclerView.clipToPadding = false

        guideImpression = GuideImpression().apply {
            attachRecyclerView(recyclerView)
            setRip("chart_home|guide")
            setRipValue(categoryName)
        }
    }

    // ========== 空页面配置 ==========
    private fun setupEmptyView() {
        // Empty-state text and image are chosen by type; any other type keeps the loading bar's
        // defaults.
        loadingBar.setEmptyButtonVisibility(View.GONE)

        when (type) {
            "post" -> {
                loadingBar.setEmptyTextViewText(R.string.no_data_tip_no_post)
                loadingBar.setEmptyImageViewResource(R.drawable.error_page_post_icon)
            }

            "guide" -> {
                loadingBar.setEmptyTextViewText(R.string.no_data_tip_no_article)
                loadingBar.setEmptyImageViewResource(R.drawable.error_page_guide_icon)
            }
        }

        loadingBar.setRetryButtonListener { onRetryClicked() }
        loadingBar.showLoading()
    }

    /**
     * Load-more starts disabled and is turned on only once data arrives. Refresh reloads page 1
     * and load-more asks for page + 1. The list for the type is set up before the empty view, and
     * an unknown type sets up no list at all.
     */
    private fun initView() {
        if (type == "post") {
            binding.refreshLayout.root.setBackgroundResource(R.drawable.background_for_all)
            refreshLayout.setBackgroundResource(R.drawable.background_for_all)
            binding.refreshLayout.root.setBackgroundResource(R.drawable.background_for_all)
        }

        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadPage(1)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadPage(page + 1)
            }
        })

        when (type) {
            "post" -> setupPostList()
            "guide" -> setupGuideList()
        }
        setupEmptyView()
    }

    /**
     * The content type is used for both fromPage and rip, so a "post" item clicked at position 2
     * is sent as "chart_home|post" with rip_position and position 3, as numbers rather than the
     * strings used in the guide Bundle.
     */
    private fun trackUgcClick(position: Int, guide: GuideItem) {
        val params = mapOf<String, Any>(
            "fromPage" to "chart_home|${guide.contentType}",
            "id" to guide.id,
            "type" to guide.contentType,
            "rip" to "chart_home|${guide.contentType}",
            "rip_value" to categoryName,
            "rip_position" to (position + 1),
            "position" to (position + 1)
        )
        val properties = mapOf<String, Any>(
            "category_value" to categoryName
        )
        tracker.track("ugc_click", params, properties)
    }
}
