/*
 * Shows a city's local home page: a pull-to-refresh layout holding a header ad view and a tabbed
 * pager of category feed fragments. The city and the pipe-separated source id string arrive
 * through the fragment arguments, setCity, updateSourceIdCityId or an activity result. Each
 * refresh calls requestHomeData, which fetches the home modules through the data manager. The
 * result either rebuilds the tabs or only refreshes the visible tab. An empty cityId blocks every
 * fetch. setCity clears the old tabs and data, so a reload after it always starts from an empty
 * pager.
 */
package com.draleren.expressnews.local.main.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import au.com.belvonor.android.R
import callback.RequestCallback
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.KeyValue
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CategoryItem
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CityInfo
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.HomePageData
import com.belvonor.android.databinding.FragmentLocalHomeBinding
import com.google.android.material.appbar.AppBarLayout
import com.mb.library.ui.widget.CustomLoadingBar
import com.draleren.expressnews.dataengine.local.LocalDataManagerKt
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.local.main.CategoryPagerAdapter
import com.draleren.expressnews.local.main.header.LocalHomeNavigator
import com.draleren.expressnews.local.main.header.LocalHomeUgcAdView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.alvidor.AlviDorUtils
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper

class LocalHomeFragmentKt : BaseKtFragment() {

    companion object {
        @JvmStatic
        fun newInstance(city: CityInfo?, sourceIdCityId: String?): LocalHomeFragmentKt {
            val fragment = LocalHomeFragmentKt()
            val args = Bundle()
            if (city != null) {
                args.putSerializable("city", city)
            }
            args.putString("sourceIdCityId", sourceIdCityId)
            fragment.arguments = args
            return fragment
        }
    }

    // 懒加载 DataBinding 布局
    private val binding: FragmentLocalHomeBinding by lazy {
        // The activity content view is passed only to size the layout, with attachToRoot false.
        // Being lazy, it gives createContentView and initialize the same instance.
        DataBindingUtil.inflate(
            layoutInflater,
            R.layout.fragment_local_home,
            activity?.findViewById<ViewGroup>(android.R.id.content),
            false
        )
    }

    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var viewPager: ViewPager
    private val navigator by lazy {
        LocalHomeNavigator(baseContext).apply {
            // A tab click switches the page and logs the tab name. The name falls back to an empty
            // string when there are no tabs or the position lies past them.
            setOnItemClickListener { position, _ ->
                viewPager.currentItem = position
                val tag: String = if (!feedTabs.isNullOrEmpty() && position < feedTabs!!.size) feedTabs!![position].name else ""
                trackTabClick("click-feed-tab-local-home", tag)
            }
        }
    }
    private lateinit var mIndicator: MagicIndicator
    private lateinit var customLoadingBar: CustomLoadingBar
    private var localHomeUgcAdView: LocalHomeUgcAdView? = null

    private val dataManager by lazy { LocalDataManagerKt() }

    private var homeData: HomePageData? = null
    private var cityInfo: CityInfo? = null
    private var cityId: String = ""
    private var sourceIdCityId: String = ""
    private var mainSourceId: String = ""
    private var subSourceId: String = ""
    private var feedTabs: ArrayList<CategoryItem>? = null
    /**
     * Holds the same fragments the adapter was given, so setFeeds can find and refresh the visible
     * page by index.
     */
    private var categoryFragments: ArrayList<Fragment> = ArrayList()

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Reading the lazy property here forces the layout to inflate before the root is returned.
        val binding = binding
        return binding.root
    }

    override fun initialize(savedInstanceState: Bundle?) {
        readArguments()

        val binding = binding
        localHomeUgcAdView = binding.ugcAdView
        refreshLayout = binding.smartRefreshLayout.apply {
            // Load-more is off, so pulling only triggers requestHomeData.
            setEnableLoadMore(false)
            setOnRefreshListener { requestHomeData() }
        }
        viewPager = binding.viewPager.apply {
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit
                override fun onPageSelected(position: Int) {
                    (baseContext as? BaseKtActivity)?.apply { setSlideBackEdgeOnly(position != 0) }
                }
                override fun onPageScrollStateChanged(state: Int) = Unit
            })
        }
        mIndicator = binding.magicIndicatorCategory.apply {
            navigator = this@LocalHomeFragmentKt.navigator
            // The indicator is bound to the pager only after the navigator is assigned, so tab
            // clicks and page swipes stay in sync.
            ViewPagerHelper.bind(this, viewPager)
        }
        customLoadingBar = binding.customLoadingBar.apply {
            setEmptyTextViewText("暂无数据")
            setEmptyButtonText("重新加载")
            setEmptyButtonVisibility(View.VISIBLE)
            // The empty and retry buttons both hide the bar and go through autoRefresh, so the
            // refresh listener performs the fetch.
            setEmptyButtonListener {
                this@apply.hide()
                refreshLayout.autoRefresh()
            }
            setRetryButtonListener {
                this@apply.hide()
                refreshLayout.autoRefresh()
            }
        }
    }

    override fun loadData() {
        // The full-screen loading indicator appears only on the first load; later refreshes show
        // the pull header instead.
        customLoadingBar.showLoadingIndicator()
        requestHomeData()
    }

    private fun requestHomeData() {
        // Without a city there is nothing to fetch, so the refresh stops and the bar shows its
        // empty or loaded state.
        if (cityId.isEmpty()) {
            refreshLayout.finishRefresh(100)
            updateLoadingState()
            return
        }
        // Parsed before every request because the source id string may change between requests.
        parseSourceIds()
        // The fragment is the lifecycle owner, so the callback runs only while the fragment's
        // lifecycle is active.
        dataManager.getHomeModules(cityId, mainSourceId, subSourceId).observe(this, RequestCallbackWrapperForJava<HomePageData?>(callback = object : RequestCallback<HomePageData?> {
            override fun onSuccess(data: HomePageData?) {
                refreshLayout.finishRefresh(100)
                customLoadingBar.hide()
                if (data != null) {
                    applyHomeData(data)
                } else {
                    // A successful call with no data is shown the same way as a failure.
                    updateLoadingState()
                }
            }
            override fun onFailed(errorCode: Int, errorMessage: String): Boolean {
                refreshLayout.finishRefresh(100)
                customLoadingBar.hide()
                updateLoadingState()
                return true
            }
        }))
    }

    fun reload() {
        // Ignored until a city is set and the fragment is attached. This keeps refreshLayout and
        // binding from being used too early.
        if (cityId.isEmpty()) return
        if (!isAdded) return
        resetAppBarOffset()
        refreshLayout.autoRefresh()
    }

    /**
     * Moves the collapsing app bar back to its expanded position before refreshing.
     */
    private fun resetAppBarOffset() {
        val params = binding.appBarLayout.layoutParams
        val behavior = (params as CoordinatorLayout.LayoutParams).behavior
        if (behavior is AppBarLayout.Behavior) {
            if (behavior.topAndBottomOffset != 0) {
                behavior.topAndBottomOffset = 0
            }
        }
    }

    private fun applyHomeData(data: HomePageData) {
        homeData = data
        // homeData was just assigned, so 1 is always passed here. The second argument is true on
        // success, while updateLoadingState passes false.
        customLoadingBar.handleLoadResultDefault(if (homeData == null) 0 else 1, true)
        localHomeUgcAdView?.bindData(cityInfo, data.ugcFeeds)
        setFeeds(data.feeds)
    }

    private fun updateLoadingState() {
        // Passes 0 when no data has loaded yet and 1 when earlier data is still on screen, as
        // after a failed refresh.
        customLoadingBar.handleLoadResultDefault(if (homeData == null) 0 else 1, false)
    }

    private fun setFeeds(feeds: ArrayList<CategoryItem>?) {
        // No feeds clears both the pages and the tab names.
        if (feeds.isNullOrEmpty()) {
            viewPager.adapter = CategoryPagerAdapter(childFragmentManager, null)
            navigator.setData(null)
            return
        }
        val fragments = ArrayList<Fragment>()
        // The tabs count as changed when there were no old tabs, the counts differ, or any id
        // differs at the same index. Old ids [1,2] against new [1,3] rebuild the pager. [1,2]
        // against [1,2] only refreshes the current tab, even if names changed.
        val feedsChanged = feedTabs.isNullOrEmpty() || feedTabs!!.size != feeds.size || feedTabs!!.indices.any { feedTabs!![it].id != feeds[it].id }
        if (!feedsChanged) {
            // Guards against currentItem pointing past the stored fragments.
            if (categoryFragments.size > viewPager.currentItem) {
                val currentFragment = categoryFragments[viewPager.currentItem]
                if (currentFragment is LocalHomeCategoryFragmentKt) {
                    currentFragment.refresh()
                }
            }
            return
        }
        feedTabs = feeds
        val names = Array(feeds.size) { feeds[it].name }
        for (i in feeds.indices) {
            fragments.add(LocalHomeCategoryFragmentKt.newInstance(cityId, feeds[i].id.toString(), feeds[i].name, sourceIdCityId))
        }
        navigator.setData(names)
        // Moves the indicator to the first tab to match the new adapter, which starts at page 0.
        mIndicator.onPageSelected(0)
        mIndicator.onPageScrolled(0, 0f, 0)
        viewPager.adapter = CategoryPagerAdapter(childFragmentManager, fragments)
        categoryFragments = fragments
        viewPager.currentItem = 0
    }

    fun setCity(city: CityInfo?) {
        // A null city or one with an empty id is ignored, and the current city stays.
        if (city != null && city.id.isNotEmpty()) {
            // The reset runs before the assignment and also clears sourceIdCityId.
            // updateSourceIdCityId must therefore be called after setCity for the value to
            // survive.
            resetState()
            cityInfo = city
            cityId = cityInfo!!.id
        }
    }

    fun getHomeData(): HomePageData? = homeData

    fun updateSourceIdCityId(sourceId: String?) {
        sourceIdCityId = sourceId ?: ""
    }

    private fun resetState() {
        feedTabs = null
        homeData = null
        sourceIdCityId = ""
        localHomeUgcAdView?.hide()
        setFeeds(null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Two request codes return a city: 100 with result code 101, and 200 with RESULT_OK. Both
        // read the "city" extra.
        if (requestCode == 100 && resultCode == 101) {
            data?.let { handleCityIntent(it) }
        } else if (200 == requestCode && Activity.RESULT_OK == resultCode && data != null) {
            handleCityIntent(data)
        }
    }

    private fun handleCityIntent(data: Intent) {
        // A missing extra gives null, which setCity ignores; reload then refreshes the current
        // city.
        setCity(data.getSerializableExtra("city") as CityInfo?)
        reload()
    }

    private fun readArguments() {
        arguments?.let {
            if (it.containsKey("city")) {
                // A "city" key holding null returns from the whole block, so sourceIdCityId is not
                // read either.
                val cityObj = it.getSerializable("city") ?: return
                cityInfo = cityObj as CityInfo
                cityId = cityInfo!!.id
            }
            if (it.containsKey("sourceIdCityId")) {
                sourceIdCityId = it.getString("sourceIdCityId", "")
            }
        }
    }

    // sourceIdCityId 由 "|" 分隔为三段，取第一段和第三段
    private fun parseSourceIds() {
        // Both ids are cleared first, so a malformed string sends empty ids. "a|b|c" yields "a"
        // and "c", while "a|b" leaves both empty.
        mainSourceId = ""
        subSourceId = ""
        if (sourceIdCityId.isNotEmpty()) {
            val sids = sourceIdCityId.split("\\|".toRegex()).toTypedArray()
            if (sids.size == 3) {
                mainSourceId = sids[0]
                subSourceId = sids[2]
            }
        }
    }

    private fun trackTabClick(label: String, tabName: String) {
        val eventLabelList = ArrayList<KeyValue>().apply {
            // The tab name passes through stripSeparators before it goes into the event labels.
            add(KeyValue("tab", AlviDorUtils.stripSeparators(tabName)))
        }
        val labelList = ArrayList<KeyValue>().apply {
            add(KeyValue("pgn", "Local Home"))
        }
        // Logged under the "local-feed" category, with the clicked tab as the event label and
        // "Local Home" as the page label.
        AlviDorUtils.trackCategoryEvent(baseContext, label, AlviDorUtils.getBizName(baseContext), "local-feed", eventLabelList, labelList)
    }
}
