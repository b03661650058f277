/*
 * Shows ranked product lists, one page per category, in a ViewPager with a MagicIndicator tab
 * strip on top, plus back and share buttons in a custom title bar. initialize reads an optional
 * "categoryId" extra and wires the buttons and the page listener. loadData then builds the
 * category list, clears the cached filter files, creates one SingleProductListFragment per
 * category and selects the page whose id matches the stored category id. The fragments, titles and
 * categories lists are filled in step so the same index names the same page in each. The share
 * popup and its parameters are only built when the share button is first used.
 */
package com.draleren.expressnews.singleproduct

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import au.com.belvonor.android.R
import com.belvonor.android.databinding.ActivitySpHotListBinding
import com.mb.library.app.App
import com.mb.library.ui.adapter.BasePagerAdapter
import com.mb.library.ui.widget.ShareMenuPopup
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.utils.clickWithDelay
import com.draleren.expressnews.kotlin.utils.dpToPx

import app.auth.ShareInfo
import app.glide.FeatureFlags
import app.model4.Category
import app.share2.ShareClickHandler
import app.storage.FileCache
import app.util2.ChannelUtils

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class SPHotListActivityKt : BaseKtActivity() {

    /**
     * Holds the extra from the intent, and later the id of the selected page;
     * selectCurrentCategory matches it against category ids, so it only takes effect if initialize
     * ran before loadData.
     */
    private var selectedCategoryId: String? = null
    /**
     * Last page handled by onPageSelected, and the fallback page when no category id matches; it
     * starts at 0, the fixed top category.
     */
    private var selectedIndex = 0

    /**
     * Inflated with the content view as parent so layout params resolve, but not attached;
     * createContentView hands the root to the base class.
     */
    private val binding: ActivitySpHotListBinding by lazy {
        DataBindingUtil.inflate(
            layoutInflater,
            R.layout.activity_sp_hot_list, findViewById<ViewGroup>(android.R.id.content), false)
    }
    /**
     * Parallel to titles and categories: setupPagerAdapter appends to all three in one loop, and
     * onPageSelected indexes them with the same position.
     */
    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()
    private val categories = ArrayList<Category>()

    /**
     * The share URL comes from the first matching channel check, so a context that matches several
     * channels gets the earliest branch; if none match, the default URL is used.
     */
    private val shareParams: ShareInfo by lazy {
        val share = ShareInfo()
        share.title = "Bargainly . 抢好货排行榜"
        share.username = "好物推荐官"
        if (ChannelUtils.isCaChannel(hostContext)) {
            share.wapUrl = "https://m.shop-ca.example/product/hot-all"
        } else if (ChannelUtils.isUkChannel(hostContext)) {
            share.wapUrl = "https://m.shop-uk.example/product/hot-all"
        } else if (ChannelUtils.isAuChannel(hostContext)) {
            share.wapUrl = "https://m.shop-au.example/product/hot-all"
        } else if (ChannelUtils.isFrChannel(hostContext)) {
            share.wapUrl = "https://m.shop-fr.example/product/hot-all"
        } else if (ChannelUtils.isDeChannel(hostContext)) {
            share.wapUrl = "https://m.shop-de.example/product/hot-all"
        } else {
            share.wapUrl = "https://m.shop.example/product/hot-all"
        }

        val sharePlatform = ShareInfo.SharePlatform()
        share.sharePlatform = sharePlatform
        val utmParams = ShareInfo.UtmParams()
        utmParams.type = "hotsp"
        share.utmParams = utmParams
        share
    }

    private val sharePopup: ShareMenuPopup by lazy {
        val shareMenuPopup = ShareMenuPopup(hostContext)
        // The handler receives the popup itself and the activity's result launcher, so share
        // actions can dismiss the menu and return results to this screen.
        shareMenuPopup.setOnItemListener(
            ShareClickHandler(shareParams, this, shareMenuPopup, hostContext, null, resultLauncher))
        shareMenuPopup
    }

    override fun initialize(bundle: Bundle?) {
        // Without the extra, selectedCategoryId stays null, no category matches, and page 0 is
        // shown.
        if (intent.hasExtra("categoryId")) {
            selectedCategoryId = intent.getStringExtra("categoryId")
        }

        binding.titleCustomerLayout.txtTitle.text = "大家都在抢"

        binding.titleCustomerLayout.txtTitle2.text = "最近2\u2f29时商品人\u2f53排\ufa08榜，每10分钟更新一次"

        binding.titleCustomerLayout.btnBack.clickWithDelay {
            finish()
        }

        binding.titleCustomerLayout.btnShare.clickWithDelay {
            AnalyticsTracker.trackCategoryEvent("dm-sp-click", "click-dm-hotsp-share", "hotsp")
            sharePopup.showMenu(binding.root)
        }

        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Guards against positions beyond either list, since categories is refilled by
                // loadData while fragments is refilled by setupPagerAdapter.
                if (position >= 0 && position < fragments.size && position < categories.size) {

                    // Only the first page allows swipe-back outside the screen edge; on later
                    // pages the edge-only mode is switched on.
                    if (position == 0) {
                        setSlideBackEdgeOnly(false)
                    } else {
                        setSlideBackEdgeOnly(true)
                    }
                    //切换了分类则清除筛选缓存
                    if (selectedIndex != position) {
                        // Runs only on a real category change; the first selection, made by
                        // selectCurrentCategory with the same index, skips it because loadData has
                        // already cleared the directory.
                        FileCache.clearDir(FileCache.singleProductFiltersDir)
                    }

                    // Fragments are created eagerly but may not have loaded yet, so the newly
                    // shown page is asked to load when it has no data.
                    val fragment = fragments[position]
                    if (fragment is SingleProductListFragment) {
                        fragment.reloadIfEmpty()
                    }

                    selectedCategoryId = categories[position].id
                    AnalyticsTracker.trackCategoryEvent("dm-sp-click", "click-dm-hotsp-category", "hotsp")

                    selectedIndex = position
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.trackScreenName("dm-sp-hot")
    }

    /**
     * Order sets the page order: the top list is always first, the trending and guess-like lists
     * follow only when the flag is on, then the helper's categories. For example, with the flag on
     * and 5 helper categories there are 8 pages.
     */
    override fun loadData() {
        categories.clear()

        categories.add(createTopCategory())
        if (FeatureFlags.enableAnalytics) {
            categories.add(createTrendingCategory())
            categories.add(createGuessLikeCategory())
        }
        categories.addAll(App.getInstance().singleProductHelper.categories)

        // Clears filter state left by an earlier visit before new fragments read it.
        FileCache.clearDir(FileCache.singleProductFiltersDir)

        setupTabsAndPages()
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    = binding.root

    /**
     * The adapter must be built first: it fills titles, which the indicator's getCount reads, and
     * the pager must have pages before selectCurrentCategory sets the current item.
     */
    private fun setupTabsAndPages() {
        setupPagerAdapter()
        setupIndicator()

        selectCurrentCategory()
    }

    private fun setupIndicator() {
        val magicIndicator: MagicIndicator = binding.magicIndicator
        val commonNavigator = CommonNavigator(hostContext)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            // A tap sets the pager's current item, which reaches onPageSelected and so clears
            // filters and tracks the category.
            override fun getTitleView(context: Context, index: Int): ColorTransitionPagerTitleView {
                ColorTransitionPagerTitleView(context).apply {
                    normalColor = resources.getColor(R.color.color_565656)
                    selectedColor = resources.getColor(R.color.color_ff4560)
                    textSize = 16f
                    text = titles[index]
                    setOnClickListener {
                        AnalyticsTracker.trackCategoryEvent("dm-sp-click", "click-dm-categoryhotsp-floatbar", "spcategoryhot")
                        binding.viewPager.currentItem = index
                    }
                    setPadding(dpToPx(12.5f), 0, dpToPx(12.5f), 0)
                }.also { return it }
            }

            override fun getIndicator(context: Context): LinePagerIndicator {
                LinePagerIndicator(context).apply {
                    mode = 1
                    lineHeight = dpToPx(2.5f).toFloat()
                    setColors(resources.getColor(R.color.color_ff4560))
                    return this
                }
            }
        }

        magicIndicator.navigator = commonNavigator
        // Forwards the pager's scroll and selection events to the tab strip so the line and
        // colours follow swipes.
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager)
    }

    /**
     * Every fragment gets the full category list as well as its own category, for its filter.
     */
    private fun setupPagerAdapter() {
        fragments.clear()
        titles.clear()
        for (category in categories) {
            titles.add(category.name)
            val fragment = SingleProductListFragment.newInstanceForCategory(
                category.id, category.name, true, true)
            fragment.setCategoryFilter(categories, category)
            fragments.add(fragment)
        }

        // Drops views left by an earlier adapter before the new one is set, since loadData can
        // rebuild the pages.
        binding.viewPager.removeAllViews()
        binding.viewPager.adapter = BasePagerAdapter(supportFragmentManager, fragments, titles)
    }

    /**
     * Picks the first category whose id equals selectedCategoryId; with the flag on, "spTrending"
     * gives index 1. If nothing matches, the previous selectedIndex is kept.
     */
    private fun selectCurrentCategory() {
        for ((index, category) in categories.withIndex()) {
            if (category.id == selectedCategoryId) {
                selectedIndex = index
                break
            }
        }
        binding.viewPager.currentItem = selectedIndex
        // Tells the tab strip directly so its highlight is right even when the pager reports no
        // change, as when the index is already current.
        binding.magicIndicator.onPageSelected(selectedIndex)
    }

    /**
     * These fixed ids are what a "categoryId" extra must carry to open one of these pages.
     */
    private fun createTopCategory(): Category {
        return Category().apply {
            id = "hot"
            name = "Top榜"
        }
    }

    private fun createTrendingCategory(): Category {
        return Category().apply {
            id = "spTrending"
            name = "飙升榜"
        }
    }

    private fun createGuessLikeCategory(): Category {
        return Category().apply {
            id = "GuessLike"
            name = "猜你喜欢"
        }
    }
}
