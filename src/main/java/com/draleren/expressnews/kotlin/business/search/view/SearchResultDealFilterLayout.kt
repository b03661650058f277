/*
 * A side-panel filter for deal search results that shows category and store tags from a view
 * model, tracks which ones the user picks, and returns those picks as search conditions.
 * loadFilters asks for filter lists for a keyword and the current selection. The response goes
 * through handleFilters into updateFilterData, which rebuilds the tag lists, marks the selected
 * ids and sets the count on the confirm button. Tag taps, reset and store preselection change the
 * two id sets, and buildSearchParams copies those sets into a FilterConditions. Tag taps and reset
 * also make the hosting SearchMultiV2Activity refresh its tab and search again.
 */
package com.draleren.expressnews.kotlin.business.search.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import au.com.belvonor.android.R
import callback.RequestCallback
import com.belvonor.android.databinding.LayoutSearchResultDealFilterBinding
import com.draleren.expressnews.kotlin.business.search.SearchMultiV2Activity
import com.draleren.expressnews.kotlin.business.search.vm.OldSearchViewModel
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.viewModel
import com.draleren.expressnews.kotlin.utils.hide
import com.draleren.expressnews.kotlin.utils.setClickListener
import com.draleren.expressnews.kotlin.utils.show
import app.toast.ToastUtils
import com.ns.developer.tagview.widget.TagCloudLinkView
import com.renvatec.api.search.BeanSearch
import filter.FilterConditions
import com.ns.developer.tagview.entity.TagItem

class SearchResultDealFilterLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The cast runs on first access, so a host context that is not a SearchMultiV2Activity fails
     * at that point and not when the view is built.
     */
    private val mActivity by lazy {
        context as SearchMultiV2Activity
    }

    private val mOldSearchViewModel by viewModel<OldSearchViewModel>()

    private lateinit var mDataBinding: LayoutSearchResultDealFilterBinding

    private lateinit var mRlCategoriesFilter: RelativeLayout
    private lateinit var mCategoryFilterExpander: AppCompatImageButton
    private lateinit var mCategoriesTagCloud: TagCloudLinkView
    private lateinit var mRlSellersFilter: RelativeLayout
    private lateinit var mSellerFilterExpander: AppCompatImageButton
    private lateinit var mSellersTagCloud: TagCloudLinkView
    private lateinit var mLoadingProgress: ProgressBar
    private lateinit var mBtnResetFilter: TextView
    private lateinit var mBtnConfirmFilter: TextView

    /**
     * Category tags shown in the category cloud; updateFilterData replaces them and clearFilters
     * empties them.
     */
    private val categoryTags: MutableList<TagItem> = ArrayList()
    private val sellerTags: MutableList<TagItem> = ArrayList()

    /**
     * Selected ids are kept apart from the tag lists, so a selection survives a reload of the
     * tags; updateFilterData marks matching tags again. The store tap handler allows at most five
     * store ids here.
     */
    private val selectedCategoryIds = HashSet<String>()
    private val selectedSellerIds = HashSet<String>()

    /**
     * Keyword from the latest loadFilters call. It is reused when the caller sets useLastKeyword
     * and it is not empty; clearKeyword empties it.
     */
    private var lastKeyword = ""

    init {
        initViews(context, attrs)
        initListeners()
    }

    private fun initViews(context: Context, attrs: AttributeSet?) {
        // Inflating with attachToParent true makes the layout's root a child of this LinearLayout.
        mDataBinding = LayoutSearchResultDealFilterBinding.inflate(LayoutInflater.from(context), this, true)

        mRlCategoriesFilter = mDataBinding.rlCategoriesFilter
        mCategoryFilterExpander = mDataBinding.categoryFilterExpander
        mCategoriesTagCloud = mDataBinding.filterCategory
        mRlSellersFilter = mDataBinding.rlSellersFilter
        mSellerFilterExpander = mDataBinding.sellerFilterExpander
        mSellersTagCloud = mDataBinding.filterSeller
        mLoadingProgress = mDataBinding.progressLoading
        mBtnResetFilter = mDataBinding.btnResetFilter
        mBtnConfirmFilter = mDataBinding.btnConfirmFilter
    }

    private fun initListeners() {
        mCategoriesTagCloud.setShowFirstPadding(false)
        // Collapsed clouds show seven lines; the expander switches to -1 to show all of them.
        mCategoriesTagCloud.setInitMaxLines(7)
        mCategoriesTagCloud.setOnTagSelectListener { parent, item, _ ->
            // Only one category can be selected; choosing one also drops the store selection
            selectedCategoryIds.clear()
            selectedSellerIds.clear()
            sellerTags.forEach { it.isSelected = false }

            // Toggling means a second tap on the selected category leaves no category chosen:
            // tapping A gives {A}, and tapping A again gives an empty set.
            item.isSelected = !item.isSelected
            if (item.isSelected) {
                selectedCategoryIds.add(item.id)
            }
            updateResetButton()
            refreshActivity()

            // Syncs the tag list so that at most the tapped tag stays selected.
            categoryTags.forEach {
                if (it.id != item.id) {
                    it.isSelected = false
                } else {
                    it.isSelected = item.isSelected
                }
            }
            mCategoriesTagCloud.drawTags()
            mSellersTagCloud.drawTags()
            // The expander stays visible while the cloud shows fewer tags than it holds, or while
            // it is expanded, so the user can still collapse it.
            if (mCategoriesTagCloud.getShowTagCount() < mCategoriesTagCloud.tags.size || mCategoryFilterExpander.isSelected) {
                mCategoryFilterExpander.show()
            } else {
                mCategoryFilterExpander.hide()
            }
            // Every tap on a category starts a new search at once, so confirming is not needed to
            // apply it.
            mActivity.searchCurrentKeyword()

        }

        mSellersTagCloud.setShowFirstPadding(false)
        mSellersTagCloud.setInitMaxLines(7)
        mSellersTagCloud.setOnTagSelectListener { parent, item, _ ->
            if (!item.isSelected) {
                // The limit applies only when adding a store. With five stores selected, tapping a
                // sixth shows a toast and changes nothing, but tapping a selected one removes it.
                if (selectedSellerIds.size >= 5) {
                    ToastUtils.show(context.getString(R.string.deal_search_filter_store_count_limit))
                    return@setOnTagSelectListener
                }
            }
            item.isSelected = !item.isSelected
            if (item.isSelected) {
                if (!selectedSellerIds.contains(item.id)) {
                    selectedSellerIds.add(item.id)
                }
            } else {
                selectedSellerIds.remove(item.id)
            }
            updateResetButton()
            refreshActivity()

            mSellersTagCloud.drawTags()
            if (mSellersTagCloud.getShowTagCount() < mSellersTagCloud.tags.size || mSellerFilterExpander.isSelected) {
                mSellerFilterExpander.show()
            } else {
                mSellerFilterExpander.hide()
            }
            mActivity.searchCurrentKeyword()
        }

        // The expander's selected state means "expanded". It switches the cloud between seven
        // lines and unlimited lines, and it keeps the expander visible in the visibility checks.
        mCategoryFilterExpander.setOnClickListener {
            if (mCategoryFilterExpander.isSelected) {
                mCategoryFilterExpander.isSelected = false
                mCategoriesTagCloud.setInitMaxLines(7)
            } else {
                mCategoryFilterExpander.isSelected = true
                mCategoriesTagCloud.setInitMaxLines(-1)
            }
            mCategoriesTagCloud.drawTags()
        }
        mSellerFilterExpander.setOnClickListener {
            if (mSellerFilterExpander.isSelected) {
                mSellerFilterExpander.isSelected = false
                mSellersTagCloud.setInitMaxLines(7)
            } else {
                mSellerFilterExpander.isSelected = true
                mSellersTagCloud.setInitMaxLines(-1)
            }
            mSellersTagCloud.drawTags()
        }
        mBtnResetFilter.setClickListener {
            resetSelection()
        }
        mBtnConfirmFilter.setClickListener {
            // Confirm only closes the drawer, because each tap has already started its search.
            mActivity.mDrawerLayout.closeDrawer(GravityCompat.END)
        }
    }

    private fun refreshActivity() {
        mActivity.checkCurrentTab()
    }

    fun updateResetButton() {
        // Enabled while at least one category or store id is selected.
        mBtnResetFilter.isEnabled = !selectedCategoryIds.isEmpty() || !selectedSellerIds.isEmpty()
    }

    /**
     * Clears all tags and selections, hides both sections and shows a count of 0. It then locks
     * the drawer closed, and it stays locked until updateFilterData unlocks it.
     */
    fun clearFilters() {
        categoryTags.clear()
        mRlCategoriesFilter.hide()
        mCategoriesTagCloud.tags = categoryTags
        mCategoriesTagCloud.drawTags()

        sellerTags.clear()
        mRlSellersFilter.hide()
        mSellersTagCloud.tags = sellerTags
        mSellersTagCloud.drawTags()

        selectedCategoryIds.clear()
        selectedSellerIds.clear()
        updateResetButton()

        mBtnConfirmFilter.text = confirmButtonText(0)
        mActivity.mDrawerLayout.closeDrawers()
        mActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    fun clearKeyword() {
        lastKeyword = ""
    }

    /**
     * The this@ qualifier is needed here because inside apply the plain names refer to the
     * FilterConditions' own id collections.
     */
    fun buildSearchParams(keyword: String) = FilterConditions().apply {
        setKeyword(keyword)
        selectedCategoryIds.addAll(this@SearchResultDealFilterLayout.selectedCategoryIds)
        selectedSellerIds.addAll(this@SearchResultDealFilterLayout.selectedSellerIds)
    }

    /**
     * Adds the store id without the five-store limit and without touching any tag. Matching tags
     * get marked when updateFilterData runs, and the id is sent with the next loadFilters request.
     */
    fun setPreSelectStoreId(storeId: String) {
        selectedSellerIds.add(storeId)
        updateResetButton()
    }

    /**
     * For example, loadFilters("shoes", true, false) uses "bags" when lastKeyword is "bags", and
     * uses "shoes" when lastKeyword is empty.
     */
    fun loadFilters(filterKeyword: String, useLastKeyword: Boolean, isInit: Boolean) {
        var keyword = filterKeyword
        if (useLastKeyword && lastKeyword.isNotEmpty()) {
            keyword = lastKeyword
        }
        // The spinner stays up until the request reports completion.
        mLoadingProgress.show()
        mOldSearchViewModel.loadFilters("deal", keyword, isInit,
            selectedCategoryIds, selectedSellerIds).observe(mActivity, RequestCallbackWrapperForJava(
            callback = object : RequestCallback<BeanSearch.SearchFilters?> {
                override fun onComplete() {
                    mLoadingProgress.hide()
                }

                override fun onFailed(code: Int, message: String): Boolean {
                    // On failure the category tags stay, because categories is null, but the store
                    // tags are cleared and the count shows 0.
                    updateFilterData(null, null, 0)
                    return true
                }

                override fun onSuccess(data: BeanSearch.SearchFilters?) {
                    handleFilters(data)
                }
            }
        ))
        // lastKeyword is set as soon as the request starts, not when the response comes back.
        lastKeyword = keyword
    }

    private fun handleFilters(filters: BeanSearch.SearchFilters?) {
        if (filters == null) {
            updateFilterData(null, null, 0)
        } else {
            updateFilterData(filters.category1, filters.stores, filters.totalNum)
        }
    }

    /**
     * Category tags are replaced only when a non-empty list arrives, and the old ones are kept
     * otherwise. Store tags are always rebuilt, and their section is hidden when none arrive. Both
     * sections are shown first so that only the store check can hide one.
     */
    private fun updateFilterData(categories: ArrayList<BeanSearch.SearchFilter>?,
                                 sellers: ArrayList<BeanSearch.SearchFilter>?, totalNum: Int) {
        mRlCategoriesFilter.show()
        mRlSellersFilter.show()

        if (categories != null && !categories.isEmpty()) {
            categoryTags.clear()
            categories.forEach { category ->
                categoryTags.add(TagItem(category.id, category.name))
            }
        }
        // Selection is marked again on both kept and new category tags.
        categoryTags.forEach {
            it.isSelected = selectedCategoryIds.contains(it.id)
        }
        mCategoriesTagCloud.tags = categoryTags
        mCategoriesTagCloud.drawTags()
        if (mCategoriesTagCloud.getShowTagCount() < mCategoriesTagCloud.tags.size || mCategoryFilterExpander.isSelected) {
            mCategoryFilterExpander.show()
        } else {
            mCategoryFilterExpander.hide()
        }

        sellerTags.clear()
        if (sellers != null && sellers.size > 0) {
            sellers.forEach { store ->
                val sellerTag = TagItem(store.id, store.name)
                if (selectedSellerIds.contains(sellerTag.id)) {
                    sellerTag.isSelected = true
                }
                sellerTags.add(sellerTag)
            }
            mRlSellersFilter.show()
        } else {
            mRlSellersFilter.hide()
        }
        mSellersTagCloud.tags = sellerTags
        mSellersTagCloud.drawTags()
        if (mSellersTagCloud.getShowTagCount() < mSellersTagCloud.tags.size || mSellerFilterExpander.isSelected) {
            mSellerFilterExpander.show()
        } else {
            mSellerFilterExpander.hide()
        }
        mBtnConfirmFilter.text = confirmButtonText(totalNum)
        // A successful or failed load unlocks the drawer that clearFilters locked.
        mActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    /**
     * For totalNum 12 this gives the confirm string followed by "(12)".
     */
    private fun confirmButtonText(totalNum: Int) = String.format("%s(%d)", context.getString(R.string.confirm), totalNum)

    /**
     * Clears both id sets and every tag's selected flag, redraws both clouds and runs the search
     * again without filters.
     */
    private fun resetSelection() {
        selectedCategoryIds.clear()
        selectedSellerIds.clear()

        categoryTags.forEach {
            it.isSelected = false
        }

        sellerTags.forEach {
            it.isSelected = false
        }
        refreshActivity()

        mCategoriesTagCloud.drawTags()
        if (mCategoriesTagCloud.getShowTagCount() < mCategoriesTagCloud.tags.size || mCategoryFilterExpander.isSelected) {
            mCategoryFilterExpander.show()
        } else {
            mCategoryFilterExpander.hide()
        }
        mSellersTagCloud.drawTags()
        if (mSellersTagCloud.getShowTagCount() < mSellersTagCloud.tags.size || mSellerFilterExpander.isSelected) {
            mSellerFilterExpander.show()
        } else {
            mSellerFilterExpander.hide()
        }
        // Set directly because both id sets are empty at this point, which gives the same result
        // as updateResetButton.
        mBtnResetFilter.isEnabled = false
        mActivity.searchCurrentKeyword()
    }
}
