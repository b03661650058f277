/*
 * Drives a search page with two modes picked by showListTag: keyword suggestions from
 * DealRequester, or paged article results from UgcApi2. Host screens push input through
 * onSearchKeywordChanged, which resets paging and starts the request for the current mode;
 * load-more and retry go back through loadData. Suggestion replies come back on the
 * ResponseCallback path (onSuccess, then handleResponse), and result pages come back on an RxJava
 * subscription (handleSearchResponse). Both paths share the keyword, the page number and the two
 * lists shown by one VirtualLayoutManager adapter stack. When a search returns nothing, a
 * correction request fills a two-column grid instead.
 */
package com.draleren.expressnews.pribenex.compose.post.selectugc

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.blankj.utilcode.util.SizeUtils
import com.belvonor.android.databinding.FragmentUgcSearchBinding
import com.mb.library.ui.adapter.DmDelegateAdapter
import com.mb.library.ui.widget.CustomHorizontalRecyclerView
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.ui.widget.SubcategoryCustomItemDecoration
import com.draleren.expressnews.dataengine.search.model.SuggestionModel
import com.draleren.expressnews.dataengine.ugc.UgcApi2
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.search.SearchCallback
import com.draleren.expressnews.search.SearchKeywordSaver
import com.draleren.expressnews.search.SearchUpdateListener
import com.draleren.expressnews.search.adapter.SearchHotKeysAdapter
import com.draleren.expressnews.search.adapter.SearchNoResultErrorCorrectionAdapter
import com.draleren.expressnews.search.adapter.SearchSuggestionAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import callback.ResponseCallback
import model.CategoryItem
import requester.DealRequester
import suggestion.SuggestionResponse
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.LinkedList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.norvalix.ShoppingGuideListResponse
import app.util2.KeyboardUtils
import app.util2.RecyclerUtils
import ui.callback.ToggleTextListener
import bus.EventBus
import event.FilterEvent
import app.router.DeepLinkRouter
import au.com.belvonor.android.R

/**
 * Lightweight UGC search page with keyword suggestions and paged search results.
 */
open class UgcSearchFragmentLite : BaseKtFragment(),
    SearchUpdateListener, ResponseCallback {

    /**
     * Built in createContentView, so it must exist before initialize runs setupView.
     */
    private lateinit var mBinding: FragmentUgcSearchBinding

    protected lateinit var mRefreshLayout: SmartRefreshLayout
    protected lateinit var mRecyclerView: RecyclerView
    private lateinit var mHotKeyRecyclerView: CustomHorizontalRecyclerView
    private lateinit var mLine2: View
    private lateinit var mLayoutHead: View
    private lateinit var mFilterEntrance: TextView
    private lateinit var mRadioSortTypeGeneral: RadioButton
    private lateinit var mExpiredSwitch: Switch
    private lateinit var mEditTextSetString: SearchCallback
    /**
     * Never assigned in this class; a subclass must set it in onSetupHook, which runs just before
     * the adapter is added to the stack.
     */
    protected lateinit var mPostAdapter: DelegateAdapter.Adapter<*>
    private lateinit var mSuggestionAdapter: SearchSuggestionAdapter
    private lateinit var mHotKeyAdapter: SearchHotKeysAdapter
    private lateinit var mRvErrorCorrection: RecyclerView
    private val mErrorCorrectionAdapter = SearchNoResultErrorCorrectionAdapter()
    private var articleChangedListener: ToggleTextListener? = null

    private val hotKeyList: ArrayList<CategoryItem> = ArrayList()
    /**
     * Synthetic first hot-key entry; setupView gives it the same name that setHotKeys selects by
     * default.
     */
    private val allHotKey: CategoryItem = CategoryItem()
    private var selectedHotKey: String? = null
    private lateinit var mLoadingBar: CustomLoadingBar
    private val requestManager = DealRequester()
    private val compositeDisposable = CompositeDisposable()
    /**
     * Holds only the latest result request, so starting a new one or resetting drops the old
     * reply.
     */
    private var requestDisposable: Disposable? = null

    private var keyword: String = ""
    private var typeId: String = ""
    private var sortType: String = ""
    private val filterIds = ArrayList<String>()
    /**
     * When true, checking the general sort button does not trigger a reload.
     */
    private var sortGeneral: Boolean = false

    /**
     * One-based page of the result search; failures roll it back, never below 1.
     */
    protected var pageIndex: Int = 1
        private set
    protected var hasLoaded: Boolean = false
        private set
    /**
     * True means suggestion mode and false means result mode. It is restored across configuration
     * changes.
     */
    private var showListTag: Boolean = true

    private val suggestionList = ArrayList<SuggestionModel>()
    /**
     * Saved search history, passed with each suggestion request.
     */
    private val keywordList = ArrayList<String>()
    protected val shoppingGuideList = ArrayList<Article>()
    /**
     * Keys of the form contentType_id, used to drop articles repeated across pages; cleared
     * whenever page 1 loads.
     */
    private val seenItemKeys = linkedSetOf<String>()

    /**
     * Chooses the work by keyword and mode. With a keyword it requests suggestions or the current
     * results page. With no keyword, suggestion mode returns to the history state and result mode
     * redraws what is already listed.
     */
    open override fun loadData() {
        if (keyword.isNotEmpty()) {
            if (showListTag) {
                requestSuggestions()
            } else {
                requestShoppingGuide()
            }
        } else {
            if (showListTag) {
                suggestionList.clear()
                resetSearchState()
            } else {
                showSearchResults()
            }
        }
    }

    override fun onProgress(progress: Float) = Unit

    /**
     * Reads the mode under the same key that onSaveInstanceState writes, before views are set up.
     */
    override fun initialize(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            showListTag = it.getBoolean("isShowListTag")
        }
        setupView()
        setupLoadingBar()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Every later call into mEditTextSetString throws if the host activity does not implement
        // SearchCallback.
        if (context is SearchCallback) {
            mEditTextSetString = context
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("isShowListTag", showListTag)
    }

    override fun createContentView(
        inflater: android.view.LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        mBinding = FragmentUgcSearchBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onDestroyView() {
        // Stops the requester and every Rx subscription before the binding's views go away.
        requestManager.cancel()
        compositeDisposable.clear()
        requestDisposable?.dispose()
        super.onDestroyView()
    }

    override fun onSearchUpdated() {
        if (!isAdded) return
        // Reloads saved keywords only while attached, since the reload reads baseActivity.
        initCacheListData()
    }

    override fun onSuccess(data: Any?, tag: Any?) {
        // handleResponse changes views and adapters, so it is posted to the UI thread.
        baseActivity.runOnUiThread { handleResponse(data, tag) }
    }

    override fun onResult(data: Any?, tag: Any?) {
        // A failed correction request falls back to the no-correction branch, which shows the
        // article list again.
        if ("search_error_correction_request" == tag) {
            handleErrorCorrectionResult(null)
        } else {
            mLoadingBar.handleLoadResultDefault(1, false)
        }
        mRefreshLayout.finishRefresh()
        mRefreshLayout.finishLoadMore()
    }

    /**
     * Entry point for new search input. It applies type, filter and sort, then starts the first
     * page of work for the given mode. A null or empty keyword hides the loader and returns to the
     * history state.
     */
    fun onSearchKeywordChanged(
        nkeyword: String?,
        selectedTypeIds: ArrayList<String>?,
        filterIds: ArrayList<String>?,
        showListTag: Boolean,
        sortGeneral: Boolean,
    ) {
        // Returns early until setupView has bound the switches.
        if (!::mExpiredSwitch.isInitialized) return
        // Assigned before the radio button is checked, so the checked-change listener sees
        // sortGeneral and skips a duplicate reload.
        this.sortGeneral = sortGeneral
        if (sortGeneral) {
            mRadioSortTypeGeneral.isChecked = true
            mExpiredSwitch.isChecked = false
        }
        if (!selectedTypeIds.isNullOrEmpty()) {
            typeId = selectedTypeIds[0]
            // The switch is on only when the first type id is "guide", and this overrides the
            // reset made for sortGeneral.
            mExpiredSwitch.isChecked = TextUtils.equals(typeId, "guide")
        } else {
            typeId = ""
            mExpiredSwitch.isChecked = false
        }
        this.filterIds.clear()
        if (!filterIds.isNullOrEmpty()) {
            this.filterIds.addAll(filterIds)
        }
        // The filter entry looks selected when any filter id or type is set.
        mFilterEntrance.isSelected = this.filterIds.isNotEmpty() || typeId.isNotEmpty()
        pageIndex = 1
        keyword = if (!TextUtils.isEmpty(nkeyword)) nkeyword.orEmpty() else ""
        // Load-more stays off until a result page arrives and handleSearchResponse enables it.
        mRefreshLayout.setEnableLoadMore(false)
        RecyclerUtils.scrollToPosition(mRecyclerView, 0)
        this.showListTag = showListTag
        if (nkeyword.isNotEmpty()) {
            mLoadingBar.showLoadingIndicator()
            // Each branch clears the other mode's list before it requests, so one mode's leftovers
            // never show in the other.
            if (this.showListTag) {
                shoppingGuideList.clear()
                mPostAdapter.notifyDataSetChanged()
                requestSuggestions()
            } else {
                suggestionList.clear()
                mSuggestionAdapter.notifyDataSetChanged()
                requestShoppingGuide()
            }
        } else {
            mLoadingBar.hide()
            suggestionList.clear()
            resetSearchState()
        }
    }

    /**
     * Rebuilds hotKeyList in place. Called before setupView, it only fills the list, which the
     * adapter later wraps. With no keys the list stays empty and the row and divider are hidden.
     */
    open fun setHotKeys(frontCategoryList: ArrayList<CategoryItem>?, allKeyList: ArrayList<CategoryItem>?) {
        hotKeyList.clear()
        selectedHotKey = "全部"
        var hasKeys = false
        if (!allKeyList.isNullOrEmpty()) {
            hasKeys = true
            hotKeyList.addAll(allKeyList)
            // The all-keys entry goes to index 0. For example, 3 keys give a list of 4.
            hotKeyList.add(0, allHotKey)
        }
        if (::mHotKeyAdapter.isInitialized) {
            if (hasKeys) {
                mHotKeyRecyclerView.visibility = View.VISIBLE
                mLine2.visibility = View.VISIBLE
            } else {
                mHotKeyRecyclerView.visibility = View.GONE
                mLine2.visibility = View.GONE
            }
            mHotKeyAdapter.setSelectedKeyword(selectedHotKey)
            mHotKeyAdapter.notifyDataSetChanged()
        }
        // This runs only once the hot-key list view is set. It resets the horizontal scroll on
        // every new key set.
        if (::mHotKeyRecyclerView.isInitialized) {
            RecyclerUtils.scrollToPosition(mHotKeyRecyclerView, 0)
        }
    }

    fun setOnArticleChangedListener(listener: ToggleTextListener?) {
        articleChangedListener = listener
    }

    private fun setupView() {
        mLine2 = mBinding.dividerLine

        val mHotKeyRecyclerView = mBinding.hotKeyRecycler
        mHotKeyRecyclerView.layoutManager =
            LinearLayoutManager(baseActivity, LinearLayoutManager.HORIZONTAL, false)
        mHotKeyRecyclerView.addItemDecoration(
            SubcategoryCustomItemDecoration(baseActivity)
        )
        mHotKeyAdapter = SearchHotKeysAdapter(baseActivity, hotKeyList)
        // Tapping a key highlights it by name and reports that name to the article listener.
        mHotKeyAdapter.setOnDmItemClickListener { position ->
            selectedHotKey = hotKeyList[position].getName()
            mHotKeyAdapter.setSelectedKeyword(selectedHotKey)
            mHotKeyAdapter.notifyDataSetChanged()
            if (articleChangedListener != null) {
                articleChangedListener!!.onText(selectedHotKey ?: "")
            }
        }
        mHotKeyRecyclerView.adapter = mHotKeyAdapter
        this.mHotKeyRecyclerView = mHotKeyRecyclerView

        val mLayoutHead: View = mBinding.headLayout
        mLayoutHead.visibility = View.GONE
        this.mLayoutHead = mLayoutHead

        mFilterEntrance = mBinding.filterEntrance
        mFilterEntrance.setOnClickListener { EventBus.getDefault().post(FilterEvent()) }

        // Any sort change scrolls to the top, ends a refresh in progress, shows the loader and
        // reloads page 1.
        mBinding.sortRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radio_sort_type_general -> {
                    // Ignores the general button while sortGeneral is set, so checking it from
                    // onSearchKeywordChanged does not reload.
                    if (sortGeneral) {
                        return@setOnCheckedChangeListener
                    } else {
                        sortType = ""
                    }
                }
                R.id.radio_sort_type_latest -> sortType = "new"
                R.id.radio_sort_type_hot -> sortType = "hot"
            }
            RecyclerUtils.scrollToPositionWithOffset2(mRecyclerView, 0, 0)
            if (mRefreshLayout.getState() == com.scwang.smartrefresh.layout.constant.RefreshState.Refreshing) {
                mRefreshLayout.finishRefresh()
            }
            mLoadingBar.showLoadingIndicator()
            reloadFirstPage()
        }
        mRadioSortTypeGeneral = mBinding.sortGeneralButton

        mExpiredSwitch = mBinding.displayExpiredSwitch
        // Reports the switch state only on a user click, not on isChecked changes made in code.
        mExpiredSwitch.setOnClickListener { v: View ->
            if (articleChangedListener != null) {
                articleChangedListener!!.onToggle((v as Switch).isChecked)
            }
        }

        val mRefreshLayout = mBinding.refreshLayoutBinding.smartRefreshLayout
        mRefreshLayout.setOnRefreshListener { reloadFirstPage() }
        // Moves to the next page before loading; a failed request moves it back.
        mRefreshLayout.setOnLoadMoreListener {
            pageIndex++
            loadData()
        }
        mRefreshLayout.setEnableLoadMore(false)
        this.mRefreshLayout = mRefreshLayout

        val mRecyclerView2 = mBinding.refreshLayoutBinding.recyclerView
        // While result mode is refreshing, this listener claims every touch, so list items cannot
        // be tapped.
        mRecyclerView2.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, event: MotionEvent): Boolean {
                return !showListTag && mRefreshLayout.getState() == com.scwang.smartrefresh.layout.constant.RefreshState.Refreshing
            }
        })
        mRecyclerView2.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Each scroll-state change reports index 0 to the host.
                mEditTextSetString.onIndexChanged(0)
            }
        })

        val layoutManager = VirtualLayoutManager(baseActivity)
        mRecyclerView2.layoutManager = layoutManager
        val adapter = DmDelegateAdapter(layoutManager, false, mRecyclerView2.javaClass.simpleName)
        val adapters = LinkedList<DelegateAdapter.Adapter<*>>()
        // Suggestions sit above the article adapter in one vertical stack.
        addSuggestionAdapter(adapters)
        addHeaderAdapter(adapters)
        adapter.setAdapters(adapters)
        mRecyclerView2.adapter = adapter
        this.mRecyclerView = mRecyclerView2

        val mRvErrorCorrection = mBinding.errorCorrectionRecycler
        mRvErrorCorrection.layoutManager = GridLayoutManager(mRvErrorCorrection.context, 2)
        mErrorCorrectionAdapter.setOnItemClickListener { adapter1, _, position ->
            val type = adapter1.getItemViewType(position)
            // Reacts only to rows tagged 10101, which handleErrorCorrectionResult gives to
            // suggestion entries. The tapped suggestion becomes the host's text.
            if (type == 10101) {
                val suggestion = (mErrorCorrectionAdapter.data[position] as Pair<*, *>).second as SuggestionModel
                mEditTextSetString.onSelectionChanged(suggestion.component1(), false)
                mEditTextSetString.onIndexChanged(0)
            }
        }
        mRvErrorCorrection.adapter = mErrorCorrectionAdapter
        mRvErrorCorrection.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State,
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val lp = view.layoutParams as GridLayoutManager.LayoutParams
                val spanSize = lp.spanSize
                val layoutManager = parent.layoutManager as GridLayoutManager?
                val spanCount = layoutManager!!.spanCount
                // Full-width items get no extra offset.
                if (spanSize == spanCount) {
                    return
                }
                val spanIndex = lp.spanIndex
                // In a 2-column grid the left column gets 15dp outside and 6dp inside, and the
                // right column mirrors it.
                if (spanIndex == 0) {
                    outRect.left = SizeUtils.dp2px(15f)
                    outRect.right = SizeUtils.dp2px(6f)
                } else if (spanIndex == spanCount - 1) {
                    outRect.left = SizeUtils.dp2px(6f)
                    outRect.right = SizeUtils.dp2px(15f)
                }
                // Subtracts the one header entry first. For example, position 1 is row 0 and
                // position 3 is row 1, which gets an 8dp top gap.
                val rowIndex = (lp.getBindingAdapterPosition() - 1) / spanCount
                if (rowIndex > 0) {
                    outRect.top = SizeUtils.dp2px(8f)
                }
            }
        })
        this.mRvErrorCorrection = mRvErrorCorrection

        allHotKey.name = "全部"
    }

    private fun setupLoadingBar() {
        mLoadingBar = mBinding.customLoadingBar

        mLoadingBar.setEmptyTextViewText(R.string.no_data_tip_no_search_result)
        mLoadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default)
        // Retry shows the loader, then loads again when a keyword exists; otherwise it only ends
        // the refresh after a 50 ms delay.
        mLoadingBar.setRetryButtonListener {
            mLoadingBar.showLoadingIndicator()
            if (!TextUtils.isEmpty(keyword)) {
                loadData()
            } else {
                // Retry loads directly whenever a keyword is set, in either mode.
                mRefreshLayout.finishRefresh(50)
            }
        }
    }

    private fun addHeaderAdapter(adapters: LinkedList<DelegateAdapter.Adapter<*>>) {
        // The hook must assign mPostAdapter before the next line reads it.
        onSetupHook()
        adapters.add(mPostAdapter)
    }

    private fun addSuggestionAdapter(adapters: LinkedList<DelegateAdapter.Adapter<*>>) {
        val helper: com.alibaba.android.vlayout.LayoutHelper = com.alibaba.android.vlayout.layout.LinearLayoutHelper()
        helper.setItemCount(-1)
        mSuggestionAdapter = SearchSuggestionAdapter(baseActivity, helper)
        mSuggestionAdapter.setData(suggestionList)
        // In suggestion mode a tap sets the keyword and pushes it to the host. In result mode it
        // opens the article at that position, but only when the index is within the article list.
        mSuggestionAdapter.setOnItemClickListener { position, _ ->
            if (showListTag) {
                keyword = suggestionList[position].component1() ?: ""
                setKeyword(keyword, false)
            } else {
                if (position < shoppingGuideList.size) {
                    DeepLinkRouter.openPribeNexDefault(
                        baseActivity,
                        shoppingGuideList[position],
                        null,
                    )
                }
            }
            mEditTextSetString.onIndexChanged(0)
        }
        adapters.add(mSuggestionAdapter)
    }

    /**
     * Resets to page 1. Only result mode with a keyword reloads; any other case just ends the
     * refresh after 50 ms.
     */
    fun reloadFirstPage() {
        pageIndex = 1
        if (!showListTag && !TextUtils.isEmpty(keyword)) {
            loadData()
        } else {
            mRefreshLayout.finishRefresh(50)
        }
    }

    /**
     * Drops any pending result request. Both callers clear suggestionList first, so saved keywords
     * are always reloaded from there.
     */
    private fun resetSearchState() {
        requestDisposable?.dispose()
        if (suggestionList.isEmpty()) {
            initCacheListData()
        }
        resetToSuggestions()
        if (::mRefreshLayout.isInitialized) {
            mRefreshLayout.finishRefresh()
            mRefreshLayout.finishLoadMore()
        }
    }

    private fun showSearchResults() {
        mPostAdapter.notifyDataSetChanged()
        showLoadingState()
        // Marks no more data when fewer than 10 articles are listed.
        mRefreshLayout.setNoMoreData(shoppingGuideList.size < 10)
        mRefreshLayout.finishRefresh()
        mLoadingBar.hide()
    }

    private fun requestSuggestions() {
        mSuggestionAdapter.setKeyword(keyword)
        // Sends the keyword with the saved history under the tag "search_keyword"; the reply
        // arrives through onSuccess.
        requestManager.requestWithFilter(
            keyword,
            keywordList,
            2,
            "search_keyword",
            this,
        )
    }

    private fun requestShoppingGuide() {
        // Disposes the previous request so a late reply for an old keyword or page cannot append.
        // Pages are 20 items, fetched on the io scheduler and delivered on the main thread.
        requestDisposable?.dispose()
        requestDisposable = UgcApi2.getInstance()
            .searchContent(typeId, keyword, sortType, filterIds, pageIndex, 20)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                { response -> handleSearchResponse(response) },
                {
                    // A failed page steps back. For example, page 3 becomes 2 and page 1 stays 1.
                    pageIndex = if ((pageIndex - 1) < 1) 1 else pageIndex - 1
                    mLoadingBar.handleLoadResultDefault(shoppingGuideList.size, false)
                    mRefreshLayout.finishRefresh()
                    mRefreshLayout.finishLoadMore()
                },
            )
    }

    private fun requestErrorCorrection() {
        // Uses the tag that handleResponse and onResult route to the correction grid.
        requestManager.request(keyword, 2, "search_error_correction_request", this)
    }

    /**
     * Merges one result page. Page 1 clears the list and the seen keys and redraws everything.
     * Later pages append only unseen articles and notify just the inserted range.
     */
    protected open fun handleSearchResponse(response: ShoppingGuideListResponse) {
        mLoadingBar.hide()
        mRefreshLayout.finishLoadMore()
        mRefreshLayout.finishRefresh()
        // A non-success response still stops the loading and refresh indicators. It leaves the
        // current list untouched and steps the page number back, never below 1.
        if (!response.isSuccess()) {
            pageIndex = if ((pageIndex - 1) < 1) 1 else pageIndex - 1
            return
        }

        val newList = response.getData() as List<Article>?
        if (pageIndex == 1) {
            seenItemKeys.clear()
            shoppingGuideList.clear()
        }
        // Item count before appending, so the difference after the loop is the number of rows
        // actually added.
        val oldSize = mPostAdapter.itemCount
        if (newList != null) {
            for (article in newList) {
                val uniqueKey = article.contentType + "_" + article.id
                // Duplicates are skipped. For example, a later page repeating key "a_7" adds
                // nothing for it.
                if (seenItemKeys.contains(uniqueKey)) continue
                shoppingGuideList.add(article)
                seenItemKeys.add(uniqueKey)
            }
        }
        hasLoaded = true
        if (pageIndex == 1) {
            showLoadingState()
        } else {
            val addedSize = mPostAdapter.itemCount - oldSize
            if (addedSize > 0) {
                mPostAdapter.notifyItemRangeInserted(oldSize, addedSize)
            }
        }
        // An empty list swaps in the correction grid, clears old corrections and asks for new
        // ones.
        if (shoppingGuideList.isEmpty()) {
            setResultVisibility(true)
            mErrorCorrectionAdapter.setNewData(null)
            requestErrorCorrection()
        } else {
            setResultVisibility(false)
        }
        mRefreshLayout.setEnableLoadMore(true)
        // No more data only when the page came back null or empty. A page of only duplicates still
        // allows loading more.
        mRefreshLayout.setNoMoreData(newList.isNullOrEmpty())
    }

    /**
     * Fills and shows the suggestion adapter, then clears the article list through resetToResults.
     */
    private fun showSuggestions() {
        mSuggestionAdapter.setData(suggestionList)
        mSuggestionAdapter.show()
        resetToResults()
    }

    /**
     * Clears both lists and hides the suggestion adapter and header. This is the empty state used
     * for history.
     */
    private fun resetToSuggestions() {
        setResultVisibility(false)
        mRefreshLayout.setEnableAutoLoadMore(false)
        mLayoutHead.visibility = View.GONE
        shoppingGuideList.clear()
        hasLoaded = false
        mPostAdapter.notifyDataSetChanged()
        suggestionList.clear()
        mSuggestionAdapter.setVisible(false, true)
    }

    /**
     * Clears articles but keeps suggestions visible, so only suggestion rows show.
     */
    private fun resetToResults() {
        setResultVisibility(false)
        mRefreshLayout.setEnableAutoLoadMore(false)
        mLayoutHead.visibility = View.GONE
        shoppingGuideList.clear()
        hasLoaded = false
        mPostAdapter.notifyDataSetChanged()
        mSuggestionAdapter.setVisible(true, true)
    }

    /**
     * Shows the article list with its header and auto load-more, and hides and clears suggestions.
     */
    private fun showLoadingState() {
        setResultVisibility(false)
        mRefreshLayout.setEnableAutoLoadMore(true)
        hasLoaded = true
        mPostAdapter.notifyDataSetChanged()
        mLayoutHead.visibility = View.VISIBLE
        suggestionList.clear()
        mSuggestionAdapter.setVisible(false, true)
    }

    /**
     * True swaps the refresh list for the correction grid. The header stays visible in both cases;
     * resetToSuggestions hides it afterward.
     */
    private fun setResultVisibility(isEmptyResult: Boolean) {
        if (isEmptyResult) {
            mRefreshLayout.visibility = View.GONE
            mLayoutHead.visibility = View.VISIBLE
            mRvErrorCorrection.visibility = View.VISIBLE
        } else {
            mRefreshLayout.visibility = View.VISIBLE
            mLayoutHead.visibility = View.VISIBLE
            mRvErrorCorrection.visibility = View.GONE
        }
    }

    /**
     * Reads saved keywords on the IO dispatcher, then replaces keywordList on the main thread. A
     * null result leaves the list empty.
     */
    private fun initCacheListData() {
        CoroutineScope(Dispatchers.Main).launch {
            val task = withContext(Dispatchers.IO) {
                SearchKeywordSaver.loadKeywords(baseActivity, 0)
            }
            keywordList.clear()
            if (task != null) {
                keywordList.addAll(task)
            }
            suggestionList.clear()
        }
    }

    /**
     * Clears results and resets to page 1. It saves a non-empty word to history, then sends it to
     * the host's input as the new text.
     */
    private fun setKeyword(searchWord: String?, hideKeyboard: Boolean) {
        shoppingGuideList.clear()
        mPostAdapter.notifyDataSetChanged()
        pageIndex = 1
        if (searchWord.isNotEmpty()) {
            SearchKeywordSaver.saveKeyword(
                searchWord,
                baseActivity,
                0,
            )
        }
        mEditTextSetString.onSelectionChanged(searchWord, false)
        mEditTextSetString.onIndexChanged(0)
        if (hideKeyboard) {
            KeyboardUtils.hideKeyboardForActivity(baseActivity)
        }
    }

    protected open fun onSetupHook() = Unit

    private fun handleErrorCorrectionResult(response: SuggestionResponse?) {
        val hasCorrection = response?.isSuccess == true &&
            !(response.data as Collection<*>?).isNullOrEmpty()
        if (hasCorrection) {
            val correctionList = response!!.data as List<SuggestionModel?>
            // One header entry, then one row per suggestion. For example, 3 corrections make 4
            // entries, and that count goes to the loading bar.
            val result: MutableList<Pair<Int, *>> = ArrayList()
            result.add(Pair(10105, Pair(101, "")))
            for (suggestion in correctionList) {
                result.add(Pair(10101, suggestion))
            }
            mErrorCorrectionAdapter.setNewData(result)
            mLoadingBar.handleLoadResultDefault(result.size, true)
        } else {
            // With no corrections the article list returns and the loading bar gets the current
            // article count.
            setResultVisibility(false)
            mLoadingBar.handleLoadResultDefault(shoppingGuideList.size, true)
        }
    }

    fun handleResponse(data: Any?, tag: Any?) {
        // Replies with no tag, or with a tag and data type that don't match, are ignored.
        if (tag == null) return
        when {
            "search_keyword" == tag && data is SuggestionResponse -> {
                // Assumes SuggestionResponse is an ApiResponse2; the cast throws otherwise.
                val suggestionResponse = data as ApiResponse2<*>
                if (suggestionResponse.isSuccess && suggestionResponse.getData() != null) {
                    suggestionList.clear()
                    suggestionList.addAll(suggestionResponse.getData() as Collection<SuggestionModel>)
                    showSuggestions()
                } else {
                    // A failed suggestion reply keeps the old suggestions and just ends the
                    // refresh; the loader hides either way.
                    mRefreshLayout.finishRefresh()
                }
                mLoadingBar.hide()
            }
            "search_error_correction_request" == tag && data is SuggestionResponse -> {
                handleErrorCorrectionResult(data)
            }
        }
    }

    companion object
}
