/*
 * Shows a product list for one category and lets the user narrow it through a sort popup, a
 * category popup and an end-side drawer holding category breadcrumbs and chips, gender, brand and
 * store tags, a price range and a deal switch. Every control writes into the shared FilterCache
 * `filter` and the category fields. reloadList then hands that filter to the hosted SPListFragment
 * and refreshes it. The result count comes back as an SpCountEvent on the EventBus, which
 * dismisses the progress dialog and rewrites the count labels. reloadList needs both
 * progressDialog (assigned in initialize) and listFragment (assigned in loadData) before it runs.
 */
package com.draleren.expressnews.singleproduct

import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.InputFilter
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.GravityCompat
import androidx.core.widget.addTextChangedListener
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import au.com.belvonor.android.R
import callback.RequestCallback
import com.belvonor.android.databinding.ActivitySpCategraySelectResultBinding
import com.google.android.flexbox.FlexboxLayoutManager
import com.mb.library.app.App
import com.mb.library.ui.widget.ProgressDialog
import app.util2.KeyboardUtils
import com.draleren.expressnews.analytics.Analytics
import com.draleren.expressnews.analytics.AnalyticsEventBuilder
import com.draleren.expressnews.analytics.AnalyticsParams
import com.draleren.expressnews.comment.KeyboardHeightObserver
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.utils.ActivityUtils
import com.draleren.expressnews.kotlin.utils.DimenUtils
import com.draleren.expressnews.kotlin.utils.PriceInputFilters
import app.util.StringUtils
import com.draleren.expressnews.kotlin.utils.onClick as setOnClick
import com.draleren.expressnews.singleproduct.adapter.OnSortSelectListener
import com.draleren.expressnews.singleproduct.adapter.SPCategoryAdapter
import com.draleren.expressnews.singleproduct.dialog.CategoryDialog
import com.draleren.expressnews.singleproduct.dialog.SortDialog
import app.toast.ToastUtils
import com.renvatec.api.sku.ApiSpDataManagerKt
import com.renvatec.model.sku.SingleProductCategory
import event.SpCountEvent
import format.LikeCountFormatter
import io.reactivex.rxjava3.disposables.Disposable
import java.math.BigDecimal
import com.draleren.expressnews.search.SearchNavigator
import paging.PageResult
import mainthread.MainSchedulers
import bus.EventBus
import spdata.SearchHistoryManager
import com.draleren.expressnews.singleproduct.entry.SPTagBrandStore as SpSearchItem
import spdata.SpCategoryCache
import com.renvatec.model.sku.FilterCache
import com.ns.developer.tagview.entity.TagItem
import com.ns.developer.tagview.widget.TagCloudLinkView

class SPCategorySelectResultActivity : BaseKtActivity() {

    /**
     * Inflated lazily with no parent. createContentView returns its root, and any earlier access
     * to a view through it inflates the layout at that point.
     */
    internal val binding by lazy {
        DataBindingUtil.inflate<ActivitySpCategraySelectResultBinding>(
            layoutInflater, R.layout.activity_sp_categray_select_result, null, false
        )
    }
    /**
     * Records visited categories as an id path joined with "|" plus a display name, which is the
     * same format loadCategoryFromIntent parses back out of the "id" extra.
     */
    private val searchHistory by lazy { SearchHistoryManager(getActivityContext()) }
    /**
     * Anchored to the top filter bar. On dismiss it unchecks the sort label and tints it in the
     * main colour whenever sortType differs from the default "hot".
     */
    private val sortDialog by lazy {
        SortDialog(getActivityContext(), binding.layoutFilter.root, false, SortSelectListener(this)).apply {
            setOnDismissListener {
                binding.layoutFilter.txtSort.isChecked = false
                updateSortTextColor(sortType != "hot")
            }
        }
    }
    /**
     * Both the dialog's select listener and its category click callback end in selectCategory.
     * Dismissing it unchecks the category label and may store the current path in the search
     * history.
     */
    private val categoryDialog by lazy {
        CategoryDialog(getActivityContext(), binding.layoutFilter.root, categorySelectListener).apply {
            setOnDismissListener {
                onCategoryDialogDismiss()
            }
            setOnSpCateforyClick { category: SingleProductCategory ->
                selectCategory(category)
            }
        }
    }
    private val apiManager by lazy { ApiSpDataManagerKt() }

    /**
     * Assigned only in loadData. Anything that reaches reloadList before then fails on the
     * uninitialised property.
     */
    internal lateinit var listFragment: SPListFragment
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var categoryAdapter: SPCategoryAdapter
    private lateinit var progressDialog: ProgressDialog
    /**
     * The full category tree taken from SpCategoryCache in loadData, before loadCategoryFromIntent
     * walks it. Every lookup by id searches this tree level by level.
     */
    private lateinit var allCategories: List<SingleProductCategory>
    /**
     * Backing lists for the store, brand and gender tag views. The tag select listeners flip
     * isSelected on these items in place and then redraw the view from the list.
     */
    private var storeTags = ArrayList<TagItem>()
    private var brandTags = ArrayList<TagItem>()
    private var genderTags = ArrayList<TagItem>()

    /**
     * Read from the "id" extra. It holds either a single category id or two or three ids joined
     * with "|", from level one downwards.
     */
    private var categoryId: String? = null
    private var categoryName: String? = null
    /**
     * Passed through unchanged as prePage in the page analytics event.
     */
    private var prePage: String? = null

    /**
     * Snapshot of selectedCategory taken when loading finishes. Comparing its id with
     * selectedCategory's id decides the category label tint, the dialog's categoryChanged flag and
     * the selected state of the reset button.
     */
    private var initialCategory: SingleProductCategory? = null
    /**
     * Level-one ancestor of the current choice, or null when the whole catalogue is shown.
     */
    private var firstCategory: SingleProductCategory? = null
    private var secondCategory: SingleProductCategory? = null
    /**
     * The current choice at any level, or the synthetic "-1" category from selectAllCategory. Many
     * methods dereference it with !!, so it must be non-null once loadCategoryFromIntent has run.
     */
    private var selectedCategory: SingleProductCategory? = null
    /**
     * Rows shown both as drawer chips and in the category dialog. Usually the first entry is a
     * synthetic "全部"-prefixed copy of the parent, followed by that parent's children.
     */
    private var displayCategories = ArrayList<SingleProductCategory>()
    /**
     * "hot" is the default sort. Any other value tints the sort label in the main colour.
     */
    internal var sortType = "hot"
    /**
     * Filled only when a "price" sort arrives through the "sort" extra.
     */
    internal var sortValue = ""
    /**
     * A single mutable instance shared with the list fragment through setFilter and serialised
     * into the brand and store picker intents. The picker results replace it wholesale.
     */
    internal var filter = FilterCache()

    /**
     * EventBus subscription created in initialize and disposed in onDestroy.
     */
    private var disposable: Disposable? = null
    /**
     * Set only on devices below API 30, where keyboard height is measured through this observer
     * instead of window insets.
     */
    private var popupWindow: KeyboardHeightObserver? = null
    /**
     * Starts true, so the first report of a hidden keyboard counts as a visible-to-hidden
     * transition.
     */
    private var keyboardVisible = true
    /**
     * On API 30 and above, it swallows that first hidden-keyboard transition so the initial layout
     * pass neither rewrites the prices nor reloads.
     */
    private var initialLayoutPending = true
    /**
     * Last measured IME height in pixels, 0 when hidden. onDrawerClosed uses it to decide whether
     * the keyboard needs hiding.
     */
    private var keyboardHeight = 0
    /**
     * Raised just before the deal switch is checked from code. The switch listener consumes it
     * once and returns without tracking or reloading.
     */
    private var ignoreDealChange = false
    /**
     * A shown keyboard is only accepted while resumed. A keyboard report arriving while paused is
     * treated as a hide.
     */
    private var resumed = false   // 标记页面是否在前台

    /**
     * Result of the brand picker: `filter` is replaced with the returned FilterCache, and the
     * brand tag view then shows exactly the returned selection list before the list reloads.
     */
    private val brandLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK && result.data != null) {
                // Both extras are cast without checks, so the picker must return a FilterCache and
                // a list of TagItem under these keys.
                val filterCache = result.data!!.getSerializableExtra("mFilterCache") as FilterCache
                val filterSelects = result.data!!.getSerializableExtra("mFilterSelects") as ArrayList<TagItem>
                filter = filterCache
                brandTags = filterSelects
                binding.layoutResultFilter.filterBrand.setTags(brandTags)
                binding.layoutResultFilter.filterBrand.drawTags()
                // Because `filter` now refers to a new object, reloadList must run so setFilter
                // hands that object to the list fragment.
                reloadList()
            }
        }

    /**
     * Same flow as brandLauncher, but for stores: it replaces `filter` and storeTags, redraws the
     * store tags and reloads.
     */
    private val storeLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK && result.data != null) {
                val filterCache = result.data!!.getSerializableExtra("mFilterCache") as FilterCache
                val filterSelects = result.data!!.getSerializableExtra("mFilterSelects") as ArrayList<TagItem>
                filter = filterCache
                storeTags = filterSelects
                binding.layoutResultFilter.filterStore.setTags(storeTags)
                binding.layoutResultFilter.filterStore.drawTags()
                reloadList()
            }
        }

    /**
     * Stores the chosen sort and value, passes both to the list fragment and reloads the list.
     */
    private val sortSelectListener = { sort: String, value: String ->
        sortType = sort
        sortValue = value
        listFragment.setSortType(sortType)
        listFragment.setSortValue(sortValue)
        reloadList()
    }

    /**
     * Given to CategoryDialog. Payloads that are not SingleProductCategory are ignored.
     */
    private val categorySelectListener = object : OnSortSelectListener {
        override fun onSelect(data: Any) {
            if (data is SingleProductCategory) {
                selectCategory(data)
            }
        }
    }

    /**
     * Updates the drawer breadcrumb and chips from the category fields. Level 1 hides the first
     * label and shows the selected name with "全部" removed, so "全部X" becomes "X". Levels 2 and 3
     * also show firstCategory's name. Any other level, including the level-0 "-1" category, hides
     * the breadcrumb and shows spFilterCategory instead.
     */
    private fun refreshCategoryViews() {
        val filterBinding = binding.layoutResultFilter
        if (selectedCategory != null) {
            // The adapter marks the chip whose id matches as selected.
            categoryAdapter.selectedId = selectedCategory?.id!!
            filterBinding.layoutCategoryLink.root.visibility = View.VISIBLE
            filterBinding.spFilterCategory.visibility = View.GONE
            when (selectedCategory!!.level) {
                1 -> {
                    filterBinding.layoutCategoryLink.txtFirstCategory.visibility = View.GONE
                    if (selectedCategory != null) {
                        filterBinding.layoutCategoryLink.txtSecondCategory.text = selectedCategory?.name?.replace("全部", "")
                    }
                }
                2, 3 -> {
                    if (firstCategory != null) {
                        filterBinding.layoutCategoryLink.txtFirstCategory.visibility = View.VISIBLE
                        filterBinding.layoutCategoryLink.txtFirstCategory.text = firstCategory!!.name.replace("全部", "")
                    }
                    if (selectedCategory != null) {
                        filterBinding.layoutCategoryLink.txtSecondCategory.text = selectedCategory?.name?.replace("全部", "")
                    }
                }
                else -> {
                    filterBinding.layoutCategoryLink.root.visibility = View.GONE
                    filterBinding.spFilterCategory.visibility = View.VISIBLE
                }
            }
        }

        // An empty list, for example after an id that matched nothing, leaves the adapter showing
        // its previous chips.
        if (displayCategories.isNotEmpty()) {
            categoryAdapter.replaceData(displayCategories)
        }
    }

    /**
     * Pushes the whole category state into the dialog. It opens the popup only while the drawer is
     * closed, so choices made from drawer chips update the dialog without covering the drawer.
     */
    private fun refreshCategoryDialog() {
        categoryDialog.setFirstCategory(firstCategory)
        categoryDialog.setSecondCategory(secondCategory)
        categoryDialog.setSelectedCategory(selectedCategory)
        categoryDialog.setCategories(displayCategories)
        // Tells the dialog whether the choice now differs from the one the page opened with.
        categoryDialog.setCategoryChanged(initialCategory?.id != selectedCategory?.id)
        if (!drawerLayout.isDrawerOpen(GravityCompat.END)) {
            categoryDialog.showPopup()
        }
    }

    /**
     * Builds the id path and display name of the deepest known level and adds them to the search
     * history. For example, first id 10, second id 20 and a level-3 selection with id 30 give
     * "10|20|30" with the level-3 name, while a first category alone gives "10" with its own name.
     */
    private fun updateCategoryPath() {
        val categoryPath = StringBuilder()
        var name = ""

        if (firstCategory != null) {
            name = firstCategory!!.name
            categoryPath.append(firstCategory!!.id)
        }
        if (secondCategory != null) {
            name = secondCategory!!.name
            categoryPath.append("|${secondCategory!!.id}")
        }
        // A level-3 id is appended only when the selection itself is level 3. Level-1 and level-2
        // selections are already covered by the two ancestor fields.
        if (selectedCategory != null && selectedCategory!!.level == 3) {
            name = selectedCategory!!.name
            categoryPath.append("|${selectedCategory!!.id}")
        }
        searchHistory.add(categoryPath.toString(), name)
    }

    /**
     * Makes the synthetic "-1" category, level 0, with the gender section enabled, the selection.
     * It lists that category before every top-level category. firstCategory and secondCategory are
     * left alone, so callers clear them.
     */
    private fun selectAllCategory() {
        displayCategories.clear()
        val allCategory = SingleProductCategory().apply {
            id = "-1"
            name = "全部好货"
            level = 0
            showGenderLabel = true
        }
        selectedCategory = allCategory
        displayCategories.add(allCategory)
        displayCategories.addAll(allCategories)
    }

    /**
     * Searches only the given list, not deeper levels. On a match, displayCategories gets a
     * "全部"-prefixed copy followed by the match's children, and the match becomes selectedCategory
     * and either firstCategory (level 1) or secondCategory. With no match, displayCategories stays
     * empty and selectedCategory is unchanged.
     */
    private fun selectSubCategory(categories: List<SingleProductCategory>, subId: String) {
        displayCategories.clear()
        var selected: SingleProductCategory? = null
        for (category in categories) {
            if (subId != category.id) {
                continue
            }
            val all = SingleProductCategory().apply {
                id = category.id
                // The prefix is added only once. "全部X" stays as it is and "X" becomes "全部X".
                name = if (category.name.startsWith("全部")) category.name else "全部${category.name}"
                level = category.level
                subCategories = category.subCategories
            }
            displayCategories.add(all)
            displayCategories.addAll(category.subCategories)
            selected = category
            break
        }
        selected?.let {
            selectedCategory = it
            if (it.level == 1) {
                firstCategory = it
            } else {
                secondCategory = it
            }
        }
    }

    /**
     * Expects at least two ids. It finds ids[0] among the top level and then ids[1] among that
     * category's children. If the first id is unknown, nothing is selected.
     */
    private fun selectFromTwoLevelIds(ids: ArrayList<String>) {
        for (category in allCategories) {
            if (ids[0] != category.id) {
                continue
            }
            firstCategory = category
            selectSubCategory(category.subCategories, ids[1])
            break
        }
    }

    /**
     * Resolves a three-id path. The display list becomes the second level's "全部" copy plus its
     * children, and selectedCategory becomes the matching third-level category. If the third id is
     * not found, both ancestors are set but selectedCategory keeps its previous value.
     */
    private fun selectFromThreeLevelIds(ids: ArrayList<String>) {
        displayCategories.clear()
        for (first in allCategories) {
            if (ids[0] != first.id) {
                continue
            }
            firstCategory = first
            for (second in first.subCategories) {
                if (ids[1] != second.id) {
                    continue
                }
                val all = SingleProductCategory().apply {
                    id = second.id
                    name = if (second.name.startsWith("全部")) second.name else "全部${second.name}"
                    level = second.level
                    subCategories = second.subCategories
                }
                displayCategories.add(all)
                displayCategories.addAll(second.subCategories)
                secondCategory = second

                // Returns on the first match, which also ends the outer loops.
                for (third in second.subCategories) {
                    if (ids[2] == third.id) {
                        selectedCategory = third
                        return
                    }
                }
            }
        }
    }

    /**
     * True only when the deal switch is off and no subject, brand, store, minimum or maximum price
     * is set. The category is judged separately in updateFilterTextStates.
     */
    private fun isFilterEmpty(): Boolean {
        return !filter.needValid &&
            filter.spSubjectIds.isEmpty() &&
            filter.brandIds.isEmpty() &&
            filter.storeIds.isEmpty() &&
            filter.minPrice.isNullOrEmpty() &&
            filter.maxPrice.isNullOrEmpty()
    }

    /**
     * Applies the optional intent parameters to `filter`, the sort popup and the drawer inputs.
     * Brand, store and subject accept a comma-separated list or a single value. For example, brand
     * "3,7" adds "3" and "7", while an empty brand adds nothing.
     */
    private fun applyUrlParameters(
        brand: String?,
        store: String?,
        sort: String?,
        deal: String?,
        price: String?,
        subject: String?
    ) {
        if (brand != null) {
            if (brand.contains(",")) {
                val ids = brand.split(",")
                for (id in ids) {
                    filter.brandIds.add(id)
                }
            } else if (brand.isNotEmpty()) {
                filter.brandIds.add(brand)
            }
        }

        if (store != null) {
            if (store.contains(",")) {
                val ids = store.split(",")
                for (id in ids) {
                    filter.storeIds.add(id)
                }
            } else if (store.isNotEmpty()) {
                filter.storeIds.add(store)
            }
        }

        // "price,v" sets sortType "price" and sortValue "v". For any other "a,b", only sortType
        // "a" is taken. A value without a comma becomes sortType as it is.
        if (sort != null) {
            if (sort.contains(",")) {
                val sorts = sort.split(",")
                sortType = sorts[0]
                if (sorts[0] == "price") {
                    sortValue = sorts[1]
                }
            } else {
                sortType = sort
            }
            // Touching sortDialog here creates it, and with it the inflated binding. The label
            // falls back to the literal "热门排序" when the dialog has no matching entry.
            sortDialog.setSort(sortType, sortValue)
            binding.layoutFilter.txtSort.text = sortDialog.getSelectedSort()?.name ?: "热门排序"
            binding.layoutFilter.txtSort.isChecked = false
            updateSortTextColor(sortType != "hot")
        }

        // Only the exact value "1" turns the deal filter on. Any other value leaves it untouched.
        if (deal != null && deal == "1") {
            filter.needValid = true
            val switch = binding.layoutResultFilter.switchDeal
            if (!switch.isChecked) {
                // Lets the switch listener skip this programmatic check, instead of tracking a
                // click and reloading while loadData is still building the page.
                ignoreDealChange = true
                switch.isChecked = true
            }
        }

        // "a,b" sets minimum a and maximum b, and either side may be empty. A value without a
        // comma is taken as the minimum only, so "50" means 50 and up.
        if (price != null) {
            if (price.contains(",")) {
                val prices = price.split(",")
                if (StringUtils.isNotEmpty(prices[0])) {
                    filter.minPrice = prices[0]
                    binding.layoutResultFilter.editMinprice.setText(prices[0])
                }
                if (StringUtils.isNotEmpty(prices[1])) {
                    filter.maxPrice = prices[1]
                    binding.layoutResultFilter.editMaxprice.setText(prices[1])
                }
            } else {
                filter.minPrice = price
                binding.layoutResultFilter.editMinprice.setText(price)
            }
        }

        // Each subject goes through addSubjectId, which drops every id except the three gender tag
        // ids.
        if (subject != null) {
            if (subject.contains(",")) {
                val subjects = subject.split(",")
                for (s in subjects) {
                    addSubjectId(s)
                }
            } else {
                addSubjectId(subject)
            }
        }
    }

    /**
     * Reads both price fields through LikeCountFormatter, writes the results back to the fields
     * and the filter, and hides both cursors. When both are present and the minimum is larger,
     * they are swapped: minimum 200 and maximum 50 become 50 and 200. It runs when the keyboard
     * hides.
     */
    private fun applyPriceFilter() {
        val filterBinding = binding.layoutResultFilter
        val min = LikeCountFormatter.format(filterBinding.editMinprice.text.toString())
        val max = LikeCountFormatter.format(filterBinding.editMaxprice.text.toString())
        // The values are compared as BigDecimal so that "100" and "99.5" compare by value rather
        // than as text.
        if (StringUtils.isNotEmpty(min) && StringUtils.isNotEmpty(max)) {
            val minValue = BigDecimal(min!!)
            val maxValue = BigDecimal(max!!)
            if (minValue > maxValue) {
                filterBinding.editMinprice.setText(max)
                filterBinding.editMaxprice.setText(min)
                filter.minPrice = max
                filter.maxPrice = min
                filterBinding.editMinprice.isCursorVisible = false
                filterBinding.editMaxprice.isCursorVisible = false
                return
            }
        }

        // Also reached when either side is empty, so one open-ended bound is allowed.
        filterBinding.editMinprice.setText(min)
        filterBinding.editMaxprice.setText(max)
        filter.minPrice = min
        filter.maxPrice = max
        filterBinding.editMinprice.isCursorVisible = false
        filterBinding.editMaxprice.isCursorVisible = false
    }

    /**
     * Accepts only the ids of the three gender tags built in loadGenderTags. Any other subject is
     * ignored.
     */
    private fun addSubjectId(subject: String) {
        when (subject) {
            "1", "2", "2222" -> filter.spSubjectIds.add(subject)
        }
    }

    /**
     * Builds the page state in a fixed order. Intent extras first set filter, sort and categoryId.
     * The category tree must be loaded before the id path is resolved against it, and the list
     * fragment is created with the resolved category. When categoryId is present but resolves to
     * nothing, the !! below throws.
     */
    override fun loadData() {
        // Must come first so that categoryId and the URL filters exist before the category lookup
        // and before the fragment receives the filter.
        readIntentExtras()

        val transaction = supportFragmentManager.beginTransaction()
        allCategories = SpCategoryCache.getSpCategories()
        loadCategoryFromIntent()
        updateCategoryTextColor(false)
        // A null or empty id shows the whole catalogue under the synthetic "-1" selection. The
        // fragment then gets the raw null or empty id.
        if (categoryId == null || categoryId!!.isEmpty()) {
            listFragment = SPListFragment.newInstance(categoryId, categoryName, 8, true)
            transaction.replace(binding.fragmentContainer.id, listFragment)
        } else {
            // The extra's name is replaced by the resolved category's name. The history entry
            // keeps the raw id path.
            categoryName = selectedCategory!!.name
            searchHistory.add(categoryId!!, categoryName!!)
            listFragment = SPListFragment.newInstance(selectedCategory!!.id, categoryName, 8, true)
            transaction.replace(binding.fragmentContainer.id, listFragment)
        }
        listFragment.setSortType(sortType)
        listFragment.setSortValue(sortValue)
        listFragment.setSource("sphome")
        listFragment.setSourceTag("category_list")
        listFragment.setPageSource("sphome")

        // Runs before setFilter because it clears the subject ids when the resolved category hides
        // the gender section.
        loadGenderTags()
        listFragment.setFilter(filter)
        // 记录初始选中的品类
        initialCategory = selectedCategory
        // The filter indicators are computed after initialCategory is recorded, so the reset
        // button starts unselected unless URL filters were applied.
        updateFilterTextStates()
        // Commits even after state has been saved. The brand and store requests that follow are
        // asynchronous and fill the drawer later.
        transaction.commitAllowingStateLoss()
        loadBrandTags()
        loadStoreTags()
        //埋点
        val params = AnalyticsParams().apply {
            pageType = "sp"
            module = "dm"
            // The page name is "sp-all" with no category name, otherwise "sp-" followed by the
            // name.
            page = if (categoryName.isNullOrEmpty()) "sp-all" else "sp-${categoryName}"
            prePage = this@SPCategorySelectResultActivity.prePage
        }
        Analytics.trackPage("dm-sp-home-category", params)

    }

    /**
     * Requests the first 20 brands for the current filter and rebuilds brandTags. Each tag whose
     * id is already in filter.brandIds is marked selected. Selected ids not among these 20 stay in
     * the filter but get no tag. On failure the current tags stay as they are.
     */
    private fun loadBrandTags() {
        apiManager.searchSpByKeyword("", filter, 1, 20).observe(this, RequestCallbackWrapperForJava(callback = object : RequestCallback<PageResult<SpSearchItem>> {
            override fun onFailed(code: Int, message: String): Boolean {
                return true
            }

            override fun onSuccess(data: PageResult<SpSearchItem>?) {
                data?.let {
                    brandTags.clear()
                    for (brand in it.items) {
                        val tagItem = TagItem(brand.id, brand.name)
                        // Keeps earlier selections visible after the tag list is replaced.
                        if (filter.brandIds.contains(brand.id)) {
                            tagItem.isSelected = true
                        }
                        brandTags.add(tagItem)
                    }
                    binding.layoutResultFilter.filterBrand.apply {
                        setTags(brandTags)
                        drawTags()
                    }
                }
            }
        })
        )
    }

    /**
     * Same as loadBrandTags, but for stores, through searchSpKeywordFilter. The first 20 results
     * become storeTags, and ids already in filter.storeIds are marked selected.
     */
    private fun loadStoreTags() {
        apiManager.searchSpKeywordFilter("", filter, 1, 20).observe(this, RequestCallbackWrapperForJava(callback = object : RequestCallback<PageResult<SpSearchItem>> {
            override fun onFailed(code: Int, message: String): Boolean {
                return true
            }

            override fun onSuccess(data: PageResult<SpSearchItem>?) {
                data?.let {
                    storeTags.clear()
                    for (store in it.items) {
                        val tagItem = TagItem(store.id, store.name)
                        if (filter.storeIds.contains(store.id)) {
                            tagItem.isSelected = true
                        }
                        storeTags.add(tagItem)
                    }
                    binding.layoutResultFilter.filterStore.apply {
                        setTags(storeTags)
                        drawTags()
                    }
                }
            }

        })
        )
    }

    /**
     * Clears the category fields and the filter's category parts, then resolves categoryId by the
     * number of "|"-separated ids. For example, "10|20" sets firstCategory 10, selects 20, and
     * gives category1 "10" and category2 "20". Three ids also put the third id into spTagIds. More
     * than three fall back to the whole catalogue.
     */
    private fun loadCategoryFromIntent() {
        firstCategory = null
        secondCategory = null
        selectedCategory = null
        filter.category1 = ""
        filter.category2 = ""
        filter.spTagIds.clear()

        // Also reached from resetFilter, so a reset always returns to the category the page was
        // opened with.
        if (categoryId.isNullOrEmpty()) {
            selectAllCategory()
        } else {
            val categoryIds: ArrayList<String> = ArrayList()
            if (categoryId!!.contains("|")) {
                categoryIds.addAll(categoryId!!.split("|"))
            } else {
                categoryIds.add(categoryId!!)
            }

            when (categoryIds.size) {
                // A single id is looked up among top-level categories only. An id that matches
                // nothing leaves selectedCategory null and the !! throws.
                1 -> {
                    selectSubCategory(allCategories, categoryIds[0])
                    filter.category1 = selectedCategory!!.id
                }
                2 -> {
                    selectFromTwoLevelIds(categoryIds)
                    filter.category1 = firstCategory!!.id
                    filter.category2 = selectedCategory!!.id
                }
                3 -> {
                    selectFromThreeLevelIds(categoryIds)
                    filter.category1 = firstCategory!!.id
                    filter.category2 = secondCategory!!.id
                    filter.spTagIds.add(selectedCategory!!.id)
                }
                else -> {
                    selectAllCategory()
                }
            }
        }
        refreshCategoryViews()
    }

    /**
     * Each extra is optional. A missing one leaves its field null or its filter part at the
     * default.
     */
    private fun readIntentExtras() {
        val extras = intent.extras
        if (extras != null) {
            categoryId = extras.getString("id")
            categoryName = extras.getString("name")
            prePage = extras.getString("prePage")
            val brandId = extras.getString("brandId")
            val flashDeal = extras.getString("deal")
            val storeId = extras.getString("storeId")
            val subject = extras.getString("subject")
            val sort = extras.getString("sort")
            val price = extras.getString("price")
            applyUrlParameters(brandId, storeId, sort, flashDeal, price, subject)
        }
    }

    /**
     * Rebuilds the three gender tags from filter.spSubjectIds. The section is shown only for the
     * "-1" category or a category with showGenderLabel. Otherwise the subject ids are cleared, so
     * a hidden section never filters. The brand section's top margin follows: 30dp when the
     * section is shown, 20dp when hidden.
     */
    private fun loadGenderTags() {
        genderTags.clear()
        val male = TagItem("1", "男士")
        if (filter.spSubjectIds.contains("1")) {
            male.isSelected = true
        }
        genderTags.add(male)
        val female = TagItem("2", "女士")
        if (filter.spSubjectIds.contains("2")) {
            female.isSelected = true
        }
        genderTags.add(female)
        val child = TagItem("2222", "儿童")
        if (filter.spSubjectIds.contains("2222")) {
            child.isSelected = true
        }
        genderTags.add(child)
        val faceSubject = binding.layoutResultFilter.filterSex
        faceSubject.apply {
            setTags(genderTags)
            drawTags()
        }
        if (selectedCategory!!.id == "-1" || selectedCategory!!.showGenderLabel) {
            binding.layoutResultFilter.titleSexFilter.visibility = View.VISIBLE
            binding.layoutResultFilter.filterSex.visibility = View.VISIBLE
            (binding.layoutResultFilter.rlBrandFilter.layoutParams as ViewGroup.MarginLayoutParams).topMargin = DimenUtils.dp2px(this, 30)
        } else {
            filter.spSubjectIds.clear()
            binding.layoutResultFilter.titleSexFilter.visibility = View.GONE
            binding.layoutResultFilter.filterSex.visibility = View.GONE
            (binding.layoutResultFilter.rlBrandFilter.layoutParams as ViewGroup.MarginLayoutParams).topMargin = DimenUtils.dp2px(this, 20)
        }
    }

    /**
     * By default it drops the brand and store selections before querying again. Gender and deal
     * changes pass false to keep them while the available tags refresh.
     */
    private fun loadTags(cleanSelect: Boolean = true) {
        if (cleanSelect) {
            filter.storeIds.clear()
            filter.brandIds.clear()
        }
        loadBrandTags()
        loadStoreTags()
    }

    /**
     * Returns the category to the one from the intent and clears gender, brand and store
     * selections. With status true it reloads at once and keeps price and deal. With false it also
     * clears price and deal through clearPriceAndSwitch, which does the reload.
     */
    private fun resetFilter(status: Boolean) {
        loadCategoryFromIntent()
        refreshCategoryDialog()
        updateCategoryTextColor(false)

        resetGenderTags()

        loadTags()

        if (status) {
            reloadList()
        } else {
            clearPriceAndSwitch()
        }
    }

    /**
     * Exactly one reload happens either way. Unchecking the switch fires its listener, which sets
     * needValid from the new state and reloads, while an already unchecked switch needs a direct
     * reload.
     */
    private fun clearPriceAndSwitch() {
        filter.needValid = false
        filter.minPrice = null
        filter.maxPrice = null
        binding.layoutResultFilter.editMinprice.text.clear()
        binding.layoutResultFilter.editMaxprice.text.clear()
        if (binding.layoutResultFilter.switchDeal.isChecked) {
            binding.layoutResultFilter.switchDeal.isChecked = false
        } else {
            reloadList()
        }
    }

    /**
     * Clearing first means loadGenderTags draws all three tags unselected.
     */
    private fun resetGenderTags() {
        filter.spSubjectIds.clear()
        loadGenderTags()
    }

    /**
     * Applies a category chosen from a chip or the dialog. Level 1 replaces the first level and
     * clears the deeper filter parts. Level 2 keeps the first level. Level 3 only sets spTagIds
     * and leaves the listed rows alone. Any other level returns to the whole catalogue. Afterwards
     * gender resets, brand and store selections are cleared, and the list reloads.
     */
    internal fun selectCategory(category: SingleProductCategory) {
        selectedCategory = category
        // Closed first. For levels 1 to 3, refreshCategoryDialog below shows the popup again, now
        // with the new rows, unless the drawer is open.
        categoryDialog.closePopup()
        val title: String
        when (category.level) {
            1 -> {
                title = if (category.name.startsWith("全部")) category.name else "全部${category.name}"
                filter.category1 = category.id
                filter.category2 = ""
                filter.spTagIds.clear()
                firstCategory = category
                secondCategory = null
                displayCategories.clear()
                val selected = SingleProductCategory()
                selected.apply {
                    id = category.id
                    name = if (category.name.startsWith("全部")) category.name else "全部${category.name}"
                    level = category.level
                    showGenderLabel = category.showGenderLabel
                    subCategories = category.subCategories
                }
                displayCategories.add(selected)
                displayCategories.addAll(category.subCategories)
                refreshCategoryDialog()
            }
            2 -> {
                title = if (category.name.startsWith("全部")) category.name else "全部${category.name}"
                filter.category2 = category.id
                filter.spTagIds.clear()
                secondCategory = category
                displayCategories.clear()
                val selected = SingleProductCategory()
                selected.apply {
                    id = category.id
                    name = if (category.name.startsWith("全部")) category.name else "全部${category.name}"
                    level = category.level
                    showGenderLabel = category.showGenderLabel
                    subCategories = category.subCategories
                }
                displayCategories.add(selected)
                displayCategories.addAll(category.subCategories)
                refreshCategoryDialog()
            }
            3 -> {
                title = category.name
                filter.spTagIds.clear()
                filter.spTagIds.add(category.id)
                refreshCategoryDialog()
            }
            else -> {
                // Here displayCategories is not rebuilt. The dialog resets its own list through
                // resetCategories.
                filter.category1 = ""
                filter.category2 = ""
                filter.spTagIds.clear()
                firstCategory = null
                secondCategory = null
                categoryDialog.resetCategories()
                title = "全部好货"
            }
        }
        // Overwritten again in updateCategoryTextColor, which derives the label from
        // selectedCategory.
        binding.layoutFilter.txtCategory.text = title
        // The label gets the main colour only when the choice differs from the initial category.
        updateCategoryTextColor(initialCategory?.id != selectedCategory?.id)
        refreshCategoryViews()

        resetGenderTags()

        loadTags()

        reloadList()
    }

    /**
     * Handles the breadcrumb's zero label: it returns to the synthetic "-1" selection, lists all
     * top-level categories, and resets gender, brand and store before reloading.
     */
    private fun onAllCategorySelected() {
        binding.layoutFilter.txtCategory.text = "全部好货"
        filter.category1 = ""
        filter.category2 = ""
        filter.spTagIds.clear()
        firstCategory = null
        secondCategory = null
        selectAllCategory()
        refreshCategoryDialog()
        updateCategoryTextColor(initialCategory?.id != selectedCategory?.id)
        refreshCategoryViews()

        resetGenderTags()

        loadTags()

        reloadList()
    }

    /**
     * Handles the breadcrumb's first label: it climbs back to firstCategory, listing its children
     * again, and clears the second-level and tag parts of the filter.
     */
    private fun onFirstLevelSelected() {
        filter.category2 = ""
        filter.spTagIds.clear()
        secondCategory = null
        if (firstCategory != null) {
            val title = if (firstCategory!!.name.startsWith("全部")) firstCategory!!.name else "全部${firstCategory!!.name}"
            binding.layoutFilter.txtCategory.text = title
            filter.category1 = firstCategory!!.id
            // Searching the top level makes firstCategory the selection again and rebuilds its
            // "全部" row plus children.
            selectSubCategory(allCategories, firstCategory!!.id)
        }
        refreshCategoryDialog()
        updateCategoryTextColor(initialCategory?.id != selectedCategory?.id)
        refreshCategoryViews()

        resetGenderTags()

        loadTags()

        reloadList()
    }

    /**
     * Called before opening another popup or the drawer, so at most one popup shows at a time.
     */
    internal fun dismissPopups() {
        if (categoryDialog.isShowing) {
            categoryDialog.dismiss()
        }
        if (sortDialog.isShowing) {
            sortDialog.dismiss()
        }
    }

    /**
     * Sends the current filter to the list and refreshes it.
     */
    internal fun reloadList() {
        // Dismissed when the SpCountEvent subscription in initialize receives the new count.
        progressDialog.show()
        updateFilterTextStates()
        listFragment.setFilter(filter)
        listFragment.refresh()
    }

    /**
     * Reports a click under the "spcategory" event source. The value is attached as extra only
     * when it is non-empty.
     */
    internal fun trackClick(trackId: String, value: String?) {
        val params = AnalyticsParams().apply {
            pageType = "sp"
            module = "dm"
            if (StringUtils.isNotEmpty(value)) {
                extra = value
            }
        }
        Analytics.trackEvent(
            "dm-sp-click", trackId,
            AnalyticsEventBuilder.build("spcategory"), params
        )
    }

    /**
     * Unchecks the category label and stores the path in the history for every choice except the
     * "-1" category.
     */
    private fun onCategoryDialogDismiss() {
        binding.layoutFilter.txtCategory.isChecked = false
        if (selectedCategory!!.id != "-1") {
            updateCategoryPath()
        }
    }

    /**
     * Tints the category label in the main colour or the neutral text colour and rewrites its text
     * from selectedCategory. For example, a level-2 category "X" shows "全部X", a level-3 category
     * shows its plain name, and "-1" shows "全部好货".
     */
    private fun updateCategoryTextColor(main: Boolean) {
        val checkedTextView = binding.layoutFilter.txtCategory
        if (main) {
            checkedTextView.setTextColor(checkedTextView.resources.getColor(R.color.dm_main))
            // compoundDrawableTintList exists from API 23, so on older devices only the text
            // colour changes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkedTextView.compoundDrawableTintList =
                    checkedTextView.resources.getColorStateList(R.color.dm_main)
            }
        } else {
            checkedTextView.setTextColor(checkedTextView.resources.getColor(R.color.text_color_66))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkedTextView.compoundDrawableTintList =
                    checkedTextView.resources.getColorStateList(R.color.text_color_66)
            }
        }

        if (selectedCategory!!.id == "-1") {
            checkedTextView.text = "全部好货"
        } else if (selectedCategory!!.level == 3) {
            checkedTextView.text = selectedCategory!!.name
        } else {
            checkedTextView.text = if (selectedCategory!!.name.startsWith("全部")) selectedCategory!!.name else "全部${selectedCategory!!.name}"
        }
    }

    /**
     * Same tint logic as the category label, but the sort text is left unchanged.
     */
    private fun updateSortTextColor(main: Boolean) {
        val checkedTextView = binding.layoutFilter.txtSort
        if (main) {
            checkedTextView.setTextColor(checkedTextView.resources.getColor(R.color.dm_main))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkedTextView.compoundDrawableTintList =
                    checkedTextView.resources.getColorStateList(R.color.dm_main)
            }
        } else {
            checkedTextView.setTextColor(checkedTextView.resources.getColor(R.color.text_color_66))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkedTextView.compoundDrawableTintList =
                    checkedTextView.resources.getColorStateList(R.color.text_color_66)
            }
        }
    }

    /**
     * The filter button is marked when any non-category filter is set. The reset button is also
     * marked when the category differs from the initial one.
     */
    private fun updateFilterTextStates() {
        binding.layoutFilter.txtFilter.isSelected = !isFilterEmpty()
        binding.layoutResultFilter.btnResetFilter.isSelected = !isFilterEmpty() || initialCategory?.id != selectedCategory?.id
    }

    /**
     * Wires the progress dialog, the count subscription, the top bar, the drawer and every drawer
     * control, then starts keyboard tracking. The handlers rely on binding, listFragment and the
     * category fields being ready when they fire.
     */
    override fun initialize(savedInstanceState: Bundle?) {
        ActivityUtils.makeStatusBarTransparent(this)
        // Back can cancel the loading dialog, but touches outside it cannot.
        progressDialog = ProgressDialog.create(getActivityContext()).apply {
            setMessage("加载中...")
            setCanceledOnTouchOutside(false)
            setCancelable(true)
        }
        // Count events are observed on the main thread because the handler writes to views. The
        // subscription is disposed in onDestroy.
        disposable =
            EventBus.getInstance().toObservable().observeOn(MainSchedulers.mainThread())
                .subscribe({ o: Any? ->
                    if (o is SpCountEvent) {
                        progressDialog.dismiss()
                        val event = o as SpCountEvent
                        // Counts above 10000 get a capped text on all three labels. For example,
                        // 12000 shows "完成(1万+)", while 35 shows "完成(35)" and "共35个".
                        if (event.count > 10000) {
                            categoryDialog.getConfirmButton().text = "完成(1万+)"
                            binding.layoutFilter.txtNum.text = "超过1万个"
                            binding.layoutResultFilter.btnConfirmFilter.text = "完成(1万+)"
                        } else {
                            categoryDialog.getConfirmButton().text = "完成(${event.count})"
                            binding.layoutFilter.txtNum.text = "共${event.count}个"
                            binding.layoutResultFilter.btnConfirmFilter.text = "完成(${event.count})"
                        }
                    }
                }, { throwable: Throwable -> throwable.printStackTrace() })

        // Goes through the overridden finish, so RESULT_OK is set.
        binding.btnBack.setOnClick {
            finish()
        }

        binding.searchText.setOnClick {
            trackClick("click-dm-spcategory-search", "")
            SearchNavigator.openSearchIndex(
                getActivityContext(),
                1,
            )
        }

        val filterBinding = binding.layoutFilter
        // Toggles the sort popup. Its dismiss listener unchecks the label again.
        filterBinding.txtSort.setOnClick {
            trackClick("click-dm-spcategory-sort", "")
            if (sortDialog.isShowing) {
                sortDialog.dismiss()
            } else {
                dismissPopups()
                sortDialog.showPopup()
                filterBinding.txtSort.isChecked = true
            }
        }

        // Toggles the category popup. When it is closed, refreshCategoryDialog both updates and
        // shows it, because the drawer is closed at this point.
        filterBinding.txtCategory.setOnClick {
            trackClick("click-dm-spcategory-filtercategory", "")
            if (categoryDialog.isShowing) {
                categoryDialog.dismiss()
            } else {
                dismissPopups()

                refreshCategoryDialog()
                filterBinding.txtCategory.isChecked = true
            }
        }

        // Closes any popup before sliding in the drawer from the end edge.
        filterBinding.txtFilter.setOnClick {
            trackClick("click-dm-spcategory-filter", "")
            dismissPopups()
            drawerLayout.openDrawer(GravityCompat.END)
        }

        // Assigned after the click listeners above are set. Those listeners use it only when
        // clicked, by which time it is set.
        drawerLayout = binding.drawerLayout
        // Swipe gestures can neither open nor close the drawer. Only openDrawer, closeDrawers and
        // back close it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

            // Swipe-back stays off while the drawer is open, so horizontal gestures inside it do
            // not leave the page.
            override fun onDrawerOpened(drawerView: View) {
                setSwipeBackEnabled(false)
            }

            // Hides the keyboard if it is open. The resulting hide transition applies the typed
            // prices and reloads. Then the category path is recorded unless the "-1" category is
            // selected.
            override fun onDrawerClosed(drawerView: View) {
                if (keyboardHeight > 0) {
                    KeyboardUtils.hideSoftInput(binding.layoutResultFilter.editMaxprice, false)
                }
                if (selectedCategory!!.id != "-1") {
                    updateCategoryPath()
                }
                setSwipeBackEnabled(true)
            }

            override fun onDrawerStateChanged(newState: Int) {}
        })

        val filterResultBinding = binding.layoutResultFilter
        // Resets everything to the intent's category, including price and deal.
        filterResultBinding.btnResetFilter.setOnClick {
            resetFilter(false)
        }

        // Filters already apply as they change, so confirming only closes the drawer. Closing also
        // records the category path.
        filterResultBinding.btnConfirmFilter.setOnClick {
            drawerLayout.closeDrawers()
        }

        // The tracked name is read after the change, so it is the newly selected category's.
        filterResultBinding.layoutCategoryLink.txtZeroCategory.setOnClick {
            onAllCategorySelected()
            trackClick("click-dm-spcategory-filter-categorybreadcrumbs", selectedCategory?.name)
        }

        filterResultBinding.layoutCategoryLink.txtFirstCategory.setOnClick {
            onFirstLevelSelected()
            trackClick("click-dm-spcategory-filter-categorybreadcrumbs", selectedCategory?.name)
        }

        // Flexbox wraps the category chips onto as many rows as needed.
        val flexboxLayoutManager = FlexboxLayoutManager(getActivityContext())
        categoryAdapter = SPCategoryAdapter(layoutManager = flexboxLayoutManager)
        // The cast assumes the adapter only delivers SingleProductCategory items.
        categoryAdapter.mOnSeclectListener = (object : OnSortSelectListener {
            override fun onSelect(data: Any) {
                val category = data as SingleProductCategory
                trackClick("click-dm-spcategory-filter-categorytag", category.name)
                selectCategory(category)
            }
        })
        val recyclerView = filterResultBinding.filterCategory
        recyclerView.layoutManager = flexboxLayoutManager
        // Gives every chip half of 10dp of space on its right and bottom.
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val position = parent.getChildAdapterPosition(view)
                // Views being removed have no adapter position, so they get no offset.
                if (position == RecyclerView.NO_POSITION) {
                    return
                }
                outRect.right = DimenUtils.dp2px(recyclerView.context, 10) / 2
                outRect.bottom = DimenUtils.dp2px(recyclerView.context, 10) / 2
            }
        })
        recyclerView.adapter = categoryAdapter

        // Toggles a gender subject. The id is added to or removed from spSubjectIds, and the
        // matching genderTags entry is updated and redrawn. Brand and store tags are fetched again
        // with their selections kept, and the list reloads.
        val faceSubjectSelector = filterResultBinding.filterSex
        faceSubjectSelector.setShowFirstPadding(false)
        faceSubjectSelector.setOnTagSelectListener { view: TagCloudLinkView, data: TagItem, position: Int ->
            trackClick("click-dm-spcategory-filter-gender", "")
            if (filter.spSubjectIds.contains(data.id)) {
                filter.spSubjectIds.remove(data.id)
            } else {
                filter.spSubjectIds.add(data.id)
            }
            data.isSelected = !data.isSelected
            // Copies the new flag onto the list entry with the same id, which the redraw below
            // reads.
            for (item in genderTags) {
                if (item.id == data.id) {
                    item.isSelected = data.isSelected
                    break
                }
            }
            faceSubjectSelector.apply {
                setTags(genderTags)
                drawTags()
            }

            loadTags(false)

            reloadList()
        }

        // Always visible and marked. Tapping it turns the deal filter off and runs the full reset.
        val clearView = filterResultBinding.txtClearFilter
        clearView.visibility = View.VISIBLE
        clearView.isSelected = true
        clearView.setOnClick {
            filter.needValid = false
            resetFilter(false)
        }
        // The unlimited label is handled by ResetFilterAction, which receives the drawer binding
        // and this activity.
        filterResultBinding.txtUnlimit.setOnClick(ResetFilterAction(filterResultBinding, this))

        val minPriceView = filterResultBinding.editMinprice
        // Shows the cursor that applyPriceFilter hides. Returning false lets the field still
        // process the touch.
        minPriceView.setOnTouchListener { _, _ ->
            trackClick("click-dm-spcategory-filter-price", "")
            minPriceView.requestFocus()
            minPriceView.isCursorVisible = true
            return@setOnTouchListener false
        }
        // Both price fields share the same price and length input filters.
        minPriceView.filters = arrayOf<InputFilter>(
            PriceInputFilters.priceFilter,
            PriceInputFilters.maxLengthFilter
        )
        // Removes the first character when the text starts with the R.string.rmb text or "-".
        // Deleting from the Editable calls this listener again with the shorter text.
        minPriceView.addTextChangedListener { s ->
            if (!s!!.isEmpty()) {
                if (s.toString().startsWith(getString(R.string.rmb))) {
                    s.delete(0, 1)
                }
                if (s.toString().startsWith("-")) {
                    s.delete(0, 1)
                }
            }
        }
        // Hides the keyboard on the key-up of enter or search. That hide is what applies the price
        // range. Returning false lets the field still handle the key.
        minPriceView.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) {
                if (event.action == KeyEvent.ACTION_UP) {
                    KeyboardUtils.hideSoftInput(minPriceView, false)
                }
            }
            return@setOnKeyListener false
        }
        // The search editor action also hides the keyboard and so applies the prices.
        minPriceView.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(minPriceView, false)
            }

            return@setOnEditorActionListener false
        }

        // The maximum field is set up the same way as the minimum field.
        val maxPriceView = filterResultBinding.editMaxprice
        maxPriceView.setOnTouchListener { _, _ ->
            trackClick("click-dm-spcategory-filter-price", "")
            maxPriceView.requestFocus()
            maxPriceView.isCursorVisible = true
            return@setOnTouchListener false
        }
        maxPriceView.filters = arrayOf<InputFilter>(
            PriceInputFilters.priceFilter,
            PriceInputFilters.maxLengthFilter
        )
        maxPriceView.addTextChangedListener { s ->
            if (!s!!.isEmpty()) {
                if (s.toString().startsWith(getString(R.string.rmb))) {
                    s.delete(0, 1)
                }
                if (s.toString().startsWith("-")) {
                    s.delete(0, 1)
                }
            }
        }
        maxPriceView.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) {
                if (event.action == KeyEvent.ACTION_UP) {
                    KeyboardUtils.hideSoftInput(maxPriceView, false)
                }
            }
            return@setOnKeyListener false
        }
        maxPriceView.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(maxPriceView, false)
            }
            return@setOnEditorActionListener false
        }

        // Opens the brand picker with the current filter and the selected brand tags. The result
        // comes back through brandLauncher.
        filterResultBinding.txtBrandMore.setOnClick {
            trackClick("click-dm-spcategory-filter-brand-seeall", "")
            val selectedTagItems = ArrayList<TagItem>()
            for (tagItem in brandTags) {
                if (tagItem.isSelected) {
                    selectedTagItems.add(tagItem)
                }
            }

            // The action string tells the picker to list brands, and "mType" marks the caller as
            // this page.
            val intent = Intent(getActivityContext(), SPSelectTagBrandStoreActivity::class.java).apply {
                action = SPSelectTagBrandStoreActivity.SearchType.brandType
                putExtras(Bundle().apply {
                    putString("mType", "category_result")
                    putSerializable("mFilterCache", filter)
                    putSerializable("mFilterSelects", selectedTagItems)
                })
            }
            brandLauncher.launch(intent)

        }


        // The brand tag view starts with at most four lines. It toggles a brand id and reloads the
        // list.
        val brandTagSelector = filterResultBinding.filterBrand
        brandTagSelector.setShowFirstPadding(false)
        brandTagSelector.setInitMaxLines(4)
        brandTagSelector.setOnTagSelectListener { view: TagCloudLinkView, data: TagItem, position: Int ->
            trackClick("click-dm-spcategory-filter-brand", "")
            if (filter.brandIds.contains(data.id)) {
                filter.brandIds.remove(data.id)
            } else {
                // At most 10 brands can be selected. An eleventh shows a toast and returns before
                // the flag flips, so that tag stays unselected.
                if (filter.brandIds.size < 10) {
                    filter.brandIds.add(data.id)
                } else {
                    ToastUtils.show("最多可选10个品牌")
                    return@setOnTagSelectListener
                }
            }
            data.isSelected = !data.isSelected
            for (tagItem in brandTags) {
                if (tagItem.id == data.id) {
                    tagItem.isSelected = data.isSelected
                    break
                }
            }
            brandTagSelector.apply {
                setTags(brandTags)
                drawTags()
            }
            reloadList()
        }



        // Opens the same picker for stores. The result comes back through storeLauncher.
        val seeAllStore = filterResultBinding.txtStoreMore
        seeAllStore.setOnClick {
            trackClick("click-dm-spcategory-filter-store-seeall", "")
            val selectedTagItems = ArrayList<TagItem>()
            for (item in storeTags) {
                if (item.isSelected) {
                    selectedTagItems.add(item)
                }
            }


            val intent = Intent(getActivityContext(), SPSelectTagBrandStoreActivity::class.java).apply {
                action = SPSelectTagBrandStoreActivity.SearchType.storeType
                putExtras(Bundle().apply {
                    putString("mType", "category_result")
                    putSerializable("mFilterCache", filter)
                    putSerializable("mFilterSelects", selectedTagItems)
                })
            }
            storeLauncher.launch(intent)
        }

        // Store tags follow the same toggle flow as brand tags, with the same limit of 10.
        val storeSelector = filterResultBinding.filterStore
        storeSelector.setShowFirstPadding(false)
        storeSelector.setInitMaxLines(4)
        storeSelector.setOnTagSelectListener { view: TagCloudLinkView, data: TagItem, position: Int ->
            trackClick("click-dm-spcategory-filter-store", "")
            if (filter.storeIds.contains(data.id)) {
                filter.storeIds.remove(data.id)
            } else {
                if (filter.storeIds.size < 10) {
                    filter.storeIds.add(data.id)
                } else {
                    ToastUtils.show("最多可选10个商家")
                    return@setOnTagSelectListener
                }
            }
            data.isSelected = !data.isSelected
            for (tagItem in storeTags) {
                if (tagItem.id == data.id) {
                    tagItem.isSelected = data.isSelected
                    break
                }
            }
            storeSelector.apply {
                setTags(storeTags)
                drawTags()
            }
            reloadList()
        }


        // A change made by the user sets needValid from the new state, fetches the tags again with
        // selections kept, and reloads.
        filterResultBinding.switchDeal.setOnCheckedChangeListener { buttonView, isChecked ->
            if (ignoreDealChange) {
                // Consumes the flag raised in applyUrlParameters, so only that one programmatic
                // change is skipped.
                ignoreDealChange = false
                return@setOnCheckedChangeListener
            }
            trackClick("click-dm-spcategory-filter-deal", if (isChecked) "on" else "off")

            filter.needValid = isChecked
            loadTags(false)
            reloadList()

        }

        // From API 30 the IME visibility and height come from window insets. Older devices use
        // KeyboardHeightObserver. Both paths apply the price range and reload when the keyboard
        // goes from shown to hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            binding.root.setOnApplyWindowInsetsListener { v, insets ->
                val isVisible = insets.isVisible(WindowInsets.Type.ime())
                // Reset to 0 first, so a hidden keyboard always records height 0.
                keyboardHeight = 0
                if (isVisible) {
                    keyboardHeight = insets.getInsets(WindowInsets.Type.ime()).bottom
                }
                // Posted so the decision runs after the insets dispatch. A shown keyboard counts
                // only while resumed.
                mHandler.post {
                    if (keyboardHeight > 0 && resumed) {
                        keyboardVisible = true
                    } else if (keyboardVisible) {
                        keyboardVisible = false
                        // Skips the first hide transition, which comes from initial layout, then
                        // clears the guard.
                        if (!initialLayoutPending) {
                            applyPriceFilter()
                            reloadList()
                        }
                        initialLayoutPending = false
                    }
                }
                // Returns the view's default handling of the insets.
                v.onApplyWindowInsets(insets)
            }
        } else {
            // Here the first report of height 0 applies the prices and reloads, because
            // keyboardVisible starts true and there is no initial guard.
            popupWindow = KeyboardHeightObserver(getActivityContext(), object : KeyboardHeightObserver.Listener {
                override fun onHeightChanged(height: Int) {
                    keyboardHeight = height
                    mHandler.post {
                        if (height > 0 && resumed) {
                            keyboardVisible = true
                        } else if (keyboardVisible) {
                            keyboardVisible = false
                            applyPriceFilter()
                            reloadList()
                        }
                    }
                }
            }).apply { attach(binding.root) }
        }
    }

    /**
     * Returns the lazily inflated binding root as the page content.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    /**
     * Every exit through finish reports RESULT_OK to the caller.
     */
    override fun finish() {
        setResult(RESULT_OK)
        super.finish()
    }

    /**
     * While a popup is open, slide progress only closes that popup and is not passed on.
     */
    override fun onSlideBackProgress(t: Float) {
        if (sortDialog.isShowing) {
            sortDialog.dismiss()
            return
        } else if (categoryDialog.isShowing) {
            categoryDialog.dismiss()
            return
        }
        super.onSlideBackProgress(t)
    }

    /**
     * Back closes, in order, the sort popup, the category popup and the drawer. Only when none is
     * open does it leave with RESULT_OK.
     */
    override fun onBackPressed() {
        if (sortDialog.isShowing) {
            sortDialog.dismiss()
        } else if (categoryDialog.isShowing) {
            categoryDialog.dismiss()
        } else if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawers()
        } else {
            setResult(RESULT_OK)
            super.onBackPressed()
        }
    }

    /**
     * Dismisses the keyboard observer if it is showing and disposes the count subscription.
     */
    override fun onDestroy() {
        if (popupWindow != null && popupWindow!!.isShowing) {
            popupWindow!!.dismiss()
        }
        disposable?.dispose()
        super.onDestroy()
    }

    /**
     * Clearing the flag here makes any later keyboard report count as a hide.
     */
    override fun onPause() {
        super.onPause()
        resumed = false
    }

    /**
     * Set after super, so keyboard reports accept a shown keyboard again.
     */
    override fun onResume() {
        super.onResume()
        resumed = true
    }
}
