/*
 * Shows the items linked to one post (deals, products, places and brands) in a single list, with
 * optional header tabs that filter it by kind. newInstance stores the post id in the arguments,
 * initialize reads it and builds the views and the four adapters, and loadData fetches the data
 * for that id. bindData fills every adapter, rebuilds the tab titles and the tab-to-type map in
 * categoryTypes, and then updateAdapterVisibility shows the adapters for the selected type.
 * categoryTypes and selectedCategoryIndex are shared by the bind and tab-click paths. initialize
 * must run before loadData or bindData, because both use lateinit views and adapters.
 */
package com.draleren.expressnews.pribenex.detail

import android.os.Bundle
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import au.com.belvonor.android.R

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LocationRelation
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary
import app.model4.SpItem
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.fastjson.JSON
import com.belvonor.android.databinding.PribenexMentionListFragmentBinding
import com.mb.library.ui.adapter.DmDelegateAdapter
import com.mb.library.ui.widget.CustomLoadingBar
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.dataengine.ugc.PribeNexDataManager
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import app.ad.model.MenuItem

import com.alibaba.android.vlayout.layout.LinearLayoutHelper

import app.model2.HomeData

import app.util2.RecyclerUtils

import loading.CompositeLoading
import loading.SmartRefreshLoading

import model.BrandTag

import app.router.DeepLinkRouter

import app.net.UrlParamUtils

import callback.RequestCallback

import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedList

import kotlin.math.min

class MentionListFragment : BaseKtFragment() {

    companion object {

        fun newInstance(postId: String) = MentionListFragment().apply {
            val bundle = Bundle()
            bundle.putString("id", postId)
            arguments = bundle
        }
    }

    /**
     * Created lazily, on the first loadData call.
     */
    private val dataManager: PribeNexDataManager by lazy { PribeNexDataManager() }

    /**
     * Stays empty when the fragment has no "id" argument, and that empty id is still sent to the
     * data manager and put in tracking data.
     */
    private var postId = ""

    private lateinit var binding: PribenexMentionListFragmentBinding
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var headerLayout: MentionListHeaderLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var loadingBar: CustomLoadingBar

    private lateinit var dealListAdapter: MentionDealListAdapter
    private lateinit var addressAdapter: LocationSearchAdapter
    private lateinit var brandAdapter: HotTagAdapter
    private lateinit var spAdapter: MentionSpListAdapter

    // header tab index -> content type (0 all, 1 deals, 2 products, 3 places, 4 brands)
    private val categoryTypes = SparseIntArray()
    /**
     * Position of the tab in the header, not a content type; it is looked up in categoryTypes to
     * get the type.
     */
    private var selectedCategoryIndex = 0

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PribenexMentionListFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initialize(savedInstanceState: Bundle?) {
        arguments?.run {
            postId = getString("id", "")
        }
        initViews()
    }

    private fun initViews() {
        refreshLayout = binding.refreshLayout.smartRefreshLayout.apply {
            // Marks the list as having no further pages, so pull-to-refresh, which reloads the
            // whole list, is the only way to fetch data.
            setNoMoreData(true)
            setOnRefreshListener { loadData() }
        }

        recyclerView = binding.refreshLayout.recyclerView.apply {
            val layoutManager = VirtualLayoutManager(baseContext)
            this.layoutManager = layoutManager
            val adapter = DmDelegateAdapter(layoutManager, false, this::class.java.simpleName)
            adapter.setAdapters(createAdapters())
            this.adapter = adapter
        }

        headerLayout = binding.mentionListHeader.apply {
            setShowCategory(false)
            // The position is a tab index; tabs exist only for non-empty kinds, so index 2 may
            // mean products or places depending on the last load.
            setCategoryClickListener { position, _ ->
                selectedCategoryIndex = position
                updateAdapterVisibility()
            }
        }

        setupLoadingBar()
    }

    private fun createAdapters(): LinkedList<DelegateAdapter.Adapter<*>> {
        val adapters = LinkedList<DelegateAdapter.Adapter<*>>()

        dealListAdapter = MentionDealListAdapter(baseContext, LinearLayoutHelper())
        // Deals open their detail page with a tracking bundle holding the clicked position.
        dealListAdapter.setOnItemClickListener { position, item ->
            DeepLinkRouter.openDealDetailDefault(baseContext, item as DealSummary, buildTrackBundle(position))
        }
        dealListAdapter.setHeaderItem(MenuItem().apply { text = "折扣" })
        adapters.add(dealListAdapter)

        spAdapter = MentionSpListAdapter(baseContext, LinearLayoutHelper())
        spAdapter.setOnItemClickListener { position, any ->
            val item = any as SpItem
            // Warehouse products open by spId with the tracking bundle; other products go to their
            // converted URL with the tracking query params added.
            if (item.isWareHouseSp) {
                DeepLinkRouter.openSpDetail(baseContext, item.spId, buildTrackBundle(position))
            } else {
                DeepLinkRouter.routeUriDefault(
                    UrlParamUtils.addQueryParams(item.convertedProductUrl, buildTrackParams()),
                    baseContext
                )
            }
        }
        spAdapter.setHeaderItem(MenuItem().apply { text = "商品" })
        adapters.add(spAdapter)

        addressAdapter = LocationSearchAdapter(baseContext, LinearLayoutHelper(), true)
        addressAdapter.setCheckable(false)
        addressAdapter.setOnItemClickListener { position, item ->
            DeepLinkRouter.openPribeNexNearbyConverge(baseContext, null, item as? LocationRelation)
        }
        addressAdapter.setHeaderItem(MenuItem().apply { text = "地点" })
        adapters.add(addressAdapter)

        brandAdapter = HotTagAdapter(baseContext, LinearLayoutHelper())
        brandAdapter.setOnItemClickListener { position, item ->
            with(item as BrandTag) {
                // Opens the brand tag page with the tag id turned into a string.
                DeepLinkRouter.openTagById(baseContext, "brand", id.toString())
            }
        }
        brandAdapter.setHeader(MenuItem().apply { text = "品牌" })
        adapters.add(brandAdapter)

        return adapters
    }

    private fun setupLoadingBar() {
        loadingBar = binding.loadingBar.apply {
            setEmptyImageViewResource(0)
            setEmptyTextViewText("暂无信息")
            setEmptyImageViewResource(R.drawable.icon_no_data_default)
            // Retry shows the spinner again before reloading, since the bar was in its empty or
            // error state.
            setRetryButtonListener {
                showLoadingIndicator()
                loadData()
            }
            showLoadingIndicator()
        }
    }

    override fun onResume() {
        super.onResume()
        // Sends the page-view event on every resume, not only on first display.
        AnalyticsTracker.trackPage(
            "dm-ugc-ugcpicdetail-related",
            AnalyticsEvent().apply {
                module = "dm"
                category = "ugc"
            }
        )
    }

    override fun loadData() {
        dataManager.getMentionList(postId).observe(
            this,
            RequestCallbackWrapperForJava(CompositeLoading(SmartRefreshLoading(refreshLayout)), null, object : RequestCallback<HomeData?> {
                override fun onFailed(code: Int, message: String): Boolean {
                    // On failure the bar gets the current item count with a false flag, so content
                    // from an earlier load still counts.
                    loadingBar.handleLoadResultDefault(recyclerView.adapter!!.itemCount, false)
                    return false
                }

                override fun onSuccess(content: HomeData?) {
                    bindData(content)
                }
            })
        )
    }

    private fun bindData(data: HomeData?) {
        if (data == null) {
            // A null result counts as a success with whatever items are already shown; no adapter
            // or tab is changed.
            loadingBar.handleLoadResultDefault(recyclerView.adapter!!.itemCount, true)
            return
        }

        // index is the next free tab position; it goes up only when a kind adds a tab, so the tabs
        // stay contiguous.
        var index = 0
        categoryTypes.clear()
        val categoryList = ArrayList<String>()

        categoryList.add("全部")
        // The "all" tab is always added first at key 0 with type 0, so categoryTypes is never
        // empty after a bind.
        categoryTypes.append(index, 0)
        ++index

        data.deals?.run {
            if (isNotEmpty()) {
                categoryList.add("折扣")
                categoryTypes.append(index, 1)
                ++index
            }
        }
        // Each adapter gets its list even when it is null or empty, so items from an earlier load
        // are replaced; only the tab depends on the list having items.
        dealListAdapter.data = data.deals

        data.sps?.run {
            if (isNotEmpty()) {
                categoryList.add("商品")
                categoryTypes.append(index, 2)
                ++index
            }
        }
        spAdapter.data = data.sps

        data.locations?.run {
            if (isNotEmpty()) {
                categoryList.add("地点")
                categoryTypes.append(index, 3)
                ++index
            }
        }
        addressAdapter.data = data.locations

        data.brands?.run {
            if (isNotEmpty()) {
                categoryList.add("品牌")
                categoryTypes.append(index, 4)
                ++index
            }
        }
        brandAdapter.data = data.brands

        // Keeps the old selection within range after a reload. Example: places was tab 3, and the
        // new data has only deals and products, so the size is 3 and the index becomes 2, which
        // now means products.
        selectedCategoryIndex = min(selectedCategoryIndex, categoryTypes.size() - 1)
        // "All" plus one kind gives only two titles, and the list is cleared so no tabs are shown;
        // two or more kinds keep all titles.
        if (categoryList.size < 3) {
            categoryList.clear()
        }
        headerLayout.setCategories(categoryList, selectedCategoryIndex)
        headerLayout.setShowCategory(true)

        updateAdapterVisibility()

        refreshLayout.setNoMoreData(true)
        // The item count is taken after visibility is applied, so the bar sees what the adapter
        // reports for the filtered list.
        loadingBar.handleLoadResultDefault(recyclerView.adapter!!.itemCount, true)
    }

    private fun updateAdapterVisibility() {
        // SparseIntArray returns 0 for a missing key, so an unknown index falls back to showing
        // every kind.
        when (categoryTypes[selectedCategoryIndex]) {
            0 -> {
                dealListAdapter.setVisible(true, true)
                brandAdapter.setVisible(true, true)
                addressAdapter.setVisible(true, true)
                spAdapter.setVisible(true, true)
            }
            1 -> {
                dealListAdapter.setVisible(true, true)
                brandAdapter.setVisible(false, true)
                addressAdapter.setVisible(false, true)
                spAdapter.setVisible(false, true)
            }
            2 -> {
                dealListAdapter.setVisible(false, true)
                brandAdapter.setVisible(false, true)
                addressAdapter.setVisible(false, true)
                spAdapter.setVisible(true, true)
            }
            3 -> {
                dealListAdapter.setVisible(false, true)
                brandAdapter.setVisible(false, true)
                addressAdapter.setVisible(true, true)
                spAdapter.setVisible(false, true)
            }
            4 -> {
                dealListAdapter.setVisible(false, true)
                brandAdapter.setVisible(true, true)
                addressAdapter.setVisible(false, true)
                spAdapter.setVisible(false, true)
            }
        }

        // Goes back to the top after each filter change, so the user does not land part-way into a
        // list that has been hidden or shown.
        RecyclerUtils.scrollToPosition(recyclerView, 0)
    }

    /**
     * Query params added to non-warehouse product URLs. dm_data is the JSON {"res_id": postId},
     * URL-encoded; for postId "42" that is %7B%22res_id%22%3A%2242%22%7D. If encoding throws,
     * dm_data is left out but the other keys are still added.
     */
    private fun buildTrackParams() = HashMap<String, String>().apply {
        try {
            put("dm_data", URLEncoder.encode(HashMap<String, String>().apply { put("res_id", postId) }.run {
                JSON.toJSONString(this)
            }, "UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        put("rip", "post_detail")
        put("rip_value", "post_revelant_page")
        put("type", "sp")
        put("click_page", "post_detail")
    }

    /**
     * Extras passed to the deal and warehouse-product detail routes; rip_position is the adapter
     * position given by the click listener, as a string.
     */
    private fun buildTrackBundle(position: Int) = Bundle().apply {
        putString("fromPage", "post_detail")
        putString("rip", "post_detail")
        putString("rip_position", "$position")
        putString("rip_value", "post_revelant_page")
        putString("res_id", postId)
        putString("click_page", "post_detail")
    }
}
