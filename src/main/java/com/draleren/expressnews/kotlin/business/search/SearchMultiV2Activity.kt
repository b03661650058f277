/*
 * The activity runs a tabbed search result screen: a ViewPager2 of result fragments (deal and sp
 * always, ugc, guide and user depending on AppConfig flags), a keyword field, and an end-side
 * drawer that holds one filter layout per filterable tab. initFromIntent reads the search key from
 * the intent and posts it into the edit text. The TextWatcher then stores it in keyword and calls
 * performSearch, which sends it to the current tab's fragment together with that tab's filter
 * parameters. Switching tabs reruns performSearch and marks that search for analytics. Tapping the
 * field or the clear button opens the search input page through searchResultLauncher, whose OK
 * result comes back through handleNewIntent, as onNewIntent does. Child fragments reach the
 * activity through an event bus filtered by activityHash, and onInit must build the fragments in
 * setupListeners before initFromIntent moves the pager.
 */
package com.draleren.expressnews.kotlin.business.search

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.GravityCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import au.com.belvonor.android.R
import bus.AppEventBus
import com.blankj.utilcode.util.ScreenUtils
import com.belvonor.android.databinding.ActivitySearchMultiV2LayoutBinding
import com.mb.library.utils.SearchFilterHolder
import com.mb.library.utils.setupTabIndicator
import com.draleren.expressnews.analytics.Analytics
import com.draleren.expressnews.analytics.AnalyticsEventBuilder
import com.draleren.expressnews.analytics.AnalyticsParams
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.business.search.fragment.SearchDealV3Fragment
import com.draleren.expressnews.kotlin.business.search.fragment.SearchGuideV3Fragment
import com.draleren.expressnews.kotlin.business.search.fragment.SearchSpV2Fragment
import com.draleren.expressnews.kotlin.business.search.fragment.SearchUgcV2Fragment
import com.draleren.expressnews.kotlin.business.search.fragment.SearchUserFragment
import com.draleren.expressnews.kotlin.business.search.view.SearchResultDealFilterLayout
import com.draleren.expressnews.kotlin.business.search.view.SearchResultSpFilterLayout
import com.draleren.expressnews.kotlin.business.search.view.SearchResultUgcFilterLayout
import com.draleren.expressnews.kotlin.business.search.vm.SearchPageSourceViewModel
import com.draleren.expressnews.kotlin.utils.ActivityUtils
import com.draleren.expressnews.kotlin.utils.AppLogger
import com.draleren.expressnews.kotlin.utils.DimenUtils
import app.util.StringUtils
import com.draleren.expressnews.kotlin.utils.hide as gone
import com.draleren.expressnews.kotlin.utils.hide
import com.draleren.expressnews.kotlin.utils.hideSoftInput
import com.draleren.expressnews.kotlin.utils.setOnSingleClickListener
import com.draleren.expressnews.kotlin.utils.show
import app.toast.ToastUtils
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates
import config.AppConfig
import event.FilterEvent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import listener.HotKeyListener
import searchui.ISearchView
import app.model4.SearchFilter
import model.CategoryItem
import navigator.PageJumper
import navigator.TabIndexHelper
import searchevent.SearchEvent
import searchevent.SpListEvent
import com.draleren.expressnews.analytics.AnalyticsTracker

class SearchMultiV2Activity : BaseKtActivity() {

    /**
     * Subscription to the app event bus, created in onInit and disposed in onDestroy.
     */
    private var rxSubscription: Disposable? = null
    /**
     * Mirrors the keyword field, since the TextWatcher writes it on every edit; it stays empty
     * until initFromIntent posts the intent key into the field.
     */
    var keyword: String = ""
    /**
     * Keyword last searched on each tab. performSearch compares the incoming keyword against these
     * to decide whether that tab's filters are reset, and initFromIntent sets all three to "" so
     * the first search on every tab counts as a new keyword.
     */
    private var spKeyword: String? = null
    private var ugcKeyword: String? = null
    private var dealKeyword: String? = null

    /**
     * Taken once from SearchFilterHolder in onInit and passed to the sp fragment's loadResult on
     * every sp search.
     */
    var searchFilter: SearchFilter? = null

    /**
     * Read from the "from_page_source_key" extra; forwarded to the view model and to both search
     * pages opened through PageJumper.
     */
    var fromPageSource: String? = null
        private set
    var isHistoryWord = false
        private set

    // Set when the tab changes so that the next search gets logged
    private var historyWordFlag = false

    /**
     * Tab fragments in pager order, so an index here equals a ViewPager2 position; every
     * fragments[currentItem] lookup depends on setupFragments having filled the list.
     */
    private val fragments: ArrayList<Fragment> = ArrayList()

    /**
     * Inflated with no parent so onCreateView can return its root; the view getters below resolve
     * from this binding on first use.
     */
    private val bindingLazy = lazy {
        DataBindingUtil.inflate<ViewDataBinding>(
            layoutInflater,
            R.layout.activity_search_multi_v2_layout,
            null,
            false
        )
    }
    private val keywordViewLazy = lazy {
        bindingView.layoutSearchTitleForResult.editSearchKeyWord
    }
    private val backButtonLazy = lazy {
        bindingView.layoutSearchTitleForResult.ivBack
    }
    private val clearButtonLazy = lazy {
        bindingView.layoutSearchTitleForResult.btnClear
    }
    private val dealFilterLazy = lazy {
        // The three filter layouts live inside the drawer's included layout, and the !! makes a
        // missing id fail on first access instead of later.
        bindingView.layoutSearchFilterAll.root.findViewById<SearchResultDealFilterLayout>(R.id.deal_filter_layout)!!
    }
    private val spFilterLazy = lazy {
        bindingView.layoutSearchFilterAll.root.findViewById<SearchResultSpFilterLayout>(R.id.sp_filter_layout)!!
    }
    private val ugcFilterLazy = lazy {
        bindingView.layoutSearchFilterAll.root.findViewById<SearchResultUgcFilterLayout>(R.id.ugc_filter_layout)!!
    }
    private val drawerLazy = lazy {
        bindingView.drawer
    }
    private val viewPagerLazy = lazy {
        bindingView.viewPager
    }

    /**
     * Computed once and passed to the deal fragment; bus events whose ownerHash() differs belong
     * to another search page and are ignored.
     */
    private val activityHashLazy = lazy {
        hashCode()
    }
    /**
     * Maps an external search type key (as in SEARCH_INDEX_TYPE_KEY) to a pager position;
     * getCurrentTabKey does the reverse lookup.
     */
    private val tabIndexMapLazy = lazy {
        TabIndexHelper.indexMap()
    }

    private val pageSourceViewModelLazy: SearchPageSourceViewModel by viewModels()

    /**
     * The cast is needed because the lazy inflates with the generic ViewDataBinding type.
     */
    private val bindingView get() = bindingLazy.value as ActivitySearchMultiV2LayoutBinding
    private val mEditKeyword get() = keywordViewLazy.value
    private val mIvBack get() = backButtonLazy.value
    private val mBtnKyeWordClear get() = clearButtonLazy.value
    private val mDealFilterLayout get() = dealFilterLazy.value
    private val mSpFilterLayout get() = spFilterLazy.value
    private val mUgcFilterLayout get() = ugcFilterLazy.value
    val mDrawerLayout: DrawerLayout get() = drawerLazy.value
    private val mViewPager2 get() = viewPagerLazy.value
    val activityHash: Int get() = activityHashLazy.value
    private val tabIndexMap get() = tabIndexMapLazy.value
    private val pageSourceViewModel get() = pageSourceViewModelLazy

    /**
     * Registered in a field initializer, because the Activity Result API requires registration
     * before the activity is started. An OK result from the search input page replays its data
     * intent through handleNewIntent, as if a new search had been opened.
     */
    private val searchResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        AppLogger.log("onActivityResult: resultCode = ${result.resultCode}")
        if (result.resultCode == RESULT_OK) {
            handleNewIntent(result.data)
        }
    }

    /**
     * Builds the tag string used to look up a previously attached tab fragment, e.g. id 1 gives
     * "f1".
     */
    private fun getFragmentTag(id: Long): String {
        // The format matches the tag that FragmentStateAdapter gives its fragments, "f" plus the
        // item id, and the default item id equals the position.
        return "f$id"
    }

    override fun onInitComplete() {}

    /**
     * Returns true only when the visible tab is the sp fragment and that fragment reports an
     * active store filter.
     */
    fun isSpTabWithFilter(): Boolean {
        val f = fragments[mViewPager2.currentItem]
        if (f is SearchSpV2Fragment) {
            return f.isStoreFilterActive()
        }
        return false
    }

    /**
     * Logs only while historyWordFlag is set. An empty or null category omits category_value. For
     * the deal tab, the entry in the fragment's keyword list whose recommendKey matches ignoring
     * case (keyword "Shoes" matches "shoes") is attached as JSON under keywordInfo.
     */
    private fun logKeywordAnalytics(fragment: Fragment, keyword: String, category: String?) {
        if (historyWordFlag) {
            val paramMap = HashMap<String, String>()
            if (category?.isNotEmpty() == true) {
                paramMap["category_value"] = category
            }
            val extraMap = HashMap<String, String>()
            extraMap["keyword"] = keyword

            if (TextUtils.equals(category, "deal")) {
                // The cast holds because only the deal branch of performSearch passes the "deal"
                // category.
                val dealFragment = fragment as SearchDealV3Fragment
                val dealItemList = dealFragment.getKeywordList()
                if (StringUtils.hasText(keyword)) {
                    val dealItem = dealItemList.firstOrNull { keyword.equals(it.recommendKey, ignoreCase = true) }
                    if (dealItem != null) {
                        extraMap["keywordInfo"] = StringUtils.toJson(dealItem)
                    }
                }
            }
            logSearchEvent(paramMap, extraMap)
        }
    }

    /**
     * Sends one analytics event with fixed ids; keyValueMap carries the category and extraMap the
     * keyword details.
     */
    private fun logSearchEvent(keyValueMap: HashMap<String, String>, extraMap: HashMap<String, String>) {
        val tracker = AnalyticsTracker(this)
        tracker.logEvent(
            "au.search_analysis",
            "search_event",
            "search_list",
            "scroll_tab",
            null, keyValueMap, extraMap, null,
            "SEARCH.EVENT.LOG"
        )
    }

    /**
     * Called from onDestroy; gives each tab fragment that implements ISearchView an onPageExposed
     * call before the activity goes away.
     */
    private fun dispatchDestroy() {
        fragments.forEach { fragment ->
            if (fragment is ISearchView) {
                fragment.onPageExposed()
            }
        }
    }

    /**
     * Chooses the branch by the type of the current fragment. The deal, sp and ugc branches each
     * show their own filter layout, decide between resetting and keeping filters, and pass the
     * filter parameters to the fragment. The guide and user branches send only the keyword and
     * leave the filter layouts as they were.
     */
    private fun performSearch(keyword: String) {
        val currentIndex = mViewPager2.currentItem
        val fragment = fragments[currentIndex]

        when (fragment) {
            is SearchDealV3Fragment -> {
                showFilterForTab(SearchTab.DEAL)
                // Filters are cleared only when the keyword differs from the last deal search, so
                // returning to the tab with the same keyword keeps the user's choices.
                // searchKeyword reloads the filter options before the fragment receives parameters
                // built from the layout.
                if (!TextUtils.equals(dealKeyword, keyword)) {
                    mDealFilterLayout.clearFilters()
                }
                dealKeyword = keyword
                searchKeyword(keyword, false)
                fragment.setFilterConditions(mDealFilterLayout.buildSearchParams(keyword))
                logKeywordAnalytics(fragment, keyword, "deal")
            }
            is SearchSpV2Fragment -> {
                showFilterForTab(SearchTab.SP)
                if (!TextUtils.equals(spKeyword, keyword)) {
                    mSpFilterLayout.resetFilters()
                }
                spKeyword = keyword
                mSpFilterLayout.applyKeyword(keyword)
                fragment.loadResult(keyword, mSpFilterLayout.filterConditions, searchFilter)
                logKeywordAnalytics(fragment, keyword, "")
            }
            is SearchUgcV2Fragment -> {
                showFilterForTab(SearchTab.UGC)
                // True when the keyword changed. Conditions are then reset and the fragment is
                // asked for coordinates with that flag; for a repeated keyword the previous
                // conditions are restored.
                val coords = ugcKeyword != keyword
                if (coords) {
                    mUgcFilterLayout.resetConditions()
                } else {
                    mUgcFilterLayout.restoreConditions()
                }
                ugcKeyword = keyword
                setUgcLocation(keyword, fragment.getCoordinates(coords))
                fragment.updateFilterConditions(mUgcFilterLayout.buildParams(keyword))
                logKeywordAnalytics(fragment, keyword, "ugc_content")
            }
            is SearchGuideV3Fragment -> {
                fragment.updateKeyword(keyword)
                logKeywordAnalytics(fragment, keyword, "instruction")
            }
            is SearchUserFragment -> {
                fragment.searchByKeyword(keyword)
                logKeywordAnalytics(fragment, keyword, "")
            }
        }
        // Cleared after every search, so with the flag set by onPageSelected only the first search
        // after a tab change is logged.
        historyWordFlag = false
    }

    /**
     * Entry point for callers that need the stored keyword searched again on the current tab.
     */
    fun searchCurrentKeyword() {
        performSearch(keyword)
    }

    /**
     * Returns the fragment the FragmentManager still holds for that position, for example after
     * recreation, so setupFragments reuses it instead of adding a second instance.
     */
    private fun findExistingFragment(index: Int): Fragment? {
        val id = getFragmentTag(index.toLong())
        return supportFragmentManager.findFragmentByTag(id)
    }

    /**
     * Runs on create and again for every new intent, re-reading the extras from intent.
     */
    private fun initFromIntent() {
        dealKeyword = ""
        ugcKeyword = ""
        spKeyword = ""
        fromPageSource = intent.getStringExtra("from_page_source_key")

        pageSourceViewModel.updateSource(fromPageSource)

        isHistoryWord = intent.getBooleanExtra("is_history_word", false)

        // Defaults to 0 when the extra is missing; tabIndexMap turns it into the pager position
        // below.
        val keyType = intent.getIntExtra("SEARCH_INDEX_TYPE_KEY", 0)
        val key = intent.getStringExtra("key")
        // finish() does not stop this method, so it returns here with a null or empty key.
        if (key.isNullOrEmpty()) {
            ToastUtils.show("搜索参数异常")
            finish()
            return
        }

        // With at most five tabs, a limit of four on each side keeps every fragment created
        // whichever tab is shown; from position 0, positions 1 to 4 are all in range.
        mViewPager2.offscreenPageLimit = 4
        mViewPager2.setCurrentItem(tabIndexMap[keyType], false)

        // A store preselect applies only when opening the deal tab (key type 0). dealKeyword is
        // set to the key after the tab switch so the next deal search keeps the preselected store
        // instead of clearing it.
        if (keyType == 0 && intent.hasExtra("store_id")) {
            val storeId = intent.getStringExtra("store_id") ?: ""
            if (StringUtils.hasText(storeId)) {
                mDealFilterLayout.setPreSelectStoreId(storeId)
                dealKeyword = key
            }
        }
        // Swipe-back is enabled only on position 0; the page callback and the drawer-close handler
        // apply the same rule.
        setSwipeBackEnabled(mViewPager2.currentItem == 0)

        // The text is not set directly but posted 30 ms later. The resulting text change is what
        // stores keyword and starts the search.
        handler.postDelayed({
            mEditKeyword.text = key
        }, 30L)
    }

    /**
     * setIntent comes first because initFromIntent reads its extras from intent.
     */
    private fun handleNewIntent(intent: Intent?) {
        setIntent(intent)
        initFromIntent()
    }

    fun checkCurrentTab() {
        val currentFragment = fragments[mViewPager2.currentItem]
        val cardList = currentFragment is SearchDealV3Fragment
    }

    /**
     * Expects setupFragments to have run; a pager position outside fragments throws.
     */
    fun getCurrentFragment(): Fragment {
        val currentPosition = mViewPager2.currentItem
        return fragments[currentPosition]
    }

    /**
     * Builds the tabs in a fixed order: deal, sp, then optional ugc, guide and user. Each lookup
     * uses fragments.size as the position the fragment is about to take; with showUgc false and
     * hideGuide false, the guide fragment is looked up at "f2".
     */
    private fun setupFragments() {
        fragments.clear()

        var dealFrag = findExistingFragment(fragments.size)
        if (dealFrag == null) {
            dealFrag = SearchDealV3Fragment.newInstance(
                activityHash,
                object : SearchDealV3Fragment.OnExpiredFilterChangedListener {
                    // A change to the expired-only filter updates the reset button and reloads the
                    // deal filter options with refresh set.
                    override fun onExpiredFilterChanged(expiredOnly: Boolean) {
                        mDealFilterLayout.updateResetButton()
                        searchKeyword(keyword, true)
                    }
                })
        }
        fragments.add(dealFrag)

        var spFrag = findExistingFragment(fragments.size)
        if (spFrag == null) {
            spFrag = SearchSpV2Fragment.newInstance(
                object : SearchSpV2Fragment.ExpiredListener {
                    override fun onExpired(expired: Boolean) {
                        mSpFilterLayout.refresh()
                    }
                })
        }
        fragments.add(spFrag)

        if (AppConfig.showUgc) {
            var ugcFrag = findExistingFragment(fragments.size)
            if (ugcFrag == null) {
                // A hot key chosen in the ugc fragment is selected in the ugc filter layout before
                // the stored keyword is searched again.
                ugcFrag = SearchUgcV2Fragment.newInstance(object : HotKeyListener {
                    override fun onHotKey(hotKey: String) {
                        mUgcFilterLayout.selectHotKey(hotKey)
                        performSearch(keyword)
                    }
                })
            }
            fragments.add(ugcFrag)
        }

        if (!AppConfig.hideGuide) {
            var guideFrag = findExistingFragment(fragments.size)
            if (guideFrag == null) {
                guideFrag = SearchGuideV3Fragment.newInstance()
            }
            fragments.add(guideFrag)
        }

        if (AppConfig.showUser) {
            var userFrag = findExistingFragment(fragments.size)
            if (userFrag == null) {
                userFrag = SearchUserFragment()
            }
            fragments.add(userFrag)
        }

        // createFragment returns the prebuilt list entries instead of new instances, so adapter
        // positions line up with fragments.
        mViewPager2.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment = fragments[position]
            override fun getItemCount(): Int = fragments.size
        }
    }

    private fun setupListeners() {
        // The drawer cannot be opened by gesture; only a FilterEvent opens it.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        mDrawerLayout.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerOpened(drawerView: View) {
                setSwipeBackEnabled(false)
            }

            // After closing, the drawer restores the swipe-back rule for the current tab and hides
            // the keyboard.
            override fun onDrawerClosed(drawerView: View) {
                setSwipeBackEnabled(mViewPager2.currentItem == 0)
                mDrawerLayout.hideSoftInput()
            }
        })

        mBtnKyeWordClear.show()
        // The clear button does not empty the field itself. It tracks a click for the deal, sp and
        // ugc tabs only, then opens the search input with an empty keyword for the current tab's
        // type key.
        mBtnKyeWordClear.setOnSingleClickListener {
            val currentFragment = fragments[mViewPager2.currentItem]
            var pageName = ""
            if (currentFragment is SearchDealV3Fragment) {
                pageName = "deal"
            } else if (currentFragment is SearchSpV2Fragment) {
                pageName = "sp"
            } else if (currentFragment is SearchUgcV2Fragment) {
                pageName = "ugc"
            }
            if (!TextUtils.isEmpty(pageName)) {
                val params = AnalyticsParams().apply {
                    site = "dm"
                    page = "search"
                    tabType = pageName
                }
                Analytics.trackClick(
                    "dm-search-click",
                    "click-dm-search-input-clear",
                    AnalyticsEventBuilder.create("search"),
                    params
                )
            }
            launchSearch(getCurrentTabKey(), "")
        }
        mIvBack.setOnSingleClickListener {
            finish()
        }

        // Registered before setupFragments assigns the adapter.
        mViewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                setSwipeBackEnabled(position == 0)
                // Set before performSearch runs, so the search for the newly selected tab is
                // logged.
                historyWordFlag = true
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                mUgcFilterLayout.setSelectUgcKey(false)
                // Nothing is searched while the keyword is empty.
                if (!TextUtils.isEmpty(keyword)) {
                    performSearch(keyword)
                }
                val fragment = fragments[position]
                if (fragment is SearchGuideV3Fragment) {
                    val params = AnalyticsParams().apply {
                        page = "ugc"
                        site = "dm"
                    }
                    Analytics.trackClick(
                        "dm-search-click",
                        "Search-TabBar-3-Pressed",
                        AnalyticsEventBuilder.create("guidesearchresult"),
                        params
                    )
                }
            }
        })

        // Must run before initFromIntent, which moves the pager to the tab from the intent.
        setupFragments()

        // Tapping the field opens the search input page with the current keyword instead of
        // editing in place.
        mEditKeyword.setOnSingleClickListener {
            launchSearch(getCurrentTabKey(), keyword)
        }

        mEditKeyword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Every edit, including the posted one from initFromIntent, clears the deal filter's
            // keyword, stores the text and searches at once.
            override fun afterTextChanged(s: Editable?) {
                mDealFilterLayout.clearKeyword()
                keyword = s.toString()
                performSearch(keyword)
            }
        })
    }

    /**
     * Setting the text goes through the TextWatcher and so triggers a search; on the ugc tab the
     * ugc key selection is dropped first.
     */
    fun setEditKeyword(text: String) {
        val currentFragment = fragments[mViewPager2.currentItem]
        if (currentFragment is SearchUgcV2Fragment) {
            mUgcFilterLayout.setSelectUgcKey(false)
        }
        mEditKeyword.text = text
    }

    /**
     * Reverse lookup of tabIndexMap. If key 1 maps to position 1 and the pager shows position 1,
     * it returns 1; when no key maps to the current position, it returns 0.
     */
    fun getCurrentTabKey(): Int {
        val currentPosition = mViewPager2.currentItem
        for (i in 0 until tabIndexMap.size()) {
            val key = tabIndexMap.keyAt(i)
            if (tabIndexMap.get(key) == currentPosition) {
                return key
            }
        }
        return 0
    }

    /**
     * Passes searchResultLauncher so the input page's OK result returns to this activity.
     */
    private fun launchSearch(initialIndex: Int, keyword: String) {
        PageJumper.openSearchInput(this, initialIndex, keyword, searchResultLauncher, fromPageSource)
    }

    /**
     * Reloads the deal filter options for the keyword and passes whether the deal tab is in
     * expired-only mode.
     */
    fun searchKeyword(keyword: String, refresh: Boolean) {
        mDealFilterLayout.loadFilters(keyword, refresh, hasDealFilterActive())
    }

    private fun hasDealFilterActive(): Boolean {
        // False when the current tab is not the deal fragment.
        return (fragments[mViewPager2.currentItem] as? SearchDealV3Fragment)
            ?.isExpiredOnly == true
    }

    /**
     * Has the ugc filter layout request its filters for the keyword and optional coordinates.
     */
    fun setUgcLocation(keyword: String, coordinates: Coordinates?) {
        mUgcFilterLayout.requestFilters(keyword, coordinates)
    }

    /**
     * Forwarded only when the ugc tab is visible; otherwise the lists are dropped.
     */
    fun setKeywordForUgc(dmPraiseList: ArrayList<*>?, dmHeatList: ArrayList<CategoryItem>?) {
        val currentFragment = fragments[mViewPager2.currentItem]
        if (currentFragment is SearchUgcV2Fragment) {
            currentFragment.setDmList(dmPraiseList, dmHeatList)
        }
    }

    /**
     * Like setKeywordForUgc, this acts only when the ugc tab is current.
     */
    fun setUgcHotKey(data: String?) {
        val currentFragment = fragments[mViewPager2.currentItem]
        if (currentFragment is SearchUgcV2Fragment) {
            currentFragment.highlightHotKey(data)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Returns the root of the lazily inflated binding, so the views exist before onInit
        // touches them.
        return bindingView.root
    }

    /**
     * Order matters: status bar and drawer padding, a one-time read of searchFilter, listeners and
     * fragments, the tab indicator, and only then the intent, which moves the pager and posts the
     * keyword.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        setTranslucentStatus(true)
        if (ActivityUtils.isValid(getHostActivity())) {
            val binding = bindingView
            // Pads the filter drawer by the status bar height plus 20 dp, because the status bar
            // is translucent.
            binding.layoutSearchFilterAll.root.setPadding(0, (getStatusBarHeight() + DimenUtils.dp2px(this, 20)), 0, 0)
        }
        searchFilter = SearchFilterHolder.getInstance().getFilter()
        // The holder is cleared right after reading, so the filter is handed over once.
        SearchFilterHolder.getInstance().setFilter(null)

        setupListeners()
        setupMagicIndicator()
        initFromIntent()

        // Events posted by the child fragments; only those carrying this page's hash are handled
        rxSubscription = AppEventBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread())
            .subscribe({ obj ->
                when (obj) {
                    is FilterEvent -> {
                        if (obj.ownerHash() == activityHash) {
                            setSwipeBackEnabled(false)
                            // Swipe-back is disabled while the filter drawer is open;
                            // onDrawerClosed enables it again.
                            mDrawerLayout.openDrawer(GravityCompat.END)
                        }
                    }
                    is SpListEvent -> {
                        if (obj.ownerHash() == activityHash) {
                            // Switches to the pager position mapped for type key 1.
                            mViewPager2.setCurrentItem(tabIndexMap[1])
                        }
                    }
                    is SearchEvent -> {
                        if (obj.ownerHash() == activityHash) {
                            // Opens the search result page with the field's current text and the
                            // position mapped for type key 2 as the search type.
                            val keyword = mEditKeyword.text.toString()
                            PageJumper.openSearchResult(
                                getHostActivity(),
                                keyword,
                                searchType = tabIndexMap[2],
                                fromPage = fromPageSource
                            )
                        }
                    }
                }
            }, { it.printStackTrace() })
    }

    /**
     * Leaves exactly one of the three filter layouts visible.
     */
    private fun showFilterForTab(tab: SearchTab) {
        when (tab) {
            SearchTab.DEAL -> {
                mDealFilterLayout.show()
                mSpFilterLayout.hide()
                mUgcFilterLayout.hide()
            }
            SearchTab.SP -> {
                mDealFilterLayout.hide()
                mSpFilterLayout.show()
                mUgcFilterLayout.hide()
            }
            SearchTab.UGC -> {
                mDealFilterLayout.hide()
                mSpFilterLayout.hide()
                mUgcFilterLayout.show()
            }
        }
    }

    /**
     * Measures all tab titles at 15 sp and divides the leftover screen width equally among them.
     * Example: 1080 px screen, titles totalling 480 px, five titles give 120 px each. With one
     * title or none, the indicator is hidden.
     */
    private fun setupMagicIndicator() {
        val magicIndicator = bindingView.magicIndicator
        val titles = TabIndexHelper.tabTitles()

        val paint = Paint()
        paint.textSize = DimenUtils.sp2px(this, 15).toFloat()
        var totalWidth: Float = 0.0f
        titles.forEach { totalWidth += paint.measureText(it) }
        val usedWidth = ScreenUtils.getScreenWidth() - totalWidth

        if (titles.size > 1) {
            magicIndicator.show()
            magicIndicator.setupTabIndicator(
                mViewPager2,
                titles,
                15, false,
                (usedWidth / titles.size).toInt(), false
            )
        } else {
            magicIndicator.gone()
        }
    }

    /**
     * Back closes an open filter drawer before it leaves the page.
     */
    override fun onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            mDrawerLayout.closeDrawer(GravityCompat.END)
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // Disposed first, so no bus event is handled while the fragments are being notified and
        // torn down.
        rxSubscription?.dispose()
        dispatchDestroy()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A new intent re-reads the extras and resets the per-tab keywords through initFromIntent.
        handleNewIntent(intent)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // After a state restore, the drawer is forced closed and locked, matching the state that
        // setupListeners sets up.
        mDrawerLayout.closeDrawers()
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    companion object {}

    /**
     * Only these tabs have a filter layout; the guide and user tabs do not.
     */
    enum class SearchTab {
        DEAL,
        SP,
        UGC
    }
}
