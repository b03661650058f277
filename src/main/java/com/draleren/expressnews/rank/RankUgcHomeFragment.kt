/*
 * Shows a ranking screen for one content type ("post" by default, or "guide"): a horizontal strip
 * of category tabs above a ViewPager2 whose pages are RankUgcV2Fragment instances. initData reads
 * the arguments and registers the page callback, and onLoadData asks RankViewModel for the
 * categories. When the request fails or returns nothing, a single fallback category with id "0" is
 * used instead. showCategories fills the shared categories list, installs the page adapter and
 * then wires the tabs. Tab clicks and page changes stay in step through selectedIndex, and
 * activity results are passed on to the page currently shown.
 */
package com.draleren.expressnews.rank

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import au.com.belvonor.android.R
import com.belvonor.android.databinding.FragmentRankUgcHomeBinding
import com.mb.library.ui.widget.SubcategoryCustomItemDecoration
import com.draleren.expressnews.analytics.Analytics
import com.draleren.expressnews.analytics.AnalyticsEventBuilder
import com.draleren.expressnews.analytics.AnalyticsParams
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.business.commonui.HCenterLinearLayoutManager
import com.draleren.expressnews.kotlin.business.rank.vm.RankViewModel
import com.draleren.expressnews.kotlin.repository.net.bean.common.SimpleItemMode
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.utils.DimenUtils
import com.draleren.expressnews.kotlin.utils.hideView
import com.draleren.expressnews.kotlin.utils.showView
import app.toast.ToastUtils
import la.RequestHost
import app.ad.model.CategoryInfo as RankCategory
import callback.RequestCallback

@SuppressLint("ValidFragment")
class RankUgcHomeFragment : BaseKtFragment() {
    /**
     * Position in categories shared by tab clicks, the page callback and showCategories; it must
     * stay below categories.size whenever it is used to index the list.
     */
    private var selectedIndex = 0
    /**
     * Category id taken from the arguments; it is compared with the loaded ids to choose the first
     * page, and if nothing matches selectedIndex keeps its current value.
     */
    private var selectedCategoryId: String = ""
    private var contentType: String = "post"
    /**
     * showCategories only ever appends to this list, and both the page adapter and the tab adapter
     * read from the same list.
     */
    private val categories = mutableListOf<RankCategory>()
    /**
     * Inflated lazily with no parent, so createContentView hands back this same root view every
     * time it is called.
     */
    private val binding by lazy {
        DataBindingUtil.inflate<FragmentRankUgcHomeBinding>(
            layoutInflater,
            R.layout.fragment_rank_ugc_home,
            null,
            false
        )
    }
    private val viewModel: RankViewModel by viewModels()
    private val categoryRecycler: RecyclerView by lazy { binding.rvCategory }
    private val categoryPager: ViewPager2 by lazy { binding.vpCategory }
    private val categoryAdapter: RankCategoryAdapter by lazy { RankCategoryAdapter(baseActivity) }
    /**
     * Horizontal layout manager that onPageSelected uses to smooth-scroll the tab strip to the
     * page just selected.
     */
    private val categoryLayoutManager: HCenterLinearLayoutManager by lazy {
        HCenterLinearLayoutManager(
            baseActivity
        ).apply { orientation = LinearLayoutManager.HORIZONTAL }
    }

    private fun setupCategoryTabs() {
        // With no categories loaded there is nothing to index at selectedIndex, so the tab strip
        // is left without an adapter.
        if(categories.size == 0) return

        val mLayoutManager = categoryLayoutManager
        val mRecyclerView = categoryRecycler
        mRecyclerView.layoutManager = mLayoutManager
        mRecyclerView.addItemDecoration(
            SubcategoryCustomItemDecoration(
                baseActivity,
                DimenUtils.dpToPx(mRecyclerView, 4),
                0
            )
        )
        val mCategoryAdapter = categoryAdapter
        // A click moves the pager to the clicked tab; only "post" and "guide" content types send a
        // click event, and any other type sends none.
        mCategoryAdapter.setOnItemClickListener(object : Function1<Int, Unit> {

            override fun invoke(position: Int) {
                selectedIndex = position
                categoryPager.currentItem = selectedIndex
                val categoryName = categories[selectedIndex].categoryName
                if(contentType == "post"){
                    Analytics.trackEvent("dm-chart-click", "dm-ugc-chart-category", AnalyticsEventBuilder.build(
                        "ugcchart"), AnalyticsParams().apply {
                        type = "ugc"
                        item = "dm"
                        extra = "ugc-${categoryName}"
                    })
                } else if(contentType == "guide"){
                    Analytics.trackEvent("dm-chart-click", "dm-guide-chart-category", AnalyticsEventBuilder.build(
                        "guidechart"), AnalyticsParams().apply {
                        type = "guide"
                        item = "dm"
                        extra = "guide-${categoryName}"
                    })
                }
            }
        })
        // The selected path is set before the list is handed over, so the first draw already
        // highlights the tab that showCategories picked.
        mCategoryAdapter.setSelectedPath(categories[selectedIndex].categoryPath)
        mCategoryAdapter.setCategories(categories)
        mRecyclerView.adapter = mCategoryAdapter
    }

    private fun showCategories(data: List<SimpleItemMode>) {
        // With zero or one category the tab strip is hidden, and the same flag is passed to every
        // page it creates.
        val isSingle: Boolean = data.size <= 1
        if (isSingle) {
            hideView(categoryRecycler)
        } else {
            showView(categoryRecycler)
        }
        for ((index, it) in data.withIndex()) {
            val rankCategory = RankCategory()
            rankCategory.categoryPath = it.id
            rankCategory.categoryName = it.name
            categories.add(rankCategory)
            // For example, with selectedCategoryId "12" and loaded ids ["0", "12"], selectedIndex
            // becomes 1; later duplicates of an id would overwrite an earlier match.
            if (it.id == selectedCategoryId) selectedIndex = index
        }

        // Pages are created on demand from categories, so the list must be filled before the pager
        // asks for its item count.
        categoryPager.adapter = object : FragmentStateAdapter(this@RankUgcHomeFragment) {
            override fun getItemCount(): Int {
                return categories.size
            }

            override fun createFragment(position: Int): Fragment {
                return RankUgcV2Fragment.newInstance(contentType, categories[position].categoryPath, categories[position].categoryName,isSingle)
            }
        }
        setupCategoryTabs()
        // Jumps to the chosen page without animation; the page callback from setupPager then keeps
        // the tab highlight in step.
        categoryPager.setCurrentItem(selectedIndex, false)
    }

    private fun loadCategories() {
        // The fragment is the lifecycle owner, so results stop arriving once it is destroyed.
        viewModel.loadRankItems(contentType).observe(
            this,
            RequestCallbackWrapperForJava(RequestHost(getHostActivity()), null,
                object : RequestCallback<Any?> {
                    override fun onFailure(code: Int, message: String): Boolean {
                        // Falls back to a single category before showing a toast that depends on
                        // the content type.
                        onCategoriesLoaded(mutableListOf(SimpleItemMode("0", "总榜")))
                        if (contentType == "post") {
                            ToastUtils.show("获取笔记分类失败")
                        } else {
                            ToastUtils.show("获取长文章分类失败")
                        }
                        return true
                    }

                    override fun onSuccess(data: Any?) {
                        // The untyped result is treated as a list of SimpleItemMode, and null is
                        // passed through for onCategoriesLoaded to handle.
                        onCategoriesLoaded(data as MutableList<SimpleItemMode>?)
                    }

                    private fun onCategoriesLoaded(data: MutableList<SimpleItemMode>?) {
                        // Null or empty data recurses with a one-item list, which is not empty, so
                        // the recursion stops after a single extra call.
                        if (!data.isNullOrEmpty()) {
                            showCategories(data)
                        } else {
                            onCategoriesLoaded(mutableListOf(SimpleItemMode("0", "总榜")))
                        }
                    }
                })
        )
    }

    private fun setupPager() {
        categoryPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Scrolls the tab strip so the tab for the new page comes into view.
                categoryLayoutManager.smoothScrollToPosition(categoryRecycler, RecyclerView.State(), position)
                selectedIndex = position
                categoryAdapter.setSelectedPath(categories[selectedIndex].categoryPath)
                // Redraws every tab so the old highlight is cleared and the new one is shown.
                categoryAdapter.notifyDataSetChanged()
            }
        })
        // Swiping is turned off, so the page changes only through tab clicks or setCurrentItem.
        categoryPager.isUserInputEnabled = false
        // Keeps one page on each side of the current page alive.
        categoryPager.offscreenPageLimit = 1
    }

    override fun initData(args: Bundle?) {
        arguments?.let {
            // Falls back to "post" when the key is absent or its value is null, which
            // createInstance can store.
            contentType = it.getString("type") ?: "post"
            selectedCategoryId = it.getString("key.tab.category.id","")
        }
        setupPager()
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // FragmentStateAdapter tags its child fragments as "f" + item id
        val fragmentTag: String = "f" + categoryPager.getCurrentItem()
        val fragmentManager = childFragmentManager
        val fragment: Fragment? = fragmentManager.findFragmentByTag(fragmentTag)
        // If the current page has not been created yet, the result is dropped.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onResume() {
        super.onResume()

        // Logged on every resume with type "deal", whatever the contentType is.
        Analytics.trackPage("dm-deal-chart", AnalyticsParams().apply {
            type = "deal"
            item = "dm"
        })
    }

    override fun onLoadData() {
        loadCategories()
    }

    companion object Factory {
        /**
         * Stores the type and category id under the same keys that initData reads back.
         */
        fun createInstance(
            type: String?,
            categoryId: String
        ): RankUgcHomeFragment = RankUgcHomeFragment().apply {
            val bundle = Bundle().apply {
                putString("type", type)
                putString("key.tab.category.id",categoryId)
            }
            arguments = bundle
        }
    }
}
