/*
 * Shows a paged list of users of one kind, chosen by the "type" argument, and opens a user's
 * profile when a row is tapped. initialize reads the type, wires the list, load-more, item clicks
 * and pull-to-refresh, then starts an automatic refresh that loads page 1. loadPage turns the type
 * into an official flag, and requestList observes the view model's result: a first page replaces
 * the list, and any later page is appended. The page field keeps the last page number returned so
 * that load-more can ask for the next one. Follow clicks and row clicks are logged to Analytics
 * with a value that depends on the type.
 */
package com.draleren.expressnews.kotlin.business.search.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import au.com.belvonor.android.R
import com.belvonor.android.databinding.FragmentCommonNormalListLayoutBinding
import com.mb.library.ui.widget.user.view.UserFollowWidget
import com.draleren.expressnews.analytics.Analytics
import com.draleren.expressnews.analytics.AnalyticsEventBuilder
import com.draleren.expressnews.analytics.AnalyticsParams
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.business.commonui.statusview.StatusBRVAdapterView
import com.draleren.expressnews.kotlin.business.search.adapter.SearchUserV2Adapter
import com.draleren.expressnews.kotlin.business.search.vm.SearchOnlyUserViewModel
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import app.toast.ToastUtils
import loading.RefreshAdapterLoading
import pagestate.PageState
import app.router.DeepLinkRouter
import paging.PageResult
import callback.RequestCallback
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo

/**
 * 搜索用户页面item 页面
 */
class SearchUserTalentOrOfficialListFragment : BaseKtFragment() {

    /**
     * Inflated lazily with no parent; createContentView hands its root to the base fragment.
     */
    private val binding: FragmentCommonNormalListLayoutBinding by lazy {
        DataBindingUtil.inflate(layoutInflater, R.layout.fragment_common_normal_list_layout, null, false)
    }

    private val viewModel by viewModels<SearchOnlyUserViewModel>()

    /**
     * Set only in initialize, so the adapter callback and loadPage must not run before it.
     */
    private lateinit var mType: String

    private val adapter: SearchUserV2Adapter by lazy {
        SearchUserV2Adapter {
            val analyticsParams = AnalyticsParams()
            analyticsParams.product = "dm"
            analyticsParams.module = "user"
            // "user_type_talent" selects the first label; every other type, including an empty
            // one, gets the second label.
            val value1 = "value:${if (mType == "user_type_talent") "TOP达人榜" else "官方号"}"
            // The event is chosen from the follow button's current label text; a label matching
            // none of the three strings logs nothing.
            if (it is UserFollowWidget) {
                val text = it.followText.text
                if (text == "关注") {
                    Analytics.logEvent("dm-user-click", "click-dm-user-usersearch-follow", AnalyticsEventBuilder.buildEventValue("usersearch", value1), analyticsParams)
                } else if (text == "已关注" || text == "相互关注") {
                    Analytics.logEvent("dm-user-click", "click-dm-user-usersearch-unfollow", AnalyticsEventBuilder.buildEventValue("usersearch", value1), analyticsParams)
                }
            } else {
                ToastUtils.showDebugToast("关注按钮埋点错误")
            }
        }
    }

    private val statusView: StatusBRVAdapterView by lazy {
        StatusBRVAdapterView.Builder(
            requireContext(),
            adapter,
            PageState(),
        ) {
            // The status view's retry action reloads from page 1.
            loadPage(1)
        }.build()
    }

    /**
     * Holds the page number from the last successful response; for example, after page 2 loads,
     * load-more requests page 3.
     */
    private var page = 1

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun initialize(bundle: Bundle?) {
        // A missing argument becomes "", which loadPage rejects with a debug toast, so nothing is
        // requested.
        mType = arguments?.getString("type", "") ?: ""
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(baseContext)
            adapter = this@SearchUserTalentOrOfficialListFragment.adapter
        }
        adapter.setPreLoadNumber(1)
        adapter.setOnLoadMoreListener({
            loadPage(page.plus(1))
        }, binding.recyclerView)
        adapter.setOnItemClickListener { adapter, view, position ->
            val item = this.adapter.getItem(position)
            // The cast requires the pair's second value to be a UserInfo.
            val dmUserScoreModel = (item?.second ?: null) as UserInfo
            DeepLinkRouter.openUserProfileById(baseContext, dmUserScoreModel.id)

            val analyticsParams = AnalyticsParams()
            analyticsParams.product = "dm"
            analyticsParams.module = "user"
            val value1 = "value:${if (mType == "user_type_talent") "TOP达人榜" else "官方号"}"
            Analytics.logEvent("dm-user-click", "click-dm-user-usersearch-kol", AnalyticsEventBuilder.buildEventValue("usersearch", value1), analyticsParams)
        }
        // Paging is driven by the adapter's load-more listener rather than by the refresh layout.
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setOnRefreshListener { loadPage(1) }
        // Fires the refresh listener, which performs the first load.
        binding.refreshLayout.autoRefresh(20)
    }

    /**
     * Left empty because the first load comes from the auto refresh in initialize.
     */
    override fun loadData() {

    }

    private fun loadPage(page: Int) {
        if (mType == "user_type_talent") {
            requestList(page, false)
        } else if (mType == "user_type_official") {
            requestList(page, true)
        } else {
            ToastUtils.showDebugToast("搜索用户达人榜参数 type 错误")
        }
    }

    private fun requestList(page: Int, official: Boolean) {
        // Observed with this fragment as the lifecycle owner; each call to requestList adds a new
        // observer.
        viewModel.loadUserPage(page, official).observe(this, RequestCallbackWrapperForJava<PageResult<Pair<Int, Any>>>(
            RefreshAdapterLoading(binding.refreshLayout, statusView, adapter),
            callback = object : RequestCallback<PageResult<Pair<Int, Any>>> {
                override fun onSuccess(c: PageResult<Pair<Int, Any>>?) {
                    c?.let {
                        // Stored before the data is applied so that the next load-more builds on
                        // this page.
                        this@SearchUserTalentOrOfficialListFragment.page = c.page
                        if (c.isFirstPage()) {
                            adapter.setNewData(it.getItems())
                            // Load-more is enabled only when the first page holds at least 9 rows;
                            // for example, 8 rows leave it off.
                            adapter.setEnableLoadMore(adapter.data.size >= 9)
                            binding.recyclerView.smoothScrollToPosition(0)
                        } else {
                            adapter.addData(it.getItems())
                        }
                    }
                }
            }
        ))
    }

    companion object {

    }
}
