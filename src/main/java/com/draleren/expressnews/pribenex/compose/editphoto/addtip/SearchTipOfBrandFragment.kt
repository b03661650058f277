/*
 * A fragment for picking a brand tag, showing either a hot brand list or paged search results for
 * a keyword, and returning the chosen tag to its host activity. A single RecyclerView uses a
 * virtual layout manager and stacks three sub-adapters (hot brands, search results, custom tag),
 * and it toggles their visibility rather than swapping adapters. An empty keyword loads the hot
 * list, and a non-empty one loads search pages through the pull-to-refresh layout. Both paths fill
 * shared lists that the adapters were given at setup. `search` is the entry point for the host to
 * change the keyword.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import app.ad.model.MenuItem
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import app.toast.ToastUtils
import app.util2.RecyclerUtils
import au.com.belvonor.android.R
import callback.RequestCallback
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.mb.library.ui.adapter.DmDelegateAdapter
import com.mb.library.ui.widget.CustomLoadingBar
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.dataengine.ugc.PribeNexDataManager
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.repository.net.NetResult
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter.BrandTagSubAdapter
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter.CustomTagSubAdapter
import com.draleren.expressnews.search.SearchCallback
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import loading.CompositeLoading
import loading.SmartRefreshLoading
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import java.util.LinkedList
import model.BrandTag
import model.CustomTag
import model.SimpleTag
import paging.PageResult

/**
 * Listens for item clicks from its own sub-adapters; a click on a tag ends the activity with that
 * tag as its result.
 */
class SearchTipOfBrandFragment : BaseKtFragment(), BaseSubAdapter.OnSubItemClickListener, BaseSubAdapter.OnItemClick2Listener {

    private lateinit var binding: PtrToRefreshRecycler5Binding
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var loadingBar: CustomLoadingBar

    /**
     * The LiveData of the most recent search request, kept so that a newer request can detach
     * observers from the older one.
     */
    private var currentData: LiveData<NetResult<PageResult<BrandTag>>>? = null
    private val dataManager: PribeNexDataManager by lazy { PribeNexDataManager() }

    private lateinit var hotTagAdapter: BrandTagSubAdapter
    private lateinit var searchTagAdapter: BrandTagSubAdapter
    private lateinit var customTagAdapter: CustomTagSubAdapter

    private var searchCallback: SearchCallback? = null

    private var keyword = ""
    /**
     * These lists are handed to the adapters once at setup and then changed in place, so they are
     * cleared and refilled, never replaced.
     */
    private val hotTags = ArrayList<BrandTag>()
    private val searchTags = ArrayList<BrandTag>()
    private val historyTags = ArrayList<CustomTag>()
    /**
     * The 1-based page number the next search request will ask for; `handleSearchResult` advances
     * it.
     */
    private var page = 1
    /**
     * Checked when a search returns nothing, to choose between an empty message and offering the
     * keyword as a custom tag.
     */
    private var fromPage: String? = ""

    companion object {

        @JvmStatic
        fun newInstance(fromPage: String?, searchKey: String?): SearchTipOfBrandFragment {
            val fragment = SearchTipOfBrandFragment()
            val bundle = Bundle()
            bundle.putString("from_page", fromPage)
            bundle.putString("search_key", searchKey)
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun addHotTagAdapter(adapters: LinkedList<DelegateAdapter.Adapter<*>>) {
        val adapter = BrandTagSubAdapter(baseActivity, LinearLayoutHelper())
        val menuItem = MenuItem()
        //热门品牌
        menuItem.text = "\u70ed\u95e8\u54c1\u724c"
        adapter.setHeaderTag(menuItem)
        adapter.setOnItemClickListener(this)
        adapter.setData(hotTags)
        hotTagAdapter = adapter
        adapters.add(adapter)
    }

    /**
     * Load more is disabled here so that the search list shows every item it is given.
     */
    private fun addSearchTagAdapter(adapters: LinkedList<DelegateAdapter.Adapter<*>>) {
        val adapter = BrandTagSubAdapter(baseActivity, LinearLayoutHelper())
        adapter.setShowMore(false)
        adapter.setData(searchTags)
        adapter.setOnItemClickListener(this)
        adapter.setOnItemClick2Listener(this)
        searchTagAdapter = adapter
        adapters.add(adapter)
    }

    private fun addCustomTagAdapter(adapters: LinkedList<DelegateAdapter.Adapter<*>>) {
        val adapter = CustomTagSubAdapter(baseContext, LinearLayoutHelper())
        adapter.setOnItemClickListener(this)
        adapter.setOnItemClick2Listener(this)
        // This adapter starts hidden and appears only when a search comes back empty.
        adapter.hide()
        customTagAdapter = adapter
        adapters.add(adapter)
    }

    private fun showHotTags() {
        setHotTagsVisible(true)
        setSearchTagsVisible(false)
    }

    private fun showSearchTags() {
        setHotTagsVisible(false)
        setSearchTagsVisible(true)
    }

    /**
     * Asks for up to 20 hot brands and first detaches any pending search observer, so a late
     * search page cannot overwrite the hot list.
     */
    private fun loadHistoryTags() {
        currentData?.removeObservers(this)
        val liveData = dataManager.getHotBrandList(20)
        val callback: RequestCallback<List<BrandTag>?> = object : RequestCallback<List<BrandTag>?> {
            override fun onSuccess(list: List<BrandTag>?) {
                hotTags.clear()
                if (list != null) {
                    hotTags.addAll(list.filterNotNull())
                }
                // This only redraws the hot list while the keyword is still empty.
                showEmptyState()
            }

            override fun onFailed(code: Int, message: String): Boolean {
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showBottomCustomToast(message)
                }
                loadingBar.hide()
                return true
            }
        }
        liveData.observe(this, RequestCallbackWrapperForJava(null, null, callback))
    }

    private fun loadSearchTags() {
        currentData?.removeObservers(this)
        val liveData = dataManager.searchBrand(keyword, page)
        val loading = CompositeLoading(SmartRefreshLoading(refreshLayout))
        val callback: RequestCallback<PageResult<BrandTag>> = object : RequestCallback<PageResult<BrandTag>> {
            override fun onSuccess(pageResult: PageResult<BrandTag>?) {
                // A null page result counts as an empty last page.
                handleSearchResult(pageResult?.getItems(), pageResult != null && pageResult.isMorePage)
            }

            override fun onFailed(code: Int, message: String): Boolean {
                // Shows the empty or error state based on whether earlier search results exist.
                loadingBar.handleLoadResultDefault(searchTags.size, false)
                return true
            }
        }
        // The refresh-layout loading wrapper ends the pull or load-more animation when the request
        // completes.
        liveData.observe(this, RequestCallbackWrapperForJava(loading, null, callback))
        currentData = liveData
    }

    override fun onItemClick2(i: Int, o: Any, view: View) {
        AnalyticsTracker.trackEvent("dm-ugc-click", "click-dm-ugc-tagsearchresult")
    }

    override fun initialize(bundle: Bundle?) {
        // Arguments are read before the list is built, so that `refreshViewState` sees the
        // starting keyword.
        val argument = arguments
        if (argument != null) {
            fromPage = argument.getString("from_page")
            keyword = argument.getString("search_key") ?: ""
        }
        initRecyclerView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stays null when the host activity does not implement SearchCallback, which turns the
        // scroll notifications into no-ops.
        searchCallback = if (context is SearchCallback) context else null
    }

    /**
     * Both refresh and load-more come through here; refresh resets page to 1 first, and load-more
     * keeps the advanced page.
     */
    override fun loadData() {
        if (keyword!!.isEmpty()) {
            page = 1
            loadHistoryTags()
        } else {
            loadSearchTags()
        }
    }

    override fun onItemClick6(i: Int, obj: Any) {

        // The converted tag is put in the result under "extra_moon_show_tip", and the activity
        // finishes with RESULT_OK so the caller can read it.
        TagConverter.launchTagInSearch(obj, baseActivity)
        val intent = Intent()
        var temp = obj
        // TagItem objects are converted to the tag model first; other click objects are passed
        // through as they are.
        if (obj is TagItem) {
            temp = TagConverter.toTagModel(obj)
        }
        intent.putExtra("extra_moon_show_tip", TagConverter.toLabelLinkView(temp))
        baseActivity.setResult(Activity.RESULT_OK, intent)
        baseActivity.finish()
    }

    private fun refreshViewState() {
        // Sets up the view for the starting keyword; with no keyword, any old results are dropped
        // and load more stays off.
        if (keyword!!.isEmpty()) {
            searchTags.clear()
            showHotTags()
            refreshLayout.setEnableLoadMore(false)
        } else {
            showSearchTags()
        }
    }

    private fun initRecyclerView() {
        val smartRefreshLayout = binding!!.refreshLayout.smartRefreshLayout
        smartRefreshLayout.setEnableLoadMore(false)
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                loadData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadData()
            }
        })
        refreshLayout = smartRefreshLayout
        val baseRecyclerview5 = binding!!.refreshLayout.recyclerView
        // Every change in scroll state reports index 0 to the host activity.
        baseRecyclerview5.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, i: Int) {
                super.onScrollStateChanged(recyclerView, i)
                searchCallback?.onIndexChanged(0)
            }
        })
        val layoutManager = VirtualLayoutManager(baseContext)
        baseRecyclerview5.layoutManager = layoutManager
        val adapter = DmDelegateAdapter(layoutManager, false, baseRecyclerview5.javaClass.simpleName)
        val adapters = LinkedList<DelegateAdapter.Adapter<*>>()
        // The insertion order sets the vertical order of the sections: hot brands, then search
        // results, then the custom tag.
        addHotTagAdapter(adapters)
        addSearchTagAdapter(adapters)
        addCustomTagAdapter(adapters)
        adapter.setAdapters(adapters)
        baseRecyclerview5.adapter = adapter
        recyclerView = baseRecyclerview5
        // The adapters and the loading bar must be assigned before `refreshViewState` and any load
        // callbacks use these lateinit fields.
        initLoadingBar()
        refreshViewState()
    }

    private fun initLoadingBar() {
        val customLoadingBar = binding.customLoadingBar

        customLoadingBar.setEmptyButtonVisibility(View.GONE)
        customLoadingBar.setEmptyImageViewResource(0)

        // 空态文案
        customLoadingBar.setEmptyTextViewText(customLoadingBar.resources.getString(R.string.no_data_tip_search_tag))

        // The empty-state content is pinned at a fixed top offset rather than centred.
        customLoadingBar.setEmptyAlignParentTop(customLoadingBar.resources.getDimensionPixelOffset(R.dimen.pad30))

        // 默认进入显示 loading
        customLoadingBar.showLoadingIndicator()

        loadingBar = customLoadingBar
    }

    private fun addEmptyHistoryTag() {
        // Offers the typed keyword itself as a single custom tag with an empty id, for use when no
        // brand matches.
        historyTags.clear()
        val tag = CustomTag()
        tag.setId("")
        tag.setTitle(keyword)
        historyTags.add(tag)
        customTagAdapter.setData(historyTags as List<SimpleTag>)
        customTagAdapter.setVisible(true, true)
    }

    private fun showEmptyState() {
        // When a keyword has been set, the search path owns the view and this method does nothing.
        if (keyword.isEmpty()) {
            showHotTags()
            customTagAdapter.setVisible(false, true)
            refreshLayout.setEnableLoadMore(false)
            loadingBar.hide()
        }
    }

    private fun setHotTagsVisible(visible: Boolean) {
        hotTagAdapter.setVisible(visible, true)
    }

    private fun setSearchTagsVisible(visible: Boolean) {
        searchTagAdapter.setVisible(visible, true)
    }

    /**
     * For example, a first page of 20 items with isMorePage true clears old results, turns load
     * more on, adds the 20, sets page to 2 and leaves no-more-data off. The next load-more then
     * asks for page 2.
     */
    private fun handleSearchResult(list: List<BrandTag>?, morePage: Boolean) {
        if (page == 1) {
            searchTags.clear()
            refreshLayout.setEnableLoadMore(true)
        }
        if (list != null) {
            searchTags.addAll(list.filterNotNull())
        }
        // The page number moves on even when the list is null, so a failed parse does not make
        // load-more ask for the same page again.
        page++
        refreshLayout.setNoMoreData(!morePage)
        showSearchTags()
        // An empty result is only possible here when page 1 returned nothing, because later pages
        // add to existing items.
        if (searchTags.isEmpty()) {
            if ("page_type_text" == fromPage ||
                "page_type_article" == fromPage
            ) {
                // 文本/文章页不展示自定义标签
                loadingBar.handleLoadResultDefault(0, true)
            } else {
                addEmptyHistoryTag()
                loadingBar.hide()
            }
        } else {
            loadingBar.hide()
            // Hides any custom tag left over from an earlier empty search.
            customTagAdapter.setVisible(false, true)
        }
    }

    override fun createContentView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        // `initRecyclerView` reads this binding, so the view has to be inflated before
        // `initialize` runs.
        binding = PtrToRefreshRecycler5Binding.inflate(inflater, viewGroup, false)
        return binding!!.root
    }

    /**
     * Called by the host with raw input, which is trimmed first. For example, "  " becomes empty,
     * and if hot brands are already loaded they are shown again with no request.
     */
    fun search(keyword: String) {
        page = 1
        // Scrolls back to the top so that a new search does not start partway down the old list.
        RecyclerUtils.scrollToPosition(recyclerView, 0)
        this.keyword = keyword.trim()
        if (this.keyword!!.isEmpty() && !hotTags.isEmpty()) {
            currentData?.removeObservers(this)
            searchTags.clear()
            showEmptyState()
            loadingBar.hide()
        } else {
            loadingBar.showLoadingIndicator()
            // Here the keyword is either non-empty, which searches page 1, or empty with no hot
            // brands cached, which loads the hot list.
            loadData()
        }
    }
}
