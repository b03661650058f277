/*
 * Shows a tag's articles in a two-column staggered grid, fetched 20 per page from
 * UgcKtDataManager, with a toggle between the latest order and a hot order. initialize reads the
 * arguments and builds the views, and loadData observes one LiveData request at a time. Its
 * onSuccess appends to dataList, hands the adapter a copy, advances page and reports the server
 * total to an optional listener. page, orderType and dataList are shared by every path, and each
 * reload path resets page to 1 so the next success replaces the list instead of appending.
 * initViews must have run before onViewCreated, since that reads mAdapter.
 */
package com.draleren.expressnews.pribenex.tagdetail

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.callback.RefreshListener
import app.util2.PribeNexUtils
import app.util2.RecyclerUtils
import au.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article
import com.belvonor.android.databinding.FragmentPribeNexGridBinding
import com.mb.library.ui.widget.CustomLoadingBar
import com.draleren.expressnews.dataengine.ugc.UgcKtDataManager
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.repository.net.NetResult
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.pribenex.main.explore.PribeNexStaggeredGridAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.rxjava3.disposables.Disposable
import loading.CompositeLoading
import loading.SmartRefreshLoading
import paging.PageResult
import callback.RequestCallback

class PribeNexGridFragment : BaseKtFragment(), RefreshListener {

    private lateinit var mRefreshLayout: SmartRefreshLayout
    private lateinit var mRecyclerView: RecyclerView
    private var requestDisposable: Disposable? = null
    private lateinit var mBinding: FragmentPribeNexGridBinding
    private lateinit var mAdapter: PribeNexStaggeredGridAdapter
    private val dataManager by lazy { UgcKtDataManager() }
    private var liveData: LiveData<NetResult<PageResult<Article>>>? = null
    private val dataList = arrayListOf<Article>()

    var itemCount = 0
        private set
    private var onUpdateItemCountListener: OnUpdateItemCountListener? = null

    /**
     * Becomes "-essenceTime" in initialize when the fragment is a recommend tab.
     */
    private var orderType = "-new"

    private var tagName: String? = null
    private var tagId = 0
    private var tagType: String? = null
    private var page = 1

    private lateinit var mLoadingBar: CustomLoadingBar
    private var defaultOrderType = "-new"

    /**
     * Always true, so initViews always takes the branch that wires the order selector.
     */
    private val showOrderSwitch = true

    private fun initLoadingBar() {
        val loadingBar = mBinding.ptrRefresh.customLoadingBar
        with(loadingBar) {
            setEmptyTextViewText(R.string.no_data_tip_no_post_article)
            setEmptyButtonVisibility(View.GONE)
            setEmptyImageViewResource(R.drawable.icon_no_data_post_or_article)
            // Retrying keeps the current page, so a failed load-more retries that same page.
            setRetryButtonListener { retryLoad(loadingBar, this@PribeNexGridFragment) }
            showLoadingIndicator()
        }
        this.mLoadingBar = loadingBar
    }

    private fun initViews() {
        val topTabGroup = mBinding.orderTypeSelector.root
        if (!showOrderSwitch) {
            // 隐藏排序切换
            topTabGroup.visibility = View.GONE
        } else {
            topTabGroup.check(R.id.order_type_latest)
            topTabGroup.setOnCheckedChangeListener { _, checkedId ->
                if (checkedId == R.id.order_type_latest) selectLatestOrder() else selectHotOrder()
            }
        }
        val pageBackgroundColor = ResourcesCompat.getColor(resources, R.color.dm_bg, null)

        mRefreshLayout = mBinding.ptrRefresh.refreshLayout.smartRefreshLayout
        with(mRefreshLayout) {
            // the page counter advances after each successful load
            setOnLoadMoreListener { loadData() }
            setOnRefreshListener { page = 1; loadData() }
            // Pull-to-refresh is turned off, so refreshing goes through onRefresh or the order
            // switches.
            setEnableRefresh(false)
            setBackgroundColor(pageBackgroundColor)
        }
        mBinding.ptrRefresh.refreshLayout.root.setBackgroundColor(pageBackgroundColor)

        mRecyclerView = mBinding.ptrRefresh.refreshLayout.recyclerView
        mAdapter = PribeNexStaggeredGridAdapter()
        mRecyclerView.adapter = mAdapter
        with(mRecyclerView) {
            RecyclerUtils.removeAllItemDecorations(this)
            addItemDecoration(PribeNexUtils.createDefaultItemDecoration())
            layoutManager =
                StaggeredGridLayoutManager(
                    2, StaggeredGridLayoutManager.VERTICAL
                )
        }
        initLoadingBar()
    }

    override fun onRefresh() {
        // onRefresh can arrive through RefreshListener before initViews has assigned the views,
        // and then it does nothing.
        if (this::mRecyclerView.isInitialized) {
            page = 1
            RecyclerUtils.scrollToPosition(mRecyclerView, 0)
            loadData()
        }
    }

    fun selectHotOrder() {
        // Resetting page to 1 makes the next success clear dataList, so the new order replaces the
        // old items.
        RecyclerUtils.scrollToPosition(mRecyclerView, 0)
        page = 1
        orderType = "-hot"
        mLoadingBar.showLoadingIndicator()
        loadData()
    }

    fun selectLatestOrder() {
        RecyclerUtils.scrollToPosition(mRecyclerView, 0)
        page = 1
        // Uses defaultOrderType, so a recommend tab goes back to "-essenceTime" and not "-new".
        orderType = defaultOrderType
        mLoadingBar.showLoadingIndicator()
        loadData()
    }

    override fun initialize(arguments: Bundle?) {
        // An explicit bundle takes precedence over the fragment's own arguments.
        val args = arguments ?: this.arguments
        args?.let {
            tagName = it.getString("flagtagname")
            // getInt yields 0 when the key is absent, which happens when newInstance got no
            // positive id with a non-empty type.
            tagId = it.getInt("tagid")
            tagType = it.getString("type")
            isRecommend = it.getBoolean("is_recommend", false)
        }
        if (isRecommend) {
            defaultOrderType = "-essenceTime"
            orderType = "-essenceTime"
        }
        initViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        requestDisposable?.dispose()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("tag_name", tagName)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The subscription is tied to this fragment's hashCode, dataList and mAdapter, and
        // onDestroyView disposes it.
        requestDisposable =
            PribeNexUtils.subscribeLikeEvents(
                this.hashCode(),
                dataList,
                mAdapter,
                ""
            )
    }

    private var isRecommend = false

    override fun loadData() {
        // Detaching the previous request's observers means a slower earlier response cannot reach
        // onSuccess and mix its page into the list.
        liveData?.removeObservers(this)
        // An empty orderType falls back to defaultOrderType, and each request asks for 20 items.
        val liveData =
            dataManager.getTagConvergeContents(
                tagName,
                tagId,
                tagType,
                isRecommend,
                null,
                if (TextUtils.isEmpty(orderType)) defaultOrderType else orderType,
                page,
                20
            )
        liveData.observe(
            this,
            RequestCallbackWrapperForJava(
                CompositeLoading(
                    *arrayOf(
                        SmartRefreshLoading(
                            mRefreshLayout
                        )
                    )
                ),
                null,
                object : RequestCallback<PageResult<Article>?> {
                    override fun onSuccess(data: PageResult<Article>?) {
                        data?.let {
                            // With page 1 the list is replaced. For example, the first load clears
                            // it, adds 20 and sets page to 2, and the next load-more requests page
                            // 2 and appends.
                            if (page == 1) {
                                dataList.clear()
                            }
                            // itemCount is the server total, not the number of items loaded so
                            // far.
                            itemCount = it.total
                            onUpdateItemCountListener?.onItemCountUpdated(itemCount, this@PribeNexGridFragment)
                            dataList.addAll(it.items)
                            // Marks the end of paging so the load-more gesture stops asking for
                            // further pages.
                            mRefreshLayout.setNoMoreData(!it.hasMore)
                            // The adapter gets a copy, so later changes to dataList do not alter
                            // the list it holds.
                            mAdapter.submitList(ArrayList(dataList))
                            page++
                        }
                        // If data is null, the loading bar is still updated, using the previous
                        // itemCount.
                        mLoadingBar.handleLoadResultDefault(itemCount, true)
                    }

                    override fun onFailed(code: Int, msg: String): Boolean {
                        // Passing the loaded item count lets the bar tell a failure with items
                        // already on screen from one with nothing shown.
                        mLoadingBar.handleLoadResultDefault(dataList.size, false)
                        return false
                    }
                })
        )
        this.liveData = liveData
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentPribeNexGridBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    interface OnUpdateItemCountListener {
        fun onItemCountUpdated(itemCount: Int, fromTabFragment: Fragment)
    }

    fun setOnUpdateItemCountListener(listener: OnUpdateItemCountListener?) {
        onUpdateItemCountListener = listener
    }

    companion object {
        /**
         * An empty tagName is left out of the bundle. tagid and type are stored only together, and
         * only when the id is positive and the type is non-empty.
         */
        fun newInstance(tagName: String?, tagType: String?, tagId: Int, isRecommend: Boolean) =
            PribeNexGridFragment().apply {
                val args = Bundle()
                args.putBoolean("is_recommend", isRecommend)
                if (!TextUtils.isEmpty(tagName))
                    args.putString("flagtagname", tagName)
                if (tagId > 0 && !TextUtils.isEmpty(tagType)) {
                    args.putInt("tagid", tagId)
                    args.putString("type", tagType)
                }
                arguments = args
            }

        private fun retryLoad(loadingBar: CustomLoadingBar, fragment: PribeNexGridFragment) {
            loadingBar.showLoading()
            fragment.loadData()
        }

    }

}
