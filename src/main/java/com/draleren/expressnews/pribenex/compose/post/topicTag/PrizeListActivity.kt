/*
 * Shows a pull-to-refresh list of user profiles for one tag, loaded 20 per page through
 * UgcKtDataManager.getPrizeList. A refresh resets page to 1 and calls loadData. handleResult then
 * clears or appends to dataList, moves page forward, and toggles load-more and no-more-data on the
 * SmartRefreshLayout. The adapter always receives the same dataList. The loading bar shows the
 * loading, empty or error state from the list size after each response.
 */
package com.draleren.expressnews.pribenex.compose.post.topicTag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.auth.UserProfile
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import callback.RequestCallback
import com.belvonor.android.databinding.ActivityPtrToRefreshBinding
import com.mb.library.ui.widget.CustomLoadingBar
import com.draleren.expressnews.dataengine.ugc.UgcKtDataManager
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import loading.CompositeLoading
import loading.SmartRefreshLoading
import paging.PageResult

class PrizeListActivity : BaseKtActivity() {
    private lateinit var binding: ActivityPtrToRefreshBinding


    /**
     * Read from the "tagid" intent extra, or 0 when that extra is absent.
     */
    private var tagId = 0
    private lateinit var recyclerView: RecyclerView
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var adapter: PrizeListSubAdapter


    private val dataManager by lazy { UgcKtDataManager() }

    private val dataList = ArrayList<UserProfile>()


    private lateinit var loadingBar: CustomLoadingBar


    /**
     * The 1-based page the next loadData call requests. Only handleResult advances it, and only
     * when the server reports more pages.
     */
    private var page = 1


    private fun initLoadingBar() {
        loadingBar = binding.ptrToRefreshRecycler.customLoadingBar.apply {
            setEmptyImageViewResource(au.com.belvonor.android.R.drawable.icon_no_data_default)
            setEmptyButtonVisibility(View.GONE)
            setEmptyTextViewText(au.com.belvonor.android.R.string.no_data_tip_select_address_v2)
            // Retry shows the loading state first, then waits 500 ms before refreshing from page
            // 1.
            setRetryButtonListener {
                showLoading()
                postDelayed({ refresh() }, 500)
            }
            // Starts in the loading state until the first response calls handleLoadResultDefault.
            showLoadingIndicator()
        }
    }


    private fun initViews() {

        binding.btnBack.setOnClickListener { finish() }

        binding.ptrToRefreshRecycler.refreshLayout.recyclerView.let {
            it.layoutManager = LinearLayoutManager(this)
            adapter = PrizeListSubAdapter(this, null)
            it.adapter = adapter
            recyclerView = it
        }

        binding.ptrToRefreshRecycler.refreshLayout.smartRefreshLayout.let {
            // Load-more stays off until a first-page response turns it on in handleResult, so it
            // cannot fire before any data exists.
            it.setEnableLoadMore(false)
            it.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    loadData()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    refresh()
                }
            })
            refreshLayout = it
        }

        initLoadingBar()
    }

    override fun initialize(savedInstanceState: Bundle?) {
        tagId = intent.getIntExtra("tagid", 0)
        initViews()

    }

    fun refresh() {
        page = 1
        loadData()
    }

    override fun loadData() {

        // Page size is fixed at 20, and the refresh layout's loading state is handled by the
        // SmartRefreshLoading wrapper.
        dataManager.getPrizeList(tagId, page, 20)
            .observe(this, RequestCallbackWrapperForJava(CompositeLoading(SmartRefreshLoading(refreshLayout)), null, object : RequestCallback<PageResult<UserProfile>?> {

                override fun onSuccess(result: PageResult<UserProfile>?) {
                     // A null result gives a null list and counts as no more pages.
                     handleResult(result?.items, result?.isMorePage == true)
                }

                override fun onFailed(code: Int, message: String): Boolean {
                    // On failure the list is kept, and the bar is told the current item count
                    // together with a failed flag.
                    loadingBar.handleLoadResultDefault(dataList.size, false)
                    return false
                }

            }))
    }


    private fun handleResult(
        list: List<UserProfile>?,
        isMorePage: Boolean
    ) {
        // A first-page response replaces the list instead of appending, which is why refresh
        // resets page.
        if (page == 1) {
            dataList.clear()
            refreshLayout.setEnableLoadMore(true)
        }

        // Example: page 1 returns 20 items with isMorePage true, so page becomes 2 and load-more
        // fetches page 2. If that reply has isMorePage false, page stays at 2 and
        // setNoMoreData(true) stops further load-more.
        if (isMorePage) {
            page++
        }
        refreshLayout.setNoMoreData(!isMorePage)

        // A null list still refreshes the adapter and loading bar with the existing items.
        list?.let { dataList.addAll(it) }

        adapter.setData(dataList)
        loadingBar.handleLoadResultDefault(dataList.size, true)
    }


    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = ActivityPtrToRefreshBinding.inflate(layoutInflater,container,false)
        return binding.root
    }


}
