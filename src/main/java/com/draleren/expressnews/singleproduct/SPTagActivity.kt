/*
 * Shows a product list screen whose content and tracking depend on the "mCategoryId" intent extra.
 * The list itself is an SPListFragment created in setupFragment, and the screen configures it with
 * a source key, list type, sort and one shared filter cache. A sort dialog and a right-side drawer
 * of tag, brand, store, price and deal filters all write into that cache and then call
 * refreshResults, which pushes the cache to the fragment and reloads it. The matching count comes
 * back as an event-bus event tagged with this activity's id. Price limits take effect only when
 * the soft keyboard closes.
 */
package com.draleren.expressnews.singleproduct

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentTransaction
import au.com.belvonor.android.R
import bus.EventBus
import callback.RequestCallback
import com.belvonor.android.databinding.ActivitySpContentListBinding
import com.mb.library.ui.widget.ProgressDialog
import app.util2.WeakObjectCache as DataHolder
import app.util2.KeyboardUtils
import com.draleren.expressnews.analytics.Analytics
import com.draleren.expressnews.analytics.AnalyticsEventBuilder
import com.draleren.expressnews.analytics.AnalyticsParams
import com.draleren.expressnews.comment.KeyboardHeightObserver
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.utils.PriceInputFilters
import app.util.StringUtils
import com.draleren.expressnews.kotlin.utils.throttleClick as setOnThrottleClickListener
import com.draleren.expressnews.more.set.SharedSettings
import com.draleren.expressnews.singleproduct.adapter.OnSortSelectListener
import com.draleren.expressnews.singleproduct.dialog.SortDialog
import app.toast.ToastUtils
import com.ns.developer.tagview.entity.TagItem
import com.ns.developer.tagview.widget.TagCloudLinkView
import com.renvatec.api.sku.ApiSpDataManagerKt
import com.renvatec.model.sku.FilterCache as SPCategoryResultFilterCache
import com.renvatec.model.sku.SPFilterConditionsBean
import event.SpResultCountEvent
import com.draleren.expressnews.kotlin.utils.ActivityUtils
import format.LikeCountFormatter
import io.reactivex.rxjava3.disposables.Disposable
import mainthread.MainSchedulers as RxSchedulers
import com.draleren.expressnews.singleproduct.dialog.SortOption
import com.draleren.expressnews.singleproduct.entry.SPTagBrandStore as SpTag
import java.math.BigDecimal

/**
 * readIntentExtras must run before any view setup or lazy sortDialog access, because visibility
 * rules, default sort and the dialog's constructor flag all read mCategoryId.
 */
class SPTagActivity : BaseKtActivity() {

    /**
     * Passed to the fragment via setEventId and compared with SpResultCountEvent.requestId, so
     * count events from other instances of this screen are ignored.
     */
    private val activityId = hashCode()

    private val apiManager by lazy {
        ApiSpDataManagerKt()
    }

    /**
     * Defaults used when mCategoryId matches none of the companion constants; readIntentExtras
     * overwrites both for known categories before setupFragment passes them on.
     */
    private var sourceKey: String = "spcategory"
    private var listType: String = "list"

    private var mCategoryId: String = ""
    private var name: String = ""
    private var ids: String = ""
    private var spId: String = ""
    private var recommendationTag: String = ""
    private var prePage: String? = null

    /**
     * Inflated without a parent on first access; createContentView hands its root to the base
     * class, and every later access reuses the same binding.
     */
    private val binding: ActivitySpContentListBinding by lazy {
        DataBindingUtil.inflate(
            layoutInflater,
            R.layout.activity_sp_content_list,
            null,
            false
        )
    }
    /**
     * Assigned only in setupFragment; refreshResults checks isInitialized so filter changes made
     * before then do not throw.
     */
    private lateinit var fragment: SPListFragment
    private lateinit var drawerLayout: DrawerLayout
    private var disposable: Disposable? = null
    private lateinit var progressDialog: ProgressDialog

    /**
     * Default sort is "hot", replaced by "mult" for TAG_RECOMMEND in initialize; the dismiss
     * listener highlights the sort label whenever sortType differs from that default.
     */
    private var sortType = "hot"
    /**
     * Holds "asc" or "desc" only when a price sort is chosen, otherwise empty.
     */
    private var sortKeyword = ""
    /**
     * Single mutable filter state shared by all drawer controls and handed to the fragment; the
     * result callbacks replace the whole object with the copy returned from the selection screen.
     */
    private var filterCache = SPCategoryResultFilterCache()
    /**
     * Hot tag, brand and store lists come from fetchFilterConditions and are the source from which
     * the tag clouds are rebuilt.
     */
    private var hotTags = ArrayList<SpTag>()
    private var hotBrands = ArrayList<SpTag>()
    private var hotStores = ArrayList<SpTag>()
    /**
     * TagItem lists shown in the three clouds; their isSelected flags mirror the ids stored in
     * filterCache.
     */
    private var reccTagFilterDataList = ArrayList<TagItem>()

    private var storeTags = ArrayList<TagItem>()
    private var brandTags = ArrayList<TagItem>()

    /**
     * Created lazily, so mCategoryId must already be read when it is first touched; otherwise the
     * TAG_RECOMMEND flag passed to the dialog would be false.
     */
    private val sortDialog: SortDialog by lazy {
        SortDialog(
            getActivityContext(),
            binding.filterBar.root,
            mCategoryId == TAG_RECOMMEND,
            object : OnSortSelectListener {
                override fun onSelect(data: Any) {
                    // Both price options collapse to sortType "price" and keep their id as the
                    // order, e.g. choosing "desc" gives sortType "price" and sortKeyword "desc";
                    // any other id such as "hot" becomes sortType with an empty keyword.
                    val sortData = data as SortOption
                    sortKeyword = ""
                    when (sortData.id) {
                        "asc" -> {
                            sortType = "price"
                            sortKeyword = sortData.id
                        }
                        "desc" -> {
                            sortType = "price"
                            sortKeyword = sortData.id
                        }
                        else -> {
                            sortType = sortData.id
                        }
                    }
                    // RECOMMEND and GOOD log the same sort-type event with the option name; other
                    // categories log nothing here.
                    when (mCategoryId) {
                        RECOMMEND -> {
                            trackClick("click-dm-aggregate-dealcat-sort-type", sortData.name)
                        }
                        GOOD -> {
                            trackClick("click-dm-aggregate-dealcat-sort-type", sortData.name)
                        }
                    }
                    // Type and order are both pushed before refreshResults so the reload uses the
                    // new pair.
                    fragment.setSortType(sortType)
                    fragment.setSortOrder(sortKeyword)
                    refreshResults()
                    dismissSortDialog()
                    binding.filterBar.txtSort.text = sortData.name
                }
            }
        ).apply {
            // Unchecks the sort label on every dismissal, whether from a selection, a second tap
            // or back, and recolours it against the category's default sort.
            setOnDismissListener {
                binding.filterBar.txtSort.isChecked = false
                if (mCategoryId == TAG_RECOMMEND) {
                    setSortHighlight(sortType != "mult")
                } else {
                    setSortHighlight(sortType != "hot")
                }
            }
        }
    }

    private var keyboardPopup: KeyboardHeightObserver? = null

    /**
     * Registered as property initializers so registration happens during construction, before the
     * activity is started, which the Activity Result API requires.
     */
    private var brandLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onBrandResult(it)
        }
    private var categoryLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onCategoryResult(it)
        }
    private var storeLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onStoreResult(it)
        }

    private lateinit var txtRight: TextView
    /**
     * Sets the default start icon, then switches to a second icon as soon as any non-null saved
     * like-label is selected; the label text is the same in both cases.
     */
    private fun updateRightText(): TextView {
        var prefTxt = txtRight
        prefTxt.text = "修改偏好"
        prefTxt.setCompoundDrawablesRelativeWithIntrinsicBounds(2131231951, 0, 0, 0)

        // A null label list leaves the default icon in place.
        val preferences = SharedSettings.getLikeLabels()
        preferences?.let {
            for (p in preferences) {
                if (p == null) continue
                if (p.selected) {
                    prefTxt.text = "修改偏好"
                    prefTxt.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        2131231952, 0, 0, 0
                    )
                    break
                }
            }
        }
        return prefTxt
    }

    /**
     * Only an OK result from the preference screen refreshes the icon and reloads the list.
     */
    private val preferenceLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            updateRightText()
            refreshResults()
        }
    }

    private fun isRecommendOrGood(): Boolean {
        return mCategoryId == RECOMMEND || mCategoryId == GOOD
    }

    /**
     * Rebuilds the cloud from hotTags with fresh TagItem objects, so earlier selection flags held
     * in the old items are discarded; resetFilters relies on this to clear the cloud visually.
     */
    private fun refreshCategoryTags() {
        reccTagFilterDataList.clear()
        hotTags.forEach { sp ->
            reccTagFilterDataList.add(TagItem(sp.id, sp.name))
        }
        binding.resultFilter.filterTag.run {
            setTags(reccTagFilterDataList)
            drawTags()
        }
    }

    private fun refreshStoreTags() {
        storeTags.clear()
        hotStores.forEach { sp ->
            storeTags.add(TagItem(sp.id, sp.name))
        }
        binding.resultFilter.filterStore.run {
            setTags(storeTags)
            drawTags()
        }
    }

    private fun refreshBrandTags() {
        brandTags.clear()
        hotBrands.forEach { sp ->
            brandTags.add(TagItem(sp.id, sp.name))
        }
        binding.resultFilter.filterBrand.run {
            setTags(brandTags)
            drawTags()
        }
    }

    private fun refreshAllTags() {
        refreshCategoryTags()
        refreshBrandTags()
        refreshStoreTags()
    }

    /**
     * All drawer and sort clicks share one event name and page; the optional label goes into value
     * only when non-empty.
     */
    private fun trackClick(action: String, label: String? = null) {
        Analytics.logEvent(
            "dm-sp-click",
            action,
            AnalyticsEventBuilder.buildPage("spaggregatedealcat"),
            AnalyticsParams().apply {
                this.module = "sp"
                this.platform = "dm"
                if (StringUtils.isNotEmpty(label)) {
                    this.value = label
                }
            }
        )
    }

    /**
     * True only when the deal switch is off, no tag, brand or store ids are chosen and both prices
     * are null or empty; recommendationTags and topSpIds are not checked here.
     */
    private fun isFilterEmpty(): Boolean {
        return !filterCache.needValid &&
                filterCache.brandIds.isEmpty() &&
                filterCache.storeIds.isEmpty() &&
                filterCache.spTagIds.isEmpty() &&
                filterCache.minPrice.isNullOrEmpty() &&
                filterCache.maxPrice.isNullOrEmpty()
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    /**
     * Order matters: intent extras are read first because titles, visibility and the lazy sort
     * dialog depend on mCategoryId.
     */
    override fun initialize(savedInstanceState: Bundle?) {
        ActivityUtils.makeStatusBarTransparent(this)
        readIntentExtras()
        // Events arrive on the main thread; only SpResultCountEvent with this activity's id
        // dismisses the progress dialog and updates the counts.
        disposable = EventBus.getInstance()
            .toObservable()
            .observeOn(RxSchedulers.mainThread())
            .subscribe({ event ->
                if (event is SpResultCountEvent && activityId == event.requestId) {
                    progressDialog.dismiss()
                    binding.run {
                        // Counts above 10000 show a capped text; otherwise the number is shown,
                        // e.g. count 256 gives "共256个" and "完成(256)".
                        if (event.count > 10000) {
                            filterBar.txtNum.text = "超过1万个"
                            resultFilter.btnConfirmFilter.text = "完成(1万+)"
                        } else {
                            filterBar.txtNum.text = "共${event.count}个"
                            resultFilter.btnConfirmFilter.text = "完成(${event.count})"
                        }
                    }
                }
            }, { it.printStackTrace() })
        // progress dialog
        progressDialog = ProgressDialog.create(getActivityContext()).apply {
            // Cancelable by back but not by outside touch; it is shown by refreshResults and
            // hidden when the count event arrives.
            setMessage("加载中...")
            setCanceledOnTouchOutside(false)
            setCancelable(true)
        }
        binding.apply {
            titleBar.apply {
                tvTitle.text = name
                ivRight.visibility = View.GONE
                // The preference button is visible only for GUESS_LIKE; txtRight must be assigned
                // here before updateRightText reads the lateinit field.
                tvRight3.run {
                    visibility = if (GUESS_LIKE == mCategoryId) View.VISIBLE else View.GONE

                    setOnThrottleClickListener {
                        val intent = Intent(getActivityContext(), PreferenceActivity::class.java)
                        preferenceLauncher.launch(intent)
                    }
                    txtRight = this
                }
                updateRightText()
            }
            // filter bar
            filterBar.run {
                root.visibility = View.VISIBLE
                llCategory.visibility = View.GONE
                llFilter.visibility = if (isRecommendOrGood()) View.VISIBLE else View.GONE
                // GUESS_LIKE and SEEN hide the whole bar even though it was just made visible,
                // while llFilter appears only for RECOMMEND and GOOD.
                if (GUESS_LIKE == mCategoryId || SEEN == mCategoryId) root.visibility = View.GONE
                // TAG_RECOMMEND starts on "mult" and this first touch of sortDialog creates it
                // with its selection preset.
                if (TAG_RECOMMEND == mCategoryId) {
                    sortType = "mult"
                    txtSort.text = "推荐排序"
                    sortDialog.setSelectedSort("mult", "")
                }
                // A second tap on the label closes the dialog; opening also logs the category's
                // sort click and checks the label.
                txtSort.setOnThrottleClickListener {
                    if (sortDialog.isShowing) {
                        sortDialog.dismiss()
                    } else {
                        trackSortClick()
                        sortDialog.show()
                        txtSort.isChecked = true
                    }
                }
                // The drawer opens only for RECOMMEND and GOOD, the same categories for which the
                // drawer content and filter conditions are loaded.
                txtFilter.setOnThrottleClickListener {
                    trackClick("click-dm-aggregate-dealcat-filter")
                    dismissSortDialog()
                    if (isRecommendOrGood()) {
                        this@SPTagActivity.drawerLayout.openDrawer(Gravity.END)
                    }
                }
            }
            // drawer layout filter handler
            this@SPTagActivity.drawerLayout = drawerLayout.apply {
                // Locked closed so swipes cannot open it; openDrawer from txtFilter still works,
                // and back or the confirm button closes it.
                setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                addDrawerListener(object : DrawerLayout.DrawerListener {
                    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

                    // Swipe-back is turned off while the drawer is open so a horizontal gesture
                    // closes the drawer instead of the screen.
                    override fun onDrawerOpened(drawerView: View) {
                        this@SPTagActivity.setSwipeBackEnabled(false)
                    }

                    override fun onDrawerClosed(drawerView: View) {
                        // Closing with the keyboard up hides it, which in turn leads to the
                        // keyboard-hidden path that applies the typed prices.
                        if (keyboardHeight > 0) {
                            KeyboardUtils.hideSoftInput(resultFilter.editMaxprice, false)
                        }
                        this@SPTagActivity.setSwipeBackEnabled(true)
                    }

                    override fun onDrawerStateChanged(newState: Int) {}
                })
            }
            resultFilter.run {
                // drawer layout filter layout
                root.visibility = if (isRecommendOrGood()) View.VISIBLE else View.GONE
                btnResetFilter.setOnThrottleClickListener {
                    resetFilters()
                }
                btnConfirmFilter.setOnThrottleClickListener {
                    this@SPTagActivity.drawerLayout.closeDrawers()
                }
                // Sends the ids, the current cache and the selected tags to the selection screen;
                // the full hot list goes through the shared DataHolder under "mFilterDataList"
                // instead of the bundle.
                txtTagMore.setOnThrottleClickListener {
                    val selectList = ArrayList<TagItem>()
                    reccTagFilterDataList.forEach { tag ->
                        if (tag.isSelected) {
                            selectList.add(tag)
                        }
                    }
                    val intent = Intent(
                        getActivityContext(),
                        SPSelectTagBrandStoreActivity::class.java
                    ).apply {
                        action = SPSelectTagBrandStoreActivity.SearchType.tagType
                        val b = Bundle().apply {
                            putString("mType", "tag_result")
                            putString("mIds", ids)
                            putSerializable("mFilterCache", filterCache)
                            putSerializable("mFilterSelects", selectList)
                            DataHolder.getInstance()
                                .put("mFilterDataList", hotTags)
                        }
                        putExtras(b)
                    }
                    categoryLauncher.launch(intent)
                }
                filterTag.run {
                    setShowFirstPadding(false)
                    setInitMaxLines(4)
                    // Tapping toggles the id in spTagIds with a cap of 10; at 10 ids a new tap
                    // only shows a toast and returns before the item's flag is flipped, so view
                    // and cache stay in step.
                    setOnTagSelectListener { _: TagCloudLinkView, data: TagItem, _: Int ->
                        trackClick("click-dm-spcategory-filter-categorytag", data.text)
                        if (filterCache.spTagIds.contains(data.id)) {
                            filterCache.spTagIds.remove(data.id)
                        } else {
                            if (filterCache.spTagIds.size < 10) {
                                filterCache.spTagIds.add(data.id)
                            } else {
                                ToastUtils.show("最多可选10个分类")
                                return@setOnTagSelectListener
                            }
                        }
                        data.isSelected = !data.isSelected
                        // 更新 reccTagFilterDataList 数据集中点击项的选中状态
                        for (item in reccTagFilterDataList) {
                            // Mirrors the new flag to the first list item with the same id so the
                            // redraw below shows it.
                            if (item.id == data.id) {
                                item.isSelected = data.isSelected
                                break
                            }
                        }
                        setTags(reccTagFilterDataList)
                        drawTags()
                        refreshResults()
                    }
                }

                txtUnlimit.run {
                    // Starts selected because both price fields are empty; the TextWatchers keep
                    // it in sync afterwards.
                    isSelected = true
                    setOnThrottleClickListener {
                        // Does nothing when both fields are already empty, so no reload happens
                        // for a no-op tap.
                        if (editMinprice.text.toString().isEmpty() && editMaxprice.text.toString()
                                .isEmpty()
                        ) return@setOnThrottleClickListener

                        editMinprice.text.clear()
                        editMaxprice.text.clear()
                        // Empty strings count as no price in isFilterEmpty, the same as the nulls
                        // set by resetFilters.
                        filterCache.minPrice = ""
                        filterCache.maxPrice = ""
                        refreshResults()
                    }
                }
                editMinprice.apply {
                    // Returns false so the default touch handling still places the cursor and
                    // opens the keyboard.
                    setOnTouchListener { v, event ->
                        trackClick("click-dm-spcategory-filter-price")
                        requestFocus()
                        isCursorVisible = true
                        false
                    }
                    filters = arrayOf(
                        PriceInputFilters.priceFilter,
                        PriceInputFilters.maxLengthFilter
                    )
                    addTextChangedListener(object : TextWatcher {
                        override fun afterTextChanged(s: Editable?) {
                            // The field is marked selected while it has text; the unlimited option
                            // is selected only when both fields are empty.
                            isSelected = !s.isNullOrEmpty()
                            txtUnlimit.isSelected =
                                s.isNullOrEmpty() && editMaxprice.text.toString().isEmpty()
                        }

                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {
                        }

                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {
                        }
                    })
                    // On Enter or Search key-up the keyboard is hidden; returning false lets the
                    // event continue. The prices are not applied here but by the keyboard-hidden
                    // handling.
                    setOnKeyListener { v, keyCode, event ->
                        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) {
                            if (event.action == KeyEvent.ACTION_UP) {
                                KeyboardUtils.hideSoftInput(this, false)
                            }
                        }
                        false
                    }
                    setOnEditorActionListener { v, actionId, event ->
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            KeyboardUtils.hideSoftInput(this, false)
                        }
                        false
                    }
                }
                editMaxprice.run {
                    setOnTouchListener { v, event ->
                        trackClick("click-dm-spcategory-filter-price")
                        requestFocus()
                        isCursorVisible = true
                        false
                    }
                    filters = arrayOf(
                        PriceInputFilters.priceFilter,
                        PriceInputFilters.maxLengthFilter
                    )
                    addTextChangedListener(object : TextWatcher {
                        override fun afterTextChanged(s: Editable?) {
                            isSelected = !s.isNullOrEmpty()
                            txtUnlimit.isSelected =
                                s.isNullOrEmpty() && editMinprice.text.toString().isEmpty()
                        }

                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {
                        }

                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {
                        }
                    })
                    setOnKeyListener { v, keyCode, event ->
                        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) {
                            if (event.action == KeyEvent.ACTION_UP) {
                                KeyboardUtils.hideSoftInput(this, false)
                            }
                        }
                        false
                    }
                    setOnEditorActionListener { v, actionId, event ->
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            KeyboardUtils.hideSoftInput(this, false)
                        }
                        false
                    }
                }
                // Stores the switch state in needValid and reloads; resetFilters relies on this
                // listener firing when it unchecks the switch.
                switchDeal.setOnCheckedChangeListener { _, isChecked ->
                    trackClick("click-dm-spcategory-filter-deal", if (isChecked) "on" else "off")
                    filterCache.needValid = isChecked
                    refreshResults()
                }
                // Same hand-off as the tag "more" button, with brandTags selections and hotBrands
                // as the data list.
                txtBrandMore.setOnThrottleClickListener {
                    trackClick("click-dm-spcategory-filter-brand-seeall")
                    val selectList = ArrayList<TagItem>()
                    brandTags.forEach { tag ->
                        if (tag.isSelected) {
                            selectList.add(tag)
                        }
                    }
                    val intent =
                        Intent(getActivityContext(), SPSelectTagBrandStoreActivity::class.java).apply {
                            action = SPSelectTagBrandStoreActivity.SearchType.brandType
                            val b = Bundle().apply {
                                putString("mType", "tag_result")
                                putString("mIds", ids)
                                putSerializable("mFilterCache", filterCache)
                                putSerializable("mFilterSelects", selectList)
                                DataHolder.getInstance()
                                    .put("mFilterDataList", hotBrands)
                            }
                            putExtras(b)
                        }
                    brandLauncher.launch(intent)
                }
                filterBrand.run {
                    setShowFirstPadding(false)
                    setInitMaxLines(4)
                    // Same toggle rules as the tag cloud, applied to brandIds with a cap of 10
                    // brands.
                    setOnTagSelectListener { _: TagCloudLinkView, data: TagItem, position: Int ->
                        trackClick("click-dm-spcategory-filter-brand")
                        if (filterCache.brandIds.contains(data.id)) {
                            filterCache.brandIds.remove(data.id)
                        } else {
                            if (filterCache.brandIds.size < 10) {
                                filterCache.brandIds.add(data.id)
                            } else {
                                ToastUtils.show("最多可选10个品牌")
                                return@setOnTagSelectListener
                            }
                        }
                        data.isSelected = !data.isSelected
                        for (item in brandTags) {
                            if (item.id == data.id) {
                                item.isSelected = data.isSelected
                                break
                            }
                        }
                        setTags(brandTags)
                        drawTags()
                        refreshResults()
                    }
                }

                txtStoreMore.run {
                    setOnThrottleClickListener {
                        trackClick("click-dm-spcategory-filter-store-seeall")
                        val selectList = ArrayList<TagItem>()
                        storeTags.forEach { tag ->
                            if (tag.isSelected) {
                                selectList.add(tag)
                            }
                        }
                        val intent =
                            Intent(getActivityContext(), SPSelectTagBrandStoreActivity::class.java).apply {
                                action = SPSelectTagBrandStoreActivity.SearchType.storeType
                                val b = Bundle().apply {
                                    putString(
                                        "mType",
                                        "tag_result"
                                    )
                                    putString("mIds", ids)
                                    putSerializable("mFilterCache", filterCache)
                                    putSerializable("mFilterSelects", selectList)
                                    DataHolder.getInstance()
                                        .put("mFilterDataList", hotStores)
                                }
                                putExtras(b)
                            }
                        storeLauncher.launch(intent)
                    }
                }
                filterStore.run {
                    setShowFirstPadding(false)
                    setInitMaxLines(4)
                    // Same toggle rules again, applied to storeIds with a cap of 10 stores.
                    setOnTagSelectListener { _: TagCloudLinkView, data: TagItem, position: Int ->
                        trackClick("click-dm-spcategory-filter-store")
                        if (filterCache.storeIds.contains(data.id)) {
                            filterCache.storeIds.remove(data.id)
                        } else {
                            if (filterCache.storeIds.size < 10) {
                                filterCache.storeIds.add(data.id)
                            } else {
                                ToastUtils.show("最多可选10个商家")
                                return@setOnTagSelectListener
                            }
                        }
                        data.isSelected = !data.isSelected
                        for (item in storeTags) {
                            if (item.id == data.id) {
                                item.isSelected = data.isSelected
                                break
                            }
                        }
                        setTags(storeTags)
                        drawTags()
                        refreshResults()
                    }
                }
                // Only the tag, brand, store, price and deal rows are used on this screen; the
                // category link and sex rows stay hidden.
                layoutCategoryLink.root.visibility = View.GONE
                rlSexFilter.visibility = View.GONE
                rlTagFilter.visibility = View.VISIBLE
                filterTag.visibility = View.VISIBLE
            }
        }

        // On API 30 and above the window insets give the keyboard height directly; older versions
        // use a KeyboardHeightObserver popup attached to the root view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            binding.root.setOnApplyWindowInsetsListener { v, insets ->
                keyboardHeight = 0
                // Height is reset to 0 first, so any insets pass without a visible IME reports the
                // keyboard as hidden.
                val keyboard = insets.isVisible(WindowInsets.Type.ime())
                if (keyboard) {
                    keyboardHeight = insets.getInsets(WindowInsets.Type.ime()).bottom
                }
                // Posted to the handler so the price filter runs after the current insets dispatch
                // has finished.
                mHandler.post {
                    onKeyboardLayout()
                }
                v.onApplyWindowInsets(insets)
            }
        } else {
            keyboardPopup = KeyboardHeightObserver(
                getActivityContext(),
                object : KeyboardHeightObserver.Listener {
                    // Mirrors onKeyboardLayout for older versions: a positive height marks the
                    // keyboard visible, and the first zero after that applies prices and reloads.
                    override fun onHeightChanged(height: Int) {
                        keyboardHeight = height
                        mHandler.post {
                            if (height > 0) {
                                keyboardVisible = true
                            } else {
                                if (keyboardVisible) {
                                    keyboardVisible = false
                                    applyPriceFilter()
                                    refreshResults()
                                }
                            }
                        }
                    }
                })
            keyboardPopup!!.attach(binding.root)
        }
    }

    /**
     * Records whether the keyboard was seen open, so repeated zero heights trigger the price
     * update only once per close.
     */
    private var keyboardVisible = false
    private var keyboardHeight = 0

    // The price filter is applied once the keyboard has been hidden again.
    private fun onKeyboardLayout() {
        // Acts only on the open-to-closed transition; a close without a prior open does nothing.
        if (keyboardHeight > 0) {
            keyboardVisible = true
        } else {
            if (keyboardVisible) {
                keyboardVisible = false
                applyPriceFilter()
                refreshResults()
            }
        }
    }

    /**
     * Reads both fields, formats them with LikeCountFormatter and stores them in the cache,
     * swapping them when max is below min; e.g. if formatting yields min 200 and max 50, the
     * fields become 50 and 200 and the cache gets min 50, max 200.
     */
    private fun applyPriceFilter() {
        binding.resultFilter.apply {
            val minPrice = LikeCountFormatter.format(editMinprice.text.toString())
            val maxPrice = LikeCountFormatter.format(editMaxprice.text.toString())
            if (StringUtils.isNotEmpty(minPrice)
                && StringUtils.isNotEmpty(maxPrice)
                && BigDecimal(maxPrice!!).compareTo(BigDecimal(minPrice!!)) < 0
            ) {
                // setText fires the TextWatchers, which update the selected states of the fields
                // and the unlimited option.
                editMinprice.setText(maxPrice)
                editMaxprice.setText(minPrice)
                filterCache.minPrice = maxPrice
                filterCache.maxPrice = minPrice
            } else {
                filterCache.minPrice = minPrice
                filterCache.maxPrice = maxPrice
            }
            // Cursors are hidden once prices are applied; the touch listeners show them again.
            editMinprice.isCursorVisible = false
            editMaxprice.isCursorVisible = false
        }
    }

    /**
     * Shows the loading dialog, which stays up until the count event for this activity arrives,
     * then updates the filter highlights and reloads the fragment with the current cache.
     */
    private fun refreshResults() {
        progressDialog.show()
        binding.filterBar.txtFilter.isSelected = !isFilterEmpty()
        binding.resultFilter.btnResetFilter.isSelected = !isFilterEmpty()
        // Skipped before setupFragment runs; the fragment then receives the cache when it is
        // created.
        if (::fragment.isInitialized) {
            fragment.apply {
                setFilterCache(this@SPTagActivity.filterCache)
                reload()
            }
        }
    }

    /**
     * Clears every user filter but leaves recommendationTags and topSpIds from the intent in
     * place.
     */
    private fun resetFilters() {
        filterCache.needValid = false
        filterCache.spTagIds.clear()
        filterCache.minPrice = null
        filterCache.maxPrice = null
        filterCache.brandIds.clear()
        filterCache.storeIds.clear()
        // Rebuilding from the hot lists drops all selection flags in the clouds.
        refreshAllTags()
        binding.resultFilter.apply {
            editMinprice.text.clear()
            editMaxprice.text.clear()
            // Exactly one reload happens either way: unchecking the switch fires its listener,
            // which calls refreshResults.
            if (switchDeal.isChecked) {
                switchDeal.isChecked = false
            } else {
                refreshResults()
            }
        }
    }

    //region 业务区域
    private fun readIntentExtras() {
        // Each extra is read only when present; absent extras keep the empty defaults.
        if (intent.hasExtra("mCategoryId")) {
            mCategoryId = intent.getStringExtra("mCategoryId")!!
        }
        if (intent.hasExtra("ids")) {
            ids = intent.getStringExtra("ids")!!
        }
        // A recommendation tag from the intent is added to the cache and turns on needValid, so
        // the filter starts out non-empty.
        if (intent.hasExtra("recommendationTags")) {
            recommendationTag = intent.getStringExtra("recommendationTags")!!
            filterCache.recommendationTags.add(recommendationTag)
            filterCache.needValid = true
        }
        if (intent.hasExtra("topSpIds")) {
            intent.getStringArrayListExtra("topSpIds")?.let {
                filterCache.topSpIds = it
            }
        }
        // May stay null; onResume adds it to the page view only when set.
        prePage = intent.getStringExtra("prePage")
        if (intent.hasExtra("name")) {
            name = intent.getStringExtra("name")!!
        }
        if (intent.hasExtra("spId")) {
            spId = intent.getStringExtra("spId")!!
        }
        // Maps the category to the source key and list type passed to the fragment; RECOMMEND and
        // GOOD share the same pair.
        when (mCategoryId) {
            RECOMMEND -> {
                sourceKey = "allhotsp"
                listType = "spflow"
            }
            TAG_RECOMMEND -> {
                sourceKey = "sp_subject"
                listType = "rec_tags"
            }
            NEW -> {
                sourceKey = "newsp"
                listType = "spflow"
            }
            GOOD -> {
                sourceKey = "allhotsp"
                listType = "spflow"
            }
            SAME -> {
                sourceKey = "spsimilarsp"
                listType = "spflow"
            }
            SEEN -> {
                sourceKey = "spviewedsp"
                listType = "spflow"
            }
            GUESS_LIKE -> {
                sourceKey = "personalizedsp"
                listType = "spflow"
            }
            else -> {
            }
        }
    }

    /**
     * Only RECOMMEND, GOOD, NEW and SAME log a click when the sort dialog opens; other categories
     * log nothing.
     */
    private fun trackSortClick() {
        when (mCategoryId) {
            RECOMMEND, GOOD -> {
                trackClick("click-dm-aggregate-dealcat-sort")
            }
            NEW -> {
                Analytics.logClick(
                    "dm-sp-click",
                    "click-dm-newsp-sort",
                    "spnew"
                )
            }
            SAME -> {
                Analytics.logClick(
                    "dm-sp-click",
                    "click-dm-similarsp-sort",
                    "spsimilar"
                )
            }
            else -> {
            }
        }
    }

    private fun dismissSortDialog() {
        sortDialog.dismiss()
    }

    /**
     * Switches both the text colour and, on API 23 and above, the drawable tint between the main
     * colour and the grey text colour.
     */
    private fun setSortHighlight(isHighlight: Boolean) {
        if (isHighlight) {
            binding.filterBar.txtSort.apply {
                setTextColor(resources.getColor(R.color.dm_main))
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    compoundDrawableTintList =
                        resources.getColorStateList(R.color.dm_main)
                }
            }
        } else {
            binding.filterBar.txtSort.apply {
                setTextColor(resources.getColor(R.color.text_color_66))
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    compoundDrawableTintList =
                        resources.getColorStateList(R.color.text_color_66)
                }
            }

        }
    }

    private fun fetchFilterConditions() {
        // Loads hot tags, brands and stores for the ids passed in the intent; failures are only
        // acknowledged by returning true and leave the clouds as they were.
        apiManager.getFilterConditions(-1, ids)
            .observe(this, RequestCallbackWrapperForJava(null, null, object : RequestCallback<SPFilterConditionsBean> {
                override fun onFailed(errorCode: Int, errorMsg: String): Boolean {
                    return true
                }

                // A null result changes nothing; otherwise all three hot lists are replaced and
                // every cloud is rebuilt, which drops any current selection flags.
                override fun onSuccess(data: SPFilterConditionsBean?) {
                    val result = data
                    if (result != null) {
                        hotTags = result.hotTags
                        hotBrands = result.hotBrands
                        hotStores = result.hotStores
                        refreshAllTags()
                    }
                }
            }))
    }

    override fun loadData() {
        setupFragment()
    }

    /**
     * Builds the list fragment with the category's parameters, replaces the container and keeps a
     * reference for later reloads.
     */
    fun setupFragment() {
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        // GUESS_LIKE and TAG_RECOMMEND set the fragment's similar/guess-like flag; TAG_RECOMMEND
        // also gets interface id 9, all other categories 4.
        val isSimilarGuessLike = mCategoryId == GUESS_LIKE || mCategoryId == TAG_RECOMMEND
        val curInterfaceID =
            if (mCategoryId == TAG_RECOMMEND) 9
            else 4
        val frgContent = SPListFragment.newInstance(
            mCategoryId,
            name,
            curInterfaceID,
            spId,
            ids,
            isSimilarGuessLike
        ).apply {
            setSource(this@SPTagActivity.sourceKey)
            setListType(this@SPTagActivity.listType)
            setFilterCache(this@SPTagActivity.filterCache)
            setSortType(this@SPTagActivity.sortType)
            setEventId(activityId)
        }
        // Committed allowing state loss, so the replace also goes through if state has already
        // been saved.
        transaction.replace(binding.fragmentContainer.id, frgContent).commitAllowingStateLoss()
        // Set after the commit call; from here on refreshResults reloads this fragment.
        fragment = frgContent

        // Filter data is fetched only for the categories whose drawer is visible.
        if (isRecommendOrGood()) {
            fetchFilterConditions()
        }
    }

    /**
     * Takes the cache and tag selection returned by the selection screen; the list is reloaded
     * even when the result is not OK.
     */
    private fun onCategoryResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            if (result.data != null) {
                // The cache is replaced by the deserialized copy, not merged, so refreshResults
                // must push the new object to the fragment.
                filterCache = result.data!!.getSerializableExtra("mFilterCache") as SPCategoryResultFilterCache
                reccTagFilterDataList =
                    result.data!!.getSerializableExtra("mFilterSelects") as ArrayList<TagItem>
                binding.resultFilter.filterTag.run {
                    setTags(reccTagFilterDataList)
                    drawTags()
                }
            }
        }
        refreshResults()
    }

    /**
     * Unlike the tag handler, brand and store results reload only on an OK result with data.
     */
    private fun onBrandResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            if (result.data != null) {
                filterCache = result.data!!.getSerializableExtra("mFilterCache") as SPCategoryResultFilterCache
                brandTags =
                    result.data!!.getSerializableExtra("mFilterSelects") as ArrayList<TagItem>
                binding.resultFilter.filterBrand.run {
                    setTags(brandTags)
                    drawTags()
                }
                refreshResults()
            }
        }
    }

    private fun onStoreResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            if (result.data != null) {
                filterCache = result.data!!.getSerializableExtra("mFilterCache") as SPCategoryResultFilterCache
                storeTags =
                    result.data!!.getSerializableExtra("mFilterSelects") as ArrayList<TagItem>
                binding.resultFilter.filterStore.run {
                    setTags(storeTags)
                    drawTags()
                }
                refreshResults()
            }
        }
    }
    //endregion

    override fun onBackPressed() {
        // Back closes the sort dialog first, then the open drawer, and only then leaves the
        // screen.
        when {
            sortDialog.isShowing -> sortDialog.dismiss()
            drawerLayout.isDrawerOpen(Gravity.END) -> drawerLayout.closeDrawers()
            else -> super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // The keyboard observer popup exists only below API 30 and is dismissed if still showing;
        // the event-bus subscription is disposed so events stop reaching a destroyed screen.
        if (keyboardPopup?.isShowing == true) {
            keyboardPopup?.dismiss()
        }
        disposable?.dispose()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Logs one page view per category; RECOMMEND and GOOD share a page, and unknown categories
        // log nothing.
        when (mCategoryId) {
            RECOMMEND, GOOD -> {
                Analytics.logPageView("dm-sp-aggregate-dealcat")
            }
            NEW -> {
                Analytics.logPageView("dm-sp-new")
            }
            SAME -> {
                Analytics.logPageView("dm-sp-spdetail-similarsp-all")
            }
            GUESS_LIKE -> {
                Analytics.logPageView("dm-sp-personalizedsp")
            }
            TAG_RECOMMEND -> {
                Analytics.logPageViewWithParams(
                    "dm-sp-recommendtag",
                    AnalyticsParams().apply {
                        this.module = "sp"
                        this.platform = "dm"
                        this.tagName = name
                        // fromPage is set only when the intent carried prePage.
                        if (prePage != null) this.fromPage = prePage
                    }
                )
            }
            SEEN -> {
                Analytics.logPageView("dm-sp-spdetail-similarsp-viewed")
            }
            else -> {
            }
        }
    }

    /**
     * Category ids as matched against the "mCategoryId" extra; the comparison is an exact,
     * case-sensitive string match.
     */
    companion object {
        private const val RECOMMEND = "Recommend"
        private const val TAG_RECOMMEND = "TagRecommend"
        private const val NEW = "new"
        private const val GOOD = "Good"
        private const val SAME = "Same"
        private const val SEEN = "Seen"
        private const val GUESS_LIKE = "GuessLike"
    }
}
