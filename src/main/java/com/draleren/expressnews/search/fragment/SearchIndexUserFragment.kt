/*
 * Shows a user search for the current keyword, or the saved search history as tags when the
 * keyword is empty. Keyword changes, retry, pull-to-refresh and loadData all end in
 * loadUserSearch, mostly through showLoadingAndSearch. A non-empty keyword sends a SearchApi
 * request labelled with a fresh requestTag. Its callbacks compare the tag they get back with the
 * current one and drop any mismatch, so only the latest request can update the list. The history
 * and user sections share one DelegateAdapter and are swapped by hiding one and showing the other.
 * mainView comes from createContentView, which must run before anything that touches views.
 */
package com.draleren.expressnews.search.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import au.com.belvonor.android.R
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding
import com.mb.library.ui.adapter.DmDelegateAdapter
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.search.SearchIndexActivity
import com.draleren.expressnews.search.SearchKeywordSaver
import com.draleren.expressnews.search.adapter.SearchUserAdapter
import com.draleren.expressnews.search.adapter.TagCloudViewSubAdapter
import callback.ResponseCallback
import com.alibaba.android.vlayout.layout.DefaultLayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import app.ad.model.MenuItem
import appinfo.AppInfo
import app.auth.UserProfile
import app.search.api.SearchApi
import app.search.api.SearchSuggestResponse
import app.util2.FileUriHelper
import app.util2.RecyclerUtils
import java.util.LinkedList

class SearchIndexUserFragment : BaseKtFragment() {
    /**
     * Resting value of requestTag: restored on an empty-keyword search and in onDetach, so no
     * pending callback's tag matches it.
     */
    private val defaultTag = "REQUEST_SEARCH_USER_TAG"
    private var requestTag: String = defaultTag

    /**
     * Empty means history mode. Set by updateKeyword and by tapping a history tag, and read by the
     * next loadUserSearch.
     */
    private var keyword = ""

    /**
     * The same list object is handed to tagAdapter as its data from several places, so clearing it
     * empties the history section.
     */
    private val keywordList: ArrayList<String> = ArrayList()
    private val tagAdapter: TagCloudViewSubAdapter by lazy {
        TagCloudViewSubAdapter(baseActivity, DefaultLayoutHelper())
    }

    /**
     * Replaced only by a success response whose users list is non-null, so after a failure the
     * loading bar is sized by the previous result.
     */
    private val searchUsers = ArrayList<UserProfile>()
    private val userAdapter: SearchUserAdapter by lazy {
        SearchUserAdapter(baseActivity, LinearLayoutHelper())
    }

    private lateinit var mainView: PtrToRefreshRecycler5Binding

    /**
     * The keyword is stored even before the view exists, for a later search. An empty keyword
     * leaves the history visible, and loadUserSearch then falls through to resetSearchState.
     */
    fun updateKeyword(keyword: String) {
        this.keyword = keyword
        if (!isViewCreated()){
            return
        }

        RecyclerUtils.scrollToPosition(mainView.refreshLayout.recyclerView, 0)

        if (!TextUtils.isEmpty(keyword)){
            tagAdapter.hide()
            tagAdapter.notifyDataSetChanged()
        }
        showLoadingAndSearch()
    }

    private fun updateTagAdapter(){
        tagAdapter.setMaxLines(true)
        tagAdapter.data = keywordList
    }

    /**
     * Each call posts its own delayed search, so quick repeated calls each send a request. Only
     * the response whose tag matches the latest requestTag is applied.
     */
    private fun showLoadingAndSearch(){
        mainView.customLoadingBar.showLoadingIndicator()
        mainView.customLoadingBar.postDelayed({
            loadUserSearch()
        }, 50)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mainView = PtrToRefreshRecycler5Binding.inflate(inflater, container, false)
        return mainView.root
    }

    /**
     * Pull-to-refresh calls loadUserSearch directly, so no loading indicator is shown for it.
     * Load-more is switched off here.
     */
    override fun initialize(bundle: Bundle?) {
        initLoadingBar()

        mainView.refreshLayout.smartRefreshLayout.apply {
            setEnableLoadMore(false)
            setOnRefreshListener {
                //搜索用户
                loadUserSearch()
            }
        }

        mainView.refreshLayout.recyclerView.apply {
            addOnScrollListener(object :RecyclerView.OnScrollListener(){
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Any scroll state change asks the host to toggle the keyboard with 0, but
                    // only when the host is a SearchIndexActivity.
                    if (baseActivity is SearchIndexActivity) {
                        (baseActivity as SearchIndexActivity).toggleKeyboard(0)
                    }
                }
            })
        }

        initRecycler()
    }

    private fun initLoadingBar(){
        mainView.customLoadingBar.apply {
            setEmptyButtonVisibility(View.GONE)
            setEmptyImageViewResource(R.drawable.icon_no_data_default)
            setEmptyTextViewText(resources.getString(R.string.no_data_tip_search_user))

            setRetryButtonListener {
                showLoadingAndSearch()
            }
        }
    }

    /**
     * History is added before users, so history renders on top. Both sections stay in the delegate
     * adapter for the fragment's lifetime and are only shown or hidden.
     */
    private fun initRecycler() {
        val layoutManager = VirtualLayoutManager(baseActivity)
        val delegateAdapter: DelegateAdapter =
            DmDelegateAdapter(layoutManager, false, SearchIndexUserFragment::class.java.simpleName)
        mainView.refreshLayout.recyclerView.apply {
            this.layoutManager = layoutManager
            this.adapter = delegateAdapter
        }

        val adapters = LinkedList<DelegateAdapter.Adapter<*>>()
        addHistorySection(adapters)
        addUserSection(adapters)

        delegateAdapter.setAdapters(adapters)
    }

    /**
     * A null result from SearchKeywordSaver leaves an empty list. The tag section is then reset to
     * its collapsed line limit.
     */
    private fun loadHistory() {
        keywordList.clear()
        val history: List<String>? = SearchKeywordSaver.loadKeywords(baseActivity, 0)
        if (history != null) {
            keywordList.addAll(history)
        }
        updateTagAdapter()
    }

    private fun addHistorySection(adapters: LinkedList<DelegateAdapter.Adapter<*>>) {
        tagAdapter.setSearchMode(0)
        tagAdapter.setViewType(22)
        val hotItem = MenuItem()
        hotItem.resId = R.drawable.icon_history_small
        hotItem.text = getString(R.string.search_history)
        tagAdapter.setTagItem(hotItem)

        // Expansion lifts the line limit. Clear empties only the in-memory list and calls nothing
        // on SearchKeywordSaver, so the next loadHistory refills it from the saver.
        tagAdapter.setTitleButtonListener { type, data ->
            if (data is View) {
                when (data.id) {
                    R.id.btn_expansion -> {
                        tagAdapter.setMaxLines(false)
                        tagAdapter.notifyDataSetChanged()
                    }

                    R.id.btn_clear_submit -> {
                        keywordList.clear()
                        tagAdapter.setMaxLines(true)
                        tagAdapter.data = keywordList
                        tagAdapter.notifyDataSetChanged()
                    }
                }
            }
        }

        // Tapping a tag does not search here: it stores the keyword and hands it to the activity's
        // searchKeyword, which is expected to call updateKeyword back.
        tagAdapter.setOnItemClickListener { type, data ->
            if (data is String) {
                keyword = data
                if (baseActivity is SearchIndexActivity) {
                    (baseActivity as SearchIndexActivity).searchKeyword(keyword)
                }
            }
        }

        adapters.add(tagAdapter)
    }

    private fun addUserSection(adapters: LinkedList<DelegateAdapter.Adapter<*>>) {
        // Opening a user result records the current keyword in history, skipping empty keywords.
        userAdapter.setOnItemClickListener { type, data ->
            if (!TextUtils.isEmpty(keyword)) {
                SearchKeywordSaver.saveKeyword(keyword, baseActivity, 0)
            }
        }
        adapters.add(userAdapter)
    }

    /**
     * History mode: tags shown, users hidden, auto load-more off.
     */
    private fun showTagList() {
        tagAdapter.show()
        tagAdapter.data = keywordList

        userAdapter.hide()
        userAdapter.notifyDataSetChanged()

        mainView.refreshLayout.smartRefreshLayout.setEnableAutoLoadMore(false)
    }

    /**
     * Result mode, the reverse of showTagList. searchUsers is passed to the adapter after each
     * successful response.
     */
    private fun showUserList() {
        tagAdapter.hide()
        tagAdapter.notifyDataSetChanged()

        userAdapter.show()
        userAdapter.setData(searchUsers)

        mainView.refreshLayout.smartRefreshLayout.setEnableAutoLoadMore(true)
    }

    override fun loadData() {
       showLoadingAndSearch()
    }

    /**
     * Ends any refresh or load-more in progress, then reloads and shows history.
     */
    private fun resetSearchState() {
        mainView.refreshLayout.smartRefreshLayout.apply {
            finishRefresh()
            finishLoadMore(false)
        }

        loadHistory()
        showTagList()

        // For this one package the loading bar is hidden. Otherwise it shows its empty state
        // according to keywordList.size, for example the no-data view when the history is empty.
        if ("com.belvonor.android" != AppInfo.getPackageName(baseActivity)) {
            mainView.customLoadingBar.handleLoadResultDefault(keywordList.size, true)
        } else {
            mainView.customLoadingBar.hide()
        }
    }

    fun loadUserSearch() {
        if (!TextUtils.isEmpty(keyword)) {
            // A unique tag per request lets stale responses be ignored
            requestTag = defaultTag + System.currentTimeMillis()
            val searchApi = SearchApi(baseActivity)
            searchApi.requestRelevantSearch(
                "user", keyword, 1, 10, false,
                (System.currentTimeMillis() / 1000).toInt(), object : ResponseCallback {
                    override fun onProgress(obj: Float) {
                    }

                    override fun onSuccess(obj: Any, extra: Any) {
                        // Stops when the fragment has no activity. l0 touches views, so it runs
                        // through runOnUiThread, and only while the activity and fragment are
                        // still live.
                        val hostActivity = activity ?: return

                        if (!FileUriHelper.isActivityDestroyed(hostActivity) &&
                            !hostActivity.isFinishing && !isRemoving && !isDetached
                        ) {
                            hostActivity.runOnUiThread { l0(obj, extra) }
                        }
                    }

                    fun l0(obj: Any, extra: Any) {
                        // extra carries the requestTag passed as the last request argument. A
                        // mismatch means a newer request or a reset has happened since.
                        if (requestTag != extra) {
                            return
                        }
                        val response = obj
                        if (response is SearchSuggestResponse) {
                            // With null users the previous list and visible section stay
                            // unchanged, but refresh still finishes and the loading bar uses the
                            // old count.
                            if (response.responseData.users != null) {
                                searchUsers.clear()
                                searchUsers.addAll(response.responseData.users)
                                showUserList()
                            }
                            mainView.refreshLayout.smartRefreshLayout.finishRefresh()
                            mainView.customLoadingBar.handleLoadResultDefault(searchUsers.size, true)
                        }
                    }

                    // Unlike the success path it reports false to handleLoadResultDefault, and it
                    // closes refresh and load-more after a 100 ms delay.
                    override fun onResult(errorCode: Any, extra: Any) {
                        if (isDetached || isRemoving) return
                        if (requestTag != extra) {
                            return
                        }

                        mainView.refreshLayout.smartRefreshLayout.apply {
                            finishRefresh(100)
                            finishLoadMore(100, false, false)
                        }

                        mainView.customLoadingBar.handleLoadResultDefault(searchUsers.size, false)
                    }
                }, requestTag
            )
        } else {
            requestTag = defaultTag
            resetSearchState()
        }
    }

    /**
     * Resetting the tag makes callbacks from in-flight requests fail their tag check after detach.
     */
    override fun onDetach() {
        requestTag = defaultTag
        super.onDetach()
    }
}
