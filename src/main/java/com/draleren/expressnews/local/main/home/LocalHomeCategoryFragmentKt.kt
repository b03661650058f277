/*
 * Shows a paged feed of local items for one category and city, loaded through LocalDataManagerKt
 * into a RecyclerView inside a refresh layout with a loading bar. newInstance stores the ids in
 * arguments, and initialize reads them and wires the refresh layout, adapter and scroll listener
 * before any load. loadData() and refresh() restart at page 1; each non-empty result is appended
 * to dataList, handed whole to the adapter, and advances pageIndex. The first page and later
 * scrolling drive reportExposure, which uploads an impression log for ad items as they come into
 * view, and only when ChannelUtils reports the main channel.
 */
package com.draleren.expressnews.local.main.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import apilog.EventTracker
import apilog.LogUploader
import au.com.belvonor.android.R
import callback.RequestCallback
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealImpLogBean
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.FeedListAdItem
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalModel
import com.alibaba.fastjson.JSON
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding
import com.mb.library.ui.widget.CustomLoadingBar
import com.draleren.expressnews.dataengine.local.LocalDataManagerKt
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.local.main.LocalFeedADHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.util.LinkedList
import org.json.JSONArray
import org.json.JSONException
import app.util2.ChannelUtils

class LocalHomeCategoryFragmentKt : BaseKtFragment() {

    companion object {

        private const val KEY_CATEGORY_ID = "categoryId"
        private const val KEY_CITY_ID = "cityId"
        private const val KEY_SOURCEID_CITY_ID = "sourceIdCityId"
        private const val KEY_CATEGORY_NAME = "categoryName"

        /**
         * Null arguments are stored as null and come back as empty strings in readArguments.
         */
        @JvmStatic
        fun newInstance(
            mCityId: String?,
            categoryId: String?,
            categoryName: String?,
            sourceIdCityId: String?,
        ): LocalHomeCategoryFragmentKt {
            val fragment = LocalHomeCategoryFragmentKt()
            fragment.arguments = Bundle().apply {
                putString(KEY_CATEGORY_ID, categoryId)
                putString(KEY_CITY_ID, mCityId)
                putString(KEY_CATEGORY_NAME, categoryName)
                putString(KEY_SOURCEID_CITY_ID, sourceIdCityId)
            }
            return fragment
        }
    }

    /**
     * Assigned in initialize; the loading, refresh and exposure methods read them, so those must
     * run only after initialize.
     */
    private lateinit var ptrLayout: SmartRefreshLayout
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mLoadingBar: CustomLoadingBar
    private lateinit var mAdapter: LocalHomeListAdapter

    /**
     * Last reported first and last positions minus preloadOffset, compared on each scroll so an
     * item is reported once per change rather than on every scroll event; preloadOffset stays 0 in
     * this class.
     */
    private var lastPreloadIndex = 0
    private var firstPreloadIndex = 0
    private var preloadOffset = 0

    /**
     * Inflated lazily with the activity content view supplying only layout params (attachToRoot
     * false); the first access inflates it.
     */
    private val binding: PtrToRefreshRecycler5Binding by lazy {
        DataBindingUtil.inflate(
            layoutInflater,
            R.layout.ptr_to_refresh_recycler5,
            activity?.findViewById(android.R.id.content),
            false
        )
    }

    /**
     * Holds every page loaded so far; the adapter is handed the whole list after each append.
     */
    private var dataList = arrayListOf<LocalModel>()

    /**
     * Next page to request; 1 means a fresh load that replaces dataList, and it advances only
     * after a non-empty page.
     */
    private var pageIndex = 1
    private var categoryId = ""
    private var categoryName = ""
    private var cityId = ""
    private var sourceIdCityId = ""

    private var filterId1 = ""
    private var filterId2 = ""
    private var filterId3 = ""

    private val dataManager: LocalDataManagerKt by lazy { LocalDataManagerKt() }

    /**
     * A dy of 0 is the full pass after the first page: every item from index 0 through the last
     * visible one is reported. A positive dy reports only the new last visible item, a negative dy
     * only the new first visible item, each when it differs from the stored index and lies within
     * the adapter's data. Example: a full pass with last visible 5 reports indexes 0 to 5 as
     * positions 1 to 6; scrolling down until the last visible is 6 reports index 6 once, as
     * position 7.
     */
    private fun reportExposure(dy: Int): Unit {
        if (!ChannelUtils.isMainChannel(baseContext)) {
            return
        }

        if (isDetached) {
            return
        }

        var firstVisibleItem: Int
        var lastVisibleItem: Int
        // The cast returns here only when no layout manager is set.
        val layoutManager = mRecyclerView.layoutManager as LinearLayoutManager? ?: return
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
        lastVisibleItem = layoutManager.findLastVisibleItemPosition()
        // With no visible item (-1), or only index 0 as the last visible one, nothing is reported.
        if (lastVisibleItem <= 0) {
            return
        }


        if (dy == 0) {
            firstPreloadIndex = 0
            lastPreloadIndex = lastVisibleItem - preloadOffset
            if (lastPreloadIndex >= 0) {
                for (index in firstPreloadIndex..lastPreloadIndex) {
                    if (lastPreloadIndex < mAdapter.data.size) reportAdExposure(
                        index + 1,
                        mAdapter.data[index]
                    )
                }
            }
        } else if (dy > 0) {
            if (lastPreloadIndex != lastVisibleItem - preloadOffset) {
                lastPreloadIndex = lastVisibleItem - preloadOffset
                if (lastPreloadIndex >= 0) {
                    if (lastPreloadIndex < mAdapter.data.size) reportAdExposure(
                        lastPreloadIndex + 1,
                        mAdapter.data[lastPreloadIndex]
                    )
                }
            }
        } else {
            if (firstPreloadIndex != firstVisibleItem - preloadOffset) {
                firstPreloadIndex = firstVisibleItem - preloadOffset
                if (firstPreloadIndex >= 0) {
                    if (lastPreloadIndex < mAdapter.data.size) reportAdExposure(
                        firstPreloadIndex + 1,
                        mAdapter.data[firstPreloadIndex]
                    )
                }
            }
        }
    }

    /**
     * Only items of type "ad" with an ad payload produce a log. The record is stamped with the
     * current time, wrapped in a one-element list, serialised by fastjson and re-parsed into an
     * org.json array for LogUploader; a JSON error is printed and that impression is dropped.
     */
    private fun reportAdExposure(position: Int, item: LocalModel?) {
        if (item == null) {
            return
        }

        if ("ad" == item.type) {
            val dmAd = item.getDmAd() ?: return
            val item: DealImpLogBean = FeedListAdItem(
                LocalFeedADHolder.getTargetId(dmAd),
                dmAd.type,
                categoryId,
                EventTracker.localAd,
                position,
                dmAd.adSlotNum.toString(),
                dmAd.isAdvertiser,
                cityId,
                "local"
            )

            item.createTime = System.currentTimeMillis()
            val logBeans: MutableList<Any?> = LinkedList()
            logBeans.add(item)
            var jsonArray: JSONArray? = null
            try {
                jsonArray = JSONArray(JSON.toJSONString(logBeans))
                LogUploader.getInstance().upload(jsonArray)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Missing keys become empty strings; an empty categoryId makes loadData do nothing.
     */
    private fun readArguments() {
        arguments?.let { bundle ->
            categoryId = bundle.getString(KEY_CATEGORY_ID).orEmpty()
            cityId = bundle.getString(KEY_CITY_ID).orEmpty()
            sourceIdCityId = bundle.getString(KEY_SOURCEID_CITY_ID).orEmpty()
            categoryName = bundle.getString(KEY_CATEGORY_NAME).orEmpty()
        }
    }

    /**
     * pageIndex still holds the requested page here, since it advances only on a non-empty result,
     * so 1 ends the pull-to-refresh spinner and anything else ends load-more.
     */
    private fun finishRefresh() {
        if (pageIndex == 1) {
            ptrLayout.finishRefresh()
        } else {
            ptrLayout.finishLoadMore()
        }
    }

    /**
     * manual is true for the first load and the retry button, which show the loading indicator;
     * refresh and load-more rely on the refresh layout's own spinner.
     */
    private fun loadData(manual: Boolean) {
        if (categoryId.isEmpty()) {
            return
        }
        if (manual) {
            mLoadingBar.showLoadingIndicator()
        }

        // Filters are parsed on demand; if sourceIdCityId yields none, parsing repeats on each
        // call.
        if (filterId2.isNullOrEmpty() && filterId1.isNullOrEmpty()) {
            parseFilterIds()
        }

        dataManager.getFeedList(
            cityId,
            categoryId,
            filterId1,
            filterId3,
            filterId2,
            pageIndex,
        )
            .observe(
                this,
                RequestCallbackWrapperForJava(
                    callback = object : RequestCallback<ArrayList<LocalModel>?> {

                        override fun onFailed(code: Int, message: String): Boolean {
                            // dataList is left unchanged, and its current size is passed with a
                            // failure flag to the loading bar.
                            finishRefresh()
                            mLoadingBar.handleLoadResultDefault(dataList.size, false)
                            return true
                        }

                        override fun onSuccess(data: ArrayList<LocalModel>?) {
                            onDataLoaded(data)
                        }
                    }
                )
            )
    }

    /**
     * A first page clears the list and turns load-more on, since it starts off in initialize. An
     * empty page, first or later, marks no more data; a non-empty one replaces the adapter's data
     * with the grown list and advances pageIndex.
     */
    private fun onDataLoaded(data: List<LocalModel>?) {
        if (pageIndex == 1) {
            dataList.clear()
            ptrLayout.setEnableLoadMore(true)
            ptrLayout.finishRefresh(100)
            if (data.isNullOrEmpty()) {
                ptrLayout.finishLoadMore(100, true, true)
            } else {
                dataList.addAll(data)
                mAdapter.replaceData(dataList)
                // Clears a no-more-data state left by an earlier end of list.
                ptrLayout.setNoMoreData(false)
                pageIndex++
            }

            // Delayed so the RecyclerView has laid out the new rows before visible positions are
            // read for the full exposure pass.
            mRecyclerView.postDelayed({
                reportExposure(0)
            }, 200)
        } else {
            if (data.isNullOrEmpty()) {
                ptrLayout.finishLoadMore(100, true, true)
            } else {
                dataList.addAll(data)
                mAdapter.replaceData(dataList)
                ptrLayout.finishLoadMore(100, true, false)
                pageIndex++
            }
        }

        mLoadingBar.handleLoadResultDefault(dataList.size, true)
    }

    /**
     * Splits sourceIdCityId on a literal pipe, escaped because | is regex alternation. "a|b" gives
     * filterId1 a and filterId2 b; "a|b|c" also sets filterId3 to c; one segment, or four or more,
     * leaves all three empty.
     */
    private fun parseFilterIds() {
        filterId1 = ""
        filterId2 = ""
        filterId3 = ""

        if (sourceIdCityId.isNotEmpty()) {
            val segments = sourceIdCityId.split("\\|".toRegex()).toTypedArray()
            if (segments.size == 2) {
                filterId1 = segments[0]
                filterId2 = segments[1]
            } else if (segments.size == 3) {
                filterId1 = segments[0]
                filterId2 = segments[1]
                filterId3 = segments[2]
            }
        }
    }

    /**
     * Public reload from page 1 without the loading indicator.
     */
    fun refresh() {
        pageIndex = 1
        loadData(false)
    }

    override fun initialize(savedInstanceState: Bundle?) {
        readArguments()

        binding.refreshLayout.smartRefreshLayout.apply {
            this@LocalHomeCategoryFragmentKt.ptrLayout = this

            // Load-more stays off until onDataLoaded receives the first page.
            setEnableLoadMore(false)

            setOnLoadMoreListener {
                loadData(false)
            }
        }

        mAdapter = LocalHomeListAdapter(cityId, categoryId, categoryName)

        binding.refreshLayout.recyclerView.apply {
            this@LocalHomeCategoryFragmentKt.mRecyclerView = this

            layoutManager = LinearLayoutManager(baseContext).apply {
                orientation = RecyclerView.VERTICAL
            }

            adapter = this@LocalHomeCategoryFragmentKt.mAdapter

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // A dy of 0 is skipped here, so the full pass runs only from onDataLoaded.
                    if (dy != 0) {
                        reportExposure(dy)
                    }
                }
            })
        }

        binding.customLoadingBar.apply {
            this@LocalHomeCategoryFragmentKt.mLoadingBar = this
            setEmptyTextViewText("暂无数据")
            setRetryButtonListener {
                loadData(true)
            }
        }
    }

    /**
     * Initial load: page 1 with the loading indicator shown.
     */
    override fun loadData() {
        pageIndex = 1
        loadData(true)
    }

    /**
     * Returns the root of the lazily inflated binding, inflating it on first access.
     */
    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return binding.root
    }
}
