/*
 * Shows local evaluation articles in a two-column staggered grid. The user narrows the list with
 * city, category and store filters and picks a sort order. Every filter change calls
 * loadFilterData, which asks the view model for the filter options that match the current
 * selections. handleFilterData then drops selected ids the server no longer offers, rebuilds the
 * filter panels and tab labels, and reloads page 1 through loadArticleList. The selected-id sets,
 * selectedSortId and currentPage are shared by all these steps, so a request always reads the
 * selections as they stand when it is made.
 */
package com.draleren.expressnews.kotlin.business.multi_evaluation_channel.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import au.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleInfo
import com.belvonor.android.databinding.ActivityEvaluationLocalLayoutBinding
import com.belvonor.android.databinding.ViewEvaluationLocalFilterFlexItemBinding
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.business.commonui.adapter.ArticleStaggeredGridAdapter
import com.draleren.expressnews.kotlin.business.commonui.item_decoration.GridItemDecoration
import com.draleren.expressnews.kotlin.business.commonui.item_decoration.StaggeredGridItemDecoration
import com.draleren.expressnews.kotlin.business.commonui.statusview.StatusBRVAdapterView
import com.draleren.expressnews.kotlin.business.multi_evaluation_channel.adapter.EvaluationLocalFilterAdapter
import com.draleren.expressnews.kotlin.business.multi_evaluation_channel.adapter.EvaluationLocalFilterFlexAdapter
import com.draleren.expressnews.kotlin.business.multi_evaluation_channel.adapter.EvaluationLocalFilterSortAdapter
import com.draleren.expressnews.kotlin.business.multi_evaluation_channel.vm.EvaluationReportViewModel
import com.draleren.expressnews.kotlin.repository.net.bean.common.SimpleItemMode
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.utils.clickWithDelay
import com.draleren.expressnews.kotlin.utils.dpIntToPx
import com.draleren.expressnews.kotlin.utils.dpToPx
import com.draleren.expressnews.kotlin.utils.hide
import com.draleren.expressnews.kotlin.utils.joinWithSeparator
import com.draleren.expressnews.kotlin.utils.show
import app.router.DeepLinkRouter
import app.toast.ToastUtils
import callback.RequestCallback
import evaluation.filter.EvaluationLocalFilterModel
import loading.CompositeLoading
import loading.Loading
import loading.LoadingDialog
import loading.RefreshAdapterLoading
import statusview.StatusViewCreator
import paging.PageResult

/**
 * describe：本地测评页面
 */
class EvaluationLocalActivity : BaseKtActivity() {

    /**
     * Inflated against the content view with attachToRoot false, so the root gets layout params
     * for that parent without being added to it. createContentView hands back this same root.
     */
    private val binding by lazy {
        DataBindingUtil.inflate<ActivityEvaluationLocalLayoutBinding>(
            layoutInflater,
            R.layout.activity_evaluation_local_layout,
            findViewById(android.R.id.content),
            false
        )
    }

    /**
     * Supplies both the filter-option request and the paged article request. Each call returns a
     * LiveData that this activity observes.
     */
    private val viewModel by viewModels<EvaluationReportViewModel>()

    /**
     * Each entry is a Pair of an Int type tag and a payload. The preload number of 4 sets how near
     * the end of the list the load-more callback fires, which then asks for currentPage + 1.
     */
    private val articleAdapter by lazy {
        ArticleStaggeredGridAdapter().apply {
            setPreLoadNumber(4)
        }
    }

    /**
     * The city and category grids share one adapter class but use separate instances, so their
     * data and selection flags stay apart.
     */
    private val cityAdapter by lazy {
        EvaluationLocalFilterAdapter()
    }

    private val categoryAdapter by lazy {
        EvaluationLocalFilterAdapter()
    }

    /**
     * Gets the same store list as the flex tags, and resetFilter(3) clears its flags. The tags the
     * user sees are built by hand in handleFilterData.
     */
    private val storeAdapter by lazy {
        EvaluationLocalFilterFlexAdapter()
    }

    private val sortAdapter by lazy {
        EvaluationLocalFilterSortAdapter()
    }

    /**
     * A blocking dialog. loadFilterData shows it, and it is hidden in loadArticleList's onComplete
     * or in the filter request's onFailed.
     */
    private val loadHelper: Loading by lazy {
        LoadingDialog(hostContext)
    }

    /**
     * Drives the empty and error states of the article list. Its retry action calls loadData, so a
     * retry restarts from the filter request and not just the article page.
     */
    private val statusView by lazy {
        StatusBRVAdapterView.Builder(
            hostContext,
            articleAdapter,
            StatusViewCreator()
        ) { loadData() }.build()
    }

    /**
     * Must match the option that initFilterViews marks selected at start ("new"). A tap on the
     * option already equal to this value only closes the popup.
     */
    private var selectedSortId = "new"  // 默认最新
    /**
     * Declared as HashSet but started as linked sets. Once handleFilterData prunes them they
     * become plain HashSets, so insertion order is not kept after the first filter response.
     */
    private var selectedCityIds: HashSet<String> = linkedSetOf()
    private var selectedCategoryIds: HashSet<String> = linkedSetOf()
    private var selectedStoreIds: HashSet<String> = linkedSetOf()

    /**
     * Set from the page number the server returns, not from the number that was asked for.
     * Load-more asks for this value plus one.
     */
    private var currentPage = 1


    /**
     * A SimpleItemMode passed under "i_key_bean" preselects one city and puts its name on the city
     * tab before the first request. updateResetButton(1) then enables the city reset only when
     * that happened.
     */
    override fun initialize(savedInstanceState: Bundle?) {
        intent.getParcelableExtra<SimpleItemMode?>("i_key_bean")?.let {
            selectedCityIds.add(it.id)
            binding.ctvlCityLayout.setText(it.name)
        }

        // 初始化筛选相关视图
        initFilterViews()
        updateResetButton(1)

        AnalyticsTracker.trackScreenView(
            "dm-zhongce-report-biz",
            AnalyticsEvent().apply {
                category = "zhongce"
            })
    }

    /**
     * Starts from the filter request with reloadArticles true. The article list is fetched only
     * after the filter response has pruned the selections.
     */
    override fun loadData() {
        loadFilterData(true)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    /**
     * Back closes the sort popup first, then the filter panel, and only then leaves the screen.
     * The two overlays are never both shown, because opening one hides the other.
     */
    override fun onBackPressed() {
        if (binding.rlFilterSortLayout.visibility == View.VISIBLE) {
            // 如果排序弹窗显示，先关闭它
            hideSortFilter()
            return
        }

        if (binding.flFilterLayout.visibility == View.VISIBLE) {
            // 如果弹窗显示，先关闭弹窗
            hideFilterLayout()
            return
        }
        super.onBackPressed()
    }

    private fun initFilterViews() {
        // Each of the three filter tabs toggles: a tap on the tab whose panel is open closes the
        // panel, and any other tap switches the panel to that tab.
        binding.ctvlCityLayout.clickWithDelay {
            if (binding.flFilterLayout.visibility == View.VISIBLE) {
                // 如果弹窗已显示，判断当前是否是城市筛选，是则关闭
                if (binding.llFilterCityViewBinding.llFilterCity.visibility == View.VISIBLE) {
                    hideFilterLayout()
                    return@clickWithDelay
                }
            }
            showFilterTab(1)
        }

        binding.ctvlCategoryLayout.clickWithDelay {
            if (binding.flFilterLayout.visibility == View.VISIBLE) {
                if (binding.llFilterCategoryViewBinding.llFilterCategory.visibility == View.VISIBLE) {
                    hideFilterLayout()
                    return@clickWithDelay
                }
            }
            showFilterTab(2)
        }

        binding.ctvlStoreLayout.clickWithDelay {
            if (binding.flFilterLayout.visibility == View.VISIBLE) {
                if (binding.llFilterStoreViewBinding.llFilterStore.visibility == View.VISIBLE) {
                    hideFilterLayout()
                    return@clickWithDelay
                }
            }
            showFilterTab(3)
        }

        // The sort tab toggles its own popup. Opening it also closes the filter panel (see
        // showSortFilter).
        binding.ctvlSortLayout.clickWithDelay {
            if (binding.rlFilterSortLayout.visibility == View.VISIBLE) {
                hideSortFilter()
            } else {
                showSortFilter()
            }
        }

        // A tap on the dimmed backdrop closes the overlay. The inner panels below swallow their
        // own taps, so a tap inside a panel does not reach this listener.
        binding.flFilterLayout.clickWithDelay {
            hideFilterLayout()
        }

        binding.rlFilterSortLayout.clickWithDelay {
            hideSortFilter()
        }

        binding.llFilterCityViewBinding.llFilterCity.clickWithDelay {/* 拦截点击，避免事件冒泡到背景层 */ }
        binding.llFilterCityViewBinding.tvResetCity.clickWithDelay {
            resetFilter(1)
        }
        // Confirm only closes the panel. The request already ran when the item was tapped, so no
        // further load is needed.
        binding.llFilterCityViewBinding.tvConfirmCity.clickWithDelay { hideFilterLayout() }

        binding.llFilterCategoryViewBinding.llFilterCategory.clickWithDelay {/* 拦截点击，避免事件冒泡到背景层 */ }
        binding.llFilterCategoryViewBinding.tvResetCategory.clickWithDelay {
            resetFilter(2)
        }
        binding.llFilterCategoryViewBinding.tvConfirmCategory.clickWithDelay { hideFilterLayout() }

        binding.llFilterStoreViewBinding.llFilterStore.clickWithDelay {/* 拦截点击，避免事件冒泡到背景层 */ }
        binding.llFilterStoreViewBinding.tvResetStore.clickWithDelay { resetFilter(3) }
        binding.llFilterStoreViewBinding.tvConfirmStore.clickWithDelay { hideFilterLayout() }

        // A three-column grid of city chips.
        binding.llFilterCityViewBinding.cityRecyclerView.apply {
            layoutManager = GridLayoutManager(hostContext, 3)
            addItemDecoration(
                GridItemDecoration(
                    15f,
                    15f,
                    7.5f,
                    10f
                )
            )
            cityAdapter.run {
                setOnItemClickListener { adapter, _, position ->
                    val item = getItem(position) as SimpleItemMode
                    // Up to 5 cities can be selected. With 5 selected, a tap on a sixth,
                    // unselected city shows the limit toast and changes nothing. A tap on a
                    // selected one still deselects it.
                    if (!item.isSelected && selectedCityIds.size >= 5) {
                        ToastUtils.showBottomCustomToast(getString(R.string.deal_search_filter_city_count_limit))
                        return@setOnItemClickListener
                    }
                    // The model flag and the id set are updated together, and the row is redrawn
                    // on its own. The later filter response recomputes every flag from the set
                    // anyway.
                    item.isSelected = !item.isSelected
                    if (item.isSelected) {
                        selectedCityIds.add(item.id)
                    } else {
                        selectedCityIds.remove(item.id)
                    }
                    adapter.notifyItemChanged(position)
                    updateResetButton(1)
                    // Every single toggle starts a new filter request and page-1 reload at once,
                    // so rapid taps each send their own request.
                    loadFilterData(true)

                    trackFilterClick("localmetrocity")
                }
                adapter = this
            }
        }

        // Works like the city grid, with the same limit of 5 and the same reload on every toggle.
        binding.llFilterCategoryViewBinding.categoryRecyclerView.apply {
            layoutManager = GridLayoutManager(hostContext, 3)
            addItemDecoration(
                GridItemDecoration(
                    15f,
                    15f,
                    7.5f,
                    10f
                )
            )
            categoryAdapter.run {
                setOnItemClickListener { adapter, _, position ->
                    val item = getItem(position) as SimpleItemMode
                    if (!item.isSelected && selectedCategoryIds.size >= 5) {
                        ToastUtils.showBottomCustomToast(getString(R.string.deal_search_filter_category_count_limit))
                        return@setOnItemClickListener
                    }
                    item.isSelected = !item.isSelected
                    if (item.isSelected) {
                        selectedCategoryIds.add(item.id)
                    } else {
                        selectedCategoryIds.remove(item.id)
                    }
                    adapter.notifyItemChanged(position)
                    updateResetButton(2)
                    loadFilterData(true)

                    trackFilterClick("category")
                }
                adapter = this
            }
        }

        // A single-choice list. The tapped option becomes the only selected one, and the list is
        // set again so every row redraws.
        binding.sortFilterRecyclerView.apply {
            layoutManager = LinearLayoutManager(hostContext)
            sortAdapter.apply {
                setOnItemClickListener { _, _, position ->
                    val item = getItem(position) as SimpleItemMode
                    // A tap on the sort already in use just closes the popup, with no request or
                    // tracking.
                    if (item.id == selectedSortId) {
                        hideSortFilter()
                        return@setOnItemClickListener
                    }

                    val newData = ArrayList<SimpleItemMode>()
                    data.forEach {
                        it.isSelected = it.id == item.id
                        newData.add(it)
                    }

                    setNewData(newData)

                    selectedSortId = item.id
                    binding.ctvlSortLayout.setText(item.name)
                    hideSortFilter()

                    // A sort change goes through the filter request too, not straight to
                    // loadArticleList, so the filter panels are refreshed as well.
                    loadFilterData(true)

                    trackSortClick(item.id)
                }

                // The two sort options built here. "new" starts selected to match the default of
                // selectedSortId.
                val data = ArrayList<SimpleItemMode>()
                val newItem = SimpleItemMode("new", "最新排序")
                newItem.isSelected = true
                data.add(newItem)
                val hotItem = SimpleItemMode("hot", "最热排序")
                data.add(hotItem)
                setNewData(data)

                adapter = this
            }
        }

        // Paging runs on the adapter's load-more listener. The refresh layout only handles
        // pull-to-refresh, which reloads page 1 without asking for the filter options again.
        binding.recyclerView.apply {
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            addItemDecoration(
                StaggeredGridItemDecoration(
                    6f,
                    6f,
                    3f,
                    6f
                )
            )
            adapter = articleAdapter
            articleAdapter.setOnLoadMoreListener({ loadArticleList(currentPage + 1) }, this)

            // Only entries whose type tag is 10201 are opened, and their payload is cast to
            // ArticleInfo. A tap on any other entry does nothing.
            articleAdapter.setOnItemClickListener { _, _, position ->
                val item = articleAdapter.getItem(position)
                if (item != null && item.first == 10201) {
                    val article = item.second as ArticleInfo
                    DeepLinkRouter.openPribeNexDefault(hostContext, article, "")
                    AnalyticsTracker.trackEvent(
                        "dm-zhongce-click",
                        "click-dm-zhongce-report-biz-content",
                        AnalyticsKeyBuilder.buildPageKey("zhongcereportbiz"),
                        AnalyticsEvent().apply {
                            source = "dm"
                            category = "zhongce"
                        }
                    )
                }
            }

        }

        binding.refreshLayout.apply {
            setEnableLoadMore(false)
            setOnRefreshListener { loadArticleList(1) }
        }
    }

    /**
     * reloadArticles is true on every call in this file, so a successful filter response always
     * ends in loadArticleList(1).
     */
    private fun loadFilterData(reloadArticles: Boolean) {
        // Every filter change calls this, and each call observes a new LiveData from the view
        // model. The dialog is hidden in loadArticleList's onFinish or when this request fails, so
        // the reloadArticles flag must stay true on these paths or the dialog stays up.
        loadHelper.showLoading()

        viewModel.getEvaluationLocalFilterData(
            selectedCityIds,
            selectedCategoryIds,
            selectedStoreIds
        ).observe(
            this,
            RequestCallbackWrapperForJava(
                callback = object : RequestCallback<EvaluationLocalFilterModel?> {
                    override fun onSuccess(result: EvaluationLocalFilterModel?) {
                        result?.let {
                            handleFilterData(it, reloadArticles)
                            return@onSuccess
                        }
                    }

                    // Returning false passes the failure on to the wrapper's own handling, after
                    // the dialog is hidden and the error state is shown.
                    override fun onFailed(code: Int, message: String): Boolean {
                        loadHelper.hide()
                        statusView.showError(code, message)
                        return false
                    }
                }
            )
        )
    }

    /**
     * Pruning comes before the article reload so that the article request carries only ids the
     * server still offers. Adapters and labels are then rebuilt from the pruned sets.
     */
    private fun handleFilterData(it: EvaluationLocalFilterModel, reloadArticles: Boolean) {
        updateConfirmText(it.totalNum)

        // Keeps only selected ids that are still in the returned id list. Example: with {a, b}
        // selected and cityIdList [b, c], the set becomes {b}. If the list is null, every
        // selection of that kind is dropped. The isNotEmpty check skips the rebuild when nothing
        // is selected.
        if (selectedCityIds.isNotEmpty()) {
            selectedCityIds = selectedCityIds.filter { cityId ->
                it.cityIdList?.contains(cityId) == true
            }.toHashSet()
        }
        if (selectedCategoryIds.isNotEmpty()) {
            selectedCategoryIds = selectedCategoryIds.filter { categoryId ->
                it.categoryIdList?.contains(categoryId) == true
            }.toHashSet()
        }
        if (selectedStoreIds.isNotEmpty()) {
            selectedStoreIds = selectedStoreIds.filter { storeId ->
                it.storeIdList?.contains(storeId) == true
            }.toHashSet()
        }

        if (reloadArticles) {
            loadArticleList(1)
        }
        updateFilterSummary(it)

        // The isSelected flag on each option comes again from the selection sets. This also
        // overwrites any flags left stale by a reset of another tab.
        cityAdapter.setNewData(it.cityList?.map { city ->
            city.apply {
                isSelected = selectedCityIds.contains(city.id)
            }
        })

        categoryAdapter.setNewData(it.categoryList?.map { category ->
            category.apply {
                isSelected = selectedCategoryIds.contains(category.id)
            }
        })

        val storeList = it.storeList?.map { store ->
            store.apply {
                isSelected = selectedStoreIds.contains(store.id)
            }
        }
        storeAdapter.setNewData(storeList)

        // 填充店铺标签
        binding.llFilterStoreViewBinding.storeFlexContainer.let { flexLayout ->
            flexLayout.removeAllViews()
            storeList?.let { stores ->
                for (store in stores) {
                    val tagView = DataBindingUtil.inflate<ViewEvaluationLocalFilterFlexItemBinding>(
                        layoutInflater, R.layout.view_evaluation_local_filter_flex_item, null, false
                    )
                    tagView.tvName.tag = store
                    tagView.tvName.text = store.name
                    tagView.tvName.isSelected = store.isSelected
                    // Inside this listener, `it` is the clicked view, not the filter model. The
                    // model comes back from the tag. The limit of 5 and the toggle rules match the
                    // city grid.
                    tagView.tvName.clickWithDelay {
                        val item = it.tag as SimpleItemMode
                        if (!item.isSelected && selectedStoreIds.size >= 5) {
                            ToastUtils.showBottomCustomToast(getString(R.string.deal_search_filter_store_count_limit))
                            return@clickWithDelay
                        }
                        item.isSelected = !item.isSelected
                        if (item.isSelected) {
                            selectedStoreIds.add(item.id)
                        } else {
                            selectedStoreIds.remove(item.id)
                        }
                        // The chip's own view state is set by hand here, since it is not part of
                        // an adapter and would not redraw otherwise.
                        it.isSelected = item.isSelected
                        updateResetButton(3)
                        loadFilterData(true)

                        trackFilterClick("store")
                    }

                    // Each chip is 35dp tall with 7.5dp side margins and a 10dp bottom margin.
                    val layoutParams = ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        flexLayout.dpToPx(35f)
                    )
                    layoutParams.leftMargin = flexLayout.dpToPx(7.5f)
                    layoutParams.rightMargin = flexLayout.dpToPx(7.5f)
                    layoutParams.bottomMargin = flexLayout.dpToPx(10f)

                    flexLayout.addView(tagView.root, layoutParams)
                }
            }
        }
        // More than 16 stores caps the scroll area at 200dp. For example, 17 stores get 200dp and
        // 16 wrap their content.
        binding.llFilterStoreViewBinding.storeFlexScroll.layoutParams.height =
            if ((storeList?.size ?: 0) > 16) dpToPx(200f) else ViewGroup.LayoutParams.WRAP_CONTENT
    }

    /**
     * Page 1 replaces the list; any other page appends to it. The loading helpers passed in here
     * handle the refresh indicator and status view, and the dialog is hidden in onComplete.
     */
    private fun loadArticleList(page: Int) {
        viewModel.requestEvaluationLocalArticleList(
            page,
            selectedSortId,
            selectedCityIds,
            selectedCategoryIds,
            selectedStoreIds
        ).observe(
            this,
            RequestCallbackWrapperForJava(
                CompositeLoading(
                    RefreshAdapterLoading(
                        binding.refreshLayout,
                        statusView,
                        articleAdapter
                    )
                ),
                callback = object : RequestCallback<PageResult<Pair<Int, ArticleInfo>>> {
                    override fun onSuccess(result: PageResult<Pair<Int, ArticleInfo>>?) {
                        result?.let {
                            currentPage = it.page
                            if (it.isFirstPage) {
                                // Items arrive as Pair<Int, ArticleInfo> and are cast to the
                                // adapter's Pair<Int, Any> element type.
                                articleAdapter.setNewData(it.items as List<Pair<Int, Any>>?)
                                // Load-more is enabled only if the first page holds at least 5
                                // items. For example, a first page of 4 items disables paging.
                                articleAdapter.setEnableLoadMore(articleAdapter.data.size >= 5)
                                // Each new first page scrolls back to the top, so a filter or sort
                                // change starts the user at the top of the results.
                                binding.recyclerView.smoothScrollToPosition(0)
                            } else {
                                articleAdapter.addData(it.items as Collection<Pair<Int, Any>>)
                            }
                        }
                    }

                    override fun onComplete() {
                        loadHelper.hide()
                    }
                }
            )
        )
    }


    /**
     * Opening a filter tab always closes the sort popup first. The given tab's header is then
     * marked selected and only its panel is shown. A value other than 1, 2 or 3 shows the backdrop
     * with no panel switched.
     */
    private fun showFilterTab(tab: Int) {
        hideSortFilter()
        binding.flFilterLayout.show()
        when (tab) {
            1 -> {
                binding.ctvlCityLayout.isSelected = true
                binding.ctvlCategoryLayout.isSelected = false
                binding.ctvlStoreLayout.isSelected = false

                binding.llFilterCityViewBinding.llFilterCity.show()
                binding.llFilterCategoryViewBinding.llFilterCategory.hide()
                binding.llFilterStoreViewBinding.llFilterStore.hide()
            }

            2    -> {
                binding.ctvlCityLayout.isSelected = false
                binding.ctvlCategoryLayout.isSelected = true
                binding.ctvlStoreLayout.isSelected = false

                binding.llFilterCityViewBinding.llFilterCity.hide()
                binding.llFilterCategoryViewBinding.llFilterCategory.show()
                binding.llFilterStoreViewBinding.llFilterStore.hide()
            }

            3    -> {
                binding.ctvlCityLayout.isSelected = false
                binding.ctvlCategoryLayout.isSelected = false
                binding.ctvlStoreLayout.isSelected = true

                binding.llFilterCityViewBinding.llFilterCity.hide()
                binding.llFilterCategoryViewBinding.llFilterCategory.hide()
                binding.llFilterStoreViewBinding.llFilterStore.show()
            }
        }
    }


    /**
     * Clears all three tab highlights along with the panel. The panels inside keep whatever
     * visibility they had, so the next showFilterTab sets them again.
     */
    private fun hideFilterLayout() {
        binding.ctvlCityLayout.isSelected = false
        binding.ctvlCategoryLayout.isSelected = false
        binding.ctvlStoreLayout.isSelected = false
        binding.flFilterLayout.hide()
    }

    private fun showSortFilter() {
        hideFilterLayout()
        binding.ctvlSortLayout.isSelected = true
        binding.rlFilterSortLayout.show()
    }


    private fun hideSortFilter() {
        binding.ctvlSortLayout.isSelected = false
        binding.rlFilterSortLayout.hide()
    }


    /**
     * A count of 0 or null gives the plain "完成" label; a count of 12 gives "完成（12）". All three
     * confirm buttons show the same text.
     */
    @SuppressLint("SetTextI18n")
    private fun updateConfirmText(totalNum: Int?) {
        val totalNum1 = totalNum ?: 0
        val confirmText = if (totalNum1 > 0) {
            "完成（$totalNum1）"
        } else {
            "完成"
        }
        binding.llFilterCityViewBinding.tvConfirmCity.text = confirmText
        binding.llFilterCategoryViewBinding.tvConfirmCategory.text = confirmText
        binding.llFilterStoreViewBinding.tvConfirmStore.text = confirmText
    }


    /**
     * Tab labels are built from the returned option lists, so an id not in the list adds no name.
     * The category and store tabs are hidden when the server sends no options for them, while the
     * city tab always stays visible.
     */
    private fun updateFilterSummary(filterModel: EvaluationLocalFilterModel) {
        val selectedCityNames = filterModel.cityList?.filter { city ->
            selectedCityIds.contains(city.id)
        }?.map { city ->
            city.name
        }
        binding.ctvlCityLayout.setText("，".joinWithSeparator(selectedCityNames))

        val selectedCategoryNames = filterModel.categoryList?.filter { category ->
            selectedCategoryIds.contains(category.id)
        }?.map { category ->
            category.name
        }
        binding.ctvlCategoryLayout.setText("，".joinWithSeparator(selectedCategoryNames))
        if (filterModel.categoryList.isNullOrEmpty()) {
            binding.ctvlCategoryLayout.hide()
        } else {
            binding.ctvlCategoryLayout.show()
        }

        val selectedStoreNames = filterModel.storeList?.filter { store ->
            selectedStoreIds.contains(store.id)
        }?.map { store ->
            store.name
        }
        binding.ctvlStoreLayout.setText("，".joinWithSeparator(selectedStoreNames))
        if (filterModel.storeList.isNullOrEmpty()) {
            binding.ctvlStoreLayout.hide()
        } else {
            binding.ctvlStoreLayout.show()
        }
    }


    /**
     * Only the given tab's reset button is updated. The buttons of the other tabs keep their
     * enabled state until their own update runs.
     */
    private fun updateResetButton(tab: Int) {
        when (tab) {
            1    -> {
                binding.llFilterCityViewBinding.tvResetCity.isEnabled = selectedCityIds.isNotEmpty()
            }

            2    -> {
                binding.llFilterCategoryViewBinding.tvResetCategory.isEnabled =
                    selectedCategoryIds.isNotEmpty()
            }

            3    -> {
                binding.llFilterStoreViewBinding.tvResetStore.isEnabled = selectedStoreIds.isNotEmpty()
            }
        }
    }


    /**
     * A city reset also clears the category and store selections, and a category reset also clears
     * stores. Only the given tab's adapter flags are cleared here; the other adapters get new
     * flags when the filter response arrives.
     */
    private fun resetFilter(tab: Int) {
        when (tab) {
            1    -> {
                selectedCityIds.clear()
                selectedCategoryIds.clear()
                selectedStoreIds.clear()
                val newData = ArrayList<SimpleItemMode>()
                cityAdapter.data.forEach {
                    it.isSelected = false
                    newData.add(it)
                }
                cityAdapter.setNewData(newData)
            }

            2    -> {
                selectedCategoryIds.clear()
                selectedStoreIds.clear()

                val newData = ArrayList<SimpleItemMode>()
                categoryAdapter.data.forEach {
                    it.isSelected = false
                    newData.add(it)
                }
                categoryAdapter.setNewData(newData)
            }

            3    -> {
                selectedStoreIds.clear()

                val newData = ArrayList<SimpleItemMode>()
                storeAdapter.data.forEach {
                    it.isSelected = false
                    newData.add(it)
                }
                storeAdapter.setNewData(newData)
            }
        }
        updateResetButton(tab)
        // Passing null drops the count from the confirm labels until the next filter response sets
        // it again.
        updateConfirmText(null)

        loadFilterData(true)
    }

    // 筛选埋点上报
    private fun trackFilterClick(filterName: String) {
        AnalyticsTracker.trackEvent(
            "dm-zhongce-click",
            "click-dm-zhongce-report-biz-filter",
            AnalyticsKeyBuilder.buildPageKey("zhongcereportbiz"),
            AnalyticsEvent().apply {
                source = "dm"
                category = "zhongce"
                filter = filterName
            }
        )
    }

    // 排序埋点上报
    private fun trackSortClick(sortType: String) {
        // Any sort id other than "new" or "hot" is reported under the "featured" event name.
        val event = when (sortType) {
            "new" -> "click-dm-zhongce-report-biz-sort-new"
            "hot" -> "click-dm-zhongce-report-biz-sort-hot"
            else -> "click-dm-zhongce-report-biz-sort-featured"
        }
        AnalyticsTracker.trackEvent(
            "dm-zhongce-click",
            event,
            AnalyticsKeyBuilder.buildPageKey("zhongcereportbiz"),
            AnalyticsEvent().apply {
                source = "dm"
                category = "zhongce"
            }
        )
    }

    companion object {

    }

}
