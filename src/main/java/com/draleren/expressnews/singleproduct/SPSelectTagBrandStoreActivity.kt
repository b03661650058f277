/*
 * Lets the user pick brands, stores or category tags for a product filter and returns the picks to
 * the calling screen. The intent action chooses which of the three kinds is edited, and the
 * "mType" extra chooses where the list comes from: "agg_result" and "tag_result" filter a list
 * handed over through WeakObjectCache in memory, while "category_result" pages through remote
 * keyword searches 50 items at a time. Each pick is kept twice, as an id in the matching
 * FilterCache list and as a TagItem chip in selectedTags, and every add or remove path updates
 * both. initialize runs loadIntent before anything reads searchType or resultType, and loadData
 * then fills titles and starts the first load.
 */
package com.draleren.expressnews.singleproduct

import com.draleren.expressnews.singleproduct.entry.SPTagBrandStore
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import au.com.belvonor.android.R
import com.belvonor.android.databinding.ActivitySpSelectBrandStoreBinding
import com.mb.library.ui.widget.CustomLoadingBar
import app.util2.KeyboardUtils
import app.util2.WeakObjectCache
import com.mb.library.utils.ErrorTextUtils
import com.draleren.expressnews.analytics.Analytics
import com.draleren.expressnews.analytics.AnalyticsParams
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.utils.throttleClick
import com.draleren.expressnews.singleproduct.adapter.SPSelectBrandStoreAdapter
import app.toast.ToastUtils
import com.renvatec.api.sku.ApiSpDataManagerKt
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import listener.ItemClickListener
import com.ns.developer.tagview.entity.TagItem
import com.ns.developer.tagview.widget.TagCloudLinkView
import com.renvatec.model.sku.FilterCache
import paging.PageResult
import callback.RequestCallback
import com.scwang.smartrefresh.layout.api.RefreshLayout
import text.TextConverter
import java.util.Locale

class SPSelectTagBrandStoreActivity : BaseKtActivity() {
    /**
     * String keys compared with the intent action; loadData treats anything other than tag or
     * store as brand, while the analytics mappings treat anything other than brand or store as
     * category.
     */
    object SearchType {
        val tagType: String get() = tag
        val storeType: String get() = store
        val brandType: String get() = brand
        private var tag = "tag"
        private var store = "store"
        private var brand = "brand"
    }

    /**
     * Assigned in initialize and used by loadData, onDataLoaded, onLoadFailed and filterLocal, so
     * those must run after initialize.
     */
    private lateinit var loadingBar: CustomLoadingBar

    private var recyclerView: RecyclerView? = null

    /**
     * The pull-to-refresh container, assigned in initialize; onDataLoaded and onLoadFailed end its
     * refresh and load-more animations.
     */
    private lateinit var ptrLayout: SmartRefreshLayout

    /**
     * Holds the selected id lists for all three kinds. loadIntent leaves it non-null, which the !!
     * uses depend on. It is changed in place and returned in the result intent.
     */
    private var filterCache: FilterCache? = null

    private val binding: ActivitySpSelectBrandStoreBinding by lazy {
        DataBindingUtil.inflate(layoutInflater, R.layout.activity_sp_select_brand_store, null, false)
    }

    /**
     * Either the list handed over in memory, or the remote pages gathered so far; page 1 clears it
     * and later pages append.
     */
    private var allItems = ArrayList<SPTagBrandStore>()

    /**
     * The chips shown in the tag cloud, kept in step with the FilterCache id list for the current
     * searchType; the 10-pick limit counts this list.
     */
    private var selectedTags = ArrayList<TagItem>()

    private var searchType: String = SearchType.brandType
    private var resultType: String = "category_result"
    private var aggId: String = ""

    /**
     * page is the next page to request; savedPage is its value after the last successful load and
     * is restored by onLoadFailed.
     */
    private var page = 1
    private var savedPage = 1

    private val adapter: SPSelectBrandStoreAdapter by lazy {
        SPSelectBrandStoreAdapter().apply {
            // A tap on a row hides the keyboard, sends a click event, then toggles the row's
            // selection.
            onItemSeclectListener = ItemClickListener { position, obj ->
                updateCursor(0)
                val action = when (searchType) {
                    SearchType.brandType -> "click-dm-spcategory-filter-brandsearch-brand"
                    SearchType.storeType -> "click-dm-spcategory-filter-storesearch-store"
                    else -> "click-dm-spcategory-filter-categorysearch-category"
                }
                trackSearch(action)
                onItemSelected(position, obj as SPTagBrandStore)
            }
        }
    }

    private val apiManager: ApiSpDataManagerKt by lazy {
        ApiSpDataManagerKt()
    }

    companion object {
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    /**
     * loadIntent must come first because the refresh settings below read resultType.
     */
    override fun initialize(savedInstanceState: Bundle?) {
        loadIntent()

        binding.titleBar.txtRight.throttleClick {
            finishWithSelection()
        }

        binding.searchEdit.run {


            // Returning false lets the EditText still handle the touch, so it keeps focus and
            // moves the caret.
            setOnTouchListener { _, _ ->
                val action = when (searchType) {
                    SearchType.brandType -> "click-dm-spcategory-filter-brandsearch-search"
                    SearchType.storeType -> "click-dm-spcategory-filter-storesearch-search"
                    else -> "click-dm-spcategory-filter-categorysearch-search"
                }
                trackSearch(action)
                requestFocus()
                setCursorVisible(true)
                false
            }

            // Acting only on ACTION_UP hides the keyboard once per press; returning false keeps
            // the default key handling.
            setOnKeyListener { _, keyCode, event ->
                if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) &&
                    event.action == KeyEvent.ACTION_UP
                ) {
                    updateCursor(0)
                }
                false
            }

            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    updateCursor(0)
                }
                false
            }

            // Every edit goes through onSearchChanged, so in remote mode each keystroke resets
            // page to 1 and sends a new request.
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    onSearchChanged(s.toString())
                }
            })
        }

        binding.tagCloudView.run {
            setShowFirstPadding(false)
            setInitMaxLines(-1)
            // Tapping a chip unselects it: the id leaves the FilterCache list and selectedTags,
            // and the whole adapter is redrawn because the row's position is not known here.
            setOnTagSelectListener { _: TagCloudLinkView, tag: TagItem, _: Int ->
                val cache = filterCache!!
                when (searchType) {
                    SearchType.tagType -> {
                        cache.spTagIds.remove(tag.id)
                        adapter.selectedIds = filterCache!!.spTagIds
                    }
                    SearchType.storeType -> {
                        cache.storeIds.remove(tag.id)
                        adapter.selectedIds = filterCache!!.storeIds
                    }
                    else -> {
                        cache.brandIds.remove(tag.id)
                        adapter.selectedIds = filterCache!!.brandIds
                    }
                }
                adapter.notifyDataSetChanged()
                removeSelected(tag.id)
                refreshTags()
            }
        }

        binding.listContainer.customLoadingBar.run {
            setEmptyButtonVisibility(View.GONE)
            setEmptyImageViewResource(2131232266)
            setEmptyTextViewText("暂无数据")
            showLoading()
            loadingBar = this
        }

        val ptr = binding.listContainer.refreshLayout.smartRefreshLayout
        // The in-memory modes have nothing to page or reload, so pull-to-refresh and load-more are
        // turned off.
        if (resultType == "agg_result" || resultType == "tag_result") {
            ptr.setEnableRefresh(false)
            ptr.setEnableLoadMore(false)
        } else {
            ptr.setEnableRefresh(true)
            ptr.setEnableLoadMore(true)
        }
        ptr.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // Refresh goes through onSearchChanged, which resets page to 1; load-more calls
            // searchRemote directly, so it asks for the page onDataLoaded already advanced.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                onSearchChanged(binding.searchEdit.text.toString())
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                searchRemote(binding.searchEdit.text.toString())
            }
        })
        ptrLayout = ptr

        binding.listContainer.refreshLayout.recyclerView.run {
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Any vertical scroll hides the keyboard and caret.
                    if (dy != 0) updateCursor(0)
                }
            })
            layoutManager = LinearLayoutManager(getActivityContext())
            adapter = this@SPSelectTagBrandStoreActivity.adapter
            recyclerView = this
        }
    }

    override fun loadData() {
        // The adapter gets the same list object the selection code changes, so row check marks
        // follow later picks.
        if (searchType == SearchType.tagType) {
            binding.titleBar.txtTitle.text = "分类搜索"
            binding.searchEdit.setHint("搜索分类")
            binding.selectedTitle.text = "已选分类"
            adapter.selectedIds = filterCache!!.spTagIds
        } else if (searchType == SearchType.storeType) {
            binding.titleBar.txtTitle.text = "商家搜索"
            binding.searchEdit.setHint("搜索商家")
            binding.selectedTitle.text = "已选商家"
            adapter.selectedIds = filterCache!!.storeIds
        } else {
            binding.titleBar.txtTitle.text = "品牌搜索"
            binding.searchEdit.setHint("搜索品牌")
            binding.selectedTitle.text = "已选品牌"
            adapter.selectedIds = filterCache!!.brandIds
        }
        // "agg_result" shows the handed-over list at once. "category_result" sends a first remote
        // search with an empty keyword, using the filter endpoint for stores and the keyword
        // endpoint for every other kind. Any other type shows the handed-over list.
        if (resultType == "agg_result") {
            if (searchType == SearchType.tagType) {
                binding.listTitle.text = "当前聚合页下分类"
            } else if (searchType == SearchType.storeType) {
                binding.listTitle.text = "当前聚合页下商家"
            } else {
                binding.listTitle.text = "当前聚合页下品牌"
            }
            adapter.replaceData(allItems)
            loadingBar.handleLoadResultDefault(allItems.size, true)
        } else if (resultType == "category_result") {
            if (searchType == SearchType.storeType) {
                binding.listTitle.text = "当前分类下商家"
                searchKeywordFilter("")
            } else {
                binding.listTitle.text = "当前分类下品牌"
                searchByKeyword("")
            }
        } else {
            if (searchType == SearchType.tagType) {
                binding.listTitle.text = "分类"
            } else if (searchType == SearchType.storeType) {
                binding.listTitle.text = "商家"
            } else {
                binding.listTitle.text = "品牌"
            }
            adapter.replaceData(allItems)
            loadingBar.handleLoadResultDefault(allItems.size, true)
        }
        // Shows the chips passed in by the caller, or hides the section when there are none.
        refreshTags()
    }

    override fun onResume() {
        super.onResume()
        val screenName = when (searchType) {
            SearchType.brandType -> "dm-sp-filter-brandsearch"
            SearchType.storeType -> "dm-sp-filter-storesearch"
            else -> "dm-sp-filter-categorysearch"
        }
        Analytics.Tracker.trackPage(screenName)
    }

    /**
     * Stores use the filter endpoint and every other kind uses the keyword endpoint; both ask for
     * the current page with 50 items.
     */
    private fun searchRemote(keyword: String) {
        if (searchType == SearchType.storeType) {
            searchKeywordFilter(keyword)
        } else {
            searchByKeyword(keyword)
        }
    }

    private fun filterLocal(keyword: String) {
        // An empty source list returns early and leaves the adapter's content as it is.
        if (allItems.isEmpty()) return
        // Names and keyword are converted, stripped of leading/trailing control chars and lowercased before matching
        val converted = TextConverter.convert(keyword)
        val filtered = ArrayList<SPTagBrandStore>()
        for (item in allItems) {
            val name = TextConverter.convert(item.name)!!.trim { it <= ' ' }.toString().lowercase(Locale.ROOT)
            // The query is rebuilt for each item. An empty query is contained in every name, so
            // clearing the box shows the whole list.
            val query = converted!!.trim { it <= ' ' }.toString().lowercase(Locale.ROOT)
            if (name.contains(query)) {
                filtered.add(item)
            }
        }
        adapter.replaceData(filtered)
        loadingBar.handleLoadResultDefault(filtered.size, true)
    }

    private fun finishWithSelection() {
        // Without any selection, the leading items of the list are returned
        if (selectedTags.isEmpty()) {
            // index <= 20 takes indices 0 to 20, so a list of 30 items returns 21 tags. These tags
            // are not added to the FilterCache id lists.
            allItems.forEachIndexed { index, item ->
                if (index <= 20) {
                    selectedTags.add(TagItem(item.id, item.name))
                }
            }
        }
        val result = Intent()
        // The result uses the same extra keys that loadIntent reads.
        result.putExtra("mFilterSelects", selectedTags)
        result.putExtra("mFilterCache", filterCache)
        setResult(RESULT_OK, result)
        finish()
    }

    private fun searchByKeyword(keyword: String) {
        val cache = filterCache!!
        // A null PageResult is handled like a failed request.
        apiManager.searchSpByKeyword(keyword, cache, page, 50).observe(this, RequestCallbackWrapperForJava(null, null, object : RequestCallback<PageResult<SPTagBrandStore>> {
            override fun onFailed(code: Int, message: String): Boolean {
                onLoadFailed()
                return true
            }

            override fun onSuccess(result: PageResult<SPTagBrandStore>?) {
                if (result != null) {
                    onDataLoaded(result.items)
                } else {
                    onLoadFailed()
                }
            }
        }))
    }

    private fun searchKeywordFilter(keyword: String) {
        val cache = filterCache!!
        apiManager.searchSpKeywordFilter(keyword, cache, page, 50).observe(this, RequestCallbackWrapperForJava(null, null, object : RequestCallback<PageResult<SPTagBrandStore>> {
            override fun onFailed(code: Int, message: String): Boolean {
                onLoadFailed()
                return true
            }

            override fun onSuccess(result: PageResult<SPTagBrandStore>?) {
                if (result != null) {
                    onDataLoaded(result.items)
                } else {
                    onLoadFailed()
                }
            }
        }))
    }

    /**
     * Picking a selected row removes its id and chip. Picking an unselected row adds both, unless
     * selectedTags already has 10 entries. For example, with 10 chips the toast appears, nothing
     * changes and the row is not redrawn.
     */
    private fun onItemSelected(position: Int, item: SPTagBrandStore) {
        val cache = filterCache!!

        if (searchType == SearchType.tagType) {
            if (cache.spTagIds.contains(item.id)) {
                cache.spTagIds.remove(item.id)
                removeSelected(item.id)
            } else {
                if (selectedTags.size >= 10) {
                    ToastUtils.show("最多可选10个分类")
                    return
                }
                cache.spTagIds.add(item.id)
                val tag = TagItem(item.id, item.name)
                tag.setSelected(true)
                selectedTags.add(tag)
            }
            adapter.selectedIds = cache.spTagIds
        } else if (searchType == SearchType.storeType) {
            if (cache.storeIds.contains(item.id)) {
                cache.storeIds.remove(item.id)
                removeSelected(item.id)
            } else {
                if (selectedTags.size >= 10) {
                    ToastUtils.show("最多可选10个商家")
                    return
                }
                cache.storeIds.add(item.id)
                val tag = TagItem(item.id, item.name)
                tag.setSelected(true)
                selectedTags.add(tag)
            }
            adapter.selectedIds = cache.storeIds
        } else {
            if (cache.brandIds.contains(item.id)) {
                cache.brandIds.remove(item.id)
                removeSelected(item.id)
            } else {
                if (selectedTags.size >= 10) {
                    ToastUtils.show("最多可选10个品牌")
                    return
                }
                cache.brandIds.add(item.id)
                val tag = TagItem(item.id, item.name)
                tag.setSelected(true)
                selectedTags.add(tag)
            }
            adapter.selectedIds = cache.brandIds
        }

        // Only the tapped row's check state changed, so only that row is redrawn.
        adapter.notifyItemChanged(position)
        refreshTags()
    }

    private fun onSearchChanged(keyword: String) {
        // The in-memory modes filter locally. Every other mode restarts paging at page 1 and
        // searches remotely.
        if (resultType == "agg_result" || resultType == "tag_result") {
            filterLocal(keyword)
        } else {
            page = 1
            searchRemote(keyword)
        }
    }

    private fun removeSelected(id: String) {
        // The break stops iterating right after the removal, so the loop never goes on over a list
        // it has just changed.
        for (tag in selectedTags) {
            if (tag.id == id) {
                selectedTags.remove(tag)
                break
            }
        }
    }

    private fun trackSearch(eventAction: String) {
        val params = AnalyticsParams().apply {
            module = "sp"
            platform = "dm"
        }
        val eventLabel = when (searchType) {
            SearchType.brandType -> "spfilterbrandsearch"
            SearchType.storeType -> "spfilterstoresearch"
            else -> "spfiltercategorysearch"
        }
        Analytics.Tracker.trackEvent("dm-sp-click", eventAction, eventLabel, params)
    }

    /**
     * Example: first response of 50 items → list cleared, page becomes 2, 50 rows. A load-more
     * with 50 → page 3, 100 rows. An empty load-more → page stays 3 and the layout is marked as
     * having no more data. The whole list is passed to replaceData each time.
     */
    private fun onDataLoaded(items: List<SPTagBrandStore>?) {
        if (page == 1) {
            allItems.clear()
            // A new first page turns load-more back on in case an earlier empty page had marked
            // the end of the list.
            ptrLayout.setEnableLoadMore(true)
            ptrLayout.finishRefresh(100)
            if (!items.isNullOrEmpty()) {
                ptrLayout.setNoMoreData(false)
                page++
            } else {
                ptrLayout.finishLoadMore(100, true, true)
            }
        } else {
            if (!items.isNullOrEmpty()) {
                ptrLayout.finishLoadMore(100, true, false)
                page++
            } else {
                ptrLayout.finishLoadMore(100, true, true)
            }
        }
        // Saved only on success, so onLoadFailed can step back to the last page that loaded.
        savedPage = page
        items?.let { allItems.addAll(it) }
        adapter.replaceData(allItems)
        loadingBar.handleLoadResultDefault(allItems.size, true)
    }

    /**
     * Example: 100 items are shown with page 3, a new keyword sets page to 1 and the request
     * fails. The old rows stay, a toast shows the error, and page returns to 3. If nothing has
     * loaded yet, the loading bar's failed state shows instead.
     */
    private fun onLoadFailed() {
        ptrLayout.finishRefresh(100)
        ptrLayout.finishLoadMore(100, false, false)
        loadingBar.hide()
        if (page == 1 && allItems.isEmpty()) {
            loadingBar.handleLoadResultDefault(0, false)
        } else {
            ToastUtils.show(ErrorTextUtils.getErrorText(2))
        }
        page = savedPage
    }

    /**
     * An empty selection hides both the section title and the tag cloud; otherwise the cloud is
     * rebuilt from selectedTags.
     */
    private fun refreshTags() {
        if (selectedTags.isEmpty()) {
            binding.selectedTitle.visibility = View.GONE
            binding.tagCloudView.visibility = View.GONE
        } else {
            binding.selectedTitle.visibility = View.VISIBLE
            binding.tagCloudView.visibility = View.VISIBLE
            binding.tagCloudView.setTags(selectedTags)
            binding.tagCloudView.drawTags()
        }
    }

    /**
     * A positive action shows the keyboard; zero or less hides the caret and the keyboard. Every
     * call in this class passes 0.
     */
    private fun updateCursor(action: Int) {
        val editText = binding.searchEdit
        if (action > 0) {
            KeyboardUtils.showKeyboard(editText)
        } else {
            editText.setCursorVisible(false)
            KeyboardUtils.hideSoftInput(editText, false)
        }
    }

    /**
     * Reads the result type, the aggregate id, the filter cache and the preselected chips from the
     * extras, and the search kind from the intent action, which defaults to brand.
     */
    private fun loadIntent() {
        val intent = getIntent()
        if (intent != null) {
            val bundle = intent.extras
            if (bundle != null) {
                resultType = bundle.getString("mType") ?: "category_result"
                aggId = bundle.getString("mAggId") ?: ""
                // A missing "mFilterCache" stays null and is covered by the null fallback below.
                filterCache = bundle.getSerializable("mFilterCache") as FilterCache?
                @Suppress("UNCHECKED_CAST")
                selectedTags = bundle.getSerializable("mFilterSelects") as ArrayList<TagItem>? ?: ArrayList()
            }
            // For any type other than "category_result", the list comes from WeakObjectCache under
            // "mFilterDataList" instead of a remote search.
            searchType = intent.action ?: SearchType.brandType
            if (resultType != "category_result") {
                @Suppress("UNCHECKED_CAST")
                allItems = WeakObjectCache.getInstance().get("mFilterDataList") as ArrayList<SPTagBrandStore>
            }
        }
        if (filterCache == null) {
            filterCache = FilterCache()
        }
        // Opens with the keyboard shown and pans the window, rather than resizing it, to keep the
        // search box visible.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }
}
