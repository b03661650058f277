/*
 * Fragment that lists a topic's articles in a two-column staggered grid with pull-to-refresh,
 * paged loading and a loading/empty/error bar. initialize reads the topic id, bottom margin, sort
 * and public-test flag from the arguments and builds the list. loadData requests the page in
 * pageNumber with the current filter and sort, and appendData merges the result into articleList,
 * which the adapter displays. resetAndLoad returns to page 1 and bumps requestGeneration, so
 * replies to earlier requests are dropped. setFilter and updateSortType reload at once only after
 * the view is set up. Like events are subscribed in onViewCreated and disposed of in
 * onDestroyView.
 */
package com.draleren.expressnews.pribenex.compose.post.topicTag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import app.util2.PribeNexUtils
import app.util2.RecyclerUtils
import apilog.EventTracker
import au.com.belvonor.android.R
import callback.RequestCallback
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding
import com.mb.library.ui.widget.CustomLoadingBar
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.dataengine.ugc.UgcKtDataManager
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.pribenex.main.PribeNexRecyclerAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import io.reactivex.rxjava3.disposables.Disposable
import loading.CompositeLoading
import loading.SmartRefreshLoading
import model.TagInfo
import paging.PageResult

class TopicTagListFragment : BaseKtFragment() {

    private var bottomMargin: Int = 0
    private var topicId: Int = 0
    private lateinit var binding: PtrToRefreshRecycler5Binding
    private lateinit var recyclerView: RecyclerView
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var loadingBar: CustomLoadingBar
    private val dataManager: UgcKtDataManager by lazy {
        UgcKtDataManager()
    }
    private lateinit var adapter: PribeNexRecyclerAdapter
    private val articleList = ArrayList<Article>()
    /**
     * Next page to request, starting at 1; appendData advances it only when the server reports
     * more pages.
     */
    private var pageNumber = 1
    /**
     * Tab chosen through setFilter; null means no tab is selected.
     */
    private var filter: TagInfo? = null
    /** The list's order ("hot" or "new"; null the server's own) and whether it lists a public test's reports. */
    private var sort: String? = null
    private var publicTest: Boolean = false
    /**
     * Like-event subscription, created in onViewCreated and disposed of in onDestroyView.
     */
    private var requestDisposable: Disposable? = null
    /** Advanced by every reset, so responses to requests made before it are ignored. */
    private var requestGeneration = 0

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PtrToRefreshRecycler5Binding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Without arguments the fields keep their defaults: topic 0, no bottom margin, null sort, and
     * not a public test.
     */
    override fun initialize(savedInstanceState: Bundle?) {
        val args = arguments
        if (args != null) {
            topicId = args.getInt(PARAM_TOPIC_ID, 0)
            bottomMargin = args.getInt(PARAM_BOTTOM_MARGIN, 0)
            sort = args.getString(PARAM_SORT)
            publicTest = args.getBoolean(PARAM_PUBLIC_TEST, false)
        }
        setupRefreshAndList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        requestDisposable?.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // adapter is lateinit and is set by setupRefreshAndList, so initialize must have run
        // before this line or it throws.
        requestDisposable = PribeNexUtils.subscribeLikeEvents(hashCode(), articleList, adapter, "")
    }

    private fun setupRefreshAndList() {
        binding.refreshLayout.smartRefreshLayout.run {
            val bg = resources.getColor(R.color.dm_bg_light)
            setBackgroundColor(bg)
            binding.refreshLayout.root.setBackgroundColor(bg)
            // Load-more stays off until the first page arrives; appendData then turns it on and
            // records whether more pages exist.
            setEnableLoadMore(false)
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    resetAndLoad()
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    loadData()
                }
            })
            binding.refreshLayout.root.setBackgroundColor(bg)
            refreshLayout = this
        }

        binding.refreshLayout.recyclerView.run {
            this@TopicTagListFragment.adapter = PribeNexRecyclerAdapter(
                baseActivity, null, articleList, "", true
            )
            this@TopicTagListFragment.adapter.setTrackerListener { pos ->
                val article = articleList[pos]
                // The cast assumes every Article in this list is a PribeNex; any other subtype
                // would throw here.
                val show = article as PribeNex
                // Only posts or articles are tracked, once through EventTracker and once through
                // AnalyticsTracker.
                if (show.isPostOrArticle) {
                    trackEvent("ugc_click", show.contentType, show.id, "")
                    val event = AnalyticsEvent().apply {
                        platform = "dm"
                        type = "ugc"
                        // Position, category and author stay null when the article lacks them.
                        position = show.ugcFixPosition?.toString()
                        categoryId = show.category?.category_id
                        id = show.id
                        title = show.title
                        contentType = show.contentType
                        show.author?.let {
                            author = "${it.id}-${it.name}"
                        }
                    }
                    AnalyticsTracker.trackEvent(
                        "dm-ugc-click",
                        "click-dm-ugc-home-feed",
                        AnalyticsKeyBuilder.keyFor("ugchome"),
                        event
                    )
                }
            }
            layoutManager = StaggeredGridLayoutManager(
                2, StaggeredGridLayoutManager.VERTICAL
            )
            adapter = this@TopicTagListFragment.adapter
            // bottomMargin from the arguments is applied through the grid decoration.
            addItemDecoration(PribeNexUtils.createGridItemDecoration(false, false, bottomMargin))
            recyclerView = this
        }
        setupLoadingBar()
    }

    private fun setupLoadingBar() {
        loadingBar = binding.customLoadingBar.apply {
            setEmptyImageViewResource(R.drawable.icon_no_data_default)
            setEmptyButtonVisibility(View.GONE)
            setEmptyTextViewText(R.string.no_data_tip_select_address_v2)
            // Retry shows the loading state, then reloads from page 1 after 1500 ms.
            setRetryButtonListener {
                showLoading()
                postDelayed({
                    resetAndLoad()
                }, 1500)
            }
            // The indicator stays up until the first result or failure is reported through
            // handleLoadResultDefault.
            showLoadingIndicator()
        }
    }

    override fun loadData() {
        // A public test's list without a tab shows its reports (the tab type public_test).
        val filterType = filter?.type ?: if (publicTest) TagInfo.TYPE_PUBLIC_TEST else "all"
        val filterId = filter?.id?.toInt() ?: 0
        // The generation is captured per request, so the callbacks below can tell whether a reset
        // happened while this request was running.
        val generation = requestGeneration
        dataManager.getTopicConvergeTabContent(
            topicId,
            null,
            filterType,
            filterId,
            pageNumber,
            DEFAULT_PAGE_SIZE,
            sort
        ).observe(
            this@TopicTagListFragment,
            RequestCallbackWrapperForJava(
                CompositeLoading(
                    SmartRefreshLoading(refreshLayout)
                ),
                null,
                object : RequestCallback<PageResult<Article>> {
                    override fun onSuccess(result: PageResult<Article>?) {
                        // A reply from before the latest reset is ignored; otherwise it could mix
                        // pages of an old filter or sort into the new list.
                        if (generation != requestGeneration) return
                        appendData(result?.items, result?.isMorePage == true)
                    }

                    override fun onFailed(errCode: Int, errDesc: String): Boolean {
                        // Stale failures also return true but leave the list and loading bar
                        // untouched.
                        if (generation != requestGeneration) return true
                        // Reports the failure along with the number of items already listed.
                        loadingBar.handleLoadResultDefault(articleList.size, false)
                        return true
                    }
                })
        )
    }

    private fun resetAndLoad() {
        // Incrementing first invalidates every request still in flight before the new one is made.
        requestGeneration++
        pageNumber = 1
        loadData()
    }

    private fun appendData(list: List<Article>?, morePage: Boolean) {
        // The size is taken before any clearing, so on later pages it marks where the new items
        // start.
        val oldSize = articleList.size
        // Page 1 replaces the list; later pages append to it.
        if (pageNumber == 1) {
            articleList.clear()
        }
        list?.let {
            articleList.addAll(it)
        }
        if (pageNumber == 1) {
            adapter.notifyDataSetChanged()
            RecyclerUtils.scrollToPosition(recyclerView, 0)
        } else {
            // For example, with 20 items already listed, positions 18 and 19 are rebound and the
            // new items are inserted from position 20; with 0 or 1 items, only the insert is sent.
            if (oldSize > 1) {
                adapter.notifyItemRangeChanged(oldSize - 2, 2)
            }
            // A null page inserts zero items but still updates paging and the loading bar below.
            adapter.notifyItemRangeInserted(oldSize, articleList.size - oldSize)
        }
        // Without more pages, pageNumber stays put, and setNoMoreData(true) below stops further
        // load-more requests for it.
        if (morePage) pageNumber++
        refreshLayout.let {
            it.setEnableLoadMore(true)
            it.setNoMoreData(!morePage)
        }
        loadingBar.handleLoadResultDefault(articleList.size, true)
    }

    fun setFilter(filter: TagInfo?) {
        this.filter = filter
        // Before the list is built, the filter is only stored and is used by the next loadData.
        if (::recyclerView.isInitialized) {
            loadingBar.showLoadingIndicator()
            resetAndLoad()
        }
    }

    /** The public test screen's name for setFilter: the list of the chosen tab. */
    fun updateTag(tag: TagInfo?) = setFilter(tag)

    /** Reloads the list in the given order ("hot" or "new"). */
    fun updateSortType(sortType: String) {
        // As in setFilter, the value is only stored until the list has been built.
        sort = sortType
        if (::recyclerView.isInitialized) {
            loadingBar.showLoadingIndicator()
            resetAndLoad()
        }
    }

    private fun trackEvent(eventId: String, contentType: String, contentId: String, eventValue: String) {
        // Every event from this list is reported with the source "discover_list" and null for the
        // last two parameters.
        EventTracker(baseContext).trackUgcEvent(eventId, contentType, contentId, "discover_list", eventValue, null, null)
    }

    companion object {
        private const val PARAM_TOPIC_ID = "topicId"
        private const val PARAM_BOTTOM_MARGIN = "bottomMargin"
        /**
         * Number of articles requested per page.
         */
        private const val DEFAULT_PAGE_SIZE = 20
        private const val PARAM_SORT = "sort"
        private const val PARAM_PUBLIC_TEST = "publicTest"

        /** A public test's (or a topic's) list in the given order. */
        fun newInstance(topicId: Int, bottomMargin: Int, sort: String, publicTest: Boolean): TopicTagListFragment {
            return newInstance(topicId, bottomMargin).apply {
                // arguments was just set by the two-argument overload, so the !! cannot fail here.
                arguments!!.putString(PARAM_SORT, sort)
                arguments!!.putBoolean(PARAM_PUBLIC_TEST, publicTest)
            }
        }

        /**
         * Sort and the public-test flag are left unset here, so the list uses a null sort and is
         * not a public test.
         */
        fun newInstance(topicId: Int, bottomMargin: Int): TopicTagListFragment {
            return TopicTagListFragment().apply {
                arguments = Bundle().apply {
                    putInt(PARAM_TOPIC_ID, topicId)
                    putInt(PARAM_BOTTOM_MARGIN, bottomMargin)
                }
            }
        }
    }
}
