/*
 * Shows a topic's chat posts in a pull-to-refresh list, fetched page by page from UgcKtDataManager
 * by topic id, sort and optional filters. initialize reads the arguments and wires up the refresh
 * layout, recycler view and loading bar. Refresh, retry and sort changes go through
 * reloadFirstPage, while load-more calls loadData directly. loadData swaps the observed LiveData
 * so that only the newest request reaches appendData, which replaces the rows on page 1 and
 * appends them on later pages. The items list is shared by the adapter and the like-event
 * subscription made in onViewCreated.
 */
package com.draleren.expressnews.pribenex.compose.post.topicTag

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import au.com.belvonor.android.R
import loading.Loading as ListCallback
import loading.CompositeLoading as ListCallbackHandler
import loading.SmartRefreshLoading as RefreshLayoutCallback
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.utils.RecyclerViewUtils
import app.util2.PribeNexUtils
import com.draleren.expressnews.dataengine.ugc.UgcKtDataManager
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.renvatec.model.guide.GuideItem
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import display.DpUtils
import io.reactivex.rxjava3.disposables.Disposable
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener as RefreshListener
import paging.PageResult
import com.scwang.smartrefresh.layout.api.RefreshLayout
import callback.RequestCallback

class ChatTopicListFragment : BaseKtFragment() {

    private val dataManager: UgcKtDataManager by lazy { UgcKtDataManager() }

    private lateinit var mBinding: PtrToRefreshRecycler5Binding
    private lateinit var mAdapter: ChatListAdapter
    private lateinit var mRefreshLayout: SmartRefreshLayout
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mLoadingBar: CustomLoadingBar

    /**
     * Keeps the LiveData of the latest request so that loadData and onDestroyView can detach its
     * observers.
     */
    private var observedData: LiveData<*>? = null
    private var disposable: Disposable? = null
    private var bottomMargin = 0

    companion object {
        /**
         * The values go into arguments so they survive re-creation, and initialize reads them back
         * with the defaults 0, 0 and "-increaseComment".
         */
        fun newInstance(topicId: Int, bottomMargin: Int, sort: String): ChatTopicListFragment {
            val fragment = ChatTopicListFragment()
            val args = Bundle()
            args.putInt("topicId", topicId)
            args.putInt("bottomMargin", bottomMargin)
            args.putString("sort", sort)
            fragment.arguments = args
            return fragment
        }
    }

    // Data
    private val items = ArrayList<GuideItem>()
    /**
     * Next page to request, starting at 1. appendData advances it only when the server reports
     * more pages, and reloadFirstPage resets it.
     */
    private var page = 1
    private var sort = "-increaseComment"

    /**
     * setupView reads mBinding, so this relies on createContentView having run first.
     */
    override fun initialize(savedInstanceState: Bundle?) {
        arguments?.let {
            topicId = it.getInt("topicId", 0)
            bottomMargin = it.getInt("bottomMargin", 0)
            sort = it.getString("sort", "-increaseComment")
        }

        setupView()
    }

    override fun createContentView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        mBinding = PtrToRefreshRecycler5Binding.inflate(inflater, container, false)
        return mBinding.root
    }

    private fun setupView() {
        mBinding.refreshLayout.smartRefreshLayout.apply {
            val bgColor = resources.getColor(R.color.dm_bg)
            setBackgroundColor(bgColor)

            mBinding.refreshLayout.root.setBackgroundColor(bgColor)

            // Load-more stays off until the first successful page arrives, because appendData
            // turns it on.
            setEnableLoadMore(false)
            setOnRefreshLoadMoreListener(object : RefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    reloadFirstPage()
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    loadData()
                }
            })

            mBinding.refreshLayout.root.setBackgroundColor(bgColor)

            this@ChatTopicListFragment.mRefreshLayout = this
        }

        mBinding.refreshLayout.recyclerView.apply {
            mAdapter = ChatListAdapter(items)
            layoutManager = LinearLayoutManager(context)
            this.adapter = this@ChatTopicListFragment.mAdapter

            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect, view: View,
                    parent: RecyclerView, state: RecyclerView.State
                ) {
                    // Each item gets 10dp on the left, right and bottom, with no top gap.
                    val margin = DpUtils.dp2px(10.0f)
                    outRect.set(margin, 0, margin, margin)
                }
            })

            itemAnimator = null

            this@ChatTopicListFragment.mRecyclerView = this
        }

        setupLoadingBar()
    }

    private fun setupLoadingBar() {
        mBinding.customLoadingBar.apply {
            setEmptyImageViewResource(2131232275)
            setEmptyButtonVisibility(View.GONE)
            setEmptyTextViewText(R.string.no_data_tip_select_address_v2)
            setRetryButtonListener {
                showLoading()
                // Shows the spinner, then waits 1.5 seconds before reloading.
                postDelayed({ reloadFirstPage() }, 1500)
            }
            setEmptyAlignParentTop(DpUtils.dp2px(50.0f))
            showLoadingIndicator()

            this@ChatTopicListFragment.mLoadingBar = this
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hands the shared items list and adapter to the like-event subscription; the returned
        // Disposable is released in onDestroyView.
        disposable = PribeNexUtils.subscribeLikeEvents(hashCode(), items, mAdapter, "")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the current sort into arguments so that a re-created fragment starts with the
        // sort last chosen.
        arguments?.putString("sort", sort)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposable?.dispose()
        observedData?.removeObservers(this)
    }

    /**
     * An unchanged sort does nothing. Before the view is inflated, only the value is stored, and
     * the first load then uses it.
     */
    fun updateSort(newSort: String) {
        if (sort != newSort) {
            sort = newSort
            if (::mBinding.isInitialized) {
                mLoadingBar.showLoadingIndicator()
                reloadFirstPage()
            }
        }
    }

    fun setFilters(value: List<Any>?) {
        filters = value
    }

    private var filters: List<Any>? = null

    /**
     * Filters are dropped once the list has rows or the sort is not an increaseComment one, so a
     * pull-to-refresh after the first load sends none. Page resets to 1 so that appendData
     * replaces the list.
     */
    private fun reloadFirstPage() {
        // The preset list is only kept for the first load sorted by increaseComment
        if (items.isNotEmpty() || !sort.contains("increaseComment")) {
            filters = null
        }
        page = 1
        loadData()
    }

    override fun loadData() {
        // The refresh layout is passed as a loading handler next to the data callback. On failure,
        // the loading bar picks its state from items.size, so rows already shown stay in place.
        val callback = RequestCallbackWrapperForJava<PageResult<GuideItem>?>(
            ListCallbackHandler(*arrayOf<ListCallback>(RefreshLayoutCallback(mRefreshLayout))), null,
            object : RequestCallback<PageResult<GuideItem>?> {
                override fun onFailed(code: Int, msg: String): Boolean {
                    mLoadingBar.handleLoadResultDefault(items.size, false)
                    return true
                }

                override fun onSuccess(result: PageResult<GuideItem>?) {
                    val list = result?.items
                    val morePage = result?.isMorePage ?: false
                    appendData(list, morePage)
                }
            })

        // Detaching the old LiveData first keeps a late reply from an earlier request, for example
        // one sent before a quick sort change, from reaching appendData.
        val oldData = observedData
        oldData?.removeObservers(this)

        // Requests 20 items per page.
        val newData = dataManager.getTopicChatList(topicId, sort, filters, page, 20)
        newData.observe(this, callback)
        observedData = newData
    }

    private fun appendData(list: List<GuideItem>?, morePage: Boolean) {
        // start is read before items changes. For example, with 40 rows shown and 20 new ones on
        // page 3, this sends notifyItemRangeInserted(40, 20).
        val start = mAdapter.itemCount
        if (page == 1) {
            items.clear()
        }
        list?.let { items.addAll(it) }

        if (page == 1) {
            // A first page replaces everything, so the whole list is refreshed and scrolled back
            // to the top.
            mAdapter.notifyDataSetChanged()
            RecyclerViewUtils.scrollToPosition(mRecyclerView, 0)
        } else {
            mAdapter.notifyItemRangeInserted(start, list?.size ?: 0)
        }

        // If page 2 comes back with isMorePage false, page stays at 2 and no-more-data is set, so
        // the footer stops requesting further pages.
        if (morePage) {
            page++
        }
        mRefreshLayout.setEnableLoadMore(true)
        mRefreshLayout.setNoMoreData(!morePage)
        mLoadingBar.handleLoadResultDefault(items.size, true)
    }

    /**
     * Read from arguments in initialize, and 0 when absent.
     */
    private var topicId = 0
}
