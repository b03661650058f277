/*
 * Shows one search screen's product results in a two-column list, with sort buttons, a filter
 * button, a deal-only switch and paging. The host calls setSearchParams or loadResult; the keyword
 * is held until the view exists, then searchKeyword resets state for a new keyword, logs the
 * search and runs searchSp through the view model. A first page with no products switches to
 * no-result mode: suggestions are requested for a second grid and a hot product list is loaded
 * instead. Shared fields (keyword, sortType, sortOrder, dealOnly, currentPage, noResultMode,
 * hotSearchItem) decide what each later page, sort or refresh requests, so every reload reads them
 * as last set.
 */
package com.draleren.expressnews.kotlin.business.search.fragment

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import au.com.belvonor.android.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.FragmentSearchSingleProBinding
import com.google.android.material.appbar.AppBarLayout
import com.mb.library.ui.widget.GridSpacingItemDecoration
import com.mb.library.utils.RecyclerViewUtils as ViewUtils
import com.draleren.expressnews.analytics.Analytics
import com.draleren.expressnews.analytics.AnalyticsEventBuilder
import com.draleren.expressnews.analytics.AnalyticsParams
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.business.search.SearchMultiV2Activity
import com.draleren.expressnews.search.adapter.SearchNoResultErrorCorrectionAdapter
import com.draleren.expressnews.kotlin.business.search.adapter.SearchResultSpAdapter
import com.draleren.expressnews.kotlin.business.search.view.SearchLoadMoreView
import com.draleren.expressnews.kotlin.business.search.vm.SearchPageSourceViewModel
import com.draleren.expressnews.kotlin.business.search.vm.SearchSpViewModel
import suggestion.SuggestionResponse as SearchSuggestionResultData
import com.draleren.expressnews.dataengine.search.model.SuggestionModel
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import app.util.StringUtils
import com.draleren.expressnews.kotlin.utils.hide
import com.draleren.expressnews.kotlin.utils.show
import app.toast.ToastUtils
import com.renvatec.model.sku.SPListPairData
import app.model4.ProductDetail2 as SingleProductDetail
import com.renvatec.model.sku.SpSearchResultPairData
import com.blankj.utilcode.util.SizeUtils
import impression.SpImpressionHelper
import searchlog.SearchLogParams
import app.model4.SearchFilter2 as SpFilterData
import app.model4.SearchFilter
import com.draleren.expressnews.analytics.AnalyticsTracker
import bus.AppEventBus
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealItem as SearchAnalyticsData
import event.FilterEvent
import app.router.DeepLinkRouter
import callback.RequestCallback
import requester.DealRequester as SearchSuggestionRequester
import callback.ResponseCallback as ResponseListener
import com.draleren.expressnews.search.SearchKeywordSaver

/**
 * Fragment that must be attached to a SearchMultiV2Activity; its views come from a lazily inflated
 * binding, and all list requests go through SearchSpViewModel.
 */
class SearchSpV2Fragment() : BaseKtFragment() {

    /**
     * Related-tags row waiting to be inserted into the result list: first is the zero-based index
     * to insert at, second is a list of at most five tags; it is set to null once inserted or when
     * a new first page arrives.
     */
    private var hotSearchItem: Pair<Int, Any>? = null
    private var searchFilter: SpFilterData? = null
    private var analyticsParams: SearchLogParams? = null
    /**
     * Mirrors the deal switch; sent as needValid on each search so only matching products are
     * returned.
     */
    private var dealOnly = false

    private var expiredListener: ExpiredListener? = null
    /**
     * True while the list shows hot products after an empty search; tells load-more which request
     * to page.
     */
    private var noResultMode = false
    /**
     * Set when the price radio becomes checked, so the click listener ignores the click from that
     * same tap instead of flipping the order straight to descending.
     */
    private var ignorePriceSortClick = false
    /**
     * Set when the hot radio is checked from code, so its check-change listener does not start a
     * second query on top of the one searchKeyword already runs.
     */
    private var skipHotSortClick = true

    private val binding by lazy {
        DataBindingUtil.inflate<FragmentSearchSingleProBinding>(
            layoutInflater, R.layout.fragment_search_single_pro, null, false
        )
    }
    private val pageSourceViewModel by activityViewModels<SearchPageSourceViewModel>()
    private val spViewModel by viewModels<SearchSpViewModel>()
    private val loadingBar by lazy { binding.loadingBar }
    private val noDataLayout by lazy { binding.llNoData }
    private val gridRecyclerView by lazy { binding.rvErrorCorrection }
    private val tvEveryoneFight by lazy { binding.tvEveryoneFight }
    private val recyclerView by lazy { binding.recyclerView }
    private val refreshLayout by lazy { binding.refreshLayout }
    private val appBarLayout by lazy { binding.appBarLayout }
    private val filterButton by lazy { binding.sortBar.tvFilter }
    private val sortRadioGroup by lazy { binding.sortBar.radioGroupSort }
    private val hotSortButton by lazy { binding.sortBar.radioSortTypeHot }
    private val latestSortButton by lazy { binding.sortBar.radioSortTypeLatest }
    private val priceSortButton by lazy { binding.sortBar.radioSortTypePrice }
    private val dealSwitchLayout by lazy { binding.sortBar.llDealSwitch }
    private val dealSwitch by lazy { binding.sortBar.switchDeal }

    /**
     * Result adapter whose load-more asks for currentPage + 1 of whichever list is showing.
     */
    private val spAdapter by lazy {
        SearchResultSpAdapter().apply {
            setLoadMoreView(SearchLoadMoreView())
            // noResultMode picks the list to page: hot products after an empty search, otherwise
            // the keyword search.
            setOnLoadMoreListener({
                if (noResultMode) loadHotSp(currentPage + 1)
                else searchSp(currentPage + 1)
            }, this@SearchSpV2Fragment.recyclerView)
        }
    }

    /**
     * Set in onAttach; used for navigation, threading and analytics, so it must not be read before
     * attach.
     */
    private lateinit var currentActivity: SearchMultiV2Activity
    private var keyword: String = ""
    /**
     * Sent with the first product click after each new first page, then cleared; onSpResult sets
     * it back to true.
     */
    private var isFirstClick = true

    /**
     * Latest keyword handed in by the host; kept even before the view exists so initData can run
     * it later.
     */
    private var pendingKeyword: String = ""
    /**
     * Empty for hot and new sorts; "asc" or "desc" only while sorting by price.
     */
    private var sortOrder = ""
    private var sortType = "hot"
    private var currentPage = 1

    /**
     * Adapter for the suggestion grid shown with no results; tapping a view-type 10101 item puts
     * that suggestion's keyword into the activity's search box and sends a click event.
     */
    private val noResultAdapter by lazy {
        SearchNoResultErrorCorrectionAdapter().apply {
            setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, _: View, i: Int ->
                when (adapter.getItemViewType(i)) {
                    10101 -> {
                        val item = this.data[i] as Pair<*, *>
                        val (suggestKeyword) = item.second as SuggestionModel
                        currentActivity.setEditKeyword(suggestKeyword ?: "")

                        /**
                         *     -- [纠错结果点击]
                         */
                        val pa = AnalyticsParams().apply {
                            site = "dm"
                            module = "search"
                            businessType = "sp"
                        }
                        Analytics.tracker.trackClick(
                            "dm-search-click",
                            "click-dm-search-result-recommend",
                            AnalyticsEventBuilder.build("searchresult"),
                            pa,
                        )
                    }
                }
            }
        }
    }
    private var noDataUrl = ""
    private val impressionHelper by lazy {
        SpImpressionHelper()
    }

    private val requestTracker = SearchSuggestionRequester()

    /**
     * Builds the views, then runs a keyword that arrived before the view was created, since
     * setSearchParams returns early in that case.
     */
    override fun initData(bundle: Bundle?) {
        setupView()
        if (!TextUtils.isEmpty(pendingKeyword)) {
            searchKeyword(pendingKeyword)
        }
    }

    /**
     * Sets up the loading bar's empty state with no button; its retry runs reload, which asks for
     * page 1 of the keyword search.
     */
    fun setupEmptyState() {
        loadingBar.setEmptyButtonVisibility(View.GONE)
        loadingBar.setEmptyImageViewResource(2131232266)
        loadingBar.setEmptyTextViewText(resources.getString(R.string.no_data_tip_subject_list_history))
        loadingBar.setRetryButtonListener { reload() }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return binding.root
    }

    fun isDealOnly(): Boolean {
        return dealOnly
    }

    /**
     * Wires the suggestion grid, then the result list, sort bar and switch, then the empty state.
     */
    fun setupView() {
        gridRecyclerView.layoutManager = GridLayoutManager(context, 2)

        gridRecyclerView.adapter = noResultAdapter

        // Gap rules for the two-column suggestion grid: full-width items get no offset; the first
        // column gets 15dp left and 6dp right, the last column 6dp left and 15dp right.
        gridRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State,
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val layoutParams: GridLayoutManager.LayoutParams =
                    view.layoutParams as GridLayoutManager.LayoutParams
                val spanSize: Int = layoutParams.spanSize
                val spanCount: Int = (parent.layoutManager as GridLayoutManager).spanCount
                // 判断 item 是否占整行，占整行就不需要处理
                if (spanSize == spanCount) {
                    return
                }
                val spanIndex: Int = layoutParams.spanIndex
                if (spanIndex == 0) {
                    outRect.left = SizeUtils.dp2px(15f)
                    outRect.right = SizeUtils.dp2px(6f)
                } else if (spanIndex == spanCount - 1) {
                    outRect.left = SizeUtils.dp2px(6f)
                    outRect.right = SizeUtils.dp2px(15f)
                }
                // Integer division decides the top gap: with 2 spans, positions 0, 1 and 2 give
                // (position - 1) / 2 = 0 and get none, while position 3 gives 1 and gets 8dp, so
                // rows after the first full-width row are spaced.
                val position = layoutParams.bindingAdapterPosition
                if ((position - 1) / spanCount > 0) {
                    outRect.top = SizeUtils.dp2px(8f)
                }
            }
        })

        setupList()

        setupEmptyState()
    }

    private fun setupList() {
        // Pull-to-refresh asks for page 1 of the keyword search again; paging is left to the
        // adapter's load-more, not the refresh layout.
        refreshLayout.apply {
            setEnableLoadMore(false)
            setOnRefreshListener {
                searchSp(1)
            }
        }

        spAdapter.apply {
            // Only view-type 10115 items open a product: the click is tracked for the current
            // mode, the keyword, index and first-click flag go into the extras, and the product
            // detail opens by its spId.
            setOnItemClickListener { _, _, i ->
                val data = spAdapter.data[i] as Pair<*, *>
                val viewId = data.first as Int
                if (viewId == 10115) {
                    val productItem = data.second as SingleProductDetail
                    val module = when (noResultMode) {
                        true -> "spsearchresult-none"
                        false -> "spsearchresult"
                    }
                    if (noResultMode) {
                        trackClick("click-dm-searchresult-none-hotsp", module)
                    } else {
                        trackClick("click-dm-searchresult-spdetail", "spsearchresult")
                    }

                    val extra = Bundle().apply {
                        putString("fromPage", "spsearchresult")
                        putString("rip", module)
                        putString("rip_value", "spflow")
                        // Position is sent one-based: the fifth item (i = 4) gives "5".
                        putString("rip_position", "${i + 1}")
                    }
                    val searchAnalytics = SearchAnalyticsData()
                    searchAnalytics.setKeyword(keyword)
                    searchAnalytics.setIndex(i)
                    searchAnalytics.setFirstClick(isFirstClick)
                    extra.putSerializable("datastr", searchAnalytics)
                    if (isFirstClick) {
                        isFirstClick = false
                    }
                    DeepLinkRouter.openSpDetail(currentActivity, productItem.spId, extra)
                    trackSpClick(i)
                }
            }
        }

        recyclerView.apply {
            adapter = spAdapter
            addItemDecoration(
                GridSpacingItemDecoration(
                    2,
                    this@SearchSpV2Fragment.resources.getDimensionPixelSize(R.dimen.pad15),
                    true
                )
            )
            val gridLayoutManager = GridLayoutManager(currentActivity, 2)
            // View types 10115 and 10116 take one of the two columns; every other type spans the
            // full row.
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val viewType = spAdapter.getItemViewType(position)
                    return when (viewType) {
                        10115,
                        10116 -> 1
                        else -> gridLayoutManager.spanCount
                    }
                }
            }
            layoutManager = gridLayoutManager
        }

        // Lets the impression helper watch this list's scrolling; the data it checks is passed
        // later through setDataList.
        impressionHelper.attachRecyclerView(recyclerView)

        // Posts a filter event tagged with the activity's hash so only the matching screen opens
        // its filter panel.
        filterButton.setOnClickListener {
            AppEventBus.getInstance().post(FilterEvent(currentActivity.activityHash))
        }
        // Each change of the checked sort button sets sortType and sortOrder and reloads page 1;
        // the price icon is reset first so only the price branch shows an arrow.
        sortRadioGroup.setOnCheckedChangeListener { _, checkedId: Int ->
            priceSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.svg_ic_price_normal, 0)
            when (checkedId) {
                R.id.radio_sort_type_hot -> {
                    // True after resetForNewKeyword checks hot from code; that search reloads
                    // itself, so this event only clears the flag.
                    if (skipHotSortClick) {
                        // check hasn't changed, prevent double query
                        skipHotSortClick = false
                        return@setOnCheckedChangeListener
                    }
                    trackClick("click-dm-searchresult-sort", "spsearchresult")
                    sortOrder = ""
                    sortType = "hot"
                }
                R.id.radio_sort_type_latest -> {
                    trackClick("click-dm-searchresult-sort", "spsearchresult")
                    sortOrder = ""
                    sortType = "new"
                }
                // Checking price always starts ascending; later taps on the already-checked button
                // go to the click listener below.
                R.id.radio_sort_type_price -> {
                    priceSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.svg_ic_price_up, 0)
                    sortType = "price"
                    sortOrder = "asc"
                    ignorePriceSortClick = true
                }
            }
            reload()
        }
        // Flips price order on each further tap: "asc" becomes "desc" with the down arrow, "desc"
        // becomes "asc" with the up arrow, then page 1 reloads.
        priceSortButton.setOnClickListener {
            if (ignorePriceSortClick) {
                ignorePriceSortClick = false
                return@setOnClickListener
            }
            trackClick("click-dm-searchresult-sort", "spsearchresult")
            if (sortOrder == "asc") {
                priceSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.svg_ic_price_down, 0)
                sortType = "price"
                sortOrder = "desc"
            } else if (sortOrder == "desc") {
                priceSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.svg_ic_price_up, 0)
                sortType = "price"
                sortOrder = "asc"
            }
            reload()
        }
        dealSwitch.setOnCheckedChangeListener(dealSwitchListener)
        // Tapping the row toggles the switch, which runs dealSwitchListener and its reload.
        dealSwitchLayout.setOnClickListener {
            dealSwitch.isChecked = !dealSwitch.isChecked
            Analytics.tracker.trackAction(
                "dm-search-click",
                "click-dm-search-sp-dealswitch",
                "spsearchresult"
            )
        }
    }

    /**
     * Stores the new state, tells the host through ExpiredListener, then reloads page 1 with the
     * new needValid value.
     */
    private val dealSwitchListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        dealOnly = isChecked
        expiredListener?.onExpired(isChecked)
        reload()
    }

    private fun trackSpClick(position: Int) {
        // Maps the page source kept by the activity's view model to the source sent with the
        // click; any other source sends an empty string.
        val from = when(this.pageSourceViewModel.getPageSource()) {
            "search_index_from_baoliao_detail_searchbox" -> {
                "baoliaodetail"
            }

            "search_index_from_deal_detail_searchbox" -> {
                "dealdetail"
            }

            "search_index_from_guide_detail" -> {
                "guidedetail"
            }

            "search_index_from_sp_detail_searchbox" -> {
                "spdetail"
            }

            "search_index_from_ugc_detail" -> {
                "ugcpicdetail"
            }

            else -> {
                ""
            }
        }

        /**
         *     -- [商品点击]
         */
        val ae = AnalyticsEventBuilder.build("spsearchresult")
        val pa = AnalyticsParams().also {
            it.site = "dm"
            it.module = "search"
            it.source = from
            it.position = "${position + 1}"
        }
        Analytics.tracker.trackClick(
            "dm-search-click",
            "click-dm-search-sp-feedlist",
            ae,
            pa
        )
    }

    /**
     * Called when the first keyword page is empty: shows the no-data layout, clears both lists,
     * asks for suggestions and loads page 1 of hot products.
     */
    private fun showNoResult() {
        show(noDataLayout)
        Analytics.tracker.trackPage("dm-sp-searchresult-none")
        spAdapter.setNewData(null)
        noResultAdapter.setNewData(null)
        requestErrorCorrection()
        currentPage = 1
        loadHotSp(1)
    }

    /**
     * Fills the suggestion grid: with no suggestions only a 10104 item; otherwise a 10105 header,
     * one 10101 item per suggestion, and a trailing 10104 item only when noDataUrl is not empty.
     */
    private fun showCorrection(result: SearchSuggestionResultData?) {
        val dataList = arrayListOf<Pair<Int, *>>()
        val data = result?.data as ArrayList<SuggestionModel>?
        if (data.isNullOrEmpty()) {
            dataList.add(Pair(10104, "单品"))
        } else {
            dataList.add(Pair(10105, Pair(101, "")))
            data.forEach { dataList += Pair(10101, it) }
            if (StringUtils.isNotEmpty(noDataUrl)) {
                dataList += Pair(10104, "单品")
            }
        }
        noResultAdapter.setNewData(dataList)

    }

    /**
     * Skips the call when both keyword and filter are unchanged; the filter counts as unchanged if
     * it is the same object, both are null, or equalsFields matches.
     */
    fun setSearchParams(keyword: String, filter: SpFilterData?, params: SearchLogParams?) {
        if (pendingKeyword == keyword) {
            if (filter == searchFilter || filter != null && filter.equalsFields(searchFilter)) {
                return
            }
        }
        this.pendingKeyword = keyword
        this.searchFilter = filter
        this.analyticsParams = params

        // Before the view exists only the values are stored; initData runs the search later.
        if (!isViewCreated()) {
            return
        }
        searchKeyword(keyword)
    }

    /**
     * Clears the switch with its listener removed, so resetting it neither reloads nor calls the
     * host's ExpiredListener.
     */
    private fun resetDealSwitch() {
        dealSwitch.setOnCheckedChangeListener(null)
        dealSwitch.isChecked = false
        dealOnly = false
        dealSwitch.setOnCheckedChangeListener(dealSwitchListener)
    }

    /**
     * Asks for suggestions for the current keyword under a fixed tag; results are handled on the
     * UI thread and only when the tag matches, and an error shows the suggestion grid as if there
     * were none.
     */
    private fun requestErrorCorrection() {
        val cancelTag = "search_error_correction_request"
        val netCallback =
            object : ResponseListener {
                override fun onStart(tag: Any?) {

                }

                fun onResponseOnUi(obj: Any?, tag: Any?) {
                    if (cancelTag == tag && obj is SearchSuggestionResultData) {
                        showCorrection(obj)
                    }
                }

                override fun onError(msg: Any?, tag: Any?) {
                    // Stops when the fragment is detached, before posting work that touches its
                    // views.
                    if (StringUtils.isDetached(this@SearchSpV2Fragment)) {
                        return
                    }
                    if (cancelTag == tag) {
                        currentActivity.runOnUiThread {
                            showCorrection(null)
                        }
                    }
                }

                override fun onSuccess(obj: Any?, tag: Any?) {
                    if (StringUtils.isDetached(this@SearchSpV2Fragment)) {
                        return
                    }
                    currentActivity.runOnUiThread {
                        onResponseOnUi(obj, tag)
                    }
                }
            }
        requestTracker.request(keyword, 1, cancelTag, netCallback)
    }

    /**
     * Loads a page of hot products for no-result mode; only page 1 shows the loading bar, and
     * noResultMode is set first so load-more keeps paging this list.
     */
    private fun loadHotSp(page: Int) {
        if (page == 1) {
            loadingBar.showLoading()
        }
        noResultMode = true
        spViewModel.loadSpList(page, "hot").observe(
            this,
            RequestCallbackWrapperForJava(
                null,
                null,
                object : RequestCallback<SPListPairData?> {
                    override fun onSuccess(data: SPListPairData?) {
                        loadingBar.hideLoading()
                        refreshLayout.closeHeaderOrFooter()

                        if (page == 1) {
                            resetRecyclerLayout()
                        }
                        // currentPage moves only on success, so a failed load-more asks for the
                        // same page again.
                        currentPage = page
                        val dataList = data?.data ?: emptyList()
                        if (page == 1) {
                            spAdapter.setNewData(dataList)
                            spAdapter.pageSize = 99
                            spAdapter.sortType = "hot"
                            spAdapter.finishInitialize()
                        } else {
                            spAdapter.addData(dataList)
                        }

                        // An empty page ends paging; a waiting tag row with at least three tags is
                        // appended at the end at that point.
                        if (dataList.isEmpty()) {
                            val hotSearchItem = hotSearchItem
                            if (hotSearchItem != null) {
                                if ((hotSearchItem.second as List<*>).size >= 3) {
                                    spAdapter.addData(
                                        spAdapter.data.size,
                                        Pair(
                                            10116,
                                            hotSearchItem.second
                                        )
                                    )
                                    this@SearchSpV2Fragment.hotSearchItem = null
                                }
                            }
                            spAdapter.loadMoreEnd()
                        } else {
                            spAdapter.loadMoreComplete()
                        }

                        impressionHelper.setDataList(spAdapter.data)
                        if (spAdapter.data.isEmpty()) {
                            hide(tvEveryoneFight)
                        } else {
                            show(tvEveryoneFight)
                        }
                        // Both adapters count toward the loading bar's result, so suggestions
                        // alone keep it from showing empty.
                        val totalSize = spAdapter.data.size + noResultAdapter.data.size
                        loadingBar.handleLoadResultDefault(totalSize, true)
                    }

                    override fun onFailed(code: Int, msg: String): Boolean {
                        loadingBar.hideLoading()
                        refreshLayout.closeHeaderOrFooter()
                        // Page 1 failure goes to the loading bar; a later page marks load-more
                        // failed and shows a toast.
                        return if (page == 1) {
                            val totalSize = spAdapter.data.size + noResultAdapter.data.size
                            loadingBar.handleLoadResultDefault(totalSize, false)
                            false
                        } else {
                            spAdapter.loadMoreFail()
                            ToastUtils.showToast("网络不给力啊")
                            false
                        }
                    }

                }
            )
        )
    }

    /**
     * Shows the loading bar and asks for page 1 of the keyword search with the current sort,
     * filter and deal state.
     */
    private fun reload() {
        loadingBar.showLoading()
        searchSp(1)
    }

    /**
     * Searches with the current keyword, filter ids, price and deal ranges, sort and deal-only
     * flag; any null filter field is passed on as null.
     */
    private fun searchSp(page: Int) {
        // Leaving no-result mode here makes load-more page the keyword search again.
        noResultMode = false
        val spcIds = searchFilter?.mSelectedSPCIds
        val spsIds = searchFilter?.mSelectedSpSIds
        val spbIds = searchFilter?.mSelectedSpBIds
        val minDeal = searchFilter?.spFilterDeal?.minDeal
        val maxDeal = searchFilter?.spFilterDeal?.maxDeal
        spViewModel.searchSp(
            page = page,
            minDeal = minDeal,
            maxDeal = maxDeal,
            storeIds = spsIds?.toSet(),
            spTagIds = spcIds?.toSet(),
            brandIds = spbIds?.toSet(),
            minPrice = searchFilter?.minPrice,
            maxPrice = searchFilter?.maxPrice,
            listType = "",
            // The price sort goes with its direction ("price_asc", "price_desc").
            sortType = if (sortOrder.isEmpty()) sortType else "${sortType}_$sortOrder",
            keyword = keyword,
            needValid = dealOnly
        ).observe(
            this,
            RequestCallbackWrapperForJava(
                null,
                null,
                object : RequestCallback<SpSearchResultPairData?> {
                    override fun onSuccess(data: SpSearchResultPairData?) {
                        if (data != null) {
                            // Only page 1 replaces noDataUrl and the related-tags row, so later
                            // pages keep what page 1 set.
                            if (page == 1) {
                                noDataUrl = data.noDataUrl ?: ""

                                hotSearchItem = null
                                val relatedTags = data.relatedTags ?: emptyList()
                                // tagIndex is one-based: tagIndex 4 gives showIndex 3, while 0
                                // gives -1 and no row.
                                val showIndex: Int = data.tagIndex - 1
                                if (relatedTags.isNotEmpty() && showIndex >= 0) {
                                    // At most the first five tags are kept: seven tags keep five.
                                    val subList =
                                        if (relatedTags.size > 5) relatedTags.subList(0, 5) else relatedTags
                                    hotSearchItem = Pair(showIndex, subList)
                                }
                            }
                        }
                        val spList = data?.spList ?: emptyList()
                        // An empty first page switches to no-result mode; an empty later page
                        // still goes to onSpResult to end paging.
                        if (page == 1 && spList.isEmpty()) {
                            showNoResult()
                            return
                        }

                        onSpResult(page, spList)
                    }

                    override fun onFailed(code: Int, msg: String): Boolean {
                        loadingBar.hideLoading()
                        refreshLayout.closeHeaderOrFooter()
                        if (page == 1) {
                            // Only the result adapter counts here, since the suggestion grid is
                            // not used by this search.
                            val totalSize = spAdapter.data.size
                            loadingBar.handleLoadResultDefault(totalSize, false)
                        } else {
                            spAdapter.loadMoreFail()
                        }
                        ToastUtils.showToast("网络不给力啊")
                        return false
                    }
                }
            )
        )
    }

    /**
     * Applies a page of keyword results: page 1 replaces the list, resets scrolling, first-click
     * and the adapter's sort, and sends the page event; later pages are appended.
     */
    private fun onSpResult(page: Int, spList: List<Pair<Int, Any>>) {
        loadingBar.hideLoading()
        refreshLayout.closeHeaderOrFooter()

        currentPage = page
        if (page == 1) {
            resetRecyclerLayout()
            isFirstClick = true
            spAdapter.setNewData(spList)
            spAdapter.pageSize = 9
            spAdapter.sortType = sortType
            spAdapter.finishInitialize()
            // The half-second delay gives the list time to lay out the new rows before visible
            // items are checked.
            recyclerView.postDelayed({ impressionHelper.checkExposure(recyclerView) }, 500)

            hide(noDataLayout)

            /**
             *     -- [页面曝光]
             */
            Analytics.tracker.trackPage("dm-sp-searchresult")
        } else {
            spAdapter.addData(spList)
        }

        // Inserts the tags row once enough products exist: with showIndex 3 and 10 items it goes
        // in at 3; with showIndex 12 it waits for page 2 (20 items) and goes in at 12, or is
        // appended at the end if page 2 is empty.
        if (hotSearchItem != null) {
            if ((hotSearchItem?.second as List<*>).size >= 3) {
                val showIndex = hotSearchItem?.first as Int
                if (showIndex <= spAdapter.data.size || page != 1 && spList.isEmpty()) {
                    val addIndex = if (spList.isEmpty()) spAdapter.data.size else showIndex
                    spAdapter.addData(addIndex, Pair(10116, hotSearchItem!!.second))
                    hotSearchItem = null
                }
            }
        }
        impressionHelper.setDataList(spAdapter.data)
        // An empty page ends load-more; any other page allows one more request.
        if (spList.isEmpty()) {
            spAdapter.loadMoreEnd()
        } else {
            spAdapter.loadMoreComplete()
        }
    }

    /**
     * Scrolls the list to the top and sets the app bar's offset back to 0 so a new first page
     * shows from its start.
     */
    private fun resetRecyclerLayout() {
        ViewUtils.scrollToPosition(recyclerView, 0)
        val layoutParams = appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
        if (layoutParams.behavior is AppBarLayout.Behavior) {
            val behavior = layoutParams.behavior as AppBarLayout.Behavior
            val topAndBottomOffset: Int = behavior.topAndBottomOffset
            if (topAndBottomOffset != 0) {
                behavior.topAndBottomOffset = 0
            }
        }
    }

    /**
     * Sends the search event with the source id and data map, then drops analyticsParams so later
     * searches without new params log only the keyword.
     */
    private fun logSearch(s_id: String?, dataMap: HashMap<String, Any>) {
        val analyticsTracker = AnalyticsTracker(currentActivity)
        analyticsTracker.logEvent(
            "au.search_analysis",
            "sp_search_event",
            "ProductsearchSpList",
            s_id,
            null,
            dataMap,
            null,
            "SEARCH.EVENT.LOG"
        )
        analyticsParams = null
    }

    private fun trackClick(eventName: String, screenName: String) {
        Analytics.tracker.trackAction("dm-sp-click", eventName, screenName)
    }

    /**
     * Runs a search for a keyword: resets sort and switch only if the keyword changed, logs and
     * saves a non-empty keyword, marks the filter button when a filter is set, and reloads page 1.
     */
    private fun searchKeyword(keyword: String) {
        val keywordChanged = this.keyword != keyword
        resetForNewKeyword(keywordChanged)

        this.keyword = keyword
        var dataMap = HashMap<String, Any>()

        var from: String? = null
        // When the host passed params, their map is used and gets the keyword added; otherwise a
        // new map holds only the keyword.
        val params = analyticsParams
        if (params != null) {
            from = params.fromObj
            dataMap = params.dataMap
        }

        dataMap["keyword"] = this.keyword
        logSearch(from, dataMap)
        if (!TextUtils.isEmpty(this.keyword)) {
            SearchKeywordSaver.saveKeyword(this.keyword, currentActivity, 9)
        }

        filterButton.isSelected = searchFilter != null

        trackClick("SKU-Search-Results", "spsearchresult")
        reload()
    }

    /**
     * A new keyword restores hot sort, turns the deal switch off, hides the no-data layout and
     * clears results; the same keyword with a new filter keeps them.
     */
    private fun resetForNewKeyword(keywordChanged: Boolean) {
        if (!keywordChanged) {
            return
        }
        sortOrder = ""
        sortType = "hot"
        // Checking hot from code fires the radio group listener, so the skip flag is set first to
        // avoid a second reload.
        if (!hotSortButton.isChecked) {
            skipHotSortClick = true
            hotSortButton.isChecked = true
        }
        resetDealSwitch()
        hide(noDataLayout)
        spAdapter.setNewData(null)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host is another activity.
        this.currentActivity = context as SearchMultiV2Activity
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels pending suggestion requests so their callbacks do not run after the views are
        // gone.
        requestTracker.cancelAll()
    }

    override fun onPause() {
        super.onPause()
        // Stops impression counting while hidden and sends the page-exit event; onResume turns
        // counting back on.
        impressionHelper.setUserVisible(false)
        /**
         *     -- [页面退出]
         */
        Analytics.tracker.trackPage("dm-sp-searchrecommend")
    }

    override fun onResume() {
        super.onResume()
        impressionHelper.setUserVisible(true)
    }

    fun refreshData() {
        // no-op
    }

    /**
     * The search screen's call: the keyword, the conditions of its filter panel, and the filter the
     * screen was opened with (its categories and sellers go into the search's log event).
     */
    fun loadResult(keyword: String, filter: SpFilterData?, openedWith: SearchFilter?) {
        // With no opening filter the params stay null, so the search logs only the keyword.
        val params = openedWith?.let { f ->
            SearchLogParams().apply {
                dataMap["categoryIds"] = f.selectedCategoryIds
                dataMap["sellerIds"] = f.selectedSellerIds
            }
        }
        setSearchParams(keyword, filter, params)
    }

    /** Whether the results are filtered by store. */
    fun isStoreFilterActive(): Boolean = !searchFilter?.mSelectedSpSIds.isNullOrEmpty()

    fun setOnExpiredListener(expiredListener: ExpiredListener) {
        this.expiredListener = expiredListener
    }


    companion object {
        /**
         * Creates the fragment with its ExpiredListener set before it is attached.
         */
        fun newInstance(listener: ExpiredListener): Fragment {
            val fragment = SearchSpV2Fragment()
            fragment.setOnExpiredListener(listener)
            return fragment
        }
    }

    /**
     * Receives the deal switch's new checked state each time the user changes it.
     */
    interface ExpiredListener {
        fun onExpired(expired: Boolean)
    }
}
