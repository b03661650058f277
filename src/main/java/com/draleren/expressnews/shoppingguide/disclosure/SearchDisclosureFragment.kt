/*
 * Drives a search screen that shows saved search keywords while the query is empty and a paged
 * two-column grid of disclosure posts once a keyword is searched. One RecyclerView stacks two
 * sub-adapters through a DelegateAdapter: history tags first, then the results grid. search, the
 * pull-to-refresh and load-more listeners, the sort radio group and the retry button all end in
 * requestList. requestList fetches one page from DisclosureRepository, and onListLoaded merges
 * that page into disclosureList. The page, keyword and sortType fields are shared state that every
 * request reads, so each trigger sets them before it calls in. resetListState and showListState
 * switch the screen between history mode and result mode.
 */
package com.draleren.expressnews.shoppingguide.disclosure

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import au.com.belvonor.android.R
import app.disclosure.DisclosureItem
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.belvonor.android.databinding.FragmentDisclosureSearchBinding
import com.mb.library.ui.adapter.DmDelegateAdapter
import com.mb.library.ui.widget.CustomLoadingBar
import com.draleren.expressnews.dealdetail.DealDetailActivity
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.search.SearchCallback
import com.draleren.expressnews.search.SearchKeywordSaver
import com.draleren.expressnews.search.adapter.TagCloudViewSubAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import callback.ResponseCallback
import disclosure.DisclosureRepository
import com.scwang.smartrefresh.layout.constant.RefreshState
import model.CategoryItem
import requester.DealRequester
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import app.ad.model.MenuItem
import io.reactivex.rxjava3.disposables.Disposable
import mainthread.MainSchedulers
import app.util2.RecyclerUtils
import app.router.DeepLinkRouter
import schedulers.IoSchedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.LinkedList

class SearchDisclosureFragment : BaseKtFragment(), ResponseCallback {

    private lateinit var line2View: View
    private var listener: SearchCallback? = null
    private var fromSearch = false
    private lateinit var binding: FragmentDisclosureSearchBinding
    private lateinit var historyAdapter: TagCloudViewSubAdapter
    private lateinit var disclosureAdapter: DisclosureRecyclerAdapter
    /**
     * Backing list that the results adapter reads; it holds only unique ids, which onListLoaded
     * enforces through seenIds.
     */
    private val disclosureList = arrayListOf<DisclosureItem>()
    private val historyList = arrayListOf<String?>()
    private val categoryFilter = CategoryItem()
    private lateinit var headLayout: View
    /**
     * Ids already added for the current keyword and sort; cleared only when page 1 arrives, so
     * repeated items on later pages are dropped.
     */
    private val seenIds = mutableSetOf<String>()
    private val disposables = DealRequester()
    /**
     * The in-flight page request; it is disposed before every new request so a stale response
     * cannot overwrite newer results.
     */
    private var requestDisposable: Disposable? = null
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var loadingBar: CustomLoadingBar
    private lateinit var recyclerView: RecyclerView

    private var keyword: String = ""
    private var sortType: String = "new"
    /**
     * One-based page number. Load-more increments it before requesting, and the error handler
     * undoes that increment.
     */
    private var page = 1

    /**
     * views must exist before resetListState runs, because it touches the lateinit refreshLayout,
     * headLayout and both adapters that initViews assigns.
     */
    override fun initialize(savedInstanceState: Bundle?) {
        initLoadingBar()
        initViews()

        loadCacheHistory()

        resetListState()
    }

    private fun addHistoryAdapter(adapterList: LinkedList<DelegateAdapter.Adapter<*>>) {

        val gridAdapter = TagCloudViewSubAdapter(baseContext, SingleLayoutHelper())
        gridAdapter.setMaxLines(true)
        val menuItem = MenuItem().apply {
            resId = R.drawable.icon_history_small
            text = getString(R.string.search_history)
        }
        gridAdapter.setTagItem(menuItem)
        gridAdapter.data = historyList
        // The second callback argument is the clicked view. Expand lifts the line limit; clear
        // empties only the in-memory list and collapses it again.
        gridAdapter.setTitleButtonListener { s, obj ->
            if (obj is View) {
                when (obj.id) {
                    R.id.btn_expansion -> {
                        historyAdapter.setMaxLines(false)
                        historyAdapter.notifyDataSetChanged()
                    }

                    R.id.btn_clear_submit -> {
                        historyList.clear()
                        historyAdapter.setMaxLines(true)
                        historyAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
        // A tapped history tag is forwarded to the host as the new selection, with false as the
        // flag.
        gridAdapter.setOnItemClickListener { adapter, data ->
            listener?.onSelectionChanged(data.toString(), false)
        }
        gridAdapter.setSearchMode(12)
        historyAdapter = gridAdapter
        adapterList.add(gridAdapter)
    }

    private fun initLoadingBar() {
        loadingBar = binding.customLoadingBar
        loadingBar.setEmptyTextViewText(R.string.no_data_tip_no_search_result)
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default)
        // Retry shows the spinner and goes through refreshOrRequest, so with an empty keyword it
        // only ends the refresh.
        loadingBar.setRetryButtonListener {
            loadingBar.showLoadingIndicator()
            refreshOrRequest()
        }
    }


    private fun addDisclosureAdapter(adapterList: LinkedList<DelegateAdapter.Adapter<*>>) {
        val gridAdapter = DisclosureRecyclerAdapter(baseContext, disclosureList)
        val gridLayoutHelper = GridLayoutHelper(2)
        gridLayoutHelper.setAutoExpand(false)
        gridAdapter.setLayoutHelper(gridLayoutHelper)
        // Routes a tapped item by its states. The branches are checked in order, so an item
        // matching several goes to the first one. A "pass" item that is not a post with a usable
        // resId falls through to the last branch. An "index" item that is not published also falls
        // through to the last branch. Any other state does nothing. The current keyword is saved
        // to history before any navigation.
        gridAdapter.setOnItemClickListener { adapter, holder, index, id ->
            val disclosureItem: DisclosureItem = disclosureList[index]

            saveSearchHistory(keyword)

            // A resId of "0" or an empty one counts as missing, which sends the item to a later
            // branch.
            if (("pass" == disclosureItem.disclosureState || "reviewed" == disclosureItem.disclosureState)
                && "post" == disclosureItem.type && !TextUtils.isEmpty(disclosureItem.resId)
                && "0" != disclosureItem.resId
            ) {
                DeepLinkRouter.openPribeNexDetailDefault(baseActivity, disclosureItem.resId)
            } else if ("block" == disclosureItem.disclosureState || "nonreviewed" == disclosureItem.disclosureState) {
                val intent = Intent(baseActivity, BrowseDisclosureActivity::class.java)
                intent.putExtra("id", disclosureItem.dealId)
                baseActivity.startActivityForResult(intent, 30000)
            } else if ("index" == disclosureItem.disclosureState && "published" == disclosureItem.cnState) {
                val intent = Intent(baseActivity, DealDetailActivity::class.java)
                intent.putExtra("dealId", disclosureItem.dealId)
                baseActivity.startActivity(intent)
            } else if ("index" == disclosureItem.disclosureState || "pass" == disclosureItem.disclosureState
                || "reviewed" == disclosureItem.disclosureState || "user" == disclosureItem.disclosureState
            ) {
                val intent = Intent(baseActivity, DealDetailActivity::class.java)
                intent.putExtra("type", "disclosure")
                intent.putExtra("dealId", disclosureItem.dealId)
                baseActivity.startActivity(intent)
            }
        }
        // Sets the layout type to 2, paired with the two-column GridLayoutHelper above.
        gridAdapter.setLayoutType(2)
        disclosureAdapter = gridAdapter
        adapterList.add(gridAdapter)
    }


    /**
     * History mode: hides the sort header, shows history tags, empties results and turns off auto
     * load-more so an empty list cannot trigger paging.
     */
    private fun resetListState() {
        refreshLayout.setEnableAutoLoadMore(false)
        headLayout.visibility = View.GONE
        historyAdapter.setVisible(true, true)
        disclosureList.clear()
        disclosureAdapter.notifyDataSetChanged()
        loadingBar.hide()
        refreshLayout.setBackgroundColor(Color.WHITE)
    }


    /**
     * Result mode: the reverse of resetListState. It does not touch the loading bar, so callers
     * show or update it themselves.
     */
    private fun showListState() {
        refreshLayout.setEnableAutoLoadMore(true)
        disclosureAdapter.notifyDataSetChanged()
        headLayout.visibility = View.VISIBLE
        historyAdapter.setVisible(false, true)
        refreshLayout.setBackgroundColor(resources.getColor(R.color.dm_bg))
    }


    /**
     * A null data field skips the merge but still stops the refresh and load-more animations and
     * reports failure to the loading bar. An empty page sets no-more-data, which ends paging.
     */
    private fun onListLoaded(result: ApiResponse2<ArrayList<DisclosureItem>>) {

        val itemList = result.data
        itemList?.let {
            if (page == FIRST_PAGE) {
                seenIds.clear()
                disclosureList.clear()
            }

            // itemCount is read before and after the merge, so the difference is the number of
            // items that were actually new. Example: page 2 returns 20 items, 3 already seen, so
            // 17 are inserted starting at the old count.
            val currentCount = disclosureAdapter.itemCount
            for (child in it) {
                val id = child.id
                if (!seenIds.contains(id)) {
                    disclosureList.add(child)
                    seenIds.add(id)
                }
            }

            // Page 1 replaces the whole list, so it needs a full notify from showListState instead
            // of a range insert.
            if (page == FIRST_PAGE) {
                showListState()
            } else {
                val newItemCount = disclosureAdapter.itemCount - currentCount
                if (newItemCount > 0) {
                    disclosureAdapter.notifyItemRangeInserted(currentCount, newItemCount)
                }
            }
            refreshLayout.setEnableLoadMore(true)
            refreshLayout.setNoMoreData(it.isEmpty())
        }

        refreshLayout.finishLoadMore()
        refreshLayout.finishRefresh()

        // The loading bar decides between empty and content from the total list size, not from
        // this page.
        loadingBar.handleLoadResultDefault(disclosureList.size, itemList != null)
    }

    /**
     * Drops any in-flight request and returns to history mode; used when the keyword is empty.
     */
    private fun cancelLoading() {
        requestDisposable?.dispose()

        resetListState()

        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    /**
     * needCheckEmpty set together with a non-empty keyword leaves all state untouched.
     */
    fun search(keyword: String?, needCheckEmpty: Boolean, fromSearchButton: Boolean) {
        if (needCheckEmpty && keyword.isNotEmpty()) {
            return
        }

        fromSearch = fromSearchButton
        page = FIRST_PAGE
        // A null or empty input is stored as "", so the rest of the class only compares against
        // the empty string.
        this.keyword = if (TextUtils.isEmpty(keyword)) "" else keyword ?: ""
        // Load-more stays off until the first page arrives; onListLoaded turns it back on.
        refreshLayout.setEnableLoadMore(false)
        RecyclerUtils.scrollToPosition(recyclerView, 0)

        if (keyword.isNotEmpty()) {
            showListState()
            loadingBar.showLoadingIndicator()
            requestList()
        } else {
            cancelLoading()
        }
    }


    /**
     * Trims whitespace and control characters (anything <= ' '), then moves the keyword to the
     * front so it appears once. It is persisted through SearchKeywordSaver with 12 as the last
     * argument. The adapter is checked because this method is public and may be called before
     * initViews.
     */
    fun saveSearchHistory(keyword: String?) {
        keyword?.let {
            val searchTitle = it.trim { ch -> ch <= ' ' }
            if (searchTitle.isNotEmpty()) {
                SearchKeywordSaver.saveKeyword(searchTitle, baseContext, 12)
                historyList.remove(searchTitle)
                historyList.add(0, searchTitle)
                if (::historyAdapter.isInitialized) {
                    historyAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * With no keyword there is nothing to fetch, so only the pull-to-refresh animation is closed
     * after a 50 ms delay.
     */
    private fun refreshOrRequest() {
        if (TextUtils.isEmpty(this.keyword)) {
            refreshLayout.finishRefresh(50)
        } else {
            loadData()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host is optional: a context that does not implement SearchCallback leaves listener
        // null, and every call on it becomes a no-op.
        this.listener = context as? SearchCallback
    }

    override fun onDestroyView() {
        disposables.q()
        requestDisposable?.dispose()
        super.onDestroyView()
    }

    private fun requestList() {
        requestDisposable?.dispose()

        val moonshotRequest = DisclosureRepository.getInstance()
            .getPosts(page, PAGE_SIZE, sortType, "all", keyword)
            .subscribeOn(IoSchedulers.io())
            .observeOn(MainSchedulers.mainThread())

        // Callbacks run on the main thread because of observeOn, so they can touch views directly.
        requestDisposable = moonshotRequest.subscribe(
            { result -> onListLoaded(result) },
            { error ->
                if (page > FIRST_PAGE) {
                    page--
                }
                loadingBar.handleLoadResultDefault(disclosureList.size, false)
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
            }
        )
    }

    /**
     * Shared by pull-to-refresh and sort changes; onListLoaded later clears the list and seenIds
     * because page is 1.
     */
    fun reloadFromFirstPage() {
        page = FIRST_PAGE
        refreshOrRequest()
    }

    /**
     * Also called by load-more after page++, so an empty keyword there cancels and resets instead
     * of paging.
     */
    override fun loadData() {
        if (keyword.isNotEmpty()) {
            requestList()
        } else {
            cancelLoading()
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDisclosureSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onProgress(task: Float) {

    }

    /**
     * Posts onResult to the UI thread; onResult is empty here, so a success has no visible effect.
     */
    override fun onSuccess(task: Any?, result: Any?) {
        baseActivity.runOnUiThread {
            onResult(task, result)
        }
    }

    override fun onResult(task: Any?, result: Any?) {

    }

    override fun onRequestError(task: Any?, result: Any?) {
        // Passes a fixed count of 1 instead of the list size when reporting this error to the
        // loading bar.
        loadingBar.handleLoadResultDefault(1, false)
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    /**
     * Reads saved keywords on the IO dispatcher and replaces historyList on Main. historyAdapter
     * must already be assigned, which initialize guarantees by calling initViews first.
     */
    private fun loadCacheHistory() {
        CoroutineScope(Dispatchers.Main).launch {
            val keywords = withContext(Dispatchers.IO) {
                SearchKeywordSaver.loadKeywords(baseActivity, 12)
            }
            historyList.clear()
            keywords?.let {
                historyList.addAll(it)
            }
            historyAdapter.notifyDataSetChanged()
        }
    }

    private fun initViews() {
        line2View = binding.line2
        headLayout = binding.llHead.apply {
            visibility = View.GONE
        }

        // A sort change restarts from page 1 at the top with the spinner shown; any refresh still
        // running is finished first.
        binding.sortGroup.setOnCheckedChangeListener { _, id ->
            sortType = when (id) {
                R.id.radio_sort_type_selected -> "cherrypick"
                else -> "new"
            }

            //top
            RecyclerUtils.scrollToPositionWithOffset2(recyclerView, 0, 0)
            if (refreshLayout.state == RefreshState.Refreshing) {
                refreshLayout.finishRefresh()
            }
            loadingBar.showLoadingIndicator()
            reloadFromFirstPage()
        }

        refreshLayout = binding.refreshLayout.smartRefreshLayout.apply {
            setBackgroundColor(resources.getColor(R.color.dm_bg))
            setOnRefreshListener {
                reloadFromFirstPage()
            }
            // page++ runs before loadData so the request asks for the next page.
            setOnLoadMoreListener {
                page++
                loadData()
            }
            setEnableLoadMore(false)
        }

        recyclerView = binding.refreshLayout.recyclerView.apply {

            addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
                override fun onInterceptTouchEvent(
                    rv: RecyclerView,
                    e: MotionEvent
                ): Boolean {
                    //当一次刷新中 禁止列表滚动
                    return refreshLayout.state == RefreshState.Refreshing
                }
            })

            // Every scroll state change reports index 0 to the host.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    listener?.onIndexChanged(0)
                }
            })

            val mainLayoutManager = VirtualLayoutManager(baseActivity)
            layoutManager = mainLayoutManager

            val delegateAdapter =
                DmDelegateAdapter(mainLayoutManager, false, javaClass.simpleName)
            val adapterList = LinkedList<DelegateAdapter.Adapter<*>>()

            // The order sets the stacking order: history tags render above the results grid.
            addHistoryAdapter(adapterList)
            addDisclosureAdapter(adapterList)

            delegateAdapter.setAdapters(adapterList)

            adapter = delegateAdapter
            loadingBar.setBackgroundColor(resources.getColor(R.color.dm_bg))

        }

        categoryFilter.name = "全部"
    }

    companion object {
        /**
         * Pages start at 1, and each request asks for PAGE_SIZE items.
         */
        private const val FIRST_PAGE = 1
        private const val PAGE_SIZE = 20
    }
}
