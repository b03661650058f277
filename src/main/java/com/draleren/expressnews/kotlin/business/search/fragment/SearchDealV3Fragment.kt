/*
 * Shows the deal results of a search screen as one list built from eleven titled or untitled
 * sections, with pull-to-refresh, paging and a switch for expired deals only. A search starts from
 * onViewCreated, from new filter conditions or from the switch, and asks the search view model for
 * a page. DataLoadCallback then records the page index and the experiment config, passes the page
 * to setSearchResult and reports a result count to the view model, whose state drives the loading
 * bar. The first page replaces every section and later pages only append deals and products, so
 * pageIndex must be set before setSearchResult runs.
 */
package com.draleren.expressnews.kotlin.business.search.fragment

import com.CalleTo.CalleTo.ProtocalProcess.Api.ExperimentConfig as AbTest
import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.draleren.expressnews.kotlin.business.search.adapter.NoMorePageAdapter
import com.draleren.expressnews.search.adapter.SearchNoResultErrorCorrectionAdapter
import app.toast.ToastUtils
import hotword.HotWordsHelper
import layout.GridSpanConfig
import callback.RequestCallback
import com.draleren.expressnews.dataengine.search.model.SearchDataResultV2Model as SearchResult
import app.feed.impression.GoodsRelevantImpression as ImpressionTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ad.model.AdItem
import app.ad.model.SortItem
import app.model4.ProductDetail2
import app.router.DeepLinkRouter
import app.search.api.KeywordInfo
import au.com.belvonor.android.R
import bus.AppEventBus
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary
import com.draleren.expressnews.dataengine.search.model.SuggestionModel
import com.draleren.expressnews.kotlin.business.search.SearchMultiV2Activity
import com.draleren.expressnews.kotlin.business.search.adapter.DealResultAdapter
import com.draleren.expressnews.kotlin.business.search.adapter.DealResultSection
import com.draleren.expressnews.kotlin.business.search.vm.OldSearchViewModel
import com.draleren.expressnews.kotlin.business.search.vm.SearchViewModel
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.mb.library.ui.widget.CustomLoadingBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import event.FilterEvent
import filter.FilterConditions

class SearchDealV3Fragment : Fragment() {

    /**
     * Built once, on first use, by the factory object; it turns the related tags of the first page
     * into the hot words section.
     */
    private val paDefault by lazy(PaDefaultFactory)
    /**
     * Built once, on first use, with the ads source tag.
     */
    private val adsParams by lazy(AdsParamsFactory)

    companion object {
        private const val ADS_SOURCE = "ads"

        // A page of exactly this many deals enables loading more; a shorter page ends the paging.
        private const val PAGE_SIZE = 20

        /** Products shown in the row above the deals; the rest go to the grid under them. */
        private const val TOP_PRODUCTS = 3

        /**
         * The deal tab of the search screen whose hash is [ownerHash] (its filter events carry it);
         * [listener] hears the expired switch.
         */
        @JvmStatic
        fun newInstance(ownerHash: Int, listener: OnExpiredFilterChangedListener?): SearchDealV3Fragment =
            SearchDealV3Fragment().apply {
                // The owner hash goes into the arguments so the filter button can read it back
                // later.
                arguments = Bundle().apply { putInt("owner_hash", ownerHash) }
                // The listener is kept in a field, not in the arguments.
                expiredListener = listener
            }
    }

    /** Told when the user switches between all deals and the expired ones only. */
    interface OnExpiredFilterChangedListener {
        fun onExpiredFilterChanged(expiredOnly: Boolean)
    }

    /**
     * Null is allowed; the switch then only starts a new search.
     */
    private var expiredListener: OnExpiredFilterChangedListener? = null

    /** The deal search, and the state of its results (see DataLoadCallback). */
    val searchViewModel: SearchViewModel by viewModels()

    /** The search index: the keyword cards (recommendKey, relations) of the keywords it knows. */
    private val indexViewModel: OldSearchViewModel by viewModels()
    /**
     * Filled when the index loads and cleared before each reload; empty until then, so keyword
     * cards can appear only once the index has arrived.
     */
    private val indexKeywords = ArrayList<KeywordInfo>()

    // The sections of the results, top to bottom (see setSearchResult).
    val keywordInfoList = DealResultSection<KeywordInfo>(null, 1)
    val keywordAdapter = DealResultSection<String>("你是不是要找", 2)
    val priorityDealAdapter = DealResultSection<DealSummary>(null, 3)
    val adDealAdapter = DealResultSection<AdItem>(null, 4)
    val spDealAdapter = DealResultSection<ProductDetail2>("相关好物", 5)
    val normalDealAdapter = DealResultSection<DealSummary>(null, 6)
    val threeSpAdapter = DealResultSection<ProductDetail2>(null, 7)
    val hotDealAdapter = DealResultSection<DealSummary>("大家在搜", 8)
    val hotWordsAdapter = DealResultSection<String>("热门搜索", 9)
    val hotRecommendAdapter = DealResultSection<SortItem>("热门推荐", 10)
    val searchResult = DealResultSection<SuggestionModel>("试试这些", 11)

    /** The products of the first page (the row above the deals) and of the pages after it. */
    val spItems = ArrayList<ProductDetail2>()
    /**
     * spItems holds at most TOP_PRODUCTS items from page one, and spList holds the products
     * appended by later pages; both are emptied when a first page is shown.
     */
    val spList = ArrayList<ProductDetail2>()

    /**
     * The order of this list is the order of the sections on screen; each click on an item is
     * routed to onResultClick.
     */
    private val resultAdapter by lazy {
        DealResultAdapter(
            listOf(keywordInfoList, keywordAdapter, priorityDealAdapter, adDealAdapter, spDealAdapter,
                normalDealAdapter, threeSpAdapter, hotDealAdapter, hotWordsAdapter, hotRecommendAdapter, searchResult)
        ) { onResultClick(it) }
    }

    /**
     * Set in onCreateView; DataLoadCallback reads it to end the refresh and load-more animations.
     */
    lateinit var refreshLayout: SmartRefreshLayout
        private set
    private lateinit var listView: RecyclerView
    private lateinit var loadingBar: CustomLoadingBar
    /**
     * Read through isExpiredOnly, which is false until this is set.
     */
    private lateinit var expiredSwitch: CheckBox

    /** The first page's result; without it (a failed or empty first page) there are no more pages. */
    var headerInfo: SearchResult? = null
        private set

    /**
     * Null until setFilterConditions is called, and search does nothing while it stays null.
     */
    private var filterConditions: FilterConditions? = null
    /**
     * The page last shown; load more asks for the one after it, so a failed page is asked for
     * again.
     */
    private var pageIndex = 1
    private var abTest: AbTest? = null
    /**
     * True while a search started from the expired switch runs, so the list keeps its scroll
     * position; DataLoadCallback.onComplete turns it off.
     */
    private var keepAppBarOffset = false
    /**
     * The hit count of the last page received; reset when a first page arrives.
     */
    private var totalHit = 0

    /** Whether the tab shows the expired deals only. */
    val isExpiredOnly: Boolean
        get() = this::expiredSwitch.isInitialized && expiredSwitch.isChecked

    /**
     * Any of these views missing from the layout throws on the not-null assertion.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_search_deal_v3, container, false)
        refreshLayout = root.findViewById(R.id.search_deal_refresh)!!
        listView = root.findViewById(R.id.search_deal_list)!!
        loadingBar = root.findViewById(R.id.search_deal_loading)!!
        expiredSwitch = root.findViewById(R.id.search_deal_expired)!!
        listView.layoutManager = LinearLayoutManager(inflater.context)
        listView.adapter = resultAdapter
        // Load more stays off until a first page of PAGE_SIZE or more deals is shown.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener { search(1) }
        refreshLayout.setOnLoadMoreListener { search(pageIndex + 1) }
        // The offset flag is set before the search so setSearchResult does not scroll to the top;
        // the listener hears the change before the new search starts.
        expiredSwitch.setOnCheckedChangeListener { _, checked ->
            setKeepAppBarOffset(true)
            expiredListener?.onExpiredFilterChanged(checked)
            search(1)
        }
        // Posts a filter event carrying the owner hash, or 0 when there are no arguments, so the
        // owning screen can open its filter drawer.
        root.findViewById<View>(R.id.search_deal_filter)!!.setOnClickListener {
            AppEventBus.getInstance().post(FilterEvent(arguments?.getInt("owner_hash") ?: 0))
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each state is a pair passed as it stands to the loading bar.
        searchViewModel.resultState.observe(viewLifecycleOwner) { state ->
            loadingBar.showResult(state.first, state.second)
        }
        // Loads the search index once per view; its keyword cards are only used when a first page
        // is shown.
        indexViewModel.loadDefaultPage().observe(viewLifecycleOwner, RequestCallbackWrapperForJava(
            callback = object : RequestCallback<app.search.api.RecommendKeyResponse.RecommendKeyData?> {
                override fun onSuccess(data: app.search.api.RecommendKeyResponse.RecommendKeyData?) {
                    indexKeywords.clear()
                    data?.keywordInfoList?.let { indexKeywords.addAll(it) }
                }

                // The index only adds keyword cards: a failure shows nothing.
                override fun onFailure(code: Int, message: String): Boolean = true
            }))
        // Searches with any conditions that were set before the view existed.
        search(1)
    }

    /** The keyword cards of the search index, as the screen logs the one of its keyword. */
    fun getKeywordList(): List<KeywordInfo> = indexKeywords

    /** Searches with [conditions] (the keyword and the drawer's categories and stores), from the first page. */
    fun setFilterConditions(conditions: FilterConditions) {
        filterConditions = conditions
        // Without a view the search waits for onViewCreated.
        if (view != null) search(1)
    }

    private fun search(page: Int) {
        val conditions = filterConditions ?: return
        val keyword = conditions.getKeyword()
        // An empty keyword or a detached view starts no request.
        if (keyword.isEmpty() || view == null) return
        // The full loading bar shows only for a first page while the list is still empty; a
        // refresh of shown results keeps them on screen.
        if (page == 1 && resultAdapter.itemCount == 0) loadingBar.showLoading()
        // Each request gets its own DataLoadCallback that remembers the page it asked for, so
        // replies are handled by page.
        searchViewModel.searchDeals(
            keyword, null, page, PAGE_SIZE, "default", isExpiredOnly, false,
            conditions.selectedCategoryIds, conditions.selectedSellerIds
        ).observe(viewLifecycleOwner, RequestCallbackWrapperForJava(callback = DataLoadCallback(page, this)))
    }

    fun setKeepAppBarOffset(keep: Boolean) {
        keepAppBarOffset = keep
    }

    /** A new search starts: its counts start again. */
    fun refreshSearchStatic() {
        totalHit = 0
    }

    fun bindSearchResultStatic(result: SearchResult) {
        totalHit = result.counts
    }

    /**
     * Called by DataLoadCallback before setSearchResult, which uses this value to choose between
     * replacing and appending.
     */
    fun setPageIndex(page: Int) {
        pageIndex = page
    }

    fun setAbTest(abTest: AbTest?) {
        this.abTest = abTest
    }

    /**
     * Shows a page of results: the first page fills every section anew (the keyword card of the
     * keyword, the correction, the pinned and other deals, the ads, the products, the hot deals,
     * words and recommendations, and the suggestions when no deal was found); later pages add their
     * deals and products.
     */
    fun setSearchResult(result: SearchResult?) {
        // A null result counts as a page with no deals.
        val deals = result?.deals.orEmpty()
        if (pageIndex == 1) {
            // A failed first page leaves this null, which turns paging off below.
            headerInfo = result
            val keyword = filterConditions?.getKeyword() ?: ""
            spItems.clear()
            spList.clear()
            // Keeps the index cards whose recommendKey equals the keyword, ignoring case.
            keywordInfoList.setItems(indexKeywords.filter { keyword.equals(it.recommendKey, ignoreCase = true) })
            // The correction shows only when it is non-empty and differs from the keyword; this
            // test is case-sensitive, unlike the card match.
            keywordAdapter.setItems(listOfNotNull(result?.correctWord?.takeIf { it.isNotEmpty() && it != keyword }))
            // isTop is compared as the string "true"; any other value, null included, puts the
            // deal in the normal section.
            priorityDealAdapter.setItems(deals.filter { it.isTop == "true" })
            normalDealAdapter.setItems(deals.filter { it.isTop != "true" })
            adDealAdapter.setItems(result?.relationInfos)
            val products = result?.sp.orEmpty()
            // With 5 products, the first 3 go to the row above the deals and the other 2 to the
            // grid below.
            spItems.addAll(products.take(TOP_PRODUCTS))
            spDealAdapter.setItems(spItems)
            threeSpAdapter.setItems(products.drop(TOP_PRODUCTS))
            hotDealAdapter.setItems(result?.hots)
            hotWordsAdapter.setItems(paDefault.hotWords(result?.relatedTags))
            hotRecommendAdapter.setItems(result?.recommendsHot)
            // Suggestions replace nothing; they show only when the page has no deals.
            searchResult.setItems(if (deals.isEmpty()) result?.suggesters else null)
            // Left in place when the expired switch started the search.
            if (!keepAppBarOffset) listView.scrollToPosition(0)
        } else {
            // Later pages never touch the pinned deals, so a pinned deal on page two lands among
            // the normal ones.
            normalDealAdapter.addItems(deals)
            result?.sp?.let {
                spList.addAll(it)
                threeSpAdapter.addItems(it)
            }
        }
        // With a first page shown, 20 deals enable load more and hide the no-more marker, while 12
        // deals do the reverse; with no first page both stay off.
        refreshLayout.setEnableLoadMore(headerInfo != null && deals.size >= PAGE_SIZE)
        noMorePageAdapter.setShowNoMore(headerInfo != null && deals.size < PAGE_SIZE)
        resultAdapter.rebuild()
    }

    /**
     * Does nothing once the fragment is detached; deals and products open their detail pages and
     * every word-like item starts a new search.
     */
    private fun onResultClick(item: Any) {
        val context = context ?: return
        when (item) {
            is DealSummary -> DeepLinkRouter.openDealDetailDefault(context, item, null)
            is ProductDetail2 -> DeepLinkRouter.openSpDetail(context, item.spId, null)
            is KeywordInfo -> searchWord(item.keyword)
            is SuggestionModel -> searchWord(item.keyword)
            is SortItem -> searchWord(item.name)
            is String -> searchWord(item)
        }
    }

    /** Searches [word] on the screen (it becomes the screen's keyword). */
    private fun searchWord(word: String?) {
        // Only a host of type SearchMultiV2Activity is told; with any other host the click does
        // nothing.
        if (word.isNullOrEmpty()) return
        (activity as? SearchMultiV2Activity)?.setEditKeyword(word)
    }

    /**
     * Only its no-more flag and item count are used here.
     */
    private val noMorePageAdapter by lazy(NoMorePageAdapterFactory)

    private val noResultCorrectionAdapter by lazy(NoResultCorrectionAdapterFactory)

    /**
     * Handles the reply for one requested page; it holds the fragment and reads its sections
     * directly.
     */
    private class DataLoadCallback(
        private val page: Int,
        private val fragment: SearchDealV3Fragment
    ) : RequestCallback<Any?> {

        // Ends loading in the view model before reporting the state.
        override fun onFailure(i: Int, m: String): Boolean {
            fragment.searchViewModel.finishLoading()

            // A failed first page reports the item count of the sections already shown together
            // with false; a failed later page only shows a toast.
            if (page == 1) {
                fragment.searchViewModel.updateState(
                    (
                            fragment.spItems.size +
                            fragment.spList.size +
                            fragment.hotDealAdapter.getItemCount() +
                            fragment.spDealAdapter.getItemCount() +
                            fragment.keywordAdapter.getItemCount() +
                            fragment.threeSpAdapter.getItemCount() +
                            fragment.hotWordsAdapter.getItemCount() +
                            fragment.noMorePageAdapter.getItemCount() +
                            fragment.searchResult.getItemCount() +
                            fragment.hotRecommendAdapter.getItemCount()
                        ),
                    false
                )
            } else {
                ToastUtils.show("呀，网络君开小差了？")
            }

            // Both animations end after 100 ms; the load-more call passes false for success.
            fragment.refreshLayout.finishRefresh(100)
            fragment.refreshLayout.finishLoadMore(100, false, false)
            return true
        }

        // Resets the scroll flag after each reply, so only the search that the switch started
        // keeps the offset.
        override fun onComplete() {
            fragment.setKeepAppBarOffset(false)
        }

        // The reply is read as a pair of the page and its experiment config; either part, or the
        // whole pair, may be null.
        override fun onSuccess(result: Any?) {
            @Suppress("UNCHECKED_CAST")
            val m = result as Pair<SearchResult?, AbTest?>?
            handleResult(m)
        }

        // The order matters: the counters and page index are set first, then the page is shown,
        // then the state is reported.
        private fun handleResult(result: Pair<SearchResult?, AbTest?>?) {
            if (page == 1) {
                fragment.refreshSearchStatic()
            }

            // Set even when the page is null, so a failed later page advances the index.
            fragment.setPageIndex(page)

            // A non-null config reaches the four deal and keyword-card sections; a null one leaves
            // their last config in place.
            val r: AbTest? = result?.second
            if (r != null) {
                fragment.priorityDealAdapter.updateAbTest(r)
                fragment.keywordInfoList.updateAbTest(r)
                fragment.normalDealAdapter.updateAbTest(r)
                fragment.adDealAdapter.updateAbTest(r)
            }
            // Stored even when null.
            fragment.setAbTest(r)

            // A null page still reaches setSearchResult, which on page one clears every section.
            var sr: SearchResult? = null
            val first = result?.first
            if (first != null) {
                fragment.bindSearchResultStatic(first)
                sr = first
            }
            fragment.setSearchResult(sr)
            fragment.searchViewModel.finishLoading()

            if (page == 1) {
                // A first page with no result turns load more off even if it was on.
                if (fragment.headerInfo == null) {
                    fragment.refreshLayout.setEnableLoadMore(false)
                }

                // The reported count sums the product, hot, keyword, suggestion, recommendation
                // and no-more sections; the deal sections are not part of it.
                fragment.searchViewModel.updateState(
                    (
                            fragment.spItems.size +
                            fragment.spList.size +
                            fragment.hotDealAdapter.getItemCount() +
                            fragment.spDealAdapter.getItemCount() +
                            fragment.keywordAdapter.getItemCount() +
                            fragment.threeSpAdapter.getItemCount() +
                            fragment.hotWordsAdapter.getItemCount() +
                            fragment.noMorePageAdapter.getItemCount() +
                            fragment.searchResult.getItemCount() +
                            fragment.hotRecommendAdapter.getItemCount()
                        ),
                    true
                )
            } else {
                // A later page always reports a count of 1 with success, keeping the results
                // shown.
                fragment.searchViewModel.updateState(1, true)
            }

            // The load-more call passes true for success with the same 100 ms delay.
            fragment.refreshLayout.finishRefresh(100)
            fragment.refreshLayout.finishLoadMore(100, true, false)
        }
    }

    /**
     * Shows a toast for each outcome and returns true from onFailure.
     */
    private class UnsubscribeCallback : RequestCallback<Any?> {

        override fun onFailure(i: Int, m: String): Boolean {
            ToastUtils.show("取消订阅失败")
            return true
        }

        override fun onSuccess(result: Any?) {
            ToastUtils.show("取消订阅成功")
        }
    }

    // Items of type 24 fill the whole row
    private class ItemSpanLookup(
        private val fragment: SearchDealV3Fragment,
        private val spanConfig: GridSpanConfig
    ) : GridSpanConfig.SpanSizeLookup() {

        /**
         * The position is shifted back by the lookup's start position before the product grid
         * section is asked for the item's type; type 24 takes the full span count and every other
         * type takes one column.
         */
        override fun getSpanSize(position: Int): Int {
            val headerCount = getStartPosition()
            val index = position - headerCount
            val itemType = fragment.threeSpAdapter.getItemViewType(index)

            return if (itemType == 24) {
                spanConfig.getSpanCount()
            } else {
                1
            }
        }
    }

    // Items of type 20 or 306 fill the whole row
    private class ItemTypesSpanLookup(
        private val fragment: SearchDealV3Fragment,
        private val spanConfig: GridSpanConfig
    ) : GridSpanConfig.SpanSizeLookup() {

        /**
         * Same shift as the product grid lookup, but the type comes from the hot recommendation
         * section, where types 20 and 306 take the full row.
         */
        override fun getSpanSize(position: Int): Int {
            val headerCount = getStartPosition()
            val index = position - headerCount
            val itemType = fragment.hotRecommendAdapter.getItemViewType(index)

            return if (itemType == 20 || itemType == 306) {
                spanConfig.getSpanCount()
            } else {
                1
            }
        }
    }

    /**
     * These factory objects are the initializers of the lazy fields above, each building its
     * object once on first access.
     */
    private object NoMorePageAdapterFactory : () -> NoMorePageAdapter {
        override fun invoke(): NoMorePageAdapter {
            return NoMorePageAdapter()
        }
    }

    private object NoResultCorrectionAdapterFactory : () -> SearchNoResultErrorCorrectionAdapter {
        override fun invoke(): SearchNoResultErrorCorrectionAdapter {
            return SearchNoResultErrorCorrectionAdapter()
        }
    }

    private object AdsParamsFactory : () -> ImpressionTracker {
        override fun invoke(): ImpressionTracker {
            return ImpressionTracker(ADS_SOURCE)
        }
    }

    private object PaDefaultFactory : () -> HotWordsHelper {
        override fun invoke(): HotWordsHelper {
            return HotWordsHelper()
        }
    }

    private class FragmentProvider(
        private val fragment: Fragment
    ) : () -> Fragment {
        override fun invoke(): Fragment {
            return fragment
        }
    }

    /**
     * Uses the owner's default factory when the owner offers one, and the fragment's own default
     * factory otherwise.
     */
    private class ViewModelFactoryProvider(
        private val fragment: Fragment,
        private val ownerLazy: Lazy<ViewModelStoreOwner>
    ) : () -> ViewModelProvider.Factory {
        override fun invoke(): ViewModelProvider.Factory {
            val owner = ownerLazy.value

            // The null check keeps a missing factory from being returned.
            if (owner is HasDefaultViewModelProviderFactory) {
                val factory = owner.defaultViewModelProviderFactory
                if (factory != null) return factory
            }

            return fragment.defaultViewModelProviderFactory
        }
    }

    /**
     * Resolving the owner lazily means it is only produced when a view model is first requested.
     */
    private class ViewModelStoreProvider(
        private val ownerLazy: Lazy<ViewModelStoreOwner>
    ) : () -> ViewModelStore {
        override fun invoke(): ViewModelStore {
            return ownerLazy.value.viewModelStore
        }
    }

    /**
     * Extras from the producer win; after them come the owner's default creation extras, and then
     * empty extras.
     */
    private class CreationExtrasProvider(
        private val extrasProducer: (() -> CreationExtras)?,
        private val ownerLazy: Lazy<ViewModelStoreOwner>
    ) : () -> CreationExtras {
        override fun invoke(): CreationExtras {
            extrasProducer?.invoke()?.let { extras ->
                return extras
            }

            val owner = ownerLazy.value
            val hasExtras = owner as? HasDefaultViewModelProviderFactory
            return hasExtras?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        }
    }

    /**
     * Delegates to the given producer each time it is invoked, without caching.
     */
    private class ViewModelOwnerProducer(
        private val ownerProducer: () -> ViewModelStoreOwner
    ) : () -> ViewModelStoreOwner {
        override fun invoke(): ViewModelStoreOwner {
            return ownerProducer.invoke()
        }
    }
}
