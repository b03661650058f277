/*
 * Shows user-post search results for the host activity's current query in a two-column staggered
 * list, with sort, filter, hot-key and nearby controls above it. Filter conditions arrive from the
 * host through updateFilterConditions; they are cached and applied once the view exists. Every
 * fetch reads the same shared state: keyword, sortType, selectedTypeId, selectedKeywordIds and the
 * coordinates from getCoordinates. Each fetch goes through SearchUgcViewModel, and
 * handleSearchResult fills or extends the adapter. When nothing is found outside nearby mode, the
 * list is swapped for error-correction suggestions. Turning nearby on resolves a position by
 * trying a fresh fix, then the last known location, then IP location, and then reloads page 1.
 */
package com.draleren.expressnews.kotlin.business.search.fragment

import android.app.Activity
import android.content.Context
import android.location.Location
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import au.com.belvonor.android.R
import callback.RequestCallback
import com.belvonor.android.databinding.FragmentUgcSearchBinding
import com.belvonor.android.databinding.SearchUgcSortPopupWindowLayoutBinding
import com.mb.library.app.App
import com.mb.library.ui.widget.BackgroundDimPopupWindow
import com.mb.library.ui.widget.CustomHorizontalRecyclerView
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.ui.widget.SubcategoryCustomItemDecoration
import app.util2.RecyclerUtils
import app.util2.PribeNexUtils as UgcUtils
import com.draleren.expressnews.analytics.Analytics
import com.draleren.expressnews.analytics.AnalyticsEventBuilder
import com.draleren.expressnews.analytics.AnalyticsParams
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.business.common.vm.OverallCommonViewModel
import com.draleren.expressnews.kotlin.business.commonui.widget.CommonDialog
import com.draleren.expressnews.kotlin.business.commonui.widget.DrawableCenterTextView
import com.draleren.expressnews.kotlin.business.commonui.widget.DrawableClingTextView
import com.draleren.expressnews.kotlin.business.search.SearchMultiV2Activity
import com.draleren.expressnews.search.adapter.SearchNoResultErrorCorrectionAdapter
import com.draleren.expressnews.kotlin.business.search.adapter.SearchResultUgcAdapter
import com.draleren.expressnews.kotlin.business.search.view.SearchLoadMoreView
import com.draleren.expressnews.kotlin.business.search.vm.SearchPageSourceViewModel
import com.draleren.expressnews.kotlin.business.search.vm.SearchUgcViewModel
import suggestion.SuggestionResponse as SearchSuggestionResultData
import com.draleren.expressnews.dataengine.search.model.SuggestionModel
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.utils.dpToPx
import com.draleren.expressnews.kotlin.utils.hide
import app.util.StringUtils.isDetached as isFragmentInvalid
import com.draleren.expressnews.kotlin.utils.logDebug
import com.draleren.expressnews.kotlin.utils.openAppSettings
import com.draleren.expressnews.kotlin.utils.openLocationSettings
import com.draleren.expressnews.kotlin.utils.permission.PermissionHelper
import com.draleren.expressnews.kotlin.utils.setOnPressAlphaClickListener
import com.draleren.expressnews.kotlin.utils.setOnSingleClickListener
import com.draleren.expressnews.kotlin.utils.show
import com.draleren.expressnews.kotlin.utils.showIf
import com.draleren.expressnews.more.set.SharedSettings
import com.draleren.expressnews.pribenex.compose.post.geoAddress.SwitchLocationFragment
import com.draleren.expressnews.search.adapter.SearchHotKeysAdapter
import app.toast.ToastUtils as Toaster
import com.renvatec.api.BaseBeanV2
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates
import com.renvatec.model.guide.GuideItem
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import app.util2.ChannelUtils
import event.FilterEvent
import bus.AppEventBus
import model.CategoryItem as SearchDmItem
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import iplocation.IpLocation
import app.location.LocationRequester
import app.location.ResultListener as LocationResultCallback
import model.AdGuideItem
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LocationRelation as GeoAddress
import callback.ResponseCallback as ProtocolListener
import app.router.DeepLinkRouter
import requester.DealRequester as SearchApiClient
import app.model4.SearchSession as SearchRequest
import listener.HotKeyListener as FilterListener
import searchui.ISearchView
import com.draleren.expressnews.analytics.AnalyticsTracker as SearchTracker
import com.draleren.expressnews.search.SearchKeywordSaver as SearchHistoryManager

/**
 * Must be attached to a SearchMultiV2Activity, because onAttach casts the context to that type and
 * throws ClassCastException for any other host.
 */
class SearchUgcV2Fragment : BaseKtFragment(), ISearchView {

    /**
     * Lazy inflation keeps a single binding for the fragment's whole lifetime, so every call to
     * createContentView returns the same root view.
     */
    private val binding: FragmentUgcSearchBinding by lazy {
        FragmentUgcSearchBinding.inflate(layoutInflater, null, false)
    }
    /**
     * Scoped to the activity, so the page source is shared with the host; it is read only to fill
     * fromPage in feed-click analytics.
     */
    private val pageSourceViewModel: SearchPageSourceViewModel by viewModels(ownerProducer = { requireActivity() })
    private val searchUgcViewModel: SearchUgcViewModel by viewModels()
    private val overallCommonViewModel: OverallCommonViewModel by viewModels()

    private val refreshLayout: SmartRefreshLayout by lazy { binding.refreshLayoutBinding.smartRefreshLayout }
    private val resultRecycler: RecyclerView by lazy { binding.refreshLayoutBinding.recyclerView }
    private val errorCorrectionRecycler: RecyclerView by lazy { binding.errorCorrectionRecycler }
    private val line2View: View by lazy { binding.dividerLine }
    private val filterEntrance: TextView by lazy { binding.filterEntrance }
    /**
     * The non-null assertions make the first access throw if the layout lacks this id.
     */
    private val sortTypeLabel: DrawableCenterTextView by lazy { binding.root.findViewById<DrawableCenterTextView>(R.id.sort_type_label)!! }
    private val locationLabel: DrawableClingTextView by lazy { binding.root.findViewById<DrawableClingTextView>(R.id.location_label)!! }
    private val locationSwitchLayout: RelativeLayout by lazy { binding.root.findViewById<RelativeLayout>(R.id.location_switch_layout)!! }
    private val locationSwitch: Switch by lazy { binding.root.findViewById<Switch>(R.id.location_switch)!! }
    private val hotKeyRecycler: CustomHorizontalRecyclerView by lazy { binding.hotKeyRecycler }
    private val loadingBar: CustomLoadingBar by lazy { binding.customLoadingBar }

    /**
     * Inflated on its own, without a parent, because it becomes the content of the sort popup
     * rather than part of the fragment's view tree.
     */
    private val sortPopupBinding: SearchUgcSortPopupWindowLayoutBinding by lazy {
        SearchUgcSortPopupWindowLayoutBinding.inflate(layoutInflater, null, false)
    }
    private val sortRadioGroup: RadioGroup by lazy { sortPopupBinding.radioGroup }
    private val generalRadio: RadioButton by lazy { sortPopupBinding.radioTotal }
    private val hotRadio: RadioButton by lazy { sortPopupBinding.radioHottest }
    private val latestRadio: RadioButton by lazy { sortPopupBinding.radioLatest }

    private val errorCorrectionAdapter: SearchNoResultErrorCorrectionAdapter by lazy {
        SearchNoResultErrorCorrectionAdapter()
    }

    /**
     * Query text sent with each fetch, taken from the latest applied filter conditions.
     */
    private var keyword = ""
    /**
     * Starts as null, so the first applyFilterConditions always counts as a keyword change and
     * resets sort and location.
     */
    private var lastKeyword: String? = null
    /**
     * Holds the first selected content type id, or empty when none is selected; it is sent with
     * fetches and analytics.
     */
    private var selectedTypeId = ""
    /**
     * An empty value means general sort; the radio handlers set it to "hot" or "new".
     */
    private var sortType = ""
    /**
     * Its first element is the key that updateHotKeys marks as selected.
     */
    private val selectedKeywordIds = ArrayList<String>()
    /**
     * The same list instance is handed to hotKeysAdapter, so setDmList edits it in place and then
     * notifies the adapter.
     */
    private val dmList = ArrayList<SearchDmItem>()
    /**
     * Total count from the latest response, reported only in the page-exposure log.
     */
    private var totalHit = 0
    private var filterListener: FilterListener? = null

    /**
     * Built over dmList itself rather than a copy, so positions in click callbacks index straight
     * into dmList.
     */
    private val hotKeysAdapter: SearchHotKeysAdapter by lazy {
        SearchHotKeysAdapter(hostContext(), dmList)
    }
    private val resultAdapter: SearchResultUgcAdapter by lazy {
        SearchResultUgcAdapter().apply {
            setLoadMoreView(SearchLoadMoreView())
            // Load-more asks for pageIndex + 1. pageIndex changes only when handleSearchResult
            // receives a page, so after page 2 arrives the next scroll requests page 3.
            setOnLoadMoreListener({ loadSearchResults(pageIndex + 1) }, resultRecycler)
        }
    }

    /** 下拉刷新时置为 true, 本次加载不重置首次点击标记 */
    private var forceRefresh = false
    /**
     * Set back to true on every load that is not a pull-to-refresh, so the first result tap after
     * a new search is reported as a first click.
     */
    private var isFirstClick = true
    /**
     * Cleared on the first result tap; onPageExposed logs a page view only while it is still true.
     */
    private var isFirstLoad = true
    /**
     * Used only for error-correction suggestion requests, and all of them are cancelled in
     * onDestroyView.
     */
    private val searchApiClient = SearchApiClient()
    private val disposables = CompositeDisposable()
    private var searchDisposable: Disposable? = null
    private var filterConditionsCache: SearchRequest? = null
    /**
     * Page last delivered to handleSearchResult; load-more builds on it.
     */
    private var pageIndex = 1
    private lateinit var mCurrentActivity: SearchMultiV2Activity

    /** first: 插入位置, second: 相关标签 */
    private var pendingRelatedTags: Pair<Int, List<*>>? = null
    /**
     * Created lazily so that hostContext is resolved only on first use.
     */
    private val analyticsTracker: SearchTracker by lazy { SearchTracker(hostContext()) }
    /**
     * Time of the last successful fresh fix. Requests within 30000 ms of it use the last known
     * location instead.
     */
    private var lastLocationTime: Long = 0
    /**
     * Either an address picked in SwitchLocationFragment or a coordinate-only address built in
     * onLocationResolved; getCoordinates prefers it to the saved GPS coordinates.
     */
    private var geoAddress: GeoAddress? = null

    /**
     * The sort popup dims the screen while shown. The sort label's click handler sets alpha 0.3,
     * and the dismiss listener below resets it to 0, so every way of closing the popup clears the
     * dim.
     */
    private val popupSort: BackgroundDimPopupWindow by lazy {
        val win = BackgroundDimPopupWindow(
            sortPopupBinding.root,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        win.isOutsideTouchable = true
        // 关闭时恢复背景透明度
        win.setOnDismissListener {
            win.setBackgroundAlpha(activity, 0f)
        }
        win
    }

    /**
     * The dialog cannot be cancelled by tapping outside it. The positive button opens system
     * location settings if the location service is off, and app settings otherwise. Both go
     * through permissionLauncher, so the state is checked again when the user comes back.
     */
    private val locationDialog: CommonDialog by lazy {
        CommonDialog.Builder(getHostActivity())
            .setTitle("定位未开启")
            .setMessage("请打开定位服务，获取附近的精彩笔记 or 长文章")
            .setCancelable(false)
            .setPositiveButton("去开启") { _, _ ->
                if (!PermissionHelper.isLocationServiceEnabled()) {
                    openLocationSettings(getHostActivity(), permissionLauncher)
                } else {
                    openAppSettings(getHostActivity(), permissionLauncher)
                }
            }
            .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
            .create()
    }

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment is started. On return, the dialog is closed and a fix is requested only if both
     * the service is on and the permission is granted; otherwise the dialog stays up.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (PermissionHelper.isLocationServiceEnabled() && PermissionHelper.isPermissionGranted()) {
            locationDialog.dismiss()
            locationSwitch.isChecked = true
            requestCurrentLocation()
        }
    }

    /**
     * Kept in a field so applyFilterConditions can detach it, check the general radio in code
     * without a second reload, and attach it again.
     */
    private val generalCheckedListener =
        CompoundButton.OnCheckedChangeListener { compoundButton: CompoundButton, b: Boolean ->
            onGeneralSortChecked(compoundButton, b)
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mCurrentActivity = context as SearchMultiV2Activity
    }

    /**
     * Stops outstanding suggestion requests and clears subscriptions before the view is torn down.
     */
    override fun onDestroyView() {
        searchApiClient.cancelAll()
        disposables.clear()
        searchDisposable?.dispose()
        super.onDestroyView()
    }

    override fun createContentView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    /**
     * Adapters and listeners are set up before cached conditions are applied, because
     * applyFilterConditions ends in reloadData, which needs the loading bar and the adapters.
     * Conditions that arrived before the view existed are applied here.
     */
    override fun initView(savedInstanceState: Bundle?) {
        setupView()
        setupEmptyView()
        setupResultList()
        val conditions = filterConditionsCache
        if (conditions != null) {
            applyFilterConditions(conditions)
            updateHotKeys()
        }
    }

    override fun onInitComplete() {}

    /**
     * Conditions equal field-by-field to the cached ones are ignored, so no duplicate reload
     * happens. New conditions are always cached, but they are applied only once the view exists;
     * otherwise initView applies them later.
     */
    fun updateFilterConditions(filterConditionsCache: SearchRequest) {
        if (filterConditionsCache.equalsFields(this.filterConditionsCache)) {
            return
        }
        this.filterConditionsCache = filterConditionsCache
        if (!isViewCreated()) {
            return
        }
        applyFilterConditions(filterConditionsCache)
    }

    /**
     * Rebuilds the hot-key list in place, keeping only SearchDmItem elements. A synthetic "全部"
     * item is put at index 0 only when the input is non-empty; for example, [A, B] becomes [全部, A,
     * B]. A null or empty input leaves the list empty, which hides the row in updateHotKeys.
     */
    fun setDmList(
        ds: ArrayList<*>?,
        list: ArrayList<*>?
    ) {
        dmList.clear()
        if (list != null && list.isNotEmpty()) {
            dmList.addAll(list.filterIsInstance<SearchDmItem>())
            val m = SearchDmItem()
            m.name = "全部"
            dmList.add(0, m)
        }
        if (!isViewCreated()) {
            return
        }
        updateHotKeys()
    }

    private fun setupView() {
        //Error Correction
        errorCorrectionRecycler.layoutManager = GridLayoutManager(context, 2)
        val correctionAdapter = errorCorrectionAdapter
        correctionAdapter.setOnItemClickListener { adapter, _, position ->
            if (adapter.getItemViewType(position) == 10101) {
                val cityModel = (correctionAdapter.data[position] as Pair<*, *>).second as SuggestionModel
                mCurrentActivity.setEditKeyword(cityModel.keyword ?: "")
                val analyticsParams = AnalyticsParams()
                analyticsParams.platform = "dm"
                analyticsParams.category = "search"
                analyticsParams.tab = "ugc"
                Analytics.trackClickEvent(
                    "dm-search-click",
                    "click-dm-search-result-recommend",
                    AnalyticsEventBuilder.buildPageInfo("searchresult"),
                    analyticsParams
                )
            }
        }
        errorCorrectionRecycler.adapter = correctionAdapter
        errorCorrectionRecycler.addItemDecoration(object : RecyclerView.ItemDecoration() {})

        //hot key
        hotKeysAdapter.setOnDmItemClickListener { position: Int ->
            val item = dmList[position].name
            highlightHotKey(item)
            filterListener?.onHotKey(item ?: "")
        }
        hotKeyRecycler.layoutManager = LinearLayoutManager(hostContext()).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        hotKeyRecycler.addItemDecoration(SubcategoryCustomItemDecoration(hostContext()))
        hotKeyRecycler.adapter = hotKeysAdapter

        //filter entrance
        filterEntrance.setOnSingleClickListener {
            // The event carries the host activity's hash, which ties it to this fragment's own
            // activity instance.
            AppEventBus.getInstance().post(FilterEvent(mCurrentActivity.activityHash))
            trackClickAction("click-dm-search-ugc-filter")
        }

        //mRadioTotal
        generalRadio.setOnClickListener {
            trackClickAction("click-dm-search-ugc-total")
        }

        //mRadioHottest
        hotRadio.setOnClickListener {
            trackClickAction("click-dm-search-ugc-hottest")
        }

        //mRadioLatest
        latestRadio.setOnClickListener {
            trackClickAction("click-dm-search-ugc-latest")
        }
        //mRadioTotal
        generalRadio.setOnCheckedChangeListener(generalCheckedListener)

        //mRadioHottest
        hotRadio.setOnCheckedChangeListener { compoundButton: CompoundButton, b: Boolean ->
            onHotSortChecked(compoundButton, b)
        }
        //mRadioLatest
        latestRadio.setOnCheckedChangeListener { compoundButton: CompoundButton, b: Boolean ->
            onNewSortChecked(compoundButton, b)
        }
        // The popup is anchored below the sort label and moved up by 8 dp, converted to pixels for
        // the current screen.
        sortTypeLabel.setOnPressAlphaClickListener(0.2f) {
            popupSort.setBackgroundAlpha(activity, 0.3f)
            popupSort.showAsDropDown(
                sortTypeLabel,
                0,
                requireContext().dpToPx(-8f)
            )
        } //Sorted by total, hottest and latest

        //Location
        locationLabel.showIf(ChannelUtils.isNearbyEnabled(App.getAppContext()))
        locationSwitchLayout.showIf(ChannelUtils.isNearbyEnabled(App.getAppContext()))
        locationLabel.setOnSingleClickListener {
            // The picker gets the current address. A result asking to relocate goes through
            // requestLocationPermission(false), which drops the picked address. Any other result
            // that carries an address stores it, turns nearby on, passes the new coordinates to
            // the activity and reloads.
            SwitchLocationFragment("", geoAddress) { re, data ->
                if (re == Activity.RESULT_OK && data != null) {
                    val reloadNow = data.getBooleanExtra("extra_geo_need_relocate", false)
                    if (reloadNow) {
                        requestLocationPermission(false)
                    } else {
                        val address = data.getSerializableExtra("extra_geo_address")
                        if (address != null && address is GeoAddress) {
                            geoAddress = address
                            locationLabel.text = address.relationName
                            locationSwitch.isChecked = true
                            mCurrentActivity.setUgcLocation(
                                keyword,
                                getCoordinates()
                            )
                            reloadData()
                        }
                    }
                }
            }.show(childFragmentManager, this.javaClass.simpleName)
        }
        //mSwitchLocation layout
        locationSwitchLayout.setOnClickListener {
            // Turning the switch off makes getCoordinates return null, so the activity receives
            // null coordinates before the reload. Turning it on must first pass the permission
            // flow.
            if (locationSwitch.isChecked) {
                locationSwitch.isChecked = false
                mCurrentActivity.setUgcLocation(
                    keyword,
                    getCoordinates()
                )
                reloadData()
            } else {
                requestLocationPermission(true)
            }
        }

        // The refresh layout's own load-more is disabled because paging is done by the adapter's
        // load-more. Pull-to-refresh sets forceRefresh so that isFirstClick keeps its value for
        // this load.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener {
            forceRefresh = true
            loadSearchResults(1)
        }
    }

    private fun setupResultList() {
        resultRecycler.layoutManager = StaggeredGridLayoutManager(
            2,
            StaggeredGridLayoutManager.VERTICAL
        )
        resultRecycler.addItemDecoration(UgcUtils.createDefaultItemDecoration())
        val adapter = resultAdapter
        adapter.setOnItemClickListener { _, _, position: Int ->
            val item2 = (resultAdapter.data[position] as Pair<*, *>).second
            if (item2 is GuideItem) {
                isFirstLoad = false
                val goDetailTrackParams = HashMap<String, String>()
                goDetailTrackParams["id"] = item2.id
                goDetailTrackParams["type"] = item2.contentType
                goDetailTrackParams["page"] = "search_list"
                // Reported as a 1-based position, so the top item is "1".
                goDetailTrackParams["position"] = (position + 1).toString()
                goDetailTrackParams["category_value"] = "ugc_content"
                val keywordParams = HashMap<String, Any>()
                keywordParams["keyword"] = keyword
                // The value is recorded before it is cleared, so only the first tap after a load
                // reports true.
                keywordParams["isFirstClick"] = isFirstClick
                keywordParams["contentType"] = selectedTypeId
                if (isFirstClick) {
                    isFirstClick = false
                }

                //对应moonshow的FEED点击事件
                analyticsTracker.logItemClick(goDetailTrackParams, keywordParams)
                trackSearchClick("click-dm-search-ugc-feedlist", selectedTypeId)
                DeepLinkRouter.openPribeNex(hostContext(), item2, null, null)
            }
        }
        resultRecycler.adapter = adapter
    }

    fun setupEmptyView() {
        loadingBar.setEmptyTextViewText(R.string.no_data_tip_no_post_article)
        loadingBar.setEmptyImageViewResource(2131232272)
        // Retry restarts from page 1 through reloadData.
        loadingBar.setRetryButtonListener { reloadData() }
    }

    private fun trackClickAction(action: String) {
        trackSearchClick(action, null)
    }

    /**
     * Consumes forceRefresh once, so only the load triggered by a pull keeps isFirstClick
     * unchanged. In nearby mode, stale suggestions are cleared and the results container is shown
     * before the fetch. Nothing is requested while detached, that is, while context is null. The
     * response is observed with the fragment as lifecycle owner and handed to a page-load callback
     * that receives the requested page and this fragment.
     */
    private fun loadSearchResults(page: Int) {
        if (forceRefresh) {
            forceRefresh = false
        } else {
            isFirstClick = true
        }

        if (locationSwitch.isChecked) {
            errorCorrectionAdapter.setNewData(null)
            setErrorCorrectionVisible(false)
        }
        if (context != null) {
            searchUgcViewModel.fetchUgcList(
                selectedTypeId, keyword,
                sortType, selectedKeywordIds, page,
                getCoordinates()
            ).observe(this, RequestCallbackWrapperForJava(null, null, SearchUgcV2FragmentPageLoadCallback(page, this)))
        }
    }

    /**
     * Internal accessors that expose the fragment's loading bar, refresh layout and adapters to
     * other code in the same module.
     */
    internal fun getLoadingBarOf(): CustomLoadingBar = loadingBar

    internal fun getRefreshLayoutOf(): SmartRefreshLayout = refreshLayout

    internal fun getRequestManagerOf(): SearchResultUgcAdapter = resultAdapter

    internal fun getErrorCorrectionAdapterOf(): SearchNoResultErrorCorrectionAdapter = errorCorrectionAdapter

    /**
     * Page 1 or lower replaces the adapter data and logs a result view; later pages are appended.
     * pageIndex takes the delivered page, so load-more continues from it.
     */
    internal fun handleSearchResult(page: Int, data: BaseBeanV2<List<GuideItem>>) {
        pageIndex = page
        totalHit = data.total
        val list = data.data?.convertToItems() ?: emptyList()
        if (page <= 1) {
            trackResultShow()
            resultAdapter.setNewData(list)
        } else {
            resultAdapter.addData(list)
        }

        // 检查是否需要插入相关标签
        val relatedTags = pendingRelatedTags
        // Pending related tags need at least three entries. They are inserted at their stored
        // index once the list is long enough, or at the end when a later page comes back empty.
        // Example: index 4 with 20 rows inserts at 4; index 30 with 20 rows waits, and an empty
        // page 3 appends the tags at 20. After insertion they are cleared, so they appear once.
        if (relatedTags != null && relatedTags.second.size >= 3
            && (relatedTags.first <= resultAdapter.data.size || (page != 1 && list.isEmpty()))
        ) {
            val insertPos =
                if (list.isEmpty()) resultAdapter.data.size else relatedTags.first
            resultAdapter.addData(
                insertPos,
                Pair(10116, relatedTags.second)
            )
            pendingRelatedTags = null // 插入后销毁
        }

        // With no rows, nearby mode goes straight to the empty state with no suggestions.
        // Otherwise the suggestion list is shown and filled by an asynchronous request for the
        // current keyword.
        if (resultAdapter.data.isEmpty()) {
            //show Suggestion
            if (locationSwitch.isChecked) {
                showErrorCorrection(null)
            } else {
                setErrorCorrectionVisible(true)
                requestErrorCorrection()
            }
        } else {
            setErrorCorrectionVisible(false)
            loadingBar.hideLoading()
            refreshLayout.closeHeaderOrFooter()
        }
        // An empty page ends load-more so scrolling stops requesting; any other page re-arms it
        // for the next page.
        if (list.isEmpty()) {
            resultAdapter.loadMoreEnd()
        } else {
            resultAdapter.loadMoreComplete()
        }
    }

    // 10118: 广告, 10117: 普通内容
    private fun List<GuideItem>?.convertToItems(): List<Pair<Int, GuideItem>>? {
        // A null input returns null, which handleSearchResult turns into an empty list. An
        // AdGuideItem without an advertisement is tagged as ordinary content.
        return this?.map { element ->
            if (element is AdGuideItem && element.advertisement != null) {
                Pair(10118, element)
            } else {
                Pair(10117, element)
            }
        }
    }

    private fun requestErrorCorrection() {
        errorCorrectionAdapter.setNewData(null)
        // The tag string is passed with the request and compared in the callbacks to tell this
        // request apart. Both callbacks return early once the fragment is no longer valid.
        searchApiClient.requestSuggestions(keyword, 2, "search_error_correction_request", object : ProtocolListener {
            override fun onStart(tag: Any?) {}

            override fun onError(error: Any?, tag: Any?) {
                if (isFragmentInvalid(this@SearchUgcV2Fragment)) {
                    return
                }
                // A failed suggestion request falls back to the empty state; any other tag hides
                // the suggestions and reports a failed load to the loading bar.
                if ("search_error_correction_request" == tag) {
                    showErrorCorrection(null)
                } else {
                    setErrorCorrectionVisible(false)
                    loadingBar.handleLoadResultDefault(1, false)
                }
                refreshLayout.closeHeaderOrFooter()
                Toaster.showToast("网络不给力啊")
            }

            // A plain helper, not an interface override; onSuccess posts it to the UI thread
            // before it touches any views.
            fun onUiResult(data: Any?, tag: Any?) {
                refreshLayout.closeHeaderOrFooter()
                if (tag != null && "search_error_correction_request" == tag
                    && data is SearchSuggestionResultData
                ) {
                    showErrorCorrection(data)
                }
            }

            override fun onSuccess(data: Any?, tag: Any?) {
                if (isFragmentInvalid(this@SearchUgcV2Fragment)) {
                    return
                }
                mCurrentActivity.runOnUiThread { onUiResult(data, tag) }
            }
        })
    }

    /**
     * A successful, non-empty response becomes a header row plus one 10101 row per suggestion. For
     * example, 3 suggestions give 4 rows, and the loading bar is told 4. Anything else clears and
     * hides the suggestions and passes the current result count to the loading bar instead.
     */
    private fun showErrorCorrection(item: SearchSuggestionResultData?) {
        if (item != null && item.isSuccess()) {
            val suggestions = item.data
            if (suggestions != null && suggestions.isNotEmpty()) {
                val data: MutableList<Pair<Int, *>> = ArrayList()
                data.add(Pair(10105, Pair(101, "")))
                for (suggestionItem in suggestions) {
                    data.add(Pair(10101, suggestionItem))
                }
                errorCorrectionAdapter.setNewData(data)
                loadingBar.handleLoadResultDefault(data.size, true)
                return
            }
        }
        errorCorrectionAdapter.setNewData(null)
        setErrorCorrectionVisible(false)
        loadingBar.handleLoadResultDefault(resultAdapter.data.size, true)
    }

    /**
     * Exactly one of the two containers is visible after each call: the results container or the
     * suggestion list.
     */
    private fun setErrorCorrectionVisible(visible: Boolean) {
        if (visible) {
            refreshLayout.hide()
            errorCorrectionRecycler.show()
        } else {
            refreshLayout.show()
            errorCorrectionRecycler.hide()
        }
    }

    /**
     * A manual switch tap keeps a previously resolved or picked address and reloads at once, and
     * locates only when there is none. A relocate request from the picker drops the address,
     * resets the label to "附近" and always locates. Both denial paths show the settings dialog, and
     * the rationale callback always asks again.
     */
    private fun requestLocationPermission(isManualClick: Boolean) {
        logDebug("requestLocationPermission: 走申请权限流程")
        PermissionHelper.request(
            object : PermissionHelper.Callback {
                override fun onGranted() {
                    locationSwitch.isChecked = true

                    if (isManualClick) {
                        if (geoAddress == null) {
                            requestCurrentLocation()
                        } else {
                            mCurrentActivity.setUgcLocation(
                                keyword,
                                getCoordinates()
                            )
                            reloadData()
                        }
                    } else {
                        geoAddress = null
                        locationLabel.text = "附近"
                        requestCurrentLocation()
                    }
                }

                override fun onDenied() {
                    locationDialog.show()
                }

                override fun onDeniedForever() {
                    locationDialog.show()
                }
            },
            { _, shouldRequest ->
                shouldRequest.again(true)
            }
        )
    }

    /**
     * The category is "ugc" except for feed-item clicks, which use "search" plus a fromPage
     * derived from the shared page source; an unknown source gives an empty string. The content
     * type is attached only when it is non-empty.
     */
    private fun trackSearchClick(action: String, contentType: String?) {
        val analyticsParams = AnalyticsParams()
        analyticsParams.category = "ugc"
        analyticsParams.platform = "dm"
        if ("click-dm-search-ugc-feedlist" == action) {
            analyticsParams.category = "search"
            analyticsParams.fromPage = when (pageSourceViewModel.getPageSource()) {
                "search_index_from_baoliao_detail_searchbox" -> "baoliaodetail"
                "search_index_from_deal_detail_searchbox" -> "dealdetail"
                "search_index_from_guide_detail" -> "guidedetail"
                "search_index_from_sp_detail_searchbox" -> "spdetail"
                "search_index_from_ugc_detail" -> "ugcpicdetail"
                else -> ""
            }
        }
        if (!TextUtils.isEmpty(contentType)) {
            analyticsParams.contentType = contentType
        }
        Analytics.trackClickEvent(
            "dm-search-click",
            action,
            AnalyticsEventBuilder.buildPageInfo("ugcsearchresult"),
            analyticsParams
        )
    }

    private fun trackResultShow() {
        // Result page views are sent only when tracking is enabled for this channel.
        if (ChannelUtils.isTrackingEnabled(hostContext())) {
            val analyticsParams = AnalyticsParams()
            analyticsParams.platform = "dm"
            analyticsParams.category = "ugc"
            Analytics.trackPageView("dm-ugc-searchresult", analyticsParams)
        }
    }

    private fun trackSortEvent(
        action: String?,
        categoryParams: HashMap<String, String>,
        keywordParams: HashMap<String, String>,
        categoryKey: String?
    ) {
        // Every sort event goes under the same event names and log tag; only the action and the
        // two parameter maps vary.
        analyticsTracker.logEvent(
            "au.search_analysis",
            "search_event",
            "search_list",
            action,
            categoryKey,
            categoryParams,
            keywordParams,
            null,
            "SEARCH.EVENT.LOG"
        )
    }

    /**
     * Marks the key as selected and then scrolls to the first item whose name equals it, with a
     * 100 offset. If no name matches, the list does not scroll.
     */
    fun highlightHotKey(key: String?) {
        hotKeysAdapter.setSelectedKeyword(key)
        hotKeysAdapter.notifyDataSetChanged()
        for ((index, item) in dmList.withIndex()) {
            if (TextUtils.equals(key, item.name)) {
                RecyclerUtils.scrollToPositionWithOffsetOptionally(hotKeyRecycler, index, 100, false)
                return
            }
        }
    }

    /**
     * The last fallback in the location chain. Failure, or a null payload, only shows a toast, and
     * the loading indicator stays as it was.
     */
    private fun requestIpLocation() {
        if (isFragmentInvalid(this)) {
            return
        }
        overallCommonViewModel.getIpLocation().observe(
            this,
            RequestCallbackWrapperForJava(null, null, object : RequestCallback<IpLocation?> {
                override fun onFailed(errCode: Int, message: String): Boolean {
                    logDebug("attemptRequestIpLocation.onErr: 获取Ip定位失败")
                    Toaster.showToast("获取定位失败")
                    return true
                }

                override fun onSuccess(data: IpLocation?) {
                    if (data != null) {
                        onLocationResolved(data.lat.toDouble(), data.lon.toDouble())
                    } else {
                        logDebug("attemptRequestIpLocation.onSuccess: 获取Ip定位失败, data is null")
                        Toaster.showToast("获取定位失败")
                    }
                }
            })
        )
    }

    /**
     * The position is saved to shared settings, so getCoordinates can fall back to it later. It
     * also replaces geoAddress with an address that holds only lat and lon. Results are reloaded
     * only if nearby is still on; otherwise only the loading started by requestCurrentLocation is
     * hidden.
     */
    private fun onLocationResolved(lat: Double, lon: Double) {
        if (isFragmentInvalid(this)) return
        val coordinates = Coordinates()
        coordinates.lat = lat
        coordinates.lon = lon
        SharedSettings.saveGpsCoordinates(
            hostContext(),
            coordinates
        )
        val address = GeoAddress()
        address.lat = lat
        address.lon = lon
        geoAddress = address
        if (locationSwitch.isChecked) {
            mCurrentActivity.setUgcLocation(
                keyword,
                getCoordinates()
            )
            reloadData()
        } else {
            loadingBar.hideLoading()
        }
    }

    /**
     * The radio group delivers both the uncheck and the check, and only the check acts, so each
     * sort change reloads once. A pull refresh still running is closed before the page-1 reload.
     * The same pattern is repeated for the hot and new handlers below.
     */
    private fun onGeneralSortChecked(button: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            sortType = ""
            // Update UI to display the selected sort type
            sortTypeLabel.setText("综合排序")
            popupSort.dismiss()
            if (refreshLayout.state == RefreshState.Refreshing) {
                refreshLayout.closeHeaderOrFooter()
            }
            reloadData()
            val categoryParams = HashMap<String, String>()
            categoryParams["category_value"] = "ugc_content"
            val keywordParams = HashMap<String, String>()
            keywordParams["keyword"] = keyword

            // Track the sort event
            trackSortEvent("general_sort", categoryParams, keywordParams, null)
        }
    }

    private fun onHotSortChecked(button: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            // Sent to the server as the hot-sort value.
            sortType = "hot"
            // Update UI to display the selected sort type
            sortTypeLabel.setText("热门") // Hottest
            popupSort.dismiss()
            if (refreshLayout.state == RefreshState.Refreshing) {
                refreshLayout.closeHeaderOrFooter()
            }
            reloadData()

            // Track the sort event
            val categoryParams = HashMap<String, String>()
            categoryParams["category_value"] = "ugc_content"
            val keywordParams = HashMap<String, String>()
            keywordParams["keyword"] = keyword
            trackSortEvent("hottest_sort", categoryParams, keywordParams, null)
        }
    }

    private fun onNewSortChecked(button: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            // Sent to the server as the latest-sort value.
            sortType = "new"
            // Update UI to display the selected sort type
            sortTypeLabel.setText("最新") // Latest
            popupSort.dismiss()
            if (refreshLayout.state == RefreshState.Refreshing) {
                refreshLayout.closeHeaderOrFooter()
            }
            reloadData()
            val categoryParams = HashMap<String, String>()
            categoryParams["category_value"] = "ugc_content"
            val keywordParams = HashMap<String, String>()
            keywordParams["keyword"] = keyword

            // Track the sort event
            trackSortEvent("new_sort", categoryParams, keywordParams, null)
        }
    }

    /**
     * Within 30 seconds of the last successful fresh fix, the last known location is used; for
     * example, a fix at 0 s followed by a request at 20 s takes the last known location, while a
     * request at 40 s asks for a fresh fix. A failed fresh fix falls back to the last known
     * location, and a failure there falls back to IP location.
     */
    private fun requestCurrentLocation() {
        Toaster.showToast("开始定位")
        loadingBar.showLoading()
        if (System.currentTimeMillis() - lastLocationTime < 30000L) {
            requestLastLocation() // 尝试请求 lastLocation
        } else {
            LocationRequester.requestLocation(getHostActivity(), true,
                object : LocationResultCallback {
                    override fun onFailure(e: Exception) {
                        logDebug("getCurrentLocation.onFailure: 实时定位失败, 准备取上一次定位结果")
                        requestLastLocation()
                    }

                    override fun onLocation(location: Location) {
                        logDebug("getCurrentLocation.onSuccess: 实时定位成功")
                        lastLocationTime = System.currentTimeMillis()
                        onLocationResolved(location.latitude, location.longitude)
                    }
                }
            )
        }
    }

    private fun requestLastLocation() {
        LocationRequester.getLocation(getHostActivity(), object : LocationResultCallback {
            override fun onFailure(e: Exception) {
                logDebug("getLastLocation.onFailure: 获取上一次定位失败, 准备请求接口 ip 定位")
                requestIpLocation()
            }

            override fun onLocation(location: Location) {
                logDebug("getLastLocation.onSuccess: 获取上一次定位成功")
                onLocationResolved(location.latitude, location.longitude)
            }
        })
    }

    companion object Factory {
        fun newInstance(
            fl: FilterListener?
        ): SearchUgcV2Fragment {
            // Instances should be made through this factory so that hot-key taps reach the
            // listener.
            val fragment = SearchUgcV2Fragment()
            fragment.filterListener = fl
            return fragment
        }
    }

    /**
     * tagPosition is 1-based and only Int or Long values count; for example, 6 becomes index 5.
     * Other types give -1, and the tags are ignored. The tag list must be non-empty to be stored,
     * and a null map clears any pending tags. A map missing either key leaves the previous pending
     * tags unchanged. Exceptions, such as a failed cast, are printed and swallowed.
     */
    internal fun setPendingRelatedTags(tags: Map<String, Any?>?) {
        tags?.let {
            try {
                if (it.containsKey("tagPosition") && it.containsKey("relatedTags")) {
                    val rawPos = it["tagPosition"]
                    val pos = if (rawPos is Long || rawPos is Int) {
                        rawPos.toString().toInt() - 1
                    } else {
                        -1
                    }
                    val list = it["relatedTags"] as List<*>?
                    if (pos >= 0 && !list.isNullOrEmpty()) {
                        pendingRelatedTags = Pair(pos, list)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } ?: run {
            pendingRelatedTags = null
        }
    }

    /**
     * The hot-key row and its divider are shown together, only while dmList has items. The
     * selected key is the first selected keyword id; with none, "全部" is selected and the row
     * scrolls back to its start.
     */
    private fun updateHotKeys() {
        if (!dmList.isEmpty()) {
            hotKeyRecycler.show()
            line2View.show()
        } else {
            hotKeyRecycler.hide()
            line2View.hide()
        }
        val hotKey: String
        if (!selectedKeywordIds.isEmpty()) {
            hotKey = selectedKeywordIds[0]
        } else {
            RecyclerUtils.scrollToPositionWithOffsetOptionally(hotKeyRecycler, 0, 0, false)
            hotKey = "全部"
        }
        hotKeysAdapter.setSelectedKeyword(hotKey)
        hotKeysAdapter.notifyDataSetChanged()
    }

    /**
     * A new keyword resets the sort to general. The general radio is checked with its listener
     * detached, so the check does not trigger a second reload. A new keyword also turns nearby off
     * and clears old results. Filters are then copied, the filter entrance is highlighted if any
     * type or keyword filter is set, and a non-empty keyword is saved to search history before a
     * single page-1 reload.
     */
    private fun applyFilterConditions(filterConditions: SearchRequest) {
        keyword = filterConditions.keyword
        val isKeywordChanged = lastKeyword != keyword
        if (isKeywordChanged) {
            sortType = ""
            //Update UI to display the selected sort type
            sortTypeLabel.setText("综合排序")
            generalRadio.setOnCheckedChangeListener(null)
            generalRadio.isChecked = true
            generalRadio.setOnCheckedChangeListener(generalCheckedListener)
            locationSwitch.isChecked = false
            setErrorCorrectionVisible(false)
            resultAdapter.setNewData(null)
            lastKeyword = keyword
        }

        //update selected ArrayList
        selectedTypeId = if (!filterConditions.selectedTypeIds.isEmpty())
            filterConditions.selectedTypeIds[0]
        else
            ""
        selectedKeywordIds.clear()
        if (!filterConditions.selectedKeyWordIds.isEmpty()) {
            selectedKeywordIds.addAll(filterConditions.selectedKeyWordIds)
        }
        filterEntrance.isSelected =
            (!selectedKeywordIds.isEmpty() || !TextUtils.isEmpty(selectedTypeId))
        if (!TextUtils.isEmpty(keyword)) {
            SearchHistoryManager.saveKeyword(keyword, hostContext(), 0)
        }
        reloadData()
    }

    /**
     * The results container is hidden here and shown again once handleSearchResult gets a
     * non-empty page or hides the suggestions.
     */
    private fun reloadData() {
        RecyclerUtils.scrollToPositionWithOffsetOptionally(resultRecycler, 0, 0, false)
        refreshLayout.hide()
        loadingBar.showLoading()
        loadSearchResults(1)
    }

    /**
     * Null means no location filter. That is the result when isChangedKeyword is set, before the
     * view exists, or while nearby is off. With nearby on, the current geoAddress wins over
     * coordinates saved in shared settings.
     */
    fun getCoordinates(isChangedKeyword: Boolean = false): Coordinates? {
        var coordinates: Coordinates? = null
        if (isChangedKeyword) return null
        if (isViewCreated() && locationSwitch.isChecked) {
            val address = geoAddress
            coordinates = if (address != null) {
                Coordinates().also {
                    it.lat = address.lat
                    it.lon = address.lon
                }
            } else {
                SharedSettings.getCoordinates(App.getAppContext())
            }
        }
        return coordinates
    }

    override fun onPageExposed() {
        // A page view is logged only while this fragment is the activity's current fragment and no
        // result has been tapped yet.
        if (requestCurrentTop() && isFirstLoad) {
            val categoryParams = HashMap<String, String>()
            categoryParams["category_value"] = "ugc_content"
            val extraParams = HashMap<String, Any>()
            extraParams["keyword"] = keyword
            extraParams["totalHit"] = totalHit
            extraParams["contentType"] = selectedTypeId
            extraParams["noAction"] = true
            analyticsTracker.logPageView(categoryParams, extraParams)
        }
    }

    /**
     * Returns false before onAttach has set the activity reference, because the initialization
     * check stops the access to mCurrentActivity.
     */
    private fun requestCurrentTop(): Boolean {
        if (this::mCurrentActivity.isInitialized) {
            if (mCurrentActivity.getCurrentFragment().javaClass == SearchUgcV2Fragment::class.java) {
                return true
            }
        }
        return false
    }

}
