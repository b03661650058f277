/*
 * Shows a three-column grid of tags for one discover type, fetched from TagApi 20 at a time, with
 * pull-to-refresh, load-more and a loading bar that doubles as the empty and error state. mBinding
 * is assigned in createContentView and must exist before initialize builds the views. Refresh,
 * load-more and the retry button all end in loadData, which requests the page held in page. The
 * reply comes back through onSuccess, moves to the UI thread, and reaches onTagsLoaded. That
 * method merges it into tags, updates the refresh and loading widgets, advances page and hands the
 * adapter a copy of the list.
 */
package com.draleren.expressnews.pribenex.tagdetail

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import au.com.belvonor.android.R
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.ui.widget.GridSpacingItemDecoration
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.glide.VariantDetector
import app.router.DeepLinkRouter
import app.tag2.TagApi
import app.tag2.TagsOfGroupResponse
import callback.ResponseCallback
import model.ContentItem

class BrandAffiliateFragment : BaseKtFragment(), ResponseCallback {
    private lateinit var mBinding: PtrToRefreshRecycler5Binding
    private lateinit var recyclerView: RecyclerView
    private lateinit var mAdapter: TagRVAdapter
    private lateinit var mLoadingBar: CustomLoadingBar
    private lateinit var mRefreshLayout: SmartRefreshLayout
    /**
     * Next page to request, starting at 1; refreshData resets it and only a successful load
     * advances it.
     */
    private var page = 1
    /**
     * Every item loaded across pages; click positions index into it, so it must stay in step with
     * what the adapter shows.
     */
    private val tags = ArrayList<ContentItem>()
    private var discoverType = 0

    override fun initialize(bundle: Bundle?) {
        arguments?.let {
            // Bundle.getInt returns 0 when the key is absent, so a fragment not built through
            // create() requests type 0.
            discoverType = it.getInt("discover_type")
        }

        initRecyclerView()
        initLoadingBar()
    }

    private fun initLoadingBar() {
        mLoadingBar = mBinding.customLoadingBar.apply {
            setEmptyButtonVisibility(View.GONE)
            setEmptyImageViewResource(R.drawable.icon_no_data_default)
            setEmptyTextViewText("暂无数据")
            // Retry keeps page unchanged, so it asks again for the page that failed.
            setRetryButtonListener {
                showLoadingIndicator()
                loadData()
            }
            showLoadingIndicator()
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = PtrToRefreshRecycler5Binding.inflate(inflater, container, false)
        return mBinding.root
    }

    private fun initRecyclerView() {
        // Refresh goes through refreshData to start again at page 1; load-more asks for the
        // current value of page.
        mRefreshLayout = mBinding.refreshLayout.smartRefreshLayout.apply {
            setOnRefreshListener { refreshData() }
            setOnLoadMoreListener { loadData() }
        }

        recyclerView = mBinding.refreshLayout.recyclerView.apply {
            setBackgroundColor(Color.WHITE)
            val pad = resources.getDimensionPixelSize(R.dimen.pad15)
            layoutManager = GridLayoutManager(context, 3)
            // The span count 3 must match the GridLayoutManager span count or the spacing is
            // computed for the wrong columns.
            addItemDecoration(GridSpacingItemDecoration(3, pad, true).also {
                it.setIncludeTop(true)
            })
            mAdapter = TagRVAdapter()
            mAdapter.setOnItemClickListener { _, _, position, _ ->
                DeepLinkRouter.routeSchemeDefault(context, tags[position].scheme)
            }
            this.adapter = mAdapter
        }
    }

    private fun refreshData() {
        // Skips the reset and request when the fragment is not attached, since TagApi is built
        // from context.
        if (this.isAdded) {
            page = 1
            loadData()
        }
    }

    override fun loadData() {
        // The page size "20" pairs with the size check in onTagsLoaded; change both together.
        TagApi(context).getTagsOfGroup(discoverType, null, page.toString(), "20", this, null)
    }

    override fun onStart(tag: Any?) {}

    fun onRequestSuccess(tag: Any?, response: Any?) {
        // the response object arrives as the first argument
        when (tag) {
            is TagsOfGroupResponse -> {
                val data = tag.responseData
                // A missing responseData or tag list is treated as an empty page.
                val tags = data?.tags ?: ArrayList()
                onTagsLoaded(tags)
            }
        }
    }

    private fun onTagsLoaded(tags: java.util.ArrayList<ContentItem>) {
        // On page 1 the old items are dropped, so a refresh replaces the list instead of appending
        // to it.
        if (page == 1) {
            this.tags.clear()
            mRefreshLayout.finishRefresh()
        }
        this.tags.addAll(tags)
        mRefreshLayout.finishLoadMore()
        // Here tags is the new page, not the field: a full page of 20 keeps load-more on, while a
        // page of 7 turns it off.
        mRefreshLayout.setNoMoreData(tags.size < 20)
        mLoadingBar.handleLoadResultDefault(this.tags.size, true)
        // With page 1 loaded, page becomes 2, so the next load-more asks for the second page.
        ++page
        // A new list is passed each time instead of the field that this method keeps changing.
        mAdapter.submitList(ArrayList(this.tags))
    }

    /**
     * page is not advanced on failure, so the next load-more or retry requests the same page
     * again.
     */
    override fun onRequestError(tag: Any?, error: Any?) {
        mRefreshLayout.finishLoadMore(false)
        mRefreshLayout.finishRefresh()
        mLoadingBar.handleLoadResultDefault(this.tags.size, false)
    }

    override fun onSuccess(tag: Any?, result: Any?) {
        // onRequestSuccess updates views, so the result is posted to the UI thread first.
        baseActivity.runOnUiThread { onRequestSuccess(tag, result) }
    }

    override fun onResume() {
        super.onResume()
        if (VariantDetector.isConfigured()) {
            // discoverType 1 is logged as the brand screen; every other value is logged as the
            // store screen.
            val screenName = if (discoverType == 1) "dm-ugc-tag-brand" else "dm-ugc-tag-store"
            AnalyticsTracker.trackScreenView(
                screenName, AnalyticsEvent().apply {
                    app = "dm"
                    appSection = "ugc"
                }
            )
        }
    }

    companion object {
        /**
         * The type is stored in arguments and read back in initialize.
         */
        fun create(discoverType: Int): BrandAffiliateFragment {
            val f = BrandAffiliateFragment()
            f.arguments = Bundle().apply {
                putInt("discover_type", discoverType)
            }
            return f
        }
    }
}
