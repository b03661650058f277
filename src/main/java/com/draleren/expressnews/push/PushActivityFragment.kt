/*
 * Shows a paged list of FeedItem entries in a RecyclerView inside a SmartRefreshLayout, with a
 * CustomLoadingBar covering the loading, empty and failure states. Pull-to-refresh, load-more, the
 * loading bar's retry button and onLoadStateChanged all end in requestList, which fetches the
 * current page from ApiSubscripeDataManager and hands the result to onListLoaded or to the failure
 * callback. The shared page counter and items list tie these paths together: page 1 replaces the
 * list, later pages append to it, and page advances only after a non-empty result. The lateinit
 * views are assigned in initialize, so the request callbacks rely on it having run first.
 */
package com.draleren.expressnews.push

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import au.com.belvonor.android.R
import callback.RequestCallback
import com.CalleTo.CalleTo.ProtocalProcess.Api.Subscription.ApiSubscripeDataManager
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding
import com.mb.library.app.App
import com.mb.library.ui.widget.CustomLoadingBar
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.utils.dpIntToPx
import com.draleren.expressnews.push.adapter.PushActivityAdapter
import com.draleren.expressnews.push.getui.PushUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.message2.FeedItem
import app.toast.ToastUtils
import app.util2.ErrorMessages
import bus.EventBus as AppBus
import badge.ActivityReadEvent as PushEvent

class PushActivityFragment : BaseKtFragment() {

    /**
     * Inflated once, on first access, against the activity's content view for layout parameters
     * only (attachToRoot is false), so createContentView can return its root.
     */
    private val binding: PtrToRefreshRecycler5Binding by lazy {
        DataBindingUtil.inflate<PtrToRefreshRecycler5Binding>(
            layoutInflater, R.layout.ptr_to_refresh_recycler5, activity?.findViewById<ViewGroup>(
                android.R.id.content
            ), false
        )
    }

    /**
     * The adapter holds this same list, so it is cleared and filled in place and never reassigned;
     * the adapter is then notified.
     */
    private val items = ArrayList<FeedItem>()
    private lateinit var adapter: PushActivityAdapter
    private lateinit var loadingBar: CustomLoadingBar
    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private val subscriptionManager by lazy {
        ApiSubscripeDataManager()
    }

    /**
     * Next page to request: reset to 1 on refresh and raised after each non-empty result, so after
     * a first page with data, loadMore asks for page 2.
     */
    private var page = 1

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun initialize(savedInstanceState: Bundle?) {
        adapter = PushActivityAdapter(baseContext, items)
        loadingBar = binding.customLoadingBar
        loadingBar.also {
            it.setEmptyButtonVisibility(View.GONE)
            it.setEmptyImageViewResource(R.drawable.icon_no_data_default)
            it.setEmptyTextViewText(it.resources.getString(R.string.no_data_tip_topic))
            it.setRetryButtonListener {
                refreshOrScrollToTop()
            }
            // Stays in the loading state until onListLoaded or onFailed reports a result.
            it.showLoadingIndicator()
        }

        binding.also {
            it.refreshLayout.root.setBackgroundColor(
                this.resources.getColor(R.color.dm_bg_light)
            )
            smartRefreshLayout = it.refreshLayout.smartRefreshLayout.also { srl ->
                srl.setBackgroundColor(
                    srl.resources.getColor(R.color.dm_bg_light)
                )
                // Load-more stays off until a first page arrives; onListLoaded enables it.
                srl.setEnableLoadMore(false)
                srl.setOnRefreshListener { _ ->
                    resetAndReload()
                }
                srl.setOnLoadMoreListener { loadMore() }
            }
        }.refreshLayout.recyclerView.also {
            recyclerView = it
            it.layoutManager = LinearLayoutManager(baseContext)
            it.setPadding(0, it.dpIntToPx(10), 0, 0)
            it.adapter = adapter
        }
    }

    override fun loadData() {
        resetAndReload()
    }

    /**
     * The list reloads or refreshes when req equals 3 or when succ is true; every other
     * combination does nothing.
     */
    fun onLoadStateChanged(req: Int, succ: Boolean) {
        if (req == 3 || succ) {
            refreshOrScrollToTop()
        }
    }

    private fun resetAndReload() {
        page = 1
        requestList()
    }

    private fun loadMore() {
        requestList()
    }

    private fun requestList() {
        if (App.pushEventEnabled) {
            // Posted on every request, including refreshes and load-more, while the flag is set.
            AppBus.getDefault().post(PushEvent())
        }
        subscriptionManager.getActivityList(page)
            .observe(this, RequestCallbackWrapperForJava(
                null, null, object : RequestCallback<ArrayList<FeedItem>> {
                    override fun onFailed(code: Int, message: String): Boolean {
                        smartRefreshLayout.finishRefresh(100)
                        smartRefreshLayout.finishLoadMore(100, false, false)
                        // A failure with nothing shown hands the loading bar a count of 0;
                        // otherwise a toast appears and the existing items stay visible.
                        if (page == 1 && items.isEmpty()) {
                            loadingBar.handleLoadResultDefault(0, false)
                        } else {
                            ToastUtils.showBottomCustomToast(
                                ErrorMessages.getErrorMessage(2)
                            )
                        }
                        return true
                    }

                    override fun onSuccess(results: ArrayList<FeedItem>?) {
                        onListLoaded(results)
                    }
                })
            )
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun onListLoaded(results: java.util.ArrayList<FeedItem>?) {
        // A first-page result clears the old items, so a refresh replaces the list instead of
        // appending to it.
        if (page == 1) {
            PushUtils.requestNewsSince(this)
            items.clear()
            smartRefreshLayout.finishRefresh(100)
            smartRefreshLayout.setEnableLoadMore(true)
            if (results == null || results.isEmpty()) {
                // An empty first page is marked as having no more data, and
                // handleLoadResultDefault below receives a size of 0.
                smartRefreshLayout.finishLoadMore(100, true, true)
            } else {
                items.addAll(results)
                smartRefreshLayout.setNoMoreData(false)
                page += 1
            }
        } else {
            if (results == null || results.isEmpty()) {
                smartRefreshLayout.finishLoadMore(100, true, true)
            } else {
                items.addAll(results)
                // Load-more finishes with no-more-data false while results keep arriving; an empty
                // later page sets it to true above.
                smartRefreshLayout.finishLoadMore(100, true, false)
                page += 1
            }
        }
        adapter.notifyDataSetChanged()
        loadingBar.handleLoadResultDefault(items.size, true)
    }

    private fun refreshOrScrollToTop() {
        // Returns early only when neither view has been initialized yet.
        if (!::smartRefreshLayout.isInitialized && !::loadingBar.isInitialized) return
        // With no items, the list reloads from page 1 after 500 ms behind the loading indicator;
        // otherwise it scrolls to the top and triggers pull-to-refresh, whose listener also calls
        // resetAndReload.
        if (items.isEmpty()) {
            loadingBar.showLoadingIndicator()
            loadingBar.postDelayed({ resetAndReload() }, 500)
        } else {
            recyclerView.scrollToPosition(0)
            smartRefreshLayout.autoRefresh()
        }
    }
}
