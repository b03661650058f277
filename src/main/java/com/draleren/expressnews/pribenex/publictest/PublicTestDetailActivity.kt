/*
 * Shows the aggregate page of one public test activity: it reads the id extra, fetches converge
 * info for it, then fills the header, a tab strip, a featured product row and a one-page pager
 * holding a topic list fragment. initViews needs mBinding from createContentView and sets up the
 * loading bar; the result of loadData is kept in convergeInfo, which bindConvergeInfo, setupTabs
 * and bindSpGoods all read. Sort and tab choices are pushed into the pager's fragment, found by
 * its fragment tag, while selectedTabIndex tracks which tab's product fills the featured row.
 */
package com.draleren.expressnews.pribenex.publictest

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import au.com.belvonor.android.R
import callback.RequestCallback
import com.belvonor.android.databinding.ActivityPublicTestBinding
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.ui.widget.SubcategoryCustomItemDecoration
import com.mb.library.utils.RecyclerViewUtils
import app.util2.ScreenUtil
import com.draleren.expressnews.dataengine.ugc.UgcKtDataManager
import com.draleren.expressnews.dataengine.ugc.model.PublicTestConvergeInfo
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.utils.ActivityUtils
import com.draleren.expressnews.pribenex.compose.post.topicTag.PribeNexTagCategoryAdapter
import com.draleren.expressnews.pribenex.compose.post.topicTag.TopicTagListFragment
import com.draleren.expressnews.pribenex.detail.CollectionGoodAdapter
import format.LikeCountFormatter
import model.TagInfo as MoonShowTag

class PublicTestDetailActivity : BaseKtActivity() {

    private lateinit var mBinding: ActivityPublicTestBinding
    private val dataManager: UgcKtDataManager by lazy { UgcKtDataManager() }

    /**
     * Read from the "id" intent extra, 0 when absent; sent with the request and passed to the list
     * fragment.
     */
    private var activityId: Int = 0
    /**
     * Null until a load returns data; refreshLoadingBar treats null as an empty result.
     */
    private var convergeInfo: PublicTestConvergeInfo? = null
    /**
     * Starts as "hot" to match the preselected sort_hot button, and is read whenever the pager
     * creates its fragment.
     */
    private var sortType: String = "hot"
    /**
     * Indexes both convergeInfo.tabs and tabList, which line up because buildTabList keeps the
     * order of tabs.
     */
    private var selectedTabIndex: Int = 0
    private lateinit var mSpAdapter: CollectionGoodAdapter
    private lateinit var mLoadingBar: CustomLoadingBar

    override fun initialize(savedInstanceState: Bundle?) {
        activityId = intent.getIntExtra("id", 0)
        initViews()
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // initViews reads mBinding, so it depends on this having run first.
        mBinding = ActivityPublicTestBinding.inflate(layoutInflater)
        return mBinding.root
    }

    fun initViews() {
        if (ActivityUtils.isImmersiveSupported(this)) {
            // Moves the title bar below the status bar when content is drawn under it.
            mBinding.contentTitleLayout.setPadding(0, getStatusBarHeight(), 0, 0)
            setImmersiveStatusBar(true)
        }

        mBinding.btnBack.setOnClickListener { finish() }

        // The preset is checked before the listener is attached, so it does not trigger a fragment
        // update.
        mBinding.sortGuide.check(R.id.sort_hot)
        mBinding.sortGuide.setOnCheckedChangeListener { _, checkedId ->
            sortType = if (checkedId == R.id.sort_new) "new" else "hot"
            // FragmentStateAdapter tags its fragments "f" plus the item id, which is the position
            // by default, so "f0" finds the single page. If that fragment does not exist yet, the
            // as? cast yields null and only sortType is kept for createFragment.
            val fragment = supportFragmentManager
                .findFragmentByTag("f${0}") as? TopicTagListFragment
            fragment?.updateSortType(sortType)
        }

        mBinding.subcategories.root.setBackgroundColor(Color.WHITE)

        // Initialize SP recycler view
        mSpAdapter = CollectionGoodAdapter(this, "public_test_report")
        mBinding.spRecycler.adapter = mSpAdapter
        mBinding.spRecycler.layoutManager = LinearLayoutManager(this)
        // Hidden until bindSpGoods finds a product for the selected tab.
        mBinding.spRecycler.visibility = View.GONE

        initLoadingBar()
    }

    fun initLoadingBar() {
        mLoadingBar = mBinding.customLoadingBar
        mLoadingBar.setEmptyImageViewResource(2131232266)
        mLoadingBar.setEmptyButtonVisibility(View.GONE)
        mLoadingBar.setEmptyTextViewText(R.string.no_data_tip_select_address_v2)
        mLoadingBar.setRetryButtonListener { retryLoad() }
        mLoadingBar.showLoadingIndicator()
    }

    private fun retryLoad() {
        mLoadingBar.showLoading()
        // Shows the loading state at once, then reloads after a 500 ms delay posted on the loading
        // bar view.
        mLoadingBar.postDelayed({ loadData() }, 500)
    }

    /**
     * Both outcomes end in refreshLoadingBar. A failure leaves convergeInfo as it was, so after an
     * earlier success a failed retry still reports data.
     */
    override fun loadData() {
        dataManager.getPublicTestConvergeInfo(activityId).observe(
            this,
            RequestCallbackWrapperForJava(
                null,
                null,
                object : RequestCallback<PublicTestConvergeInfo?> {
                    override fun onSuccess(data: PublicTestConvergeInfo?) {
                        // A success with null data clears convergeInfo, so bindConvergeInfo
                        // returns early and the bar gets the empty result.
                        convergeInfo = data
                        bindConvergeInfo()
                        refreshLoadingBar()
                    }

                    override fun onFailed(errorCode: Int, message: String): Boolean {
                        refreshLoadingBar()
                        return true
                    }
                }
            )
        )
    }

    private fun bindConvergeInfo() {
        val info = convergeInfo ?: return

        mBinding.titleText.text = info.title

        val formattedCount = LikeCountFormatter.format(info.contentNum)
        // The formatted count is followed by a fixed Chinese suffix.
        mBinding.titleSubText.text = "${formattedCount}篇体验报告"

        mBinding.sortLayout.visibility = View.VISIBLE

        // Setup tabs
        setupTabs()
    }

    private fun refreshLoadingBar() {
        // Passes 1 and true when data is present, and 0 and false otherwise.
        mLoadingBar.handleLoadResultDefault(if (convergeInfo != null) 1 else 0, convergeInfo != null)
    }

    private fun setupTabs() {
        val info = convergeInfo
        // A null tabs list gives an empty tabList.
        val tabList = buildTabList(info?.tabs)

        // Each successful load starts again on the first tab.
        selectedTabIndex = 0
        // Bind SP product for the selected tab
        bindSpGoods()

        // Setup ViewPager
        setupViewPager(tabList.getOrNull(0))

        // Setup subcategory tabs
        if (info != null) {
            val subcategories = mBinding.subcategories
            val tabs = info.tabs
            // The strip appears only for two or more tabs; with fewer, the first tab, if any,
            // still drives the pager and the product row.
            if (tabs != null && tabs.size >= 2) {
                subcategories.root.visibility = View.VISIBLE

                val view = subcategories.subcategoriesRecyclerView
                view.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
                view.addItemDecoration(SubcategoryCustomItemDecoration(this))

                val adapter = PribeNexTagCategoryAdapter(this, tabList)
                // tabList[0] exists here because tabs, and so tabList, has at least two entries.
                adapter.setSelectedCategory(tabList[0])

                adapter.setOnItemClickListener { position ->
                    var targetPosition = position

                    // Clicking the selected tab again (other than the first) resets to the first tab
                    if (position == selectedTabIndex && position != 0) {
                        RecyclerViewUtils.scrollToPosition(view, 0)
                        targetPosition = 0
                    }

                    adapter.setSelectedCategory(tabList[targetPosition])
                    selectedTabIndex = targetPosition

                    // Scroll recyclerView to center selected tab
                    val lm = view.layoutManager as LinearLayoutManager
                    // Centres the clicked item: left 300 and right 500 on a 1080 wide screen give
                    // 400 - 540 = -140, a scroll of 140 to the left. An item without a laid-out
                    // view is not scrolled.
                    lm.findViewByPosition(position)?.let { itemView ->
                        view.scrollBy(
                            (itemView.left + itemView.right) / 2 - ScreenUtil.getScreenWidth(this@PublicTestDetailActivity) / 2,
                            0
                        )
                    }

                    // Update fragment
                    val fragment = supportFragmentManager
                        .findFragmentByTag("f${mBinding.viewPager.getCurrentItem()}") as? TopicTagListFragment
                    fragment?.updateTag(tabList[targetPosition])

                    // Refreshes the featured row for the new selectedTabIndex.
                    bindSpGoods()
                }

                view.adapter = adapter
            } else {
                subcategories.root.visibility = View.GONE
            }
        }
    }

    private fun buildTabList(tabs: ArrayList<PublicTestConvergeInfo.TabsInfo>?): ArrayList<MoonShowTag> {
        val tabList = ArrayList<MoonShowTag>()
        tabs?.forEach { tab ->
            val pribenexTag = MoonShowTag().apply {
                // The tab id is stored as a string.
                setId(tab.id.toString())
                setTitle(tab.name)
            }
            tabList.add(pribenexTag)
        }
        return tabList
    }

    private fun setupViewPager(selectedTab: MoonShowTag?) {
        val viewPager = mBinding.viewPager
        viewPager.adapter = object : FragmentStateAdapter(this@PublicTestDetailActivity) {
            // With a single page, onPageSelected only ever sees position 0, so swipe-back stays
            // enabled.
            override fun getItemCount(): Int = 1

            override fun createFragment(position: Int): Fragment {
                // The fragment takes the sortType current at creation; later sort changes reach it
                // through updateSortType.
                val fragment = TopicTagListFragment.newInstance(
                    activityId,
                    0,
                    sortType,
                    true
                )
                // The selected tab is set before the fragment is returned to the pager.
                fragment.updateTag(selectedTab)
                return fragment
            }
        }

        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                setSwipeBackEnabled(position == 0)
            }
        })
    }

    private fun bindSpGoods() {
        val tabs = convergeInfo?.tabs
        // Hides the row when there are no tabs or the selected tab has no product; otherwise the
        // product is wrapped as a one-item list for the adapter.
        if (tabs == null || tabs.isEmpty() || tabs[selectedTabIndex].sp == null) {
            mBinding.spRecycler.visibility = View.GONE
            return
        }
        val sp = tabs[selectedTabIndex].sp
        if (sp != null) {
            mSpAdapter.setDeals(arrayListOf(sp))
            mBinding.spRecycler.visibility = View.VISIBLE
        }
    }
}
