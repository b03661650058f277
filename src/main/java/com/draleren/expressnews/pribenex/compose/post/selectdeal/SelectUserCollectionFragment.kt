/*
 * Shows a paged, pull-to-refresh list of deals fetched from UserApi.getUserNotices, and returns
 * the tapped deal to the calling activity as its result. Deals whose ids are in addedDealIds,
 * filled from the "ids" argument or from setAddedDealIds, cannot be picked again. loadData
 * requests the page held in page, and handleResult appends the deal entries, advances page and
 * records lastPageTime as the cursor for the next request. A refresh resets page to 1, failures go
 * through showLoadError, and all results are observed on the main thread.
 */
package com.draleren.expressnews.pribenex.compose.post.selectdeal

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.user.UserApi
import au.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding
import com.mb.library.ui.widget.CustomLoadingBar
import com.draleren.expressnews.dataengine.user.model.FeedContent
import com.draleren.expressnews.dataengine.user.model.TargetListResponse
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.search.adapter.DealSubAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.rxjava3.disposables.CompositeDisposable
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import schedulers.IoSchedulers
import mainthread.MainSchedulers
import app.toast.ToastUtils
import app.util2.KeyboardUtils
import display.DensityUtil

class SelectUserCollectionFragment : BaseKtFragment() {

    private lateinit var binding: PtrToRefreshRecycler5Binding

    /**
     * The next page to request, starting at 1. handleResult raises it only after a successful
     * response.
     */
    private var page = 1
    private var keyword: String? = null
    private val listType = 2
    /**
     * The page time of the last deal entry received. It is sent as the cursor for every page after
     * the first.
     */
    private var lastPageTime: Long = 0

    private val deals = ArrayList<DealSummary>()
    private val addedDealIds = ArrayList<String>()
    private val disposables = CompositeDisposable()
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var loadingBar: CustomLoadingBar
    private lateinit var adapter: DealSubAdapter

    /**
     * On a first-page failure, the refresh is closed as failed. Load-more is then disabled if no
     * deals are shown, or kept on if earlier deals remain. Load-more is always finished as failed,
     * and a toast is shown.
     */
    private fun showLoadError() {
        loadingBar.handleLoadResultDefault(deals.size, false)

        refreshLayout.apply {
            if (page == 1) {
                finishRefresh(false)
                if (deals.isEmpty()) {
                    setEnableAutoLoadMore(false)
                    setEnableLoadMore(false)
                } else {
                    setEnableLoadMore(true)
                }
            }
            finishLoadMore(false)
        }
        ToastUtils.showBottomCustomToast("加载失败")
    }

    private fun handleResult(m: TargetListResponse?) {
        if (m != null && m.isSuccess) {
            if (page == 1) {
                deals.clear()
            }
            // Only entries whose dataType is "deal" are kept, so lastPageTime ends as the page
            // time of the last such entry.
            val list = m.data as ArrayList<FeedContent>?
            list?.forEach {
                if (TextUtils.equals(it.dataType, "deal")) {
                    deals.add(DealSummary.fromDetail(it.deal))
                    lastPageTime = it.pageLastTime
                }
            }
            adapter.setDealListWithoutKeyword(deals, null)
            adapter.notifyDataSetChanged()

            refreshLayout.apply {
                if (page == 1) {
                    finishRefresh(true)
                }
                finishLoadMore(true)
                // An empty or missing page marks the end. For example, if page 3 comes back empty,
                // no-more-data is set, while deals from pages 1 and 2 keep load-more enabled.
                setNoMoreData(list == null || list.isEmpty())
                setEnableAutoLoadMore(deals.isNotEmpty())
                setEnableLoadMore(deals.isNotEmpty())
            }

            // Raised after every successful response, including a refresh, so after page 1 returns
            // the next load-more asks for page 2.
            page++

            loadingBar.handleLoadResultDefault(deals.size, true)
        } else {
            showLoadError()
        }
    }

    private fun setupView() {
        val smartRefreshLayout = binding.refreshLayout.smartRefreshLayout
        val color = smartRefreshLayout.resources.getColor(R.color.dm_bg_light)
        smartRefreshLayout.setBackgroundColor(color)
        binding.refreshLayout.root.setBackgroundColor(color)
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // Resets to page 1 and clears the end marker. Load-more stays disabled until
            // handleResult turns it back on for a non-empty list.
            override fun onRefresh(refreshItem: RefreshLayout) {
                page = 1
                smartRefreshLayout.apply {
                    setNoMoreData(false)
                    setEnableLoadMore(false)
                }
                loadData()
            }

            override fun onLoadMore(refreshItem: RefreshLayout) {
                loadData()
            }
        })
        this.refreshLayout = smartRefreshLayout


        val customLoadingBar = binding.customLoadingBar
        customLoadingBar.apply {
            setEmptyTextViewText("还没有收藏的折扣")
            setEmptyButtonVisibility(View.GONE)
            setEmptyImageViewResource(R.drawable.icon_no_data_default)
            setRetryButtonListener {
                showLoading()
                loadData()
            }
            showLoadingIndicator()
        }
        this.loadingBar = customLoadingBar


        val recyclerView = binding.refreshLayout.recyclerView
        recyclerView.setBackgroundColor(recyclerView.resources.getColor(R.color.dm_bg_light))
        recyclerView.layoutManager = LinearLayoutManager(baseContext)
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {

            // Adds a 1dp gap above every item but the first and 48dp below the last. With three
            // items, position 0 gets no top gap and position 2 gets the 48dp bottom.
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State,
            ) {
                val pos = parent.getChildAdapterPosition(view)
                if (pos > 0) {
                    outRect.top = DensityUtil.dp(1f)
                }
                if (pos == state.itemCount - 1) {
                    outRect.bottom = DensityUtil.dp(48f)
                }
            }
        })

        val dmAdapter = DealSubAdapter(baseContext, null)
        dmAdapter.setSearchKeyword(null, false)
        // Deals already in addedDealIds are refused with a toast. Any other deal is returned under
        // the "deal_detail" extra with RESULT_OK, and the activity finishes.
        dmAdapter.setOnItemClickListener{ _, item ->
            val deal = item as? DealSummary ?: return@setOnItemClickListener
            if (addedDealIds.contains(deal.dealId)) {
                ToastUtils.showBottomCustomToast("已添加过该折扣")
                return@setOnItemClickListener
            }
            val intent = Intent()
            intent.putExtra("deal_detail", deal)

            baseActivity.setResult(Activity.RESULT_OK, intent)
            baseActivity.finish()
        }
        this.adapter = dmAdapter

        recyclerView.adapter = adapter

        val itemAnimator = recyclerView.itemAnimator
        if (itemAnimator is SimpleItemAnimator) {
            itemAnimator.setSupportsChangeAnimations(false)
        }

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KeyboardUtils.hideKeyboardForActivity(baseActivity)
                }
            }
        })
    }

    /**
     * Replaces the blocked ids, and a null or empty list clears them. Non-empty lists are also
     * written to the "ids" argument, which initialize reads.
     */
    fun setAddedDealIds(ids: ArrayList<String>?) {
        addedDealIds.clear()
        if (ids != null && ids.isNotEmpty()) {
            arguments?.putStringArrayList("ids", ids)
            addedDealIds.addAll(ids)
        }
    }

    /**
     * Ids from the arguments are added to anything setAddedDealIds has already stored, before the
     * views are built.
     */
    override fun initialize(savedInstanceState: Bundle?) {
        val args = arguments
        if (args != null) {
            val ids = args.getStringArrayList("ids")
            if (ids != null) {
                addedDealIds.addAll(ids)
            }
        }
        setupView()
    }

    /**
     * Disposing cancels pending requests, so their callbacks no longer reach the views.
     */
    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    override fun loadData() {
        // The cursor is 0 for page 1 and lastPageTime after that. The page size is 20 and listType
        // is fixed at 2.
        val disposable = UserApi.getInstance().getUserNotices(
            keyword,
            listType,
            if (page > 1) lastPageTime else 0,
            page,
            20
        )
            .subscribeOn(IoSchedulers.io())
            .observeOn(MainSchedulers.mainThread())
            .subscribe({
                handleResult(it)
            }, {
                showLoadError()
            })

        disposables.add(disposable)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = PtrToRefreshRecycler5Binding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Stores the ids under "ids" only when they are non-null. The argument bundle is always set,
     * so initialize always finds arguments.
     */
    companion object Factory {
        fun newInstance(dealIds: ArrayList<String>?): SelectUserCollectionFragment {
            val fragment = SelectUserCollectionFragment()
            val args = Bundle()
            if (dealIds != null) {
                args.putStringArrayList("ids", dealIds)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
