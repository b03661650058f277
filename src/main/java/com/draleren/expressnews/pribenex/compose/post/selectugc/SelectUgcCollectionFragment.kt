/*
 * Loads the signed-in user's collected posts and guides page by page, or search results over them
 * while a search keyword is set, and shows them in a pull-to-refresh list backed by
 * SelectUgcAdapter. Refresh, load-more, retry and keyword changes all go through loadData.
 * loadData runs one request at a time on the IO scheduler and hands the response to onDataLoaded
 * or onLoadFailed on the main thread. pageIndex and lastPageTime carry paging state between calls:
 * the first page replaces the list and clears the selection, and later pages append. Selection
 * changes reach other screens as SelectionChangedEvent on the EventBus through
 * StateChangeListener.
 */
package com.draleren.expressnews.pribenex.compose.post.selectugc

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import mainthread.MainSchedulers
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.user.UserApi
import au.com.belvonor.android.R
import bus.EventBus
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.ui.widget.DmDividerItemDecoration
import com.draleren.expressnews.dataengine.user.model.CollectionKey
import com.draleren.expressnews.dataengine.user.model.FeedContent
import com.draleren.expressnews.dataengine.user.model.TargetListResponse
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.user.UserSessionHelper
import com.draleren.expressnews.user.collection.adapter.UserCollectionBaseAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import event.SelectionChangedEvent
import io.reactivex.rxjava3.disposables.CompositeDisposable
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import schedulers.IoSchedulers
import app.toast.ToastUtils
import app.util2.KeyboardUtils
import app.util2.RecyclerUtils

class SelectUgcCollectionFragment : BaseKtFragment(), SelectUgcListCallback {
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var adapter: SelectUgcAdapter
    /**
     * This list is given to the adapter once, in initViews, and later changes are followed by
     * notifyDataSetChanged.
     */
    private val items: MutableList<Article> = ArrayList()
    private val disposables = CompositeDisposable()
    private var userId: String? = null

    private var searchMode = false
    private val contentTypes = arrayListOf(4, 5)

    /**
     * The next page to request. 1 means the first page, and it is incremented after every
     * successful response, including an empty one.
     */
    private var pageIndex: Int = 1
    /**
     * Taken from the pageLastTime of the last FeedContent converted, and sent only when pageIndex
     * is above 1.
     */
    private var lastPageTime: Long = 0
    private var searchKeyword: String? = null

    private lateinit var loadingBar: CustomLoadingBar
    private lateinit var binding: PtrToRefreshRecycler5Binding

    override fun createContentView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PtrToRefreshRecycler5Binding.inflate(
            inflater, parent, false
        )
        return binding.root
    }

    override fun initialize(savedInstanceState: Bundle?) {
        // The user id is read once here, so later loads keep using the id cached at this point.
        userId = UserSessionHelper.getCachedId()
        initViews()
    }

    override fun onDestroy() {
        // Clearing disposes any pending request, so no callback touches the views after
        // destruction.
        disposables.clear()
        super.onDestroy()
    }

    private fun initViews() {
        refreshLayout = binding.refreshLayout.smartRefreshLayout.apply {
            this.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Refresh restarts at page 1 and disables load-more until onDataLoaded turns
                    // it back on based on whether items is empty.
                    pageIndex = 1
                    this@apply.setNoMoreData(false)
                    this@apply.setEnableLoadMore(false)
                    loadData()
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    loadData()
                }
            })
        }

        loadingBar = binding.customLoadingBar.apply {
            // searchMode is read here, so it must already be set, as newInstance does before the
            // fragment starts. It selects the empty-state text and image.
            if (searchMode) {
                setEmptyTextViewText(R.string.no_data_tip_no_search_result)
                setEmptyImageViewResource(R.drawable.icon_no_data_default)
            } else {
                setEmptyTextViewText("还没有收藏的内容")
                setEmptyImageViewResource(R.drawable.icon_no_data_fav)
            }
            setEmptyButtonVisibility(View.GONE)
            setRetryButtonListener {
                loadingBar.showLoading()
                loadData()
            }
            if (items.size == 0) {
                showLoadingIndicator()
            }
        }

        binding.refreshLayout.recyclerView.apply {
            layoutManager = LinearLayoutManager(baseContext)
            addItemDecoration(
                DmDividerItemDecoration(
                    context,
                    LinearLayoutManager.VERTICAL, R.drawable.dm_recycler_horiz_divider_half_dp
                )
            )
            // showUser is true, so rows here always show the author.
            val selectUgcAdapter = SelectUgcAdapter(
                activity, null,
                true
            ).also {
                it.setData(items)
            }.apply {
                setOnDataSelectStateChangeListener(StateChangeListener())
            }
            (itemAnimator as? SimpleItemAnimator)?.let {
                it.supportsChangeAnimations = false
            }

            // Inside apply, adapter refers to the RecyclerView property, so the fragment field
            // needs the qualified receiver.
            this@SelectUgcCollectionFragment.adapter = selectUgcAdapter
            adapter = selectUgcAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) KeyboardUtils.hideKeyboardForActivity(
                        activity
                    )
                }
            })
        }
    }

    override fun loadData() {
        // Clearing first drops any in-flight request, so only the latest call's result is handled,
        // for example after the keyword changes mid-load.
        disposables.clear()
        // Later pages continue from the time of the last loaded item
        val observable =
            if (searchKeyword.isNullOrEmpty()) {
                UserApi.getInstance()
                    .getUserCollections(
                        userId, contentTypes,
                        if (pageIndex > 1) lastPageTime else 0, pageIndex,
                        20
                    )
            } else {
                UserApi.getInstance()
                    .searchUserAlbums(
                        userId, contentTypes, searchKeyword,
                        if (pageIndex > 1) lastPageTime else 0, pageIndex, 20
                    )
            }
        // Both callbacks run on the main thread, where they update views and the shared items
        // list.
        disposables.add(
            observable
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(
                    { onDataLoaded(it) },
                    { onLoadFailed() })
        )
    }

    private fun onDataLoaded(response: TargetListResponse?) {
        // A null or unsuccessful response is handled the same way as a network error.
        if (response != null && response.isSuccess) {
            if (pageIndex == 1) {
                items.clear()
                // Clearing the selection on the first page also posts SelectionChangedEvent if
                // anything was selected.
                clearSelection()
            }
            val collectionList = response.data
            if (!collectionList.isNullOrEmpty())
                // convertToItems returns null only for a null list, which the check above
                // excludes.
                items.addAll(convertToItems(collectionList)!!)
            if (pageIndex == 1) refreshLayout.finishRefresh(true)
            refreshLayout.finishLoadMore(true)
            // An empty page marks the end of the data. For example, if page 3 comes back empty,
            // items are unchanged, no-more-data is set, and pageIndex still moves to 4.
            refreshLayout.setNoMoreData(collectionList.isNullOrEmpty())
            refreshLayout.setEnableAutoLoadMore(items.isNotEmpty())
            refreshLayout.setEnableLoadMore(items.isNotEmpty())
            adapter.notifyDataSetChanged()
            pageIndex++

            loadingBar.handleLoadResultDefault(items.size, true)
        } else {
            onLoadFailed()
        }
    }

    /**
     * Entries with a post become new Articles of content type "post". Entries with a guide reuse
     * the guide object, with its publishedTime overwritten in place. Entries with neither are
     * skipped and do not move lastPageTime.
     */
    private fun convertToItems(collectionList: List<FeedContent>?): List<Article>? {
        if (collectionList == null) {
            return null
        }

        val result: MutableList<Article> = ArrayList()
        for (item in collectionList) {
            if (item.post != null) {
                val post = item.post
                val pribeNex = Article()
                pribeNex.title = post.title
                pribeNex.id = post.id
                pribeNex.contentType = "post"
                pribeNex.images =
                    post.images
                pribeNex.description = post.description
                pribeNex.newDescription =
                    post.newDescription
                pribeNex.publishedTime = item.time
                pribeNex.author = post.author
                pribeNex.url = post.url
                pribeNex.viewNum = post.viewNum

                pribeNex.commentNum = post.commentNum

                result.add(pribeNex)
                lastPageTime = item.pageLastTime
            } else if (item.guide != null) {
                val guide =
                    item.guide
                guide.publishedTime = item.time
                result.add(guide)
                lastPageTime = item.pageLastTime
            }
        }
        return result
    }

    /**
     * pageIndex is left unchanged, so a retry or the next load-more requests the same page again.
     * Load-more is switched off only when the first page failed and nothing is shown.
     */
    private fun onLoadFailed() {
        loadingBar.handleLoadResultDefault(items.size, false)
        refreshLayout.apply {
            if (pageIndex == 1) {
                finishRefresh(false)
                if (items.isEmpty()) {
                    setEnableAutoLoadMore(false)
                    setEnableLoadMore(false)
                }
            }
            finishLoadMore(false)
        }
        ToastUtils.showBottomCustomToast("加载失败")
    }

    override fun onSearchKeywordChanged(
        keyword: String?,
        list: ArrayList<String>?,
        extraList: ArrayList<String>?,
        flag: Boolean,
        extraFlag: Boolean
    ) {
        // Only an actual change reloads. If the view is not created yet, the keyword is just
        // stored, and later loadData calls pick it up. A null or empty keyword switches loadData
        // back to the plain collection list.
        if (!TextUtils.equals(searchKeyword, keyword)) {
            searchKeyword = keyword
            if (::binding.isInitialized) {
                RecyclerUtils.scrollToPosition(binding.refreshLayout.recyclerView, 0)
                loadingBar.showLoadingIndicator()
                pageIndex = 1
                loadData()
            }
        }
    }

    override fun getSelectedItems(): List<Article>? {
        // Returns null until initViews has created the adapter.
        return if (::adapter.isInitialized) adapter.getSelectedItems() else null
    }

    override fun hasData(): Boolean {
        return items.isNotEmpty()
    }

    override fun clearSelection() {
        // The count is read before clearing, so the event is posted only when a selection really
        // existed.
        val count = getSelectedCount()
        if (::adapter.isInitialized) {
            adapter.clearSelection()
        }
        if (count > 0)
            EventBus.getDefault().post(SelectionChangedEvent())
    }

    override fun getSelectedCount(): Int {
        return if (::adapter.isInitialized) adapter.getSelectedCount() else 0
    }


    override fun isSearchResultShown(): Boolean {
        return searchKeyword.isNotEmpty() && items.isNotEmpty()
    }

    /**
     * A nested class with no reference to the fragment. Both callbacks ignore their argument and
     * post the same event.
     */
    class StateChangeListener : UserCollectionBaseAdapter.OnItemActionListener {
        override fun onItemRemoved(item: CollectionKey?) {
            EventBus.getDefault().post(SelectionChangedEvent())
        }

        override fun onItemAdded(item: CollectionKey?) {
            EventBus.getDefault().post(SelectionChangedEvent())
        }
    }

    companion object {
        /**
         * searchMode is assigned right after construction, before initViews reads it to pick the
         * empty-state text and image.
         */
        fun newInstance(searchMode: Boolean = false): SelectUgcCollectionFragment {
            return SelectUgcCollectionFragment().apply {
                this.searchMode = searchMode
            }
        }
    }
}
