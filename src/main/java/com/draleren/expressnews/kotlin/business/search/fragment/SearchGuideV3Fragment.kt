/*
 * Shows paged search results of the "guide" content type for a keyword pushed in by the host
 * activity, and falls back to a two-column grid of suggested keywords when nothing is found.
 * updateKeyword stores the keyword and, once the view exists, loadKeywordResults saves it to
 * history and resetAndLoad starts again at page 1. requestGuideList fetches pages of 20 on an IO
 * thread and hands each response to onDataLoaded on the main thread. onDataLoaded merges
 * fetchedItems into guideItems, skipping keys already in shownKeys, then updates the footer, the
 * empty view and page. The footer's load-more callback asks for the next page, pull-to-refresh
 * restarts from page 1, and clicks and exposures go to the analytics helpers.
 */
package com.draleren.expressnews.kotlin.business.search.fragment

import com.alibaba.android.vlayout.layout.LinearLayoutHelper as DealAdapterConfig
import com.alibaba.android.vlayout.layout.DefaultLayoutHelper as DefaultItemStore
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import au.com.belvonor.android.R
import callback.ResponseCallback as ProtocolCallback
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.blankj.utilcode.util.SizeUtils
import com.belvonor.android.databinding.FragmentGuideSearchBinding
import com.mb.library.ui.adapter.DmDelegateAdapter
import com.mb.library.ui.adapter.FooterLoadingSubAdapter
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.utils.RecyclerViewUtils
import com.draleren.expressnews.analytics.Analytics
import com.draleren.expressnews.analytics.AnalyticsParams
import com.draleren.expressnews.analytics.AnalyticsEventBuilder.buildPageInfo
import com.draleren.expressnews.dataengine.ugc.UgcApi2 as UgcDataEngine
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.business.search.SearchMultiV2Activity
import com.draleren.expressnews.search.adapter.SearchNoResultErrorCorrectionAdapter
import suggestion.SuggestionResponse as SearchSuggestionResultData
import com.draleren.expressnews.dataengine.search.model.SuggestionModel
import app.util.StringUtils.isDetached as isFinishing
import com.draleren.expressnews.more.set.SharedSettings
import com.draleren.expressnews.search.adapter.SearchGuideV2Adapter
import app.toast.ToastUtils
import app.norvalix.ShoppingGuideListResponse
import app.ui.ActionCallback
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.ui.FooterStyle as FooterInfo
import com.draleren.expressnews.search.SearchKeywordSaver as SearchHistory
import io.reactivex.rxjava3.disposables.CompositeDisposable
import requester.DealRequester as SearchSuggestionPresenter
import searchui.ISearchView
import com.draleren.expressnews.user.UserSession
import com.draleren.expressnews.analytics.AnalyticsTracker
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.LinkedList

class SearchGuideV3Fragment : BaseKtFragment(), ISearchView {
    /**
     * Set in onAttach by casting the context; reading it before attach throws as an uninitialized
     * lateinit, which isGuideTabActive checks for first.
     */
    private lateinit var mCurrentActivity: SearchMultiV2Activity

    /**
     * Inflated once, on first access, with no parent; onCreateContentView returns its root and the
     * lazy view fields below all read from it.
     */
    private val binding: FragmentGuideSearchBinding by lazy {
        DataBindingUtil.inflate(layoutInflater, R.layout.fragment_guide_search, null, false)
    }
    private val refreshLayout: SmartRefreshLayout by lazy { binding.refreshLayout }
    private val vLayoutRecycler: RecyclerView by lazy { binding.guideList }
    private val emptyRecycler: RecyclerView by lazy { binding.suggestionList }
    private val loadingBar: CustomLoadingBar by lazy { binding.loadingBar }
    private val noResultAdapter: SearchNoResultErrorCorrectionAdapter by lazy { SearchNoResultErrorCorrectionAdapter() }

    /**
     * Kept non-null and normalized to "" by updateKeyword; an empty keyword skips saving history
     * and makes onUpdateData drop suggestion responses.
     */
    private var keyword = ""
    /**
     * One-based page index sent with each request; resetAndLoad sets it to 1 and onDataLoaded
     * increments it after every merge, so after two loads it is 3.
     */
    private var page = 1

    private val footerAdapter: FooterLoadingSubAdapter by lazy {
        FooterLoadingSubAdapter(mCurrentActivity, DefaultItemStore(), 1)
    }
    private var hasMore = true
    private val guideItems = ArrayList<Article>()
    /**
     * Holds only the latest response page and is cleared at the end of each merge; shownKeys below
     * holds contentType_id keys of items already in guideItems.
     */
    private val fetchedItems = ArrayList<Article>()
    private val shownKeys = LinkedHashSet<String>()
    private val guideAdapter: SearchGuideV2Adapter by lazy {
        SearchGuideV2Adapter(
            mCurrentActivity,
            DealAdapterConfig()
        )
    }
    /**
     * Total hit count from the last successful response, reported with exposure events; failed
     * responses leave it unchanged.
     */
    private var totalHit = 0
    //首次请求后，是否是第一次点击列表的元素
    private var firstClick = true
    /**
     * Set by pull-to-refresh so that the next requestGuideList keeps firstClick as it is and
     * clears this flag; every other request resets firstClick to true.
     */
    private var refreshPending: Boolean = false
    /**
     * Cleared on the first Article click and never set back in this class, which stops
     * onPageExposed from reporting after that.
     */
    private var exposeEnabled = true
    private val suggestionPresenter = SearchSuggestionPresenter()
    private val disposables = CompositeDisposable()
    private val statPresenter: AnalyticsTracker by lazy { AnalyticsTracker(mContext) }


    companion object {

        fun newInstance() = SearchGuideV3Fragment()
    }

    private fun setupView() {
        // Pull-to-refresh restarts from page 1; the layout's own load-more is off because paging
        // goes through the footer adapter.
        refreshLayout.setOnRefreshListener {
            refreshPending = true
            resetAndLoad()
        }
        refreshLayout.setEnableLoadMore(false)

        emptyRecycler.layoutManager = GridLayoutManager(emptyRecycler.context, 2)
        emptyRecycler.adapter = noResultAdapter.apply {
            // Only rows of view type 10101 react; showSuggestions builds them as a Pair whose
            // second value is a SuggestionModel, and a null keyword is passed on as "".
            setOnItemClickListener { baseQuickAdapter, view, i ->
                if (baseQuickAdapter.getItemViewType(i) == 10101) {
                    val hotSearchItem = getData()[i] as Pair<*, *>
                    val suggester: SuggestionModel = hotSearchItem.second as SuggestionModel
                    mCurrentActivity.setEditKeyword(suggester.keyword ?: "")
                    val params = AnalyticsParams()
                    params.platform = "dm"
                    params.module = "search"
                    params.tab = "guide"
                    Analytics.trackClick(
                        "dm-search-click",
                        "click-dm-search-result-recommend",
                        buildPageInfo("searchresult"),
                        params
                    )
                }
            }
        }

        // Gives the two-column grid outer margins of 15dp and inner gaps of 6dp; items spanning
        // every column get no offsets at all.
        emptyRecycler.addItemDecoration(object : RecyclerView.ItemDecoration() {

            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val params = view.layoutParams as GridLayoutManager.LayoutParams
                val spanSize: Int = params.getSpanSize()
                val spanCount = (parent.getLayoutManager() as GridLayoutManager).getSpanCount()

                // 全部子项跨列时，不设偏移量
                if (spanSize == spanCount) {
                    return
                }
                val spanIdx: Int = params.getSpanIndex()

                //处理左右间隔
                if (spanIdx == 0) {
                    // 位于最左侧
                    outRect.left = SizeUtils.dp2px(15f.toFloat())
                    outRect.right = SizeUtils.dp2px(6f.toFloat())
                } else if (spanIdx == spanCount - 1) {
                    // 位于最右侧
                    outRect.left = SizeUtils.dp2px(6f.toFloat())
                    outRect.right = SizeUtils.dp2px(15f.toFloat())
                }
                //处理上下间隔
                //计算行号，第一行不设置上间隔
                val rowIdx = (params.getBindingAdapterPosition() - 1) / spanCount
                if (rowIdx > 0) {
                    outRect.top = SizeUtils.dp2px(8f.toFloat())
                }
            }
        })


        setupVLayout()
    }


    private fun trackGuideExposure() {
        // Page views are sent only when UserSession.isEnabled() returns true.
        if (!UserSession.isEnabled()) return
        val params = AnalyticsParams()
        params.platform = "dm"
        params.module = "guide"
        Analytics.trackPageView("dm-guide-searchresult", params)
    }

    private fun isGuideTabActive(): Boolean {
        if (!this::mCurrentActivity.isInitialized) return false
        // Compares the exact class of the activity's current fragment, so a subclass instance
        // would not count as active.
        return mCurrentActivity.getCurrentFragment()::class.java == SearchGuideV3Fragment::class.java
    }

    private fun loadKeywordResults() {
        if (!TextUtils.isEmpty(keyword)) {
            SearchHistory.saveKeyword(keyword, mContext, 0)
        }
        // Scrolls to the top and shows the loading bar before page 1 is requested, so new results
        // start from the top.
        RecyclerViewUtils.scrollToPosition(vLayoutRecycler, 0)
        loadingBar.showLoading()
        resetAndLoad()
    }

    private fun showSuggestions(suggestionsData: SearchSuggestionResultData?) {
        // Builds one leading entry of type 10105 followed by one entry of type 10101 per
        // suggestion, so n suggestions give n + 1 entries. A null, failed or empty response
        // instead switches back to the result list and shows the empty state.
        if (suggestionsData != null && suggestionsData.isSuccess && !suggestionsData.data.isNullOrEmpty()) {
            val suggesterArrayList = suggestionsData.data!!
            val hotSearchItemList: MutableList<Pair<Int, *>> = mutableListOf()
            hotSearchItemList.add(Pair(10105, Pair(101, "")))
            for (suggester in suggesterArrayList) {
                hotSearchItemList.add(Pair(10101, suggester))
            }
            noResultAdapter.setNewData(hotSearchItemList)
            loadingBar.onLoadFinished(hotSearchItemList.size, true)
        } else {
            showEmptyView(false)
            loadingBar.showEmpty(2131232263, getString(R.string.article_empty), "")
        }
    }

    private fun setupVLayout() {
        // Guide adapter is added before the footer, so the footer renders after the articles in
        // the delegate adapter.
        val layoutManager = VirtualLayoutManager(mCurrentActivity)
        vLayoutRecycler.layoutManager = layoutManager
        val adapter = DmDelegateAdapter(layoutManager, false, SearchGuideV3Fragment::class.java.simpleName)
        vLayoutRecycler.adapter = adapter
        val adapters: MutableList<DelegateAdapter.Adapter<*>> = LinkedList()

        setupGuideAdapter(adapters)

        // Fetches with the current page value, which the previous onDataLoaded has already
        // advanced.
        footerAdapter.setLoadCallback(object : ActionCallback {
            override fun onLoadMore() {
                requestGuideList()
            }
        })
        adapters.add(footerAdapter)
        adapter.setAdapters(adapters)

    }

    private fun setupGuideAdapter(adapters: MutableList<DelegateAdapter.Adapter<*>>) {
        adapters.add(guideAdapter)
        guideAdapter.setOnItemClickListener { i, o ->
            onGuideItemClick(i, o)
        }
    }

    private fun onGuideItemClick(i: Int, o: Any?) {
        // The click is tracked before the type check, so rows that are not Article still report
        // it.
        trackSearchClick("click-dm-search-guide-feedlist")
        if (o !is Article) {
            return
        }
        exposeEnabled = false

        val infoMap: MutableMap<String, Any> = HashMap()
        infoMap["id"] = o.id
        infoMap["type"] = o.contentType
        infoMap["page"] = "search_list"
        // Reported one-based: the first row, i = 0, goes out as "1".
        infoMap["position"] = (i + 1).toString()
        infoMap["category_value"] = "instruction"

        val extraData: MutableMap<String, Any?> = HashMap()
        extraData["keyword"] = keyword
        // True only for the first click after a non-refresh request; it is cleared here, so later
        // clicks report false until requestGuideList resets it.
        extraData["isFirstClick"] = firstClick
        extraData["contentType"] = "guide"
        if (firstClick) {
            firstClick = false
        }

        // Uses the shared statPresenter, while onPageExposed builds a fresh tracker on each call.
        statPresenter.trackClick(infoMap, extraData)
    }

    private fun resetGuideList() {
        showEmptyView(false)
        refreshLayout.setEnableAutoLoadMore(true)
        guideAdapter.show()
        guideAdapter.notifyDataSetChanged()
    }

    private fun onDataLoaded() {
        // Hides the footer when the latest page is empty or shorter than 10 items, or nothing is
        // merged yet; the blocks below may show it again.
        if (fetchedItems.isEmpty() || fetchedItems.size < 10 || guideItems.size == 0) {
            footerAdapter.setLoadMore(hasMore)
            footerAdapter.hide()
            footerAdapter.notifyDataSetChanged()
        }

        // A first page clears the dedupe keys and the merged list before merging, so a refresh or
        // new keyword replaces the list instead of appending.
        if (page == 1) {
            shownKeys.clear()
            resetHasMore()
            guideItems.clear()
            trackGuideExposure()
        }

        val curTotal: Int = guideAdapter.getItemCount()
        for (item in fetchedItems) {
            // The key combines contentType and id, so the same id under two content types is kept
            // twice, while a repeat of the same pair is dropped.
            val key = item.contentType + "_" + item.id
            if (!shownKeys.contains(key)) {
                guideItems.add(item)
                shownKeys.add(key)
            }
        }

        guideAdapter.setData(guideItems)
        guideAdapter.show()
        if (page == 1) {
            resetGuideList()
        } else {
            // curTotal is read before the merge, so the inserted range covers the rows just added.
            guideAdapter.notifyItemChanged(curTotal - 1)
            // Example: with 20 rows before and 15 new unique items, row 19 is rebound and 15 rows
            // are inserted from position 20; duplicates skipped above lower that count.
            guideAdapter.notifyItemRangeInserted(curTotal, guideAdapter.getItemCount() - curTotal)
        }

        //设置是否还有更多内容
        if (fetchedItems.size > 0) {
            hasMore = true
            val info = FooterInfo()
            info.footerInfo = (if (SharedSettings.isChinese()) "加载中..." else "Loading")
            info.mode = 2
            footerAdapter.setFooterData(info)
            footerAdapter.setLoadMore(hasMore)
            footerAdapter.show()
            footerAdapter.notifyDataSetChanged()
        } else {
            hasMore = false
            footerAdapter.setLoadMore(hasMore)
            footerAdapter.hide()
            footerAdapter.notifyDataSetChanged()
        }

        // With nothing merged, the result list is hidden, the suggestion grid is shown empty, and
        // an error-correction request fills it later.
        if (guideItems.isEmpty()) {
            footerAdapter.setLoadMore(hasMore)
            footerAdapter.hide()
            footerAdapter.notifyDataSetChanged()

            showEmptyView(true)
            noResultAdapter.setNewData(null)
            //没有导购结果时,请求错误修订,显示推荐搜索词
            requestErrorCorrection()
        } else {
            showEmptyView(false)
        }
        // The empty state on the loading bar is shown only when the very first page yields
        // nothing.
        if (page == 1 && guideItems.isEmpty()) {
            loadingBar.showEmpty(2131232263, getString(R.string.article_empty), "")
        }
        // Cleared so the next response starts from an empty buffer; page advances even when this
        // page added no new items.
        fetchedItems.clear()
        page++
        refreshLayout.closeHeaderOrFooter()
    }

    private fun resetAndLoad() {
        // Disposing pending work drops any in-flight page request, so a late response for an old
        // keyword or page cannot merge into the new list.
        disposables.clear()
        page = 1
        requestGuideList()
    }

    override fun onPageExposed() {
        // Reports only while this tab is the activity's current fragment and no item has been
        // clicked since exposeEnabled was cleared.
        if (!isGuideTabActive()) return
        if (!exposeEnabled) return
        val tracker = AnalyticsTracker(mCurrentActivity)
        val infoMap: MutableMap<String, Any> = HashMap()
        infoMap["category_value"] = "instruction"

        val extraData: MutableMap<String, Any?> = HashMap()
        extraData["keyword"] = keyword
        extraData["totalHit"] = totalHit
        extraData["noAction"] = true
        tracker.trackExposure(infoMap, extraData)
    }


    private fun resetHasMore() {
        hasMore = true
    }

    private fun requestErrorCorrection() {
        // The request is tagged "search_error_correction_request", and both handlers act on
        // suggestion data only for that tag; each handler returns early when isFinishing is true
        // for this fragment.
        suggestionPresenter.requestSuggestions(keyword, 3, "search_error_correction_request", object : ProtocolCallback {
            fun onMessage(msg: Any?) {
            }

            override fun onError(msg: Any?, tag: Any?) {
                if (isFinishing(this@SearchGuideV3Fragment)) return

                if ("search_error_correction_request" == tag) {
                    // A tagged error shows the empty state through showSuggestions(null); the
                    // toast appears for any error.
                    showSuggestions(null)
                }
                ToastUtils.showToast("网络不给力啊")
            }

            fun onUpdateData(msg: Any?, tag: Any?) {
                // Responses that arrive after the keyword has become empty are ignored.
                if (TextUtils.isEmpty(keyword)) return

                if ("search_error_correction_request" == tag && msg is SearchSuggestionResultData) {
                    showSuggestions(msg)
                }
            }

            override fun onSuccess(msg: Any?, tag: Any?) {
                if (isFinishing(this@SearchGuideV3Fragment)) return
                // Success is posted to the activity's UI thread before onUpdateData touches the
                // adapters and views.
                mCurrentActivity.runOnUiThread({ onUpdateData(msg, tag) })
            }
        })
    }

    private fun requestGuideList() {
        if (!refreshPending) {
            firstClick = true
        } else {
            refreshPending = false
        }
        // Requests pages of 20 for the "guide" type using the current page. A failed response
        // still runs onDataLoaded with fetchedItems unchanged, so on a later page it still
        // advances page and hides nothing. Errors are printed, and the loading bar and header
        // are closed.
        val disposable = UgcDataEngine.getInstance().searchContent("guide", keyword, "", null, page, 20)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response: ShoppingGuideListResponse ->
                if (response.isSuccess) {
                    // totalHit and fetchedItems change only on a successful response.
                    totalHit = response.total
                    fetchedItems.clear()
                    val data = response.data
                    if (data != null) {
                        if (data.isNotEmpty()) {
                            fetchedItems.addAll(data)
                        }
                    }
                }
                onDataLoaded()
                loadingBar.onLoadFinished(guideItems.size, true)
                refreshLayout.finishLoadMore()
                refreshLayout.closeHeaderOrFooter()
                loadingBar.dismiss()
            }, { obj: Throwable ->
                obj.printStackTrace()
                refreshLayout.closeHeaderOrFooter()
                loadingBar.dismiss()
            })
        // Kept so resetAndLoad and onDestroyView can cancel the request.
        disposables.add(disposable)
    }

    private fun showEmptyView(show: Boolean) {
        if (show) {
            refreshLayout.setVisibility(View.GONE)
            emptyRecycler.setVisibility(View.VISIBLE)
        } else {
            refreshLayout.setVisibility(View.VISIBLE)
            emptyRecycler.setVisibility(View.GONE)
        }
    }

    private fun trackSearchClick(eventLabel: String) {
        val params = AnalyticsParams()
        params.module = "ugc"
        params.platform = "dm"
        Analytics.trackClick(
                "dm-search-click",
                eventLabel,
                buildPageInfo("guidesearchresult"),
                params
        )
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        setupView()
        loadingBar.setBackgroundColor(resources.getColor(R.color.white))
        setupVLayout()

        // A keyword stored through updateKeyword before the view existed is loaded here.
        if (!TextUtils.isEmpty(keyword)) {
            loadKeywordResults()
        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws for any host other than SearchMultiV2Activity.
        mCurrentActivity = context as SearchMultiV2Activity
    }

    override fun onFirstShow() {
    }

    override fun onDestroyView() {
        // Cancels pending suggestion and page requests so no callback reaches the views after they
        // are gone.
        suggestionPresenter.cancelAll()
        disposables.clear()
        super.onDestroyView()
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    /**
     * @param keyword 搜索词
     */
    fun updateKeyword(keyword: String) {
        this.keyword = if (TextUtils.isEmpty(keyword)) "" else keyword
        //视图未创建时只保存搜索词
        if (!isViewCreated()) {
            return
        }
        // Once the view exists, each call saves the keyword, scrolls to the top and restarts from
        // page 1, even when the keyword is unchanged.
        loadKeywordResults()
    }

}
