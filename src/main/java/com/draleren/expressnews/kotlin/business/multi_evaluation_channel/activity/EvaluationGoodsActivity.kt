/*
 * Shows a two-column staggered grid of articles that can be sorted and narrowed by a filter drawer
 * with category, store and goods tags. Category, store and goods selections live in fields of the
 * activity and feed two requests on the view model: loadFilterData fetches the tag lists and a
 * result count, and loadArticles fetches the article pages. Each tag tap updates the selection and
 * calls loadFilterData(true); its reply redraws the tags and then requests page 1 of the list. The
 * drawer's loading bar stays visible until both replies end, and tag taps are ignored while it
 * shows.
 */
package com.draleren.expressnews.kotlin.business.multi_evaluation_channel.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import au.com.belvonor.android.R
import callback.RequestCallback
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleInfo
import com.blankj.utilcode.util.GsonUtils
import com.belvonor.android.databinding.ActivityEvaluationGoodsLayoutBinding
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.business.commonui.adapter.ArticleStaggeredGridAdapter
import com.draleren.expressnews.kotlin.business.commonui.item_decoration.StaggeredGridItemDecoration
import com.draleren.expressnews.kotlin.business.commonui.statusview.StatusBRVAdapterView
import com.draleren.expressnews.kotlin.business.multi_evaluation_channel.vm.EvaluationReportViewModel
import com.draleren.expressnews.kotlin.repository.net.bean.common.SimpleItemMode
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.utils.clickWithDelay
import com.draleren.expressnews.kotlin.utils.hide
import com.draleren.expressnews.kotlin.utils.logDebug
import com.draleren.expressnews.kotlin.utils.show
import evaluation.filter.EvaluationGoodsFilterModel
import loading.CompositeLoading
import loading.Loading
import loading.LoadingDialog
import loading.RefreshAdapterLoading
import paging.PageResult
import com.alibaba.fastjson.TypeReference
import app.router.DeepLinkRouter
import statusview.StatusViewCreator
import store.Store
import tag.TagModel
import app.toast.ToastUtils

/**
 * Before any request, initialize must read the intent extras and wire the views. Article pages are
 * loaded by loadData at start, by sort changes, by pull-to-refresh, by load-more and by every
 * filter change.
 */
class EvaluationGoodsActivity : BaseKtActivity() {

    companion object

    /**
     * The store passed in the intent, held only until the first filter reply so it can be shown as
     * a tag even if the server lists no stores; cleared after that first use.
     */
    private var initialStore: Store? = null

    /**
     * Inflated against the content view so layout params resolve, but not attached;
     * createContentView hands the root to the base class.
     */
    private val binding: ActivityEvaluationGoodsLayoutBinding by lazy {
        DataBindingUtil.inflate(
            layoutInflater,
            R.layout.activity_evaluation_goods_layout,
            findViewById<ViewGroup>(android.R.id.content),
            false
        )
    }
    private val evaluationReportViewModel: EvaluationReportViewModel by viewModels()

    private val articleAdapter: ArticleStaggeredGridAdapter by lazy {
        ArticleStaggeredGridAdapter().apply {
            // With a preload number of 4, load-more is asked for before the last item is reached.
            setPreLoadNumber(4)
        }
    }
    private val loadingDialog: Loading by lazy { LoadingDialog(hostContext) }
    private val statusView: StatusBRVAdapterView by lazy {
        StatusBRVAdapterView.Builder(
            hostContext,
            articleAdapter,
            StatusViewCreator()
        ) { loadData() }.build()
    }

    /**
     * Only "new" and "hot" are set, by the sort radio group; "new" is the default.
     */
    private var sortOrder: String = "new"
    /**
     * An empty string means no category is selected.
     */
    private var categoryId: String = ""
    /**
     * Declared as HashSet but built as LinkedHashSet, so ids keep the order they were picked in;
     * replacing the goods set in applyFilterData keeps that type.
     */
    private var selectedStoreIds: HashSet<String> = LinkedHashSet()
    private var selectedGoodsIds: HashSet<String> = LinkedHashSet()
    /**
     * Set from each successful reply, so load-more asks for this plus one.
     */
    private var currentPage = 1


    /**
     * The sort, category, store and goods fields are read when the request is made, so a filter
     * change must update them first. The loading wrapper drives the refresh layout, the status
     * view and the adapter's load-more state.
     */
    private fun loadArticles(page: Int) {
        evaluationReportViewModel.requestEvaluationGoodsArticleList(
            page = page,
            sortType = sortOrder,
            categoryId = categoryId,
            storeIds = selectedStoreIds,
            goodsIds = selectedGoodsIds
        )
            .observe(
                this,
                RequestCallbackWrapperForJava<PageResult<Pair<Int, ArticleInfo>>>(
                    CompositeLoading(
                        RefreshAdapterLoading(
                            binding.refreshLayout,
                            statusView,
                            articleAdapter
                        )
                    ),
                    callback = object : RequestCallback<PageResult<Pair<Int, ArticleInfo>>> {

                        override fun onSuccess(result: PageResult<Pair<Int, ArticleInfo>>?) {

                            // A null result changes nothing; onComplete still hides the loaders.
                            result?.let {
                                currentPage = it.page
                                if (it.isFirstPage) {
                                    articleAdapter.setNewData(it.items as List<Pair<Int, Any>>?)
                                    // Load-more is turned on only when the first page holds at
                                    // least 5 items; with 3 items the list is treated as complete.
                                    articleAdapter.setEnableLoadMore(articleAdapter.data.size >= 5)
                                    binding.recyclerView.smoothScrollToPosition(0)
                                } else {
                                    // Later pages are appended, leaving the scroll position as it
                                    // is.
                                    articleAdapter.addData(it.items)
                                }
                            }
                        }

                        override fun onComplete() {
                            // Both loaders are hidden here, which is what ends the loading bar
                            // that loadFilterData left showing when it started a list refresh.
                            loadingDialog.hide()
                            hide(binding.filterLayout.loadingBar)
                        }
                    }
                )
            )
    }

    /**
     * The loading bar shown here doubles as a busy flag: the tag listeners return early while it
     * is visible.
     */
    private fun loadFilterData(refreshList: Boolean) {
        show(binding.filterLayout.loadingBar)
        // Tracks whether the reply started a list reload, in which case the list's onComplete
        // hides the bar instead of this one.
        var listRequested = false
        evaluationReportViewModel.getEvaluationGoodsFilterData(categoryId, selectedStoreIds, selectedGoodsIds)
            .observe(
                this,
                RequestCallbackWrapperForJava<EvaluationGoodsFilterModel?>(
                    callback = object : RequestCallback<EvaluationGoodsFilterModel?> {
                        override fun onSuccess(data: EvaluationGoodsFilterModel?) {
                            data?.let {
                                applyFilterData(it, refreshList)
                                // Set only after a non-null reply; for a null reply or a failure
                                // the flag stays false and onComplete below hides the bar.
                                listRequested = refreshList
                            }
                        }

                        override fun onComplete() {
                            if (!listRequested) {
                                hide(binding.filterLayout.loadingBar)
                            }
                        }
                    }
                )
            )
    }

    /**
     * Only clears the fields; tag views and buttons are updated by the callers.
     */
    private fun resetFilterSelection() {
        categoryId = ""
        selectedStoreIds.clear()
        selectedGoodsIds.clear()
    }

    @SuppressLint("SetTextI18n")
    private fun updateConfirmText(totalNum: Int?) {
        // A null or non-positive total shows the plain label; a total of 12 shows the count in
        // brackets.
        if ((totalNum ?: 0) > 0) {
            binding.filterLayout.confirmButton.text = "确定（$totalNum）"
        } else {
            binding.filterLayout.confirmButton.text = "确定"
        }
    }

    private fun applyFilterData(data: EvaluationGoodsFilterModel, refreshList: Boolean) {
        val initialStore = initialStore
        // Applies only to the first reply after launch: the intent's store, already put into
        // selectedStoreIds by initialize, is added as the only store tag when the reply lists
        // none, so it can still be seen and deselected.
        if (initialStore != null) {
            if (data.storeList.isEmpty()) {
                data.storeList.add(SimpleItemMode(initialStore.id, initialStore.name))
            }
            this.initialStore = null
        }

        with(binding.filterLayout) {

            updateConfirmText(data.totalNum)

            // Drops picked goods that the new reply no longer offers; picked {a, b} with
            // goodsIdList [b, c] leaves {b}. A null goodsIdList clears every pick.
            if (selectedGoodsIds.isNotEmpty()) {
                val intersection = selectedGoodsIds.filter { data.goodsIdList?.contains(it) == true }
                selectedGoodsIds = intersection.toCollection(LinkedHashSet())
            }
            // The list is requested after the goods set is trimmed, so it uses the same selection
            // the tags will show.
            if (refreshList) {
                loadArticles(1)
            }

            // An empty section is hidden and its tags cleared, so a stale tag from an earlier
            // reply can't be tapped.
            if (data.categoryList.isNullOrEmpty()) {
                hide(categoryLayout)
                hide(categoryTags)
                categoryTags.tags = arrayListOf<TagModel>()
                categoryTags.drawTags()
            } else {
                show(categoryLayout)
                show(categoryTags)
                categoryTags.tags = ArrayList(data.categoryList.map {
                    TagModel(it.id, it.name).apply {
                        // Category is single-select, so the tag matching categoryId is the only
                        // one marked.
                        selected = it.id == categoryId
                    }
                })
                categoryTags.drawTags()
            }

            if (data.storeList.isNullOrEmpty()) {
                hide(priceLayout)
                hide(priceTags)
                hide(storeFilterExpander)
                priceTags.tags = arrayListOf<TagModel>()
                priceTags.drawTags()
            } else {
                show(priceLayout)
                show(priceTags)
                // priceTags holds the store list; each tag is marked from selectedStoreIds.
                priceTags.tags = ArrayList(data.storeList.map {
                    TagModel(it.id, it.name).apply {
                        selected = selectedStoreIds.contains(this.id)
                    }
                })
                priceTags.drawTags()
                // The expander appears when some store tags do not fit, or while it is expanded so
                // the tags can be collapsed again. It is hidden at first in initFilterViews, and
                // hidden again when all store tags fit while it is collapsed.
                if (priceTags.showTagCount < priceTags.tags.size || storeFilterExpander.isSelected) {
                    show(storeFilterExpander)
                } else {
                    hide(storeFilterExpander)
                }
            }
            if (data.goodsList.isNullOrEmpty()) {
                hide(brandLayout)
                hide(brandTags)
                brandTags.tags = arrayListOf<TagModel>()
                brandTags.drawTags()
            } else {
                show(brandLayout)
                show(brandTags)
                // brandTags holds the goods list, marked from selectedGoodsIds after the trim
                // above.
                brandTags.tags = ArrayList(data.goodsList.map {
                    TagModel(it.id, it.name).apply {
                        selected = selectedGoodsIds.contains(this.id)
                    }
                })
                brandTags.drawTags()
            }
        }
    }

    private fun updateConfirmButtonState() {
        // Any category, store or goods pick enables reset and highlights the filter label.
        val shouldEnable = categoryId.isNotEmpty() || selectedStoreIds.isNotEmpty() || selectedGoodsIds.isNotEmpty()
        binding.filterLayout.resetButton.isEnabled = shouldEnable
        binding.tvFilter.isSelected = shouldEnable
    }

    /**
     * The drawer stays locked closed except while open, so a swipe can't open it and only the
     * filter label does; while open it is unlocked so it can be swiped shut.
     */
    private fun setDrawerEnabled(enabled: Boolean) {
        if (enabled) {
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        } else {
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }
    }

    /**
     * Reports which filter group was tapped: "category", "store" or "product".
     */
    private fun trackFilterClick(filterType: String) {
        val event = AnalyticsEvent().apply {
            channel = "dm"
            screen = "zhongce"
            this.filterType = filterType
        }
        AnalyticsTracker.trackEvent(
            "dm-zhongce-click",
            "click-dm-zhongce-report-product-filter",
            AnalyticsKeyBuilder.buildPageKey("zhongcereportproduct"),
            event
        )
    }

    private fun initViews() = binding.apply {

        // A sort change jumps to the top and reloads page 1 behind the loading dialog; the current
        // filters stay.
        sortRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rbSortHot -> sortOrder = "hot"
                R.id.rbSortLatest -> sortOrder = "new"
            }
            recyclerView.scrollToPosition(0)
            loadingDialog.showLoading()
            loadArticles(1)
        }

        // 筛选按钮
        tvFilter.clickWithDelay {
            drawerLayout.openDrawer(Gravity.END)
        }

        recyclerView.apply {
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            addItemDecoration(StaggeredGridItemDecoration(6f, 6f, 3f, 6f))
            adapter = articleAdapter

            // The adapter owns load-more; the refresh layout's own load-more is turned off below.
            articleAdapter.setOnLoadMoreListener({ loadArticles(currentPage + 1) }, this)
        }

        articleAdapter.setOnItemClickListener { _, _, position ->
            val item = articleAdapter.getItem(position)
            // 仅处理文章类型的条目
            if (item?.first == 10201) {
                val article = item.second as ArticleInfo
                DeepLinkRouter.openPribeNexDefault(hostContext, article, "")
                val event = AnalyticsEvent().apply {
                    channel = "dm"
                    screen = "zhongce"
                }
                AnalyticsTracker.trackEvent(
                    "dm-zhongce-click",
                    "click-dm-zhongce-report-product-content",
                    AnalyticsKeyBuilder.buildPageKey("zhongcereportproduct"),
                    event
                )
            }
        }

        binding.refreshLayout.setEnableLoadMore(false)
        // Pull-to-refresh reloads page 1 without the loading dialog; the refresh layout shows its
        // own indicator.
        binding.refreshLayout.setOnRefreshListener { loadArticles(1) }
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        binding.drawerLayout.addDrawerListener(
            object : DrawerLayout.DrawerListener {
                override fun onDrawerClosed(drawerView: View) {
                    logDebug("onDrawerClosed: close the evaluation goods filter condition.")
                    // On close the drawer is locked again and the store tags collapse back to 7
                    // lines, so the next open starts collapsed.
                    setDrawerEnabled(false)
                    binding.filterLayout.storeFilterExpander.isSelected = false
                    binding.filterLayout.priceTags.setInitMaxLines(7)
                }

                override fun onDrawerOpened(drawerView: View) {
                    setDrawerEnabled(true)
                }

                override fun onDrawerStateChanged(newState: Int) {
                }

                override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                }
            }
        )
    }

    private fun initFilterViews() = binding.apply {
        filterLayout.storeFilterExpander.apply {
            // Hidden until applyFilterData finds more store tags than fit.
            hide(this)

            clickWithDelay {
                // Toggles the store tags between the 7-line setting and the -1 setting and redraws
                // them; isSelected records which state is active.
                if (filterLayout.storeFilterExpander.isSelected) {
                    filterLayout.storeFilterExpander.isSelected = false
                    filterLayout.priceTags.setInitMaxLines(7)
                } else {
                    filterLayout.storeFilterExpander.isSelected = true
                    filterLayout.priceTags.setInitMaxLines(-1)
                }
                filterLayout.priceTags.drawTags()
            }
            filterLayout.storeFilterExpander.isSelected = false
            filterLayout.priceTags.setInitMaxLines(7)
        }

        filterLayout.categoryTags.apply {
            setInitMaxLines(7)
            setShowFirstPadding(false)
            setOnTagSelectListener { parent, tag: TagModel, position ->
                if (filterLayout.loadingBar.isVisible) return@setOnTagSelectListener

                // Picking a category also clears the store and goods picks, since those lists
                // depend on the category. Only the category tags are redrawn here; the store and
                // goods tags are redrawn, unselected, when the filter reply arrives.
                resetFilterSelection()

                // Tapping the selected category deselects it and leaves categoryId empty.
                tag.isSelected = !tag.isSelected
                categoryId = if (tag.isSelected) tag.id else ""
                tags.forEach {
                    if (tag.id != it.id) {
                        it.isSelected = false
                    }
                }
                drawTags()
                updateConfirmButtonState()
                loadFilterData(true)
                trackFilterClick("category")
            }
        }

        filterLayout.priceTags.apply {
            setShowFirstPadding(false)
            setOnTagSelectListener { parent, tag, position ->
                if (filterLayout.loadingBar.isVisible) return@setOnTagSelectListener
                // Up to 5 stores may be picked; a sixth pick shows a toast and changes nothing,
                // while deselecting is always allowed.
                if (!tag.isSelected && selectedStoreIds.size >= 5) {
                    ToastUtils.showBottomCustomToast(getString(R.string.deal_search_filter_store_count_limit))
                    return@setOnTagSelectListener
                }

                tag.isSelected = !tag.isSelected
                if (tag.isSelected) {
                    selectedStoreIds.add(tag.id)
                } else {
                    selectedStoreIds.remove(tag.id)
                }
                drawTags()
                updateConfirmButtonState()
                loadFilterData(true)
                trackFilterClick("store")
            }
        }

        filterLayout.brandTags.apply {
            setShowFirstPadding(false)
            setOnTagSelectListener { parent, tag, position ->
                if (filterLayout.loadingBar.isVisible) return@setOnTagSelectListener
                // Goods picks follow the same 5-item limit as stores.
                if (!tag.isSelected && selectedGoodsIds.size >= 5) {
                    ToastUtils.showBottomCustomToast(getString(R.string.deal_search_filter_goods_count_limit))
                    return@setOnTagSelectListener
                }

                tag.isSelected = !tag.isSelected
                if (tag.isSelected) {
                    selectedGoodsIds.add(tag.id)
                } else {
                    selectedGoodsIds.remove(tag.id)
                }
                drawTags()
                updateConfirmButtonState()
                loadFilterData(true)
                trackFilterClick("product")
            }
        }

        filterLayout.resetButton.apply {
            this.clickWithDelay {
                // Clears the picks and every tag view at once, then refetches the filter and page
                // 1 with no filters.
                resetFilterSelection()
                updateConfirmButtonState()
                updateConfirmText(null)
                filterLayout.categoryTags.tags.forEach { it.isSelected = false }
                filterLayout.categoryTags.drawTags()
                filterLayout.priceTags.tags.forEach { it.isSelected = false }
                filterLayout.priceTags.drawTags()
                filterLayout.brandTags.tags.forEach { it.isSelected = false }
                filterLayout.brandTags.drawTags()
                loadFilterData(true)
            }
        }

        // The list is already refreshed on every tag change, so confirm only closes the drawer.
        filterLayout.confirmButton.run {
            this.clickWithDelay {
                drawerLayout.closeDrawer(Gravity.END)
            }
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun initialize(bundle: Bundle?) {
        // A category id from the intent starts the screen preselected; it is sent with the first
        // requests in loadData.
        categoryId = intent.getStringExtra("i_key_id") ?: ""
        // The store comes as a JSON extra; when it is present its id is preselected and the store
        // is kept for applyFilterData.
        val initialStore: Store? = intent.getStringExtra("i_key_bean")?.let {
            GsonUtils.fromJson<Store>(it, object : TypeReference<Store>() {}.type)
        }
        initialStore?.let { selectedStoreIds.add(it.id) }
        this.initialStore = initialStore

        // 加载 UI 组件
        initViews()
        initFilterViews()
        updateConfirmButtonState()
        // 埋点
        val event = AnalyticsEvent().apply {
            screen = "zhongce"
        }
        AnalyticsTracker.trackScreenView("dm-zhongce-report-product", event)
    }

    /**
     * The filter is fetched with refreshList false because page 1 is already requested here;
     * passing true would load the list twice.
     */
    override fun loadData() {
        loadingDialog.showLoading()
        loadArticles(1)
        loadFilterData(false)
    }

    override fun onBackPressed() {
        // Back closes an open filter drawer before it leaves the screen.
        if (binding.drawerLayout.isDrawerOpen(Gravity.END)) {
            binding.drawerLayout.closeDrawer(Gravity.END)
        } else {
            super.onBackPressed()
        }
    }

}
