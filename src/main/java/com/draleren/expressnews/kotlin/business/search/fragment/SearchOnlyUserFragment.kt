/*
 * Runs a user search screen with a result list and two tab pages. searchUsers stores the keyword
 * and observes a LiveData from the view model, and the returned pairs fill the list. A radio group
 * and a ViewPager mirror each other, and only taps on the radio buttons send the tab analytics
 * event. Tapping a row opens that user's profile, and tapping the follow widget sends a follow or
 * unfollow event. Each time the fragment becomes visible it runs the search again with the last
 * keyword.
 */
package com.draleren.expressnews.kotlin.business.search.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import au.com.belvonor.android.R
import callback.RequestCallback
import com.belvonor.android.databinding.FragmentSearchOnlyUserLayoutBinding
import com.mb.library.ui.widget.user.view.UserFollowWidget
import com.draleren.expressnews.analytics.Analytics
import com.draleren.expressnews.analytics.AnalyticsEventBuilder
import com.draleren.expressnews.analytics.AnalyticsParams
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.business.base.adapter.MyFragmentPageAdapter
import com.draleren.expressnews.kotlin.business.search.SearchOnlyUserActivity
import com.draleren.expressnews.kotlin.business.search.adapter.SearchUserV2Adapter
import com.draleren.expressnews.kotlin.business.search.vm.SearchOnlyUserViewModel
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import app.util.StringUtils
import com.draleren.expressnews.kotlin.utils.hide
import com.draleren.expressnews.kotlin.utils.show
import app.toast.ToastUtils
import app.router.DeepLinkRouter
import network.NetworkUtils
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo

class SearchOnlyUserFragment:BaseKtFragment() {

    /**
     * Inflated lazily with no parent, so createContentView and initialize share one view. It needs
     * the fragment to be attached, because layoutInflater comes from the fragment.
     */
    private val binding by lazy {
        DataBindingUtil.inflate<FragmentSearchOnlyUserLayoutBinding>(layoutInflater,R.layout.fragment_search_only_user_layout,null,false)
    }

    private val viewModel:SearchOnlyUserViewModel by viewModels()

    /**
     * Holds the LiveData of the newest search, so a new or blank search can detach this fragment's
     * observer before an older query delivers results.
     */
    private var searchLiveData: LiveData<*>? =null

    private val userAdapter : SearchUserV2Adapter by lazy {
        val adapter = SearchUserV2Adapter {
            clickFollow(it)
        }
        adapter.setOnItemClickListener { adapterSource, view, position ->
            val item = (adapterSource as SearchUserV2Adapter).getItem(position)
            // Each item is a Pair whose second value is cast to UserInfo, and its id is passed to
            // the profile deep link.
            val userInfo = item?.second as UserInfo
            DeepLinkRouter.openUserProfileById(baseContext, userInfo.getId())
        }
        adapter
    }

    /**
     * The last requested keyword, or an empty string for none. onUsersLoaded ignores results while
     * it is empty, and onVisible passes it back into searchUsers.
     */
    private  var keyword=""

    private val tabFragments: ArrayList<Fragment> = ArrayList()
    //TOP达人榜_UserSearch 官方号_UserSearch
    init {
        tabFragments.add(SearchUserTalentOrOfficialListFragment().apply {
            arguments = Bundle().apply {
                putString("type","user_type_talent")
            }
        })
        tabFragments.add(SearchUserTalentOrOfficialListFragment().apply {
            arguments = Bundle().apply {
                putString("type","user_type_official")
            }
        })
    }

    override fun initialize(savedInstanceState: Bundle?) {
        with(binding){
            // Calls updateSoftInput(0) on the host activity for any touch on the root. Returning
            // false leaves the touch unconsumed, and the cast needs the host to be a
            // SearchOnlyUserActivity.
            root.setOnTouchListener { _, _ ->
                (requireActivity() as SearchOnlyUserActivity).updateSoftInput(0)
                false
            }
            with(rvUser){
                layoutManager=LinearLayoutManager(requireActivity())
                adapter=userAdapter
            }
            with(rgCategory){
                setOnCheckedChangeListener(tabCheckedListener)
            }

            with(viewpager){
                adapter = object : MyFragmentPageAdapter(childFragmentManager) {
                    override fun getItem(position: Int): Fragment {
                        return tabFragments[position]
                    }
                    override fun getCount(): Int {
                        return tabFragments.size
                    }
                }
                addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                    override fun onPageSelected(position: Int) {
                        // The listener is detached while the matching button is checked, so a
                        // swipe does not set the page again and does not log a tab click.
                        binding.rgCategory.setOnCheckedChangeListener(null)
                        if (position == 0) {
                            rgCategory.check(binding.generalRadioButton.id)
                        } else if (position == 1) {
                            rgCategory.check(binding.soChatRadioButton.id)
                        }
                        binding.rgCategory.setOnCheckedChangeListener(tabCheckedListener)
                    }
                    override fun onPageScrollStateChanged(state: Int) {}
                })
            }
            //默认 达人
            rgCategory.setOnCheckedChangeListener(null)
            binding.generalRadioButton.isChecked = true
            rgCategory.setOnCheckedChangeListener(tabCheckedListener)
        }

    }

    /**
     * Lazy, so binding exists when it runs. The general button maps to page 0 and the soChat
     * button to page 1, and each sends its own tab label.
     */
    private val tabCheckedListener : RadioGroup.OnCheckedChangeListener by lazy {
        RadioGroup.OnCheckedChangeListener { _, checkedId ->
            if (checkedId == binding.generalRadioButton.id) {
                binding.viewpager.currentItem = 0
                analyticeProfitabilityDealSearchTab("TOP达人榜")
            } else if (checkedId == binding.soChatRadioButton.id) {
                binding.viewpager.currentItem = 1
                analyticeProfitabilityDealSearchTab("官方号")
            }
        }
    }

    /**
     * Sends the tab click event with the dm/user column params and the tab label as the value.
     */
    private fun analyticeProfitabilityDealSearchTab(value:String?){
        var p = AnalyticsParams()
        p.columnType = "dm"
        p.columnName = "user"
        Analytics.trackEvent(
            "dm-user-click",
            "click-dm-user-usersearch-kol-tab",
            AnalyticsEventBuilder.build("usersearch","value:$value"),
            p
        )
    }

    override fun createContentView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    /**
     * The keyword is stored before the network check. When the device is offline, the search is
     * skipped, but the next onVisible retries it. A blank key detaches the old observer and
     * empties the list.
     */
    fun searchUsers(key:String?) {
        this.keyword=key?:""
        if(!NetworkUtils.isConnected(baseContext)){
            return
        }
        if(StringUtils.isNotEmpty(key)){
            searchLiveData?.removeObservers(this)
            val liveData = viewModel.searchUsers(key)
            searchLiveData = liveData
            // The wrapper passes only success data on to onUsersLoaded.
            liveData.observe(this, RequestCallbackWrapperForJava<List<Pair<Int, Any>>?>(callback = object : RequestCallback<List<Pair<Int, Any>>?>{
                override fun onSuccess(data: List<Pair<Int, Any>>?) {
                    onUsersLoaded(data)
                }

            }))
        } else{
            searchLiveData?.removeObservers(this)
            clearUsers()
        }
    }

    /**
     * Empties the adapter and hides the list; the tab pages are not touched.
     */
    private fun clearUsers() {
        userAdapter.setNewData(null)
        binding.rvUser.hide()
    }

    private fun onUsersLoaded(users: List<*>?) {
        // Drops a response that arrives after the keyword was cleared. A null list leaves the
        // earlier results on screen.
        if(keyword.isEmpty()){
            return
        }
        if (users !=null) {
            @Suppress("UNCHECKED_CAST")
            userAdapter.setNewData(users.toList() as List<Pair<Int, Any>>)
            binding.rvUser.show()
        }
    }


    /**
     * Picks the event from the widget's label when the callback runs. The follow label sends the
     * follow event, the followed and mutual labels send the unfollow event, and any other label
     * sends nothing.
     */
    private fun clickFollow(view: View){
        val p = AnalyticsParams().apply {
            columnType = "dm"          //栏目类型
            columnName = "user"        //栏目名称
        }
        if (view is UserFollowWidget) {
            val text = view.getFollowText().getText()
            if(text == "关注"){
                Analytics.trackEvent(
                    "dm-user-click",  //事件标签
                    "click-dm-user-usersearch-follow",
                    AnalyticsEventBuilder.build("usersearch"),
                    p
                )
            }else if (text == "已关注" || text == "相互关注"){
                Analytics.trackEvent(
                    "dm-user-click",  //事件标签
                    "click-dm-user-usersearch-unfollow",
                    AnalyticsEventBuilder.build("usersearch"),
                    p
                )
            }
        }else{
            ToastUtils.show("关注按钮埋点错误")
        }
    }

    override fun loadData() {
    }

    override fun loadWhenVisible(isVisibleToUser: Boolean) {
        super.loadWhenVisible(isVisibleToUser)
        // Visibility reruns the search, so results reflect the current keyword whenever the page
        // is shown again.
        if (isVisibleToUser) {
            onVisible()
        }
    }

    fun onVisible() {
        searchUsers(keyword)
    }
}
