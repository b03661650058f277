/*
 * Shows user search results for a keyword in a pull-to-refresh list. A caller passes the keyword
 * through searchByKeyword, which stores it. Once the view exists, that call scrolls to the top,
 * shows the loading bar and calls loadUsers. If the view is not yet created, initView later starts
 * the same load from the stored keyword. loadUsers observes the view model's result, feeds it to
 * the adapter through a list binder and updates the loading bar, while follow-button taps and
 * shown results are reported to analytics.
 */
package com.draleren.expressnews.kotlin.business.search.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import au.com.belvonor.android.R
import callback.RequestCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding
import com.mb.library.ui.widget.user.view.UserFollowWidget
import com.mb.library.utils.RecyclerViewUtils
import com.draleren.expressnews.analytics.Analytics
import com.draleren.expressnews.analytics.AnalyticsEventBuilder
import com.draleren.expressnews.analytics.AnalyticsParams
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.business.commonui.statusview.StatusBRVAdapterView
import com.draleren.expressnews.kotlin.business.search.adapter.SearchUserV2Adapter
import com.draleren.expressnews.kotlin.business.search.vm.SearchOnlyUserViewModel
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import app.toast.ToastUtils
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo
import app.router.DeepLinkRouter
import listbinder.ListBinder
import listbinder.ListCallbackHandler
import pagestate.PageState
import com.draleren.expressnews.user.UserSession

class SearchUserFragment : BaseKtFragment() {

    /**
     * Inflated lazily with no parent, so onCreateView returns the same root each time; the layout
     * supplies refreshLayout and customLoadingBar.
     */
    private val binding: PtrToRefreshRecycler5Binding by lazy {
        DataBindingUtil.inflate(layoutInflater, R.layout.ptr_to_refresh_recycler5, null, false)
    }

    private val viewModel by viewModels<SearchOnlyUserViewModel>()

    /**
     * Created on first use; the constructor lambda receives the tapped follow view for tracking,
     * and item taps open the user profile.
     */
    private val adapter: SearchUserV2Adapter by lazy {
        SearchUserV2Adapter {
            trackFollowClick(it)
        }.apply {
            setOnItemClickListener { adapter, view, position ->
                onUserItemClick(adapter, view, position)
            }
        }
    }
    private val statusView: StatusBRVAdapterView by lazy {
        StatusBRVAdapterView
            .Builder(hostContext(), adapter, PageState("还没有信息，随便逛逛")) {
                onRetry()
            }.build()
    }

    /**
     * Empty until searchByKeyword is called; an empty value stops initView from loading and makes
     * handleList ignore results.
     */
    private var searchKeyword = ""

    /**
     * Chooses the follow or unfollow event from the widget's label text as it reads at the moment
     * of the tap; any other label sends nothing, and a view that is not a UserFollowWidget only
     * shows a toast.
     */
    private fun trackFollowClick(it: View) {
        val params = AnalyticsParams().apply {
            site = "dm"
            category = "user"
        }
        if (it is UserFollowWidget) {
            val followText = it.getFollowText().text
            if (followText == "关注") {
                Analytics.trackClick(
                    "dm-user-click",
                    "click-dm-user-usersearch-follow",
                    AnalyticsEventBuilder.buildSource("usersearch"),
                    params
                )
            } else if (followText == "已关注" || followText == "相互关注") {
                Analytics.trackClick(
                    "dm-user-click",
                    "click-dm-user-usersearch-unfollow",
                    AnalyticsEventBuilder.buildSource("usersearch"),
                    params
                )
            }
        } else ToastUtils.show("关注按钮埋点错误")
    }

    private fun onUserItemClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) = with(baseAdapter as SearchUserV2Adapter){
        val item = getItem(position)
        // Each list item is a pair whose second value must be a UserInfo; the cast throws
        // otherwise.
        val userInfo = item?.second as UserInfo
        DeepLinkRouter.openUserProfileById(hostContext(), userInfo.id)
    }

    private fun initEmptyView() {
        binding.customLoadingBar.apply {
            setEmptyButtonVisibility(View.GONE)
            setEmptyImageViewResource(R.drawable.filter_no_result)
            setEmptyTextViewText(
                resources.getString(R.string.no_data_tip_search_user)
            )
            // Retry from the empty or error state shows loading again and repeats the search with
            // the same stored keyword.
            setRetryButtonListener {
                binding.customLoadingBar.showLoading()
                loadUsers()
            }
        }
    }

    private fun loadUsers() {

        // Each call registers a new observer on the LiveData returned by searchUsers, tied to this
        // fragment's lifecycle; the ListBinder gets the refresh layout and the adapter.
        viewModel.searchUsers(searchKeyword).observe(this, RequestCallbackWrapperForJava(
            ListCallbackHandler<List<Pair<Int, Any>>?, Pair<Int, Any>>(
                ListBinder(
                    binding.refreshLayout.smartRefreshLayout,
                    adapter = adapter
                )
            ),
            callback = object : RequestCallback<List<Pair<Int, Any>>?> {

                override fun handleList(data: List<Pair<Int, Any>>?) {
                    // Results that arrive while the keyword is empty are dropped without touching
                    // the list or the loading bar.
                    if (searchKeyword.isEmpty()){
                        return
                    }
                    data?.let {
                        // A null list leaves both the bar and the adapter unchanged; a non-null
                        // one, even empty, passes its size so the bar can pick content or empty
                        // state, then replaces the adapter data with a copy.
                        binding.customLoadingBar.showResult(it.size, true)
                        adapter.setNewData(data.toList())

                        trackSearchResult()
                    }
                }

                override fun onNetworkError(code: Int, msg: String): Boolean {
                    // On failure the bar is given the count already shown, with false marking the
                    // request as failed, then the default error handling runs.
                    binding.customLoadingBar.showResult(adapter.data.size, false)
                    return super.onNetworkError(code, msg)
                }
            }
        ))
    }

    private fun trackSearchResult() {
        // The result view is tracked only for logged-in users.
        if (UserSession.isLoggedIn()) {
            val params = AnalyticsParams().apply {
                site = "dm"
                category = "user"
            }
            Analytics.trackView("dm-user-searchresult",
                params)
        }
    }

    fun onRetry() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        initEmptyView()

        binding.refreshLayout.apply {
            // Load-more is off, so pull-to-refresh reruns the whole search for the current
            // keyword.
            smartRefreshLayout.setEnableLoadMore(false)
            smartRefreshLayout.setOnRefreshListener {
                loadUsers()
            }
            recyclerView.apply {
                layoutManager = LinearLayoutManager(viewContext())
                adapter = this@SearchUserFragment.adapter
            }
        }
        if (!TextUtils.isEmpty(searchKeyword)) {
            binding.customLoadingBar.showLoading()
            loadUsers()
        }
    }

    fun searchByKeyword(keyword: String) {
        searchKeyword = keyword
        // Before the view exists only the keyword is stored; initView picks it up and loads.
        if (!isViewCreated()) return
        binding.refreshLayout.run {
            // Returns to the top so a new keyword's results start from the first row.
            RecyclerViewUtils.scrollToPosition(recyclerView, 0)
        }
        binding.customLoadingBar.showLoading()
        loadUsers()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root
}
