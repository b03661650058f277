/*
 * Shows the user's browse history in a paged, pull-to-refresh list so that one deal can be picked
 * and handed back to the host activity. newInstance puts the "deal" type and the given ids into
 * the arguments, and initialize reads them back before building the views. The SmartRefreshLayout
 * callbacks call loadData, which queries the repository for the current page on an IO scheduler
 * and updates the adapter on the main thread. The page field is shared by the refresh listener,
 * loadData and loadHistory, so a refresh must reset it to 1 before loading. Tapping a deal whose
 * id is in dealIds only shows a toast; any other deal is returned as a DealSummary under
 * "deal_detail" with RESULT_OK, and the activity finishes.
 */
package com.draleren.expressnews.pribenex.compose.post.selectdeal

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import au.com.belvonor.android.R

import schedulers.IoSchedulers

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary
import com.belvonor.android.databinding.FragmentSelectUserHistoryBinding
import com.mb.library.ui.widget.CustomLoadingBar
import com.draleren.expressnews.dataengine.user.model.ContentItem
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.user.history.UserHistoryAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import display.DensityUtil

import io.reactivex.rxjava3.disposables.CompositeDisposable

import app.util2.KeyboardUtils

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import mainthread.MainSchedulers

import io.reactivex.rxjava3.core.Observable

import app.user.BrowseRecordRepository

import com.scwang.smartrefresh.layout.api.RefreshLayout

import app.toast.ToastUtils

class SelectUserHistoryFragment : BaseKtFragment(), View.OnTouchListener {
    /**
     * One-based page index read by loadHistory. It is advanced only after a successful load and
     * reset to 1 on refresh, so a failed load retries the same page.
     */
    private var page = 1

    private lateinit var binding: FragmentSelectUserHistoryBinding
    private lateinit var adapter: UserHistoryAdapter
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var loadingBar: CustomLoadingBar

    /**
     * Holds every page loaded so far; whether it is empty decides the loading bar state after each
     * load.
     */
    private val items = ArrayList<ContentItem>()
    private val disposables = CompositeDisposable()
    /**
     * Record types passed to the repository query; here they come from newInstance or from the
     * "types" argument.
     */
    private val types: MutableList<String> = ArrayList()

    /**
     * Ids of deals that are refused with a toast when tapped.
     */
    private val dealIds = ArrayList<String>()

    /**
     * Replaces the list. A null or empty input clears it but leaves any "ids" already in the
     * arguments untouched.
     */
    fun setDealIds(dealIds: ArrayList<String>?) {
        this.dealIds.clear()
        if (!dealIds.isNullOrEmpty()) {
            arguments?.putStringArrayList("ids", dealIds)
            this.dealIds.addAll(dealIds)
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSelectUserHistoryBinding.inflate(inflater, container, false)
        return binding.root
    }
    
    override fun initialize(savedInstanceState: Bundle?) {
        // Appends the ids from the arguments to whatever dealIds already holds, without clearing
        // it first.
        arguments?.getStringArrayList("ids")?.let {
            this.dealIds.addAll(it)
        }
        // newInstance has already added "deal" to this same instance, so restoring only when the
        // list is empty keeps "deal" from appearing twice.
        if (types.isEmpty()) {
            arguments?.getStringArrayList("types")?.let { types.addAll(it) }
        }
        setupView()
    }

    private fun setupView() {
        val smartRefreshLayout = binding.refreshLayout.smartRefreshLayout

        val grey = smartRefreshLayout.resources.getColor(R.color.dm_bg_light)
        smartRefreshLayout.setBackgroundColor(grey)
        binding.refreshLayout.root.setBackgroundColor(grey)

        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A refresh starts again from the first page and clears the no-more-data footer;
                // load more stays off until loadData decides whether to turn it back on.
                page = 1
                smartRefreshLayout.setNoMoreData(false)
                smartRefreshLayout.setEnableLoadMore(false)
                loadData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Uses the page already advanced by the previous successful load.
                loadData()
            }
        })

        refreshLayout = smartRefreshLayout

        loadingBar = binding.customLoadingBar.apply {
            setEmptyTextViewText(R.string.dm_tips_history_empty)
            setEmptyButtonVisibility(View.GONE)
            setEmptyImageViewResource(R.drawable.icon_no_data_default)
            // The indicator stays until loadData's first result or error sets a loading state.
            showLoadingIndicator()
        }

        val recyclerView = binding.refreshLayout.recyclerView
        recyclerView.setBackgroundColor(recyclerView.resources.getColor(R.color.dm_bg_light))
        recyclerView.layoutManager = LinearLayoutManager(baseContext)
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State,
            ) {
                val adapterPosition = parent.getChildAdapterPosition(view)
                // Every row gets a 1dp top gap; only the row whose position equals the last index
                // also gets 48dp below it.
                outRect.top = DensityUtil.dpToPx(1f)
                // Extra space below the last item
                if (adapterPosition == state.itemCount - 1) {
                    outRect.bottom = DensityUtil.dpToPx(48f)
                }
            }
        })

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Hides the keyboard as soon as the user starts dragging the list.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KeyboardUtils.hideKeyboardForActivity(activity)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val anyAdapter = recyclerView.adapter
                val adapter = anyAdapter as? UserHistoryAdapter
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
                if (adapter == null || layoutManager == null) return
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                // The header shows the adapter's date label for the first visible row, so it
                // changes as rows scroll past.
                binding.sectionName.text = adapter.getDateLabel(firstVisibleItemPosition)
            }
        })
        adapter = UserHistoryAdapter(recyclerView.context, true, true).apply {
            setOnItemClickListener { position, item ->
                val deal = item as? Deal
                // Only Deal items react to a click; any other content item is ignored.
                if (deal != null) {
                    if (dealIds.contains(deal.dealId)) {
                        ToastUtils.showBottomCustomToast("已添加过该折扣")
                    } else {
                        baseActivity.setResult(
                            Activity.RESULT_OK,
                            Intent().apply { putExtra("deal_detail", DealSummary.fromDetail(deal)) })
                        baseActivity.finish()
                    }
                }
            }
        }
        recyclerView.adapter = adapter
        binding.sectionName.setOnTouchListener(this)
    }

    companion object {
        fun newInstance(dealIds: ArrayList<String>?): SelectUserHistoryFragment {
            return SelectUserHistoryFragment().apply { 
                // "deal" is added before the bundle is built, and the bundle stores a copy of the
                // list; ids are stored only when non-null.
                types.add("deal")
                val bundle = Bundle()
                bundle.putStringArrayList("types", ArrayList(types))
                if (dealIds != null) {
                    bundle.putStringArrayList("ids", dealIds)
                }
                arguments = bundle
            }
        }
    }

    override fun onDestroyView() {
        // Clearing drops any pending query so its callback cannot touch views that are being
        // destroyed.
        disposables.clear()
        super.onDestroyView()
    }

    override fun loadData() {
        // Emits one list per call and never completes; an exception thrown by loadHistory inside
        // create goes to the error callback.
        val disposable = Observable
                .create { subscriber ->
                    val history = loadHistory(types)
                    subscriber.onNext(history)
                }
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe({ result ->
                    if (page == 1) {
                        // The first page replaces the accumulated list, and later pages are
                        // appended; an empty later page leaves the adapter unchanged.
                        items.clear()
                    }

                    items.addAll(result)

                    if (page == 1) {
                        adapter.setItems(items)
                    } else if (result.isNotEmpty()) {
                        adapter.appendItems(result)
                    }

                    // False only when the first page comes back empty. For example, if page 1
                    // returns 0 rows, load more is switched off; if page 3 returns 0 rows, load
                    // more stays on and setNoMoreData(true) marks the end instead.
                    val hasMoreData = page != 1 || result.isNotEmpty()
                    refreshLayout.setEnableAutoLoadMore(hasMoreData)
                    refreshLayout.setEnableLoadMore(hasMoreData)
                    if (page == 1) refreshLayout.finishRefresh()
                    refreshLayout.setNoMoreData(result.isEmpty())
                    refreshLayout.finishLoadMore()

                    // The error path uses the same rule: state 2 when nothing has been loaded,
                    // otherwise 8.
                    val loadingState = if (items.isEmpty()) 2 else 8
                    loadingBar.setLoadingState(loadingState)

                    // Advancing here, after the UI update, means the next onLoadMore asks for the
                    // following page.
                    page++
                }, { _ ->
                    val loadingState = if (items.isEmpty()) 2 else 8
                    loadingBar.setLoadingState(loadingState)

                    // After a failure, load more is re-enabled and page is not advanced, so the
                    // next pull retries the same page.
                    refreshLayout.setEnableAutoLoadMore(true)
                    refreshLayout.setEnableLoadMore(true)
                    if (page == 1) refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                    // The toast is skipped when the fragment is no longer attached to a context.
                    if (context != null) ToastUtils.showBottomCustomToast("查询失败")
                })

        disposables.add(disposable)
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            // Touching the section header hides the keyboard; returning false leaves the touch
            // unconsumed, so normal handling goes on.
            KeyboardUtils.hideKeyboardForActivity(activity)
        }
        return false
    }

    private fun loadHistory(queryTypes: List<String>): ArrayList<ContentItem> {
        // Runs on the IO thread and reads page at call time, requesting 20 records of the given
        // types for that page.
        return BrowseRecordRepository.getInstance(baseContext).queryRecords(page, 20, null, queryTypes)
    }

}
