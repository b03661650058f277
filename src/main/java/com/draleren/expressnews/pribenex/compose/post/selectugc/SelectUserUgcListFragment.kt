/*
 * Shows a user's items in a pull-to-refresh list, paged 20 per request, and lets entries be
 * selected for a post. loadData picks an endpoint by keyword and runs it on the IO scheduler.
 * handleListResponse then runs on the main thread, turns the FeedItems into Articles with
 * convertPublishList and fills shoppingItems, which the adapter was given. shouldLoading acts as
 * both page number and first-page flag, and lastPageTime is the paging cursor. createContentView
 * must run before initialize, and initialize before any load result arrives, because the lateinit
 * views are used when results are handled. Selection changes go out as UgcSelectionChangedEvent.
 */
package com.draleren.expressnews.pribenex.compose.post.selectugc

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bus.EventDispatcher
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import schedulers.IoSchedulers
import mainthread.MainSchedulers
import com.scwang.smartrefresh.layout.api.RefreshLayout
import io.reactivex.rxjava3.core.Observable
import app.stub.UgcListRefreshedEvent
import event.SelectionChangedEvent as UgcSelectionChangedEvent
import app.toast.ToastUtils
import app.user.UserApi
import app.util2.KeyboardUtils
import app.util2.RecyclerUtils
import au.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding
import com.mb.library.ui.widget.CustomLoadingBar
import com.draleren.expressnews.dataengine.user.model.CollectionKey
import com.draleren.expressnews.dataengine.user.model.FeedItem
import com.draleren.expressnews.dataengine.user.model.RecommendResponse
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.user.collection.adapter.UserCollectionBaseAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.rxjava3.disposables.Disposable

class SelectUserUgcListFragment : BaseKtFragment(), SelectUgcListCallback {

    /**
     * Read from the "user_id" argument in initialize and sent with every request.
     */
    private var userId: String? = null
    /**
     * One-based number of the next page to request; 1 means a refresh. It goes up by one after
     * each successful response, even an empty one.
     */
    private var shouldLoading: Int = 1
    /**
     * Set directly by newInstance, not through the arguments bundle; it only chooses the
     * empty-state text.
     */
    private var searchMode: Boolean = false
    /**
     * Accumulated rows, handed to the adapter in initViews; a first-page success replaces them and
     * later pages append.
     */
    private val shoppingItems: ArrayList<Article> = ArrayList()

    /**
     * Cursor taken from pageLastTime of the last converted feed item; sent as time for pages after
     * the first, while page 1 sends 0.
     */
    private var lastPageTime: Long = 0
    /**
     * Request in flight; disposed before each new load and in onDestroyView so stale results are
     * dropped.
     */
    private var disposable: Disposable? = null

    private val contentTypes: ArrayList<Int> = arrayListOf(3, 2)

    private lateinit var binding: PtrToRefreshRecycler5Binding
    private lateinit var loadingBar: CustomLoadingBar
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var adapter: SelectUgcAdapter

    /**
     * Null or empty selects the liked-items endpoint; anything else selects search.
     */
    private var keyword: String? = null

    companion object Factory {

        fun newInstance(
                userId: String?,
                searchMode: Boolean = false
        ): SelectUserUgcListFragment {
            val fragment = SelectUserUgcListFragment()
            val bundle = Bundle()
            bundle.putString("user_id", userId)
            fragment.arguments = bundle
            fragment.searchMode = searchMode
            return fragment
        }
    }

    /**
     * Returns null for null input and an empty list for empty input. A post is copied into a new
     * Article with contentType "post", a guide is reused with its publishedTime overwritten, and
     * items with neither are dropped. Example: [post, empty item, guide] gives 2 Articles, and
     * lastPageTime ends up as the guide's pageLastTime.
     */
    private fun convertPublishList(publishList: List<FeedItem>?): List<Article>? {
        if (publishList == null) return null
        val shoppingItems = ArrayList<Article>()
        for (feedItem in publishList) {
            if (feedItem.post != null) {
                val postInfo = feedItem.post

                val item = Article()
                item.title = postInfo.title
                item.id = postInfo.id
                item.contentType = "post"
                item.images = postInfo.images
                item.description = postInfo.description
                item.newDescription = postInfo.newDescription
                item.publishedTime = feedItem.time
                item.author = postInfo.author
                item.url = postInfo.url
                item.viewNum = postInfo.viewNum
                item.commentNum = postInfo.commentNum

                shoppingItems.add(item)

                lastPageTime = feedItem.pageLastTime
            } else if (feedItem.guide != null) {
                val item: Article = feedItem.guide
                item.publishedTime = feedItem.time

                shoppingItems.add(item)

                lastPageTime = feedItem.pageLastTime
            }
        }
        return shoppingItems
    }

    /**
     * Handles both unsuccessful responses and stream errors. When page 1 fails with no rows,
     * load-more is switched off so the failed list cannot page on.
     */
    private fun onLoadFailed() {
        loadingBar.handleLoadResultDefault(shoppingItems.size, false)
        if (shouldLoading == 1) {
            refreshLayout.finishRefresh(false)
            if (shoppingItems.isEmpty()) {
                refreshLayout.setEnableAutoLoadMore(false)
                refreshLayout.setEnableLoadMore(false)
            }
        }
        refreshLayout.finishLoadMore(false)
        ToastUtils.showBottomCustomToast("加载失败")
    }

    /**
     * hasData counts raw dataList entries, so a page whose items all fail conversion still counts
     * as data. An empty page sets no-more-data. Example: a refresh returning 20 entries clears the
     * list, adds 20, posts UgcListRefreshedEvent and sets shouldLoading to 2; a later empty page
     * sets no-more-data and moves it to 3.
     */
    private fun handleListResponse(response: RecommendResponse?) {
        if (response?.isSuccess == true) {
            val hasData =
                    (response?.data?.dataList?.size ?: 0) > 0

            // A refresh replaces the rows, so any selection made on the old rows is cleared as
            // well.
            if (shouldLoading == 1) {
                shoppingItems.clear()
                clearSelection()
            }
            if (hasData) {
                convertPublishList(response?.data?.dataList)?.let { shoppingItems.addAll(it) }
                if (shouldLoading == 1) {
                    // 刷新成功
                    EventDispatcher.getInstance().post(UgcListRefreshedEvent())
                }
            }

            if (shouldLoading == 1) {
                refreshLayout.finishRefresh(true)
            }
            refreshLayout.finishLoadMore(true)
            refreshLayout.setNoMoreData(!hasData)
            refreshLayout.setEnableAutoLoadMore(!shoppingItems.isEmpty())
            refreshLayout.setEnableLoadMore(!shoppingItems.isEmpty())
            // The adapter holds the list that was mutated above, so a full notify is needed.
            adapter.notifyDataSetChanged()
            shouldLoading += 1

            loadingBar.handleLoadResultDefault(shoppingItems.size, true)
        } else {
            onLoadFailed()
        }
    }

    /**
     * Pull-to-refresh path: load-more stays disabled until handleListResponse enables it again for
     * a non-empty list.
     */
    private fun resetAndReload() {
        shouldLoading = 1
        refreshLayout.setNoMoreData(false)
        refreshLayout.setEnableLoadMore(false)
        loadData()
    }

    private fun initViews() {
        refreshLayout = binding.refreshLayout.smartRefreshLayout
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                resetAndReload()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadData()
            }
        })

        binding.refreshLayout.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            val dataListAdapter = SelectUgcAdapter(context, null, false)
            dataListAdapter.setData(shoppingItems)
            dataListAdapter.setOnDataSelectStateChangeListener(DataSelectStateListener())
            adapter = dataListAdapter
            // Inside apply, a bare adapter refers to the RecyclerView's property, so the
            // fragment's field needs this qualified assignment.
            this@SelectUserUgcListFragment.adapter = dataListAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Hides the keyboard, which may be open from search, once the user starts
                    // dragging the list.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        KeyboardUtils.hideKeyboardForActivity(activity)
                    }
                }
            })
        }

        loadingBar = binding.customLoadingBar
        loadingBar.apply {
            setEmptyTextViewText(
                    if (searchMode) R.string.no_data_tip_no_search_result else R.string.dm_tips_user_release_empty
            )
            setEmptyButtonVisibility(View.GONE)
            setEmptyImageViewResource(R.drawable.icon_no_data_default)
            // Retry reloads the same page, since shouldLoading only advances on success.
            setRetryButtonListener {
                loadingBar.showLoading()
                loadData()
            }
        }
        loadingBar.showLoadingIndicator()
    }

    /**
     * The count is read before clearing so that an event is posted only when something was
     * actually deselected; before initViews the count is 0 and nothing happens.
     */
    override fun clearSelection() {
        val count = getSelectedCount()

        if (::adapter.isInitialized) {
            adapter.clearSelection()
        }
        if (count > 0) {
            EventDispatcher.getInstance().post(UgcSelectionChangedEvent())
        }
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
        arguments?.let {
            userId = it.getString("user_id")
        }

        initViews()
    }

    /**
     * Keeps a late response from touching the views after they are destroyed.
     */
    override fun onDestroyView() {
        disposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        super.onDestroyView()
    }

    /**
     * Null until initViews has created the adapter.
     */
    override fun getSelectedItems(): List<Article>? {
        return if (::adapter.isInitialized) {
            adapter.getSelectedItems()
        } else {
            null
        }
    }

    override fun getSelectedCount(): Int {
        return if (::adapter.isInitialized) {
            adapter.getSelectedCount()
        } else {
            0
        }
    }

    /**
     * Only keyword is used; the category, brand, coupon and offer arguments are ignored.
     * TextUtils.equals treats two nulls as equal, but null and "" as different. Before the binding
     * exists, the keyword is only stored, so the first later load already uses it. Old rows stay
     * on screen until the new page 1 replaces them.
     */
    override fun onSearchKeywordChanged(
            keyword: String?,
            categoryIdList: ArrayList<String>?,
            brandIdList: ArrayList<String>?,
            includeCoupon: Boolean,
            includeOffer: Boolean
    ) {
        if (TextUtils.equals(this.keyword, keyword)) {
            return
        }

        this.keyword = keyword
        if (!::binding.isInitialized) {
            return
        }

        RecyclerUtils.scrollToPosition(binding.refreshLayout.recyclerView, 0)
        loadingBar.showLoadingIndicator()
        shouldLoading = 1
        loadData()
    }

    /**
     * Example: with shouldLoading 3, this sends lastPageTime as time and 3 as page; with 1, it
     * sends time 0.
     */
    override fun loadData() {
        val time = if (shouldLoading > 1) lastPageTime else 0L
        // Disposing first ensures only the newest request's result reaches handleListResponse.
        disposable?.dispose()

        val observable: Observable<RecommendResponse> = if (keyword.isNullOrEmpty()) {
            UserApi.getInstance()
                    .getUserLikedItems(userId, contentTypes, time, shouldLoading, 20)
        } else {
            UserApi.getInstance().searchUserOrders(
                    userId,
                    contentTypes,
                    keyword,
                    "all",
                    time,
                    shouldLoading,
                    20
            )
        }

        disposable = observable
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe({ response -> handleListResponse(response) }, { onLoadFailed() })
    }

    override fun hasData(): Boolean {
        return shoppingItems.isNotEmpty()
    }

    /**
     * Unlike hasData, this also needs a non-empty keyword, so plain liked-item lists never count
     * as search results.
     */
    override fun isSearchResultShown(): Boolean {
        return keyword.isNotEmpty() && shoppingItems.isNotEmpty()
    }

    /**
     * Posts the same event for every add or remove and ignores the key, so receivers must query
     * getSelectedItems or getSelectedCount for the current state.
     */
    class DataSelectStateListener : UserCollectionBaseAdapter.OnItemActionListener {
        override fun onItemAdded(collectionKey: CollectionKey?) {
            EventDispatcher.getInstance().post(UgcSelectionChangedEvent())
        }

        override fun onItemRemoved(collectionKey: CollectionKey?) {
            EventDispatcher.getInstance().post(UgcSelectionChangedEvent())
        }
    }
}
