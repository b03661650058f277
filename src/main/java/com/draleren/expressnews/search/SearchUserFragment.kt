/*
 * Searches users by keyword and lists them in a single-delegate vlayout RecyclerView, inside a
 * pull-to-refresh layout with a loading and empty-state bar. search stores the keyword; once the
 * view exists, it also scrolls to the top and starts a refresh, and loadData starts one for a
 * keyword stored earlier. Each request gets a fresh requestTag, and callbacks whose tag no longer
 * matches are dropped, so only the newest request updates users and the loading bar.
 */
package com.draleren.expressnews.search

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.auth.UserProfile
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import callback.ResponseCallback
import app.search.api.SearchApi
import app.search.api.SearchSuggestResponse
import app.util2.FileUriHelper
import app.util2.RecyclerUtils
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding
import com.mb.library.ui.adapter.DmDelegateAdapter
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.search.adapter.SearchUserAdapter
import java.util.LinkedList

class SearchUserFragment : BaseKtFragment() {
    private lateinit var mainBinding: PtrToRefreshRecycler5Binding
    private val defaultRequestTag = "REQUEST_SEARCH_USER_TAG"
    /**
     * Reset to the bare default on detach. Active requests always carry a timestamp suffix, so
     * late callbacks from them never match it.
     */
    private var requestTag = defaultRequestTag

    private var keyword = ""

    private val users = ArrayList<UserProfile>()

    private val searchUserAdapter: SearchUserAdapter by lazy {
        SearchUserAdapter(baseActivity, LinearLayoutHelper())
    }

    private fun startRefresh() {
        mainBinding.customLoadingBar.showLoadingIndicator()
        // The request runs 50ms after the loading indicator is shown, posted on the loading bar's
        // message queue.
        mainBinding.customLoadingBar.postDelayed({
            requestUsers()
        }, 50)
    }

    private fun setupRecyclerView() {
        val layoutManager = VirtualLayoutManager(baseActivity)
        val adapter =
            DmDelegateAdapter(layoutManager, false, SearchUserFragment::class.java.simpleName)

        mainBinding.refreshLayout.recyclerView.apply {
            setLayoutManager(layoutManager)
            setAdapter(adapter)
        }

        val adapters = LinkedList<DelegateAdapter.Adapter<*>>().also {
            addDelegates(it)
        }

        adapter.setAdapters(adapters)
    }

    private fun setupEmptyView() {
        mainBinding.customLoadingBar.apply {
            setEmptyButtonVisibility(View.GONE)
            setEmptyImageViewResource(au.com.belvonor.android.R.drawable.icon_no_data_default)
            setEmptyTextViewText(resources.getString(au.com.belvonor.android.R.string.no_data_tip_search_user))

            setRetryButtonListener {
                startRefresh()
            }
        }
    }

    private fun addDelegates(adapters: LinkedList<DelegateAdapter.Adapter<*>>) {
        // A tap saves the current keyword through SearchKeywordSaver when it is non-empty; the
        // tapped item's arguments are unused.
        searchUserAdapter.setOnItemClickListener { s, o ->
            if (!TextUtils.isEmpty(keyword)) {
                SearchKeywordSaver.saveKeyword(keyword, baseActivity, 0)
            }
        }
        adapters.add(searchUserAdapter)
    }

    private fun refreshAdapterData() {
        searchUserAdapter.show()
        searchUserAdapter.setData(users)
    }

    private fun requestUsers() {
        requestTag = defaultRequestTag + System.currentTimeMillis()
        val searchApi = SearchApi(baseActivity)

        // The current time in whole seconds, truncated to Int, is sent as pid. The query asks for
        // type user, page 1 and ten results.
        val pid = (System.currentTimeMillis() / 1000).toInt()
        searchApi.requestRelevantSearch(
            "user", keyword, 1, 10, false, pid,
            object : ResponseCallback {
                override fun onSuccess(obj: Any, extra: Any) {
                    val activity = activity
                    // Results go to the UI thread only while the activity is neither destroyed nor
                    // finishing and the fragment is neither removing nor detached; otherwise they
                    // are dropped.
                    if (activity != null && !FileUriHelper.isActivityDestroyed(activity)
                        && !activity.isFinishing && !isRemoving && !isDetached
                    ) {
                        activity.runOnUiThread(Runnable {
                            handleSuccess(obj, extra)
                        })
                    }
                }

                fun handleSuccess(obj: Any, extra: Any) {
                    if (requestTag == extra) {
                        if (obj is SearchSuggestResponse) {
                            // A null user list leaves the previous rows in place, yet the refresh
                            // still finishes and the loading bar receives the old count.
                            if (obj.responseData.users != null) {
                                users.clear()
                                users.addAll(obj.responseData.users)
                                refreshAdapterData()
                            }
                            mainBinding.refreshLayout.smartRefreshLayout.finishRefresh()
                            mainBinding.customLoadingBar.handleLoadResultDefault(users.size, true)
                        }
                    }
                }

                override fun onError(errorCode: Any, extra: Any) {
                    // Only errors for the newest request, while still attached, end the refresh
                    // and report failure with the current row count. users is not cleared, so
                    // earlier results stay listed.
                    if (!isDetached && !isRemoving && requestTag == extra) {
                        mainBinding.refreshLayout.smartRefreshLayout.finishRefresh(100)
                        mainBinding.refreshLayout.smartRefreshLayout.finishLoadMore(100, false, false)
                        mainBinding.customLoadingBar.handleLoadResultDefault(users.size, false)
                    }
                }

                override fun onProgress(obj: Float) {

                }
            }, requestTag
        )
    }

    fun search(keyword: String) {
        this.keyword = keyword
        // Before the view exists, the keyword is only stored, and loadData uses it when it runs.
        if (!isViewCreated()) {
            return
        }

        RecyclerUtils.scrollToPosition(mainBinding.refreshLayout.recyclerView, 0)
        startRefresh()
    }

    override fun initialize(savedInstanceState: Bundle?) {
        setupEmptyView()

        mainBinding.refreshLayout.apply {
            // Paging is off. A pull-to-refresh re-runs the request for the current keyword without
            // showing the loading indicator.
            smartRefreshLayout.setEnableLoadMore(false)
            smartRefreshLayout.setOnRefreshListener {
                requestUsers()
            }
        }
        setupRecyclerView()
    }

    override fun onDetach() {
        requestTag = defaultRequestTag
        super.onDetach()
    }

    override fun loadData() {
        if (!TextUtils.isEmpty(keyword)) {
            startRefresh()
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mainBinding = PtrToRefreshRecycler5Binding.inflate(inflater, container, false)
        return mainBinding.root
    }
}
