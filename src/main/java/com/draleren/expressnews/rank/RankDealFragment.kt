/*
 * Builds a list of ranking categories from the app's category list and shows one
 * RankHomeListFragment per category in a ViewPager2, driven by a horizontal category strip.
 * Tapping a category moves the pager, and each page change scrolls the strip and highlights the
 * matching category, so mCategories and currentPosition are shared by the strip, the pager and the
 * callbacks. initView must run before initData: it reads the requested category id and wires the
 * views that loadCategories and setupViewPager then fill. Swiping is disabled, so pages change
 * only through the strip or code.
 */
package com.draleren.expressnews.rank

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import au.com.belvonor.android.R
import com.belvonor.android.databinding.FragmentRankHomeBinding
import com.mb.library.app.App
import com.mb.library.ui.widget.SubcategoryCustomItemDecoration
import com.draleren.expressnews.analytics.Analytics
import com.draleren.expressnews.analytics.AnalyticsParams
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.business.commonui.HCenterLinearLayoutManager
import com.draleren.expressnews.kotlin.utils.DimenUtils
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory
import app.ad.model.CategoryInfo as RankCategory
import app.glide.FeatureFlags

class RankDealFragment: BaseKtFragment() {

    companion object {
        /**
         * The argument key must match the one read in readArguments.
         */
        fun newInstance(categoryId: String): RankDealFragment {
            val fragment = RankDealFragment()
            val args = Bundle()
            args.putString("key.tab.category.id", categoryId)
            fragment.arguments = args
            return fragment
        }
    }



    private val mBindingLazy: Lazy<FragmentRankHomeBinding> = lazy {
        FragmentRankHomeBinding.inflate(layoutInflater, null, false)
    }
    private val mBinding: FragmentRankHomeBinding by mBindingLazy

    /**
     * The list index is also the pager page index, so the strip adapter, createFragment and the
     * page callback all index into it with the same position.
     */
    private val mCategories: ArrayList<RankCategory> = ArrayList()
    private var currentPosition = 0

    private var categoryId: String? = null

    private val mLayoutManagerLazy: Lazy<HCenterLinearLayoutManager> = lazy {
        HCenterLinearLayoutManager(mContext).apply {
            orientation = RecyclerView.HORIZONTAL
        }
    }
    private val mLayoutManager by mLayoutManagerLazy

    private val mAdapterLazy: Lazy<RankCategoryAdapter> = lazy {
        RankCategoryAdapter(mContext).apply {
            // Only the pager is moved here; the page-change callback then scrolls the strip and
            // updates the highlight.
            setOnItemClickListener {
                currentPosition = it
                mBinding.viewPager.currentItem = currentPosition
            }
        }
    }
    private val mAdapter by mAdapterLazy


    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return mBinding.root
    }

    override fun initView(savedInstanceState: Bundle?) {

        readArguments()

        mBinding.viewPager.apply {

            registerOnPageChangeCallback(object :ViewPager2.OnPageChangeCallback(){
                override fun onPageSelected(position: Int) {
                    // 分类栏滚动到当前页并高亮对应分类
                    mLayoutManager.smoothScrollToPosition(mBinding.horCyCategory, RecyclerView.State(), position)
                    currentPosition = position
                    // Guards against indexing before categories are loaded.
                    if (mCategories.isNotEmpty()) {
                        mAdapter.setSelectedPath(mCategories[currentPosition].categoryPath)
                        mAdapter.notifyDataSetChanged()
                    }
                }
            })
            isUserInputEnabled = false
            offscreenPageLimit = 1
        }

        mBinding.horCyCategory.apply {
            layoutManager = mLayoutManager
            addItemDecoration(
                SubcategoryCustomItemDecoration(
                    context,
                    DimenUtils.dp2px(
                        this,
                        4
                    ),
                    0
                )
            )
            adapter = mAdapter
        }
    }

    private fun readArguments() {
        val args = arguments
        if (args != null) {
            // A missing key gives an empty string and missing arguments leave it null; neither
            // matches a category path, so the first page is used.
            categoryId = args.getString("key.tab.category.id", "")
        }
    }

    override fun initData() {
        loadCategories()
        setupViewPager()
    }

    private fun loadCategories() {
        // The !! throws if the category list is null.
        var categories = App.getInstance().getCategoryListShow().getCategoryList()
        mCategories.clear()
        val shouldShowTopCategories = ArrayList<DealCategory>()
        categories!!.forEach {
            if (it.shouldShowTop(mContext)) {
                shouldShowTopCategories.add(it)
            }
        }

        shouldShowTopCategories.forEach {
            val category = RankCategory()
            category.categoryPath = it.category_id
            category.categoryName = it.name_ch
            // The category with id "New" is shown under a fixed title instead of its own name.
            if ("New" == it.category_id) {
                category.categoryName = "总榜"
            }
            mCategories.add(category)
        }

        // Trending is inserted at index 1, after the first category, and only when at least one
        // category exists. For example, [New, A, B] becomes [New, dealTrending, A, B], which
        // shifts A and B one page to the right.
        if (FeatureFlags.dealTrendingEnabled && mCategories.size > 0) {
            val dealTrending = RankCategory()
            dealTrending.categoryPath = "dealTrending"
            dealTrending.categoryName = "飙升榜"
            mCategories.add(1, dealTrending)
        }

        // currentPosition has not been resolved from categoryId yet, so this highlight can be
        // provisional; the page callback corrects it once a page is selected.
        mAdapter.apply {
            if (mCategories.isNotEmpty()) {
                setSelectedPath(mCategories[currentPosition].categoryPath)
            }
            setCategories(mCategories)
            notifyDataSetChanged()
        }
    }

    private fun setupViewPager() {
        val titles = ArrayList<String>()
        // Finds the page for the requested category id. If several categories share that path, the
        // last one wins. For example, "dealTrending" resolves to index 1 when the flag is on.
        mCategories.forEachIndexed { index, item ->
            titles.add(item.categoryName)
            if (item.categoryPath == categoryId) {
                currentPosition = index
            }
        }
        // titles only supplies the page count; each fragment reads its path and name from
        // mCategories by position.
        mBinding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return titles.size
            }

            override fun createFragment(position: Int): Fragment {
                return RankHomeListFragment.newInstance(mCategories[position].categoryPath, mCategories[position].categoryName, "2")
            }
        }

        // 切换到当前选中的Page
        mBinding.viewPager.setCurrentItem(currentPosition, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // FragmentStateAdapter tags its fragments "f" plus the item id, and that id equals the
        // position because getItemId is not overridden, so this finds the visible page's fragment.
        val fragment =
            childFragmentManager.findFragmentByTag("f" + mBinding.viewPager.currentItem)
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The page view is reported on every resume, not only on first display.
     */
    override fun onResume() {
        super.onResume()
        val params = AnalyticsParams()
        params.obj = "deal"
        params.page = "dm"
        Analytics.trackPage("dm-deal-chart", params)
    }

}
