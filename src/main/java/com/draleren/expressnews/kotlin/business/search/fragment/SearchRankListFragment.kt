/*
 * Shows one search ranking list, picked by the "type" fragment argument, and routes taps on its
 * items. initView reads the type, sets up the RecyclerView with the shared adapter, installs the
 * click handler and calls loadRankData. That method picks one of four loaders; each observes a
 * view-model result through a callback chain built around statusView and puts non-null data into
 * the adapter. mType must be set before any loader, chart link or tracking call reads it, and
 * statusView's builder lambda calls loadRankData again with whatever type is current.
 */
package com.draleren.expressnews.kotlin.business.search.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import au.com.belvonor.android.R
import com.belvonor.android.databinding.FragmentCommonNormalListLayoutBinding
import com.draleren.expressnews.analytics.Analytics
import com.draleren.expressnews.analytics.AnalyticsEventBuilder
import com.draleren.expressnews.analytics.AnalyticsParams
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.business.commonui.statusview.StatusBRVAdapterView
import com.draleren.expressnews.kotlin.business.search.adapter.SearchRankAdapter
import com.draleren.expressnews.kotlin.business.search.vm.SearchViewModel
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.utils.DimenUtils
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary as Deal
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex
import com.renvatec.model.guide.GuideItem
import loading.CompositeLoading as ListCallbackHandler
import loading.StatusViewLoading as StatusViewHandler
import pagestate.PageState
import app.ad.model.SchemeInfo
import app.router.DeepLinkRouter
import app.model4.ProductDetail2

class SearchRankListFragment : BaseKtFragment() {

    companion object

    /**
     * Inflated with no parent and attachToRoot false; onCreateContentView hands its root to the
     * base fragment, and later accesses reuse the same lazy instance and views.
     */
    private val binding by lazy {
        DataBindingUtil.inflate<FragmentCommonNormalListLayoutBinding>(
            layoutInflater,
            R.layout.fragment_common_normal_list_layout,
            null,
            false
        )
    }

    private val viewModel by viewModels<SearchViewModel>()

    private val adapter: SearchRankAdapter by lazy {
        SearchRankAdapter()
    }

    /**
     * Wraps the adapter with a page state of 10dp top padding; the lambda passed to the builder
     * re-runs loadRankData, so it repeats the loader picked by mType.
     */
    private val statusView: StatusBRVAdapterView by lazy {
        StatusBRVAdapterView
            .Builder(
                hostContext(),
                adapter,
                PageState(paddingTop = DimenUtils.dp2px(this, 10), mode = 1)
            ) {
                loadRankData()
            }
            .build()
    }

    /**
     * Lateinit, so reading it before initView assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mType: String

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Missing arguments or a missing key both give "", which matches no branch in
        // loadRankData, so nothing loads.
        mType = arguments?.getString("type", "") ?: ""
        // Turned off so the refresh layout cannot start a pull-to-refresh on this list.
        binding.refreshLayout.isEnabled = false
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(hostActivity())
            adapter = this@SearchRankListFragment.adapter
        }
        // Each item's second component holds the payload; if getItem returns null, data is null,
        // every type check below fails and the tap does nothing.
        adapter.setOnItemClickListener { quickAdapter, _, position ->
            val itemData = adapter.getItem(position)
            val data = itemData?.second

            // Only these four view types are handled; a tap on any other type is ignored.
            when (quickAdapter.getItemViewType(position)) {
                10108 -> {
                    when (data) {
                        is Deal -> {
                            DeepLinkRouter.openDealDetailDefault(hostActivity(), data, null)
                        }
                    }
                }
                10109 -> {
                    if (data is ProductDetail2) {
                        DeepLinkRouter.openSpDetail(activity, data.spId, null)
                    }
                }
                10110 -> {
                    if (data is GuideItem) {
                        // The cast runs only after the GuideItem check, so it relies on a
                        // GuideItem also being a PribeNex; if it is not, a click throws
                        // ClassCastException.
                        DeepLinkRouter.openPribeNexDefault(hostActivity(), data as PribeNex, null)
                    }
                }
                // "more" entry: open the full chart for the current type
                10111 -> {
                    openRankChart()
                    // The chart opens first, then the tap is tracked with a label chosen from the
                    // same mType.
                    trackRankClick(mType)
                }
            }
        }
        loadRankData()
    }

    /**
     * The label comes from the type, e.g. "rank_sp" gives "click-dm-search-sp-chart-sp-more"; an
     * unknown type still sends the event, with an empty label.
     */
    private fun trackRankClick(type: String) {
        val params = AnalyticsParams().apply {
            app = "dm"
            page = "search"
        }
        Analytics.trackEvent(
            "dm-search-click",
            when (type) {
                "rank_deal" -> "click-dm-search-chart-deal-more"
                "rank_ugc" -> "click-dm-search-ugc-chart-post-more"
                "rank_sp" -> "click-dm-search-sp-chart-sp-more"
                "rank_guide" -> "click-dm-search-ugc-chart-guide-more"
                else -> ""
            },
            AnalyticsEventBuilder.create("search"),
            params
        )
    }

    /**
     * Every call gets a new result from the view model and observes it with this fragment as
     * owner.
     */
    private fun loadRankData() {
        when (mType) {
            "rank_deal" -> {
                loadDealRank()
            }
            "rank_ugc" -> {
                loadUgcRank()
            }
            "rank_sp" -> {
                loadSpRank()
            }
            "rank_guide" -> {
                loadGuideRank()
            }
        }
    }

    /**
     * Deal ranks come from loadCategories; the callback wraps statusView in the status and
     * composite handlers, and a null result keeps the adapter's current items.
     */
    private fun loadDealRank() {
        viewModel.loadCategories().observe(
            this,
            RequestCallbackWrapperForJava(ListCallbackHandler(StatusViewHandler(statusView))) {
                it?.let {
                    adapter.setNewData(it)
                }
            }
        )
    }

    /**
     * The UGC chart and the guide chart share loadTypedList, told apart only by the "post" or
     * "guide" argument.
     */
    private fun loadUgcRank() {
        viewModel.loadTypedList("post").observe(
            this,
            RequestCallbackWrapperForJava(ListCallbackHandler(StatusViewHandler(statusView))) {
                it?.let {
                    adapter.setNewData(it)
                }
            }
        )
    }

    /**
     * Product ranks come from loadHotSearches rather than loadTypedList.
     */
    private fun loadSpRank() {
        viewModel.loadHotSearches().observe(
            this,
            RequestCallbackWrapperForJava(ListCallbackHandler(StatusViewHandler(statusView))) {
                it?.let {
                    adapter.setNewData(it)
                }
            }
        )
    }

    private fun loadGuideRank() {
        viewModel.loadTypedList("guide").observe(
            this,
            RequestCallbackWrapperForJava(ListCallbackHandler(StatusViewHandler(statusView))) {
                it?.let {
                    adapter.setNewData(it)
                }
            }
        )
    }

    private fun openRankChart() {
        val scheme = SchemeInfo()
        val schemeStr = when (mType) {
            "rank_deal" -> "belvonor://charts/main"
            "rank_ugc" -> "belvonor://charts/post"
            "rank_sp" -> "belvonor://product/hot"
            "rank_guide" -> "belvonor://charts/guide"
            else -> ""
        }
        scheme.scheme = schemeStr
        DeepLinkRouter.routeSchemeDefault(hostActivity(), scheme)
    }

    /**
     * Left empty because loading starts at the end of initView.
     */
    override fun initData() {
    }

}
