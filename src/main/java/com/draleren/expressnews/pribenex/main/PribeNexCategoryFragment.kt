/*
 * Shows posts for one top category, split into pages: page 0 covers the whole category and each
 * later page covers one sub-category. newInstance puts the category data into arguments, and
 * initialize reads them before building views. A hot-recommend category that arrives with no
 * sub-categories first shows a loading bar. loadData then fetches the list on the IO scheduler,
 * filters it on the main thread, and builds the tabs. subCategories and subCategoryNames are
 * shared state: the names list leads with one fixed entry for page 0, so the adapter indexes
 * subCategories at position - 1. Changing pages also switches the host activity's swipe-back
 * behaviour.
 */
package com.draleren.expressnews.pribenex.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.category.Category2
import app.category.CategoryGroup
import au.com.belvonor.android.R
import com.belvonor.android.databinding.PribenexCategoryFragmentBinding
import com.mb.library.ui.slideback.SlideBackAppCompatActivity
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.utils.setupSubTitleIndicator
import com.draleren.expressnews.dataengine.ugc.UgcApi2
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import io.reactivex.rxjava3.disposables.Disposable
import display.DensityUtil
import net.lucode.hackware.magicindicator.MagicIndicator
import mainthread.MainSchedulers
import schedulers.IoSchedulers

class PribeNexCategoryFragment : BaseKtFragment() {
    /**
     * Holds the current category request; it is replaced on each fetch and disposed in onDestroy.
     */
    private var disposable: Disposable? = null
    private lateinit var binding: PribenexCategoryFragmentBinding
    private lateinit var viewPager: ViewPager2
    private lateinit var indicator: MagicIndicator
    private var categoryId: Int = 0
    private var categoryLevel: Int = 0
    private var categoryName: String? = null
    private var categoryType: String? = null
    /**
     * Entries carrying the fixed page-0 label are dropped on every path that fills this list, so
     * the first page is never duplicated.
     */
    private var subCategories: ArrayList<Category2> = ArrayList()
    private var pageTitle: String? = null

    /**
     * After setupPages it is exactly one longer than subCategories, and its size is the page
     * count.
     */
    private val subCategoryNames: MutableList<String> = ArrayList()

    private lateinit var loadingBar: CustomLoadingBar

    private fun onCategoriesLoaded(categories: List<CategoryGroup>?) {
        // Clearing first keeps a repeated load from appending to entries left by an earlier one.
        subCategories.clear()
        if (!categories.isNullOrEmpty()) {
            val list = ArrayList<CategoryGroup>()
            categories.forEach { category ->
                if ("全部" != category.getName()) {
                    list.add(category)
                }
            }
            subCategories.addAll(list)
            // Storing the filtered list back into arguments means a recreated fragment finds it in
            // readArguments and skips the network fetch.
            arguments?.apply {
                putSerializable("sub_categories", subCategories)
            }
        }
        // A null or empty result still builds tabs, leaving only the single page-0 tab.
        setupTabs()
        loadingBar.handleLoadResultDefault(1, true)
    }

    private fun setupPages() {
        subCategoryNames.clear()
        subCategoryNames.add("全部")
        subCategories.forEach { category ->
            subCategoryNames.add(category.name)
        }
        // Keeps up to three pages on each side of the current one alive.
        viewPager.offscreenPageLimit = 3
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): PostListFragment {
                return if (position == 0) {
                    // For hot-recommend the whole-category page is requested with id 0; other
                    // types use their own category id.
                    PostListFragment.newInstance(if ("HOT_RECOMMEND" == categoryType) 0 else categoryId, categoryLevel, categoryName, null,
                        pageTitle, categoryType)
                } else {
                    // Page 0 is the "all" tab, so sub categories start at index 1
                    val category: Category2 = subCategories[position - 1]
                    PostListFragment.newInstance(category.id, category.level, category.getName(), null, pageTitle, categoryType)
                }
            }

            override fun getItemCount(): Int {
                return subCategoryNames.size
            }

        }
    }

    private fun setupLoadingBar() {
        loadingBar = binding.loadingBar.apply {
            visibility = View.GONE
            setEmptyImageViewResource(0)
            setEmptyTextViewText("暂无攻略文章")
            setEmptyImageViewResource(R.drawable.icon_no_data_article)
            // Retry calls loadData, which fetches only for hot-recommend with an empty list, so
            // the button is hidden for other types below.
            setRetryButtonListener {
                this@PribeNexCategoryFragment.loadData()
            }
            if ("HOT_RECOMMEND" != categoryType) {
                setRetryButtonVisibility(View.GONE)
            }
        }
    }

    private fun setupIndicator() {
        // Both paddings are given in dp and converted to pixels for the device density.
        val leftPadding = DensityUtil.dpToPx(25.0f)
        val midPadding = DensityUtil.dpToPx(2.5f)
        setupSubTitleIndicator(indicator, viewPager, subCategoryNames.toTypedArray(), false, leftPadding, midPadding, null)
    }

    private fun setupTabs() {
        setupPages()
        setupIndicator()
        // Only the first page lets the swipe-back gesture through
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                (baseActivity as? BaseKtActivity)?.setSlideBackEdgeOnly(position != 0)
                (baseActivity as? SlideBackAppCompatActivity)?.setSlideBackEnabled(position == 0)
            }
        })
        (baseActivity as? BaseKtActivity)?.setSlideBackEdgeOnly(false)
        (baseActivity as? SlideBackAppCompatActivity)?.setSlideBackEnabled(true)
        viewPager.currentItem = 0
        // Example: no sub-categories gives names of size 1, so the indicator row is hidden.
        binding.indicatorContainer.visibility = if (subCategoryNames.size <= 1) View.GONE else View.VISIBLE
    }

    private fun loadHotCategories() {
        if ("HOT_RECOMMEND" == categoryType) {
            // Cancels any earlier request so a retry cannot deliver two results.
            disposable?.dispose()
            disposable = UgcApi2.getInstance()
                .fetchOpenInfo()
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.main())
                .subscribe({ value ->
                    this.onCategoriesLoaded(value.data)
                }, {
                    // On failure the loading bar shows its failed state, and its retry button
                    // calls loadData again.
                    loadingBar.handleLoadResultDefault(0, false)
                })
        }
    }

    private fun readArguments(bundle: Bundle?) {
        bundle?.let {
            categoryLevel = it.getInt("topCategoryLevel", 0)
            categoryName = it.getString("topCategoryName")
            categoryId = it.getInt("topCategoryId", 0)
            categoryType = it.getString("topCategoryType", null)
            val list: List<Category2>? = if (it.containsKey("sub_categories")) {
                // An absent key gives null, and then nothing is added.
                val seri = it.getSerializable("sub_categories") as ArrayList<Category2>?
                seri
            } else null
            list?.let { its ->
                val list = ArrayList<Category2>()
                its.forEach {
                    if ("全部" != it.name) {
                        list.add(it)
                    }
                }
                subCategories.addAll(list)
            }
            // pageTitle is always put by newInstance, though it may be null.
            pageTitle = it.getString("pageTitle")
        }
    }

    private fun initViews() {
        viewPager = binding.viewPager
        indicator = binding.indicator
        setupLoadingBar()
        // Only hot-recommend waits for a fetch; other types build tabs at once, even with an empty
        // list.
        if (subCategories.isEmpty() && "HOT_RECOMMEND" == categoryType) {
            loadingBar.showLoadingIndicator()
        } else {
            setupTabs()
        }
    }

    override fun initialize(savedInstanceState: Bundle?) {
        // Arguments survive recreation, so they are read even when a saved state bundle exists.
        readArguments(arguments)
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops a late response from reaching onCategoriesLoaded after the fragment is
        // destroyed.
        disposable?.dispose()
    }

    override fun loadData() {
        // Same condition as initViews, so a fetch happens only when the loading bar was shown.
        if (subCategories.isEmpty() && "HOT_RECOMMEND" == categoryType) {
            loadHotCategories()
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PribenexCategoryFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    companion object Factory {
        fun newInstance(
            topCategoryId: Int, topCategoryLevel: Int,
            topCategoryName: String?,
            subCategories: ArrayList<Category2>?, pageTitle: String?,
            topCategoryType: String?
        ): PribeNexCategoryFragment {
            return PribeNexCategoryFragment().apply {
                arguments = Bundle().apply {
                    putInt("topCategoryId", topCategoryId)
                    putInt("topCategoryLevel", topCategoryLevel)
                    putString("topCategoryName", topCategoryName)
                    putString("pageTitle", pageTitle)
                    // The type is stored only when non-null, and readArguments falls back to null
                    // when the key is absent.
                    topCategoryType?.let { type ->
                        putString("topCategoryType", type)
                    }
                    subCategories?.let { list ->
                        putSerializable("sub_categories", list)
                    }
                }
            }
        }
    }
}
