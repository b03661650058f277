/*
 * Shows a search-result filter panel inside the host activity's end drawer, with one tag cloud of
 * categories and one of hot keywords. A tap on a tag updates the selected-id sets and asks the
 * activity to search again. The activity then calls buildParams, which copies those sets into the
 * request, and requestFilters, whose answer flows into applyFilterResult. applyFilterResult
 * rebuilds the tags, sets the result count on the confirm button and unlocks the drawer.
 * clearFilters empties the tags and selections and locks the drawer closed until the next answer
 * arrives, and the context must be a SearchMultiV2Activity, because it is cast to one.
 */
package com.draleren.expressnews.kotlin.business.search.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import au.com.belvonor.android.R
import com.belvonor.android.databinding.LayoutSearchResultUgcFilterBinding
import com.draleren.expressnews.kotlin.business.search.SearchMultiV2Activity
import com.draleren.expressnews.kotlin.business.search.vm.SearchUgcViewModel
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.utils.hide
import com.draleren.expressnews.kotlin.utils.setOnSingleClickListener as setThrottledClick
import com.draleren.expressnews.kotlin.utils.show
import com.ns.developer.tagview.entity.TagItem
import com.ns.developer.tagview.widget.TagCloudLinkView
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates
import app.model4.SearchSession as SearchRequest
import model.CategoryItem as FilterItem
import model.ArticleDirectory as SearchResponse
import callback.RequestCallback

/**
 * 搜索结果UGC筛选栏
 */
class SearchResultUgcFilterLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned in bindView during init. Every lazy view field reads it, so none of them may be
     * touched before inflation.
     */
    private lateinit var binding : LayoutSearchResultUgcFilterBinding

    /**
     * True when the last selection came from a keyword tag or from selectHotKey. A successful
     * filter answer then updates only the confirm count and leaves both tag lists as they are.
     */
    private var isSelectUgcKey = false

    private val searchUgcViewModel : SearchUgcViewModel by lazy {
        // The view model is scoped to the hosting context, so it is shared with the activity.
        // Inflating this view in a context that is not a ViewModelStoreOwner throws on first use.
        ViewModelProvider(this.context as ViewModelStoreOwner)[SearchUgcViewModel::class.java]
    }

    private val rlCategoriesFilter : RelativeLayout by lazy { binding.rlCategoriesFilter }
    private val categoryFilterExpander : AppCompatImageButton by lazy { binding.categoryFilterExpander }
    private val categoriesTagCloud : TagCloudLinkView by lazy { binding.filterCategory }

    private val rlSellersFilter : RelativeLayout by lazy { binding.rlSellersFilter }
    private val sellerFilterExpander : AppCompatImageButton by lazy { binding.sellerFilterExpander }
    private val sellersTagCloud : TagCloudLinkView by lazy { binding.filterSeller }

    private val loadingProgress : ProgressBar by lazy { binding.progressLoading }

    private val btnResetFilter : TextView by lazy { binding.btnResetFilter }
    private val btnConfirmFilter : TextView by lazy { binding.btnConfirmFilter }

    //分类标签和搜索词标签集合
    private val categoryTags = ArrayList<TagItem>()
    /**
     * categoryTags is filled only while it is empty, so the category list lasts until
     * clearFilters. sellerTags is rebuilt on every answer that has hot keywords.
     */
    private val sellerTags = ArrayList<TagItem>()

    /**
     * Each set holds at most one id: every tap path clears its set before adding the tapped id.
     */
    private val selectedTypeIds = hashSetOf<String>()
    private val selectedKeyWordIds = hashSetOf<String>()

    /**
     * Drawer control, re-searching and the hot-key callbacks all go through this cast host.
     */
    private val activity : SearchMultiV2Activity by lazy { context as SearchMultiV2Activity }

    private fun confirmButtonText(totalNum : Int) : String {
        // With a confirm string of OK and a total of 12, this yields "OK(12)".
        return String.format("%s(%d)", context.getString(R.string.confirm), totalNum)
    }

    init {
        bindView(attrs)
    }

    /**
     * 初始化布局
     * @param attrs
     */
    private fun bindView(attrs: AttributeSet?) {
        // Attaching to this LinearLayout makes the inflated layout its child. attrs is not read.
        binding = LayoutSearchResultUgcFilterBinding.inflate(LayoutInflater.from(context), this, true)
        setupListeners()
    }

    /**
     * 设置点击事件
     */
    private fun setupListeners() {
        //分类标签
        categoriesTagCloud.apply {
            setShowFirstPadding(false)
            // 7 is the collapsed line limit. The expander switches it to -1 when expanded and back
            // to 7 when collapsed.
            setInitMaxLines(7)

            setOnTagSelectListener { view, item, position -> onCategoryTagSelected(view, item, position) }
        }

        //搜索词标签
        sellersTagCloud.apply {
            setShowFirstPadding(false)
            setInitMaxLines(7)

            setOnTagSelectListener { view, item, position -> onSellerTagSelected(view, item, position) }
        }

        //展开分类筛选信息
        categoryFilterExpander.setOnClickListener { onCategoryExpanderClick(it) }

        //展开搜索词筛选信息
        sellerFilterExpander.setOnClickListener { onSellerExpanderClick(it) }

        //重置筛选信息
        btnResetFilter.setThrottledClick { resetSelection() }

        //确认筛选信息
        btnConfirmFilter.setThrottledClick { activity.mDrawerLayout.closeDrawer(GravityCompat.END) }
    }

    /**
     * Single-select category tap. Both id sets are cleared first, so choosing a category also
     * drops any hot-keyword selection. Tapping the already selected tag turns it off and leaves no
     * category selected.
     */
    private fun onCategoryTagSelected(view: TagCloudLinkView, item: TagItem, itemType: Int) {
        isSelectUgcKey = false
        selectedTypeIds.clear()
        selectedKeyWordIds.clear()

        val tag: TagItem = item
        tag.isSelected = !tag.isSelected
        // Others are cleared only when the tapped tag turned on. When it turned off, single-select
        // means the others are already off.
        for (holder in categoriesTagCloud.tags as ArrayList<TagItem>) {
            if (holder !== tag) {
                if (tag.isSelected) {
                    holder.isSelected = false
                }
            }
        }
        if (tag.isSelected) {
            selectedTypeIds.add(tag.id)
        }

        categoriesTagCloud.drawTags()

        // Expander rule, repeated after every redraw: hide it when all tags fit and the cloud is
        // collapsed. Keep it when expanded so the user can collapse again, and show it whenever
        // some tags are cut off. For example, 10 tags with showTagCount 10 and a collapsed cloud
        // hide the button.
        if (categoriesTagCloud.showTagCount >= categoriesTagCloud.tags.size) {
            // 全部
            if (!categoryFilterExpander.isSelected) {
                hide(categoryFilterExpander)
            } else {
                show(categoryFilterExpander)
            }
        } else {
            // 展开
            show(categoryFilterExpander)
        }

        // The activity re-runs the search, which reads the new selection through buildParams.
        activity.searchCurrentKeyword()
    }

    /**
     * Hot-keyword tap. Unlike a category tap, it keeps selectedTypeIds. setUgcHotKey is called
     * only when the tag turns on; turning it off leaves the keyword set empty.
     */
    private fun onSellerTagSelected(view: TagCloudLinkView, item: TagItem, itemType: Int) {
        isSelectUgcKey = true
        val tag: TagItem = item
        tag.isSelected = !tag.isSelected
        selectedKeyWordIds.clear()

        if (tag.isSelected) {
            selectedKeyWordIds.add(tag.id)

            activity.setUgcHotKey(tag.id)
        }

        // Resyncs every keyword tag from the set, so a previously selected keyword turns off.
        for (error in sellerTags) {
            error.isSelected = selectedKeyWordIds.contains(error.id)
        }
        sellersTagCloud.tags = sellerTags

        sellersTagCloud.drawTags()

        var response = false
        if (sellersTagCloud.showTagCount >= sellersTagCloud.tags.size) {
            response = true
        }
        if (response) {
            // 全部
            if (!sellerFilterExpander.isSelected) {
                hide(sellerFilterExpander)
            } else {
                show(sellerFilterExpander)
            }
        } else {
            // 展开
            show(sellerFilterExpander)
        }

        activity.searchCurrentKeyword()
    }

    /**
     * 展开分类筛选信息点击
     */
    private fun onCategoryExpanderClick(it: View) {
        // The button's isSelected state doubles as the expanded flag that the expander rule reads.
        if (categoryFilterExpander.isSelected) {
            categoryFilterExpander.isSelected = false
            categoriesTagCloud.setInitMaxLines(7)
        } else {
            categoryFilterExpander.isSelected = true
            categoriesTagCloud.setInitMaxLines(-1)
        }
        categoriesTagCloud.drawTags()
    }

    /**
     * 展开搜索词筛选信息点击
     */
    private fun onSellerExpanderClick(it: View) {
        if (sellerFilterExpander.isSelected) {
            sellerFilterExpander.isSelected = false
            sellersTagCloud.setInitMaxLines(7)
        } else {
            sellerFilterExpander.isSelected = true
            sellersTagCloud.setInitMaxLines(-1)
        }
        sellersTagCloud.drawTags()
    }

    /**
     * 重置筛选信息
     * 1.选中的标签id和搜索词id清空
     * 2.所有的标签和搜索词tags未选中
     * 3.重置按钮设置渲染
     * 4.根据上一次搜索关键词请求结果
     */
    private fun resetSelection() {
        // Clears the selections but keeps both tag lists, so the clouds redraw with the same tags
        // unselected.
        isSelectUgcKey = false
        selectedTypeIds.clear()
        selectedKeyWordIds.clear()

        for (tag in categoryTags) {
            tag.isSelected = false
        }
        for (tag in sellerTags) {
            tag.isSelected = false
        }

        categoriesTagCloud.drawTags()
        if (categoriesTagCloud.showTagCount >= categoriesTagCloud.tags.size) {
            // 全部
            if (!categoryFilterExpander.isSelected) {
                hide(categoryFilterExpander)
            } else {
                show(categoryFilterExpander)
            }
        } else {
            // 展开
            show(categoryFilterExpander)
        }

        sellersTagCloud.drawTags()
        if (sellersTagCloud.showTagCount >= sellersTagCloud.tags.size) {
            // 全部
            if (!sellerFilterExpander.isSelected) {
                hide(sellerFilterExpander)
            } else {
                show(sellerFilterExpander)
            }
        } else {
            // 展开
            show(sellerFilterExpander)
        }

        // Both sets are empty at this point, so the button is disabled directly before the
        // re-search.
        btnResetFilter.isEnabled = false

        activity.searchCurrentKeyword()
    }

    /**
     * 处理分类筛选结果数据
     * @param types 分类筛选项
     * @param hotKeyWords 搜索词筛选项
     */
    private fun applyFilterResult(types: ArrayList<FilterItem>?, hotKeyWords: ArrayList<FilterItem>?, totalNum: Int) {
        // Both sections become visible. The keyword section is hidden again below if there are no
        // hot keywords.
        show(rlCategoriesFilter)
        show(rlSellersFilter)

        // 更新分类tags
        if (categoryTags.isEmpty() && types != null) {
            for (filterItem in types) {
                val tag = TagItem(filterItem.name, filterItem.nameCn ?: filterItem.name)
                if (selectedTypeIds.contains(tag.id)) {
                    tag.isSelected = true
                }
                categoryTags.add(tag)
            }
        } else {
            for (tag in categoryTags) {
                tag.isSelected = selectedTypeIds.contains(tag.id)
            }
        }
        categoriesTagCloud.tags = categoryTags

        categoriesTagCloud.drawTags()

        var response = false
        if (categoriesTagCloud.showTagCount >= categoriesTagCloud.tags.size) {
            response = true
        }
        if (response) {
            // 全部
            if (!categoryFilterExpander.isSelected) {
                hide(categoryFilterExpander)
            } else {
                show(categoryFilterExpander)
            }
        } else {
            // 展开
            show(categoryFilterExpander)
        }

        // 更新搜索词tags
        if (hotKeyWords != null && hotKeyWords.size > 0) {
            sellerTags.clear()
            for (filterItem in hotKeyWords) {
                val tag = TagItem(filterItem.name, filterItem.name)
                if (selectedKeyWordIds.contains(tag.id)) {
                    tag.isSelected = true
                }
                sellerTags.add(tag)
            }
            show(rlSellersFilter)
        } else {
            hide(rlSellersFilter)
            sellerTags.clear()
        }

        sellersTagCloud.tags = sellerTags

        sellersTagCloud.drawTags()

        if (sellersTagCloud.showTagCount >= sellersTagCloud.tags.size) {
            // 全部
            if (!sellerFilterExpander.isSelected) {
                hide(sellerFilterExpander)
            } else {
                show(sellerFilterExpander)
            }
        } else {
            // 展开
            show(sellerFilterExpander)
        }

        // On failure or a null answer, totalNum is 0, so the button reads the confirm label with
        // (0).
        btnConfirmFilter.text = confirmButtonText(totalNum)

        // 全部请求完成后，再允许交互
        activity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    /**
     * 更新重置按钮渲染
     */
    fun updateResetButton() {
        // Enabled only while a category or a keyword is selected.
        btnResetFilter.isEnabled = selectedTypeIds.isNotEmpty() || selectedKeyWordIds.isNotEmpty()
    }

    /** A new keyword: the filters of the last one go. */
    fun resetConditions() = clearFilters()

    /** The same keyword again: the selection stays, and the reset button shows whether there is one. */
    fun restoreConditions() = updateResetButton()

    /** Whether the selection came from a hot key (then a filter answer updates only the count). */
    fun setSelectUgcKey(selected: Boolean) {
        isSelectUgcKey = selected
    }

    /**
     * 清理筛选结果信息
     */
    fun clearFilters() {
        // Starting point for a new keyword. It empties tags and selections, hides both sections
        // and resets the count to 0. It also closes the drawers and locks them closed until
        // applyFilterResult unlocks them.
        categoryTags.clear()
        hide(rlCategoriesFilter)
        categoriesTagCloud.setTags(categoryTags)
        categoriesTagCloud.drawTags()

        sellerTags.clear()
        hide(rlSellersFilter)
        sellersTagCloud.setTags(sellerTags)
        sellersTagCloud.drawTags()

        selectedTypeIds.clear()
        selectedKeyWordIds.clear()

        updateResetButton()

        btnConfirmFilter.text = confirmButtonText(0)
        activity.mDrawerLayout.closeDrawers()
        activity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    /**
     * UGC点击搜索词后，更新搜索词列表和已选中筛选词
     * 1.清理搜索词选中数据
     * 2.点击的不是“全部”时，选中该搜索词
     * 3.设置热点搜索词所有标签的选中状态
     * @param hotKey
     */
    fun selectHotKey(hotKey: String) {
        // Called by the activity for a keyword tapped elsewhere. "全部" clears the keyword
        // selection. Any other key is stored even if no tag in sellerTags has that id, and
        // buildParams still sends it.
        isSelectUgcKey = true
        selectedKeyWordIds.clear()
        if (!TextUtils.equals(hotKey, "全部")) {
            val tag = TagItem(hotKey, hotKey)
            tag.isSelected = true
            selectedKeyWordIds.add(hotKey)
        }

        for (tag in sellerTags) {
            tag.isSelected = selectedKeyWordIds.contains(tag.id)
        }

        sellersTagCloud.tags = sellerTags
        sellersTagCloud.drawTags()

        var response = false
        if (sellersTagCloud.showTagCount >= sellersTagCloud.tags.size) {
            response = true
        }
        if (response) {
            // 全部
            if (!sellerFilterExpander.isSelected) {
                hide(sellerFilterExpander)
            } else {
                show(sellerFilterExpander)
            }
        } else {
            // 展开
            show(sellerFilterExpander)
        }
    }

    /**
     * 构建搜索请求
     * @param keyword 搜索词
     * @return 搜索请求数据
     */
    fun buildParams(keyword: String): SearchRequest {
        // The current selections are copied into the request's own collections, so later taps do
        // not change a request already built.
        val request = SearchRequest()
        request.keyword = keyword
        request.selectedTypeIds.addAll(selectedTypeIds)
        request.selectedKeyWordIds.addAll(selectedKeyWordIds)
        return request
    }

    /**
     * 请求UGC筛选项数据
     * @param keyword 搜索词
     * @param coordinates 定位信息
     */
    fun requestFilters(keyword: String, coordinates: Coordinates?) {
        show(loadingProgress)
        // Only one category id is sent, and an empty string when none is selected. Since the set
        // holds at most one id, first() is that id.
        val typeId = if (selectedTypeIds.isEmpty()) "" else selectedTypeIds.first()

        searchUgcViewModel.postUgcSearch(typeId, keyword, selectedKeyWordIds, coordinates)
            .observe(activity, RequestCallbackWrapperForJava<SearchResponse?>(callback = object : RequestCallback<SearchResponse?> {
                override fun onStart() {
                    show(loadingProgress)
                }
                // A failure is treated like an empty answer. The activity gets null tags and
                // keywords, and applyFilterResult shows no keywords, a count of 0 and unlocks the
                // drawer.
                override fun onFailed(code: Int, message: String): Boolean {
                    hide(loadingProgress)
                    activity.setKeywordForUgc(null, null)
                    applyFilterResult(null, null, 0)
                    return true
                }
                override fun onSuccess(response: SearchResponse?) {
                   hide(loadingProgress)
                   if (response != null) {
                       // A keyword-driven selection keeps the current tag lists and only refreshes
                       // the count shown on the confirm button.
                       if (isSelectUgcKey) {
                           btnConfirmFilter.text = confirmButtonText(response.totalNum)
                       } else {
                           // Otherwise the activity receives the answer's tags and hot keywords,
                           // and the panel is rebuilt from the types and hot keywords.
                           activity.setKeywordForUgc(response.tags, response.hotKeyWords)
                           applyFilterResult(response.types, response.hotKeyWords, response.totalNum)
                       }
                   } else {
                       activity.setKeywordForUgc(null, null)
                       applyFilterResult(null, null, 0)
                   }
                }
            }))
    }
}
