/*
 * Shows a paged two-column grid of articles with pull-to-refresh and load-more, and can be
 * subclassed to change where the data comes from. The "type" and "contentType" arguments, set by
 * newInstance, choose the request made in createDataObservable. loadData runs that request off the
 * main thread. On success onDataLoaded appends the results to dataList, which is the list handed
 * to the adapter, and moves pageIndex forward. On failure onLoadError puts pageIndex back to its
 * last successful value and reports the error through the loading bar. Subscriptions are collected
 * in one CompositeDisposable, which is cleared when the view is destroyed.
 */
package com.draleren.expressnews.pribenex.main

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener as CompositeItemListener
import app.util2.PribeNexUtils
import app.util2.RecyclerUtils
import au.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding
import com.mb.library.ui.widget.CustomLoadingBar
import com.draleren.expressnews.dataengine.ugc.UgcApi2
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.utils.isNotNullOrEmpty
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import apilog.EventTracker
import callback.ApiCallback
import schedulers.IoSchedulers
import mainthread.MainSchedulers
import io.reactivex.rxjava3.core.Observable

open class PribeNexTabListFragment : BaseKtFragment() {

    private lateinit var refreshLayout: SmartRefreshLayout

    private var listType: String? = null
    private var contentType: String? = null
    private lateinit var adapter: PribeNexRecyclerAdapter

    private val dataList: ArrayList<Article> = ArrayList()
    /**
     * Read only once, when initViews passes it to setShowViewNum, so changing it later does not
     * reach an adapter that already exists.
     */
    protected var trackingEnabled: Boolean = false

    private lateinit var binding: PtrToRefreshRecycler5Binding

    lateinit var loadingBar: CustomLoadingBar
    /**
     * Page number for the next request. It starts at 1, pull-to-refresh sets it back to 1, and it
     * advances only after a successful load.
     */
    protected var pageIndex = 1
    /**
     * Value of pageIndex after the last successful load, which onLoadError restores.
     */
    private var lastPageIndex = 1

    private val disposables: CompositeDisposable = CompositeDisposable()

    override fun loadData() {
        createDataObservable()
            .subscribeOn(IoSchedulers.io()).observeOn(MainSchedulers.mainThread())
            .subscribe({ response ->
                loadingBar.hide()
                if (response.isSuccess) {
                    var reachEnd: Boolean
                    // For the "new" list type the end is taken from the server's hasMore flag; for
                    // other types it is reached only when a page comes back null or empty.
                    reachEnd = if ("new" == listType) {
                        !response.isHasMore
                    } else {
                        response.data.isNullOrEmpty()
                    }
                    onDataLoaded(response.data, reachEnd)
                } else {
                    onLoadError(response.error)
                }
            },
                { error ->
                    onLoadError("")
                })
            .let {
                disposables.add(it)
            }
    }

    open fun createDataObservable(): Observable<ApiResponse2<List<Article>>> {
        // A "local" contentType takes priority over listType. Otherwise "hot" selects the hot
        // timeline and anything else the latest timeline, always with 20 items per page.
        return when {
            "local" == this.contentType -> UgcApi2.getInstance()
                .listShoppingGuidesSince(this.pageIndex, 20,
                    if (this.pageIndex == 1) null else this.dataList[this.dataList.size - 1].publishedTime,
                    "local")
            "hot" == this.listType -> UgcApi2.getInstance()
                .getHotTimeline(this.contentType, pageIndex, 20)
            else ->
                UgcApi2.getInstance().getLatestTimeline(this.contentType, pageIndex, 20)
        }
    }

    private fun onDataLoaded(list: List<Article>?, reachEnd: Boolean) {
        // Read before any new items are added, so that the count afterwards shows how many rows
        // were inserted.
        val itemCount = adapter.itemCount

        if (pageIndex == 1) {
            refreshLayout.setEnableLoadMore(true)
            dataList.clear()
        }

        refreshLayout.setNoMoreData(reachEnd)
        if (pageIndex == 1) {
            refreshLayout.finishRefresh()
        }
        refreshLayout.finishLoadMore()

        if (list != null) {
            dataList.addAll(list.filterNotNull())
        }

        // Small lists and first pages are fully redrawn. For example, with 20 items shown and 20
        // more added on page 2, only rows 20 to 39 are announced as inserted.
        if (itemCount < 3 || pageIndex == 1) {
            adapter.notifyDataSetChanged()
        } else {
            val newItemCount = adapter.itemCount
            if (newItemCount > itemCount) {
                adapter.notifyItemRangeInserted(itemCount, newItemCount - itemCount)
            }
        }
        loadingBar.handleLoadResultDefault(dataList.size, true)
        if (dataList.size == 0) {
            refreshLayout.setEnableLoadMore(false)
        }
        // lastPageIndex follows pageIndex, so an error in a later load returns here rather than to
        // page 1.
        pageIndex++
        lastPageIndex = pageIndex
    }

    protected fun onLoadError(error: String?) {
        // These guards let an error arrive before the views are built without touching
        // uninitialized lateinit fields.
        if (::refreshLayout.isInitialized) {
            if (this.dataList.size == 0) {
                refreshLayout.setEnableLoadMore(false)
            }
            refreshLayout.finishRefresh(100)
            // Ends the load-more gesture after 100 ms, marked as unsuccessful and not at the end
            // of the data.
            refreshLayout.finishLoadMore(100, false, false)
        }
        if (::loadingBar.isInitialized) {
            loadingBar.handleLoadResult(this.dataList.size, false, error)
        }
        // For example, after pages 1 and 2 have loaded, both values are 3. A pull-to-refresh sets
        // pageIndex to 1; if that fails it goes back to 3, so the next load-more still asks for
        // page 3.
        pageIndex = lastPageIndex
    }

    open fun initLoadingBar() {
        binding.customLoadingBar.apply {
            setEmptyImageViewResource(R.drawable.icon_no_data_post_or_article)
            setEmptyTextViewText(baseContext!!.resources.getString(R.string.no_data_tip_no_post_article))
            setEmptyButtonVisibility(View.GONE)
            setEmptyAlignParentTop(80)
            setRetryButtonListener {
                onRetryClicked(this, this@PribeNexTabListFragment)
            }
            showLoading()
            loadingBar = this
        }
    }

    private fun onRetryClicked(
        loadingBar: CustomLoadingBar,
        fragment: PribeNexTabListFragment
    ) {
        loadingBar.showLoading()
        // The loading state appears at once, and the reload runs 1500 ms later on the loading
        // bar's view.
        loadingBar.postDelayed({ onRetryLoad(fragment) }, 1500)
    }

    private fun onRetryLoad(fragment: PribeNexTabListFragment) {
        fragment.loadData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Uses adapter and listType, so initViews must already have run or the lateinit adapter
        // access throws.
        val d: Disposable = PribeNexUtils.subscribeLikeEventsWithFlag(
            hashCode(), dataList, adapter,listType,false)
        disposables.add(d)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PtrToRefreshRecycler5Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initialize(savedInstanceState: Bundle?) {
        // init view
        arguments?.let {
            listType = it.getString("type")
            contentType = it.getString("contentType")
        }

        initViews()
    }

    fun initViews() {
        //  refreshLayout
        binding.refreshLayout.smartRefreshLayout.apply {
            setBackgroundResource(R.color.dm_bg)
            setOnRefreshLoadMoreListener(object : CompositeItemListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    pageIndex = 1
                    loadData()
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    loadData()
                }
            })
            refreshLayout = this
        }

        //load view container
        binding.refreshLayout.root.setBackgroundResource(R.drawable.background_for_all)

        // content list
        val recyclerView = binding.refreshLayout.recyclerView
        adapter = PribeNexRecyclerAdapter(
            baseContext as Activity,
            null,
            this.dataList,
            this.listType
        ).apply {
            setTrackerListener { position ->
                trackItemClick(this@PribeNexTabListFragment, position)
            }
            layoutType = 1
            setShowViewNum(trackingEnabled)
        }
        recyclerView.adapter = adapter

        RecyclerUtils.removeAllItemDecorations(recyclerView)
        recyclerView.addItemDecoration(PribeNexUtils.createDefaultItemDecoration())
        // Two columns with no item animator; grid spacing comes from the shared decoration, added
        // after any existing decorations are removed.
        recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.itemAnimator = null;

        initLoadingBar()
    }

    private fun trackItemClick(
        fragment: PribeNexTabListFragment,
        position: Int
    ) {
        // Skips positions that are no longer in dataList, for example after an item has been
        // removed.
        if (fragment.dataList.size > position) {
            val pribeNex = fragment.dataList[position]
            if (pribeNex.isPostOrArticle) {
                val contentType: String = pribeNex.contentType
                val id: String = pribeNex.id
                fragment.trackEvent("ugc_click", contentType, id, "")
            }
        }
    }

    fun trackEvent(name: String, type: String, id: String, fromObj: String) {
        val eventTracker = EventTracker(context)
        eventTracker.trackUgcEvent(name, type, id,
            "timeline_list", fromObj, ApiCallback(), null)
    }

    fun removePribeNex(pribeNexId: String?): Boolean {
        var hasEqualsId = false
        // A null or empty id matches nothing. Only the first match is removed, and the loop stops
        // at once, so the indexes it has already counted stay valid.
        if (!TextUtils.isEmpty(pribeNexId)) {
            val size = dataList.size
            for (pos in 0 until size) {
                val pribeNex: PribeNex = dataList[pos]
                if (TextUtils.equals(pribeNex.id, pribeNexId)) {
                    dataList.removeAt(pos)
                    if (::adapter.isInitialized) {
                        adapter.notifyItemRemoved(pos)
                        adapter.apply {
                            updateItemsAt(dataList, pos)
                        }
                    }
                    hasEqualsId = true
                    break
                }
            }
        }
        // Once the last item is gone, the loading bar switches to its empty state.
        if (hasEqualsId && dataList.size == 0) {
            loadingBar.handleLoadResultDefault(dataList.size, true)
        }
        return hasEqualsId
    }

    override fun onDestroyView() {
        // clear() disposes the current subscriptions but keeps the container usable, so a
        // recreated view can add new ones.
        disposables.clear()
        super.onDestroyView()
    }

    companion object {
        fun newInstance(type: String?, contentType: String?): PribeNexTabListFragment {
            val fragment = PribeNexTabListFragment()
            val args = Bundle()
            args.putString("type", type)
            // A null or empty contentType is left out of the arguments, so initialize reads it
            // back as null.
            if (contentType.isNotNullOrEmpty()) {
                args.putString("contentType", contentType)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
