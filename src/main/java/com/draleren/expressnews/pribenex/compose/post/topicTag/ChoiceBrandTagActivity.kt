/*
 * Lets the user pick up to ten brand tags and returns them to the caller as JSON under the
 * "brand_list" extra, starting from any list passed in under the same key. One RecyclerView stacks
 * three sections through a vlayout delegate adapter: the chosen-brand chips, a hot-brand list and
 * paged search results. Typing is debounced into search(), which either restores the hot list for
 * an empty keyword or loads search pages through loadData(), and each new search request detaches
 * the observer of the previous one. Picks from either list go through addBrand(), which keeps
 * selectedBrands and selectedBrandIds in step.
 */
package com.draleren.expressnews.pribenex.compose.post.topicTag

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.Selection
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import app.ad.model.MenuItem
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import app.toast.ToastUtils
import app.util2.KeyboardUtils
import app.util2.RecyclerUtils
import callback.RequestCallback
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.fastjson.JSON
import com.belvonor.android.databinding.ActivityChoiceTopicTagBinding
import com.mb.library.ui.adapter.DmDelegateAdapter
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.ui.widget.EditTextWithDeleteButtonExt
import com.draleren.expressnews.dataengine.ugc.PribeNexDataManager
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.repository.net.NetResult
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.local.detail.SingleViewSubAdapter
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter.BrandTagSubAdapter
import com.draleren.expressnews.search.SearchCallback
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import loading.CompositeLoading
import loading.SmartRefreshLoading
import model.BrandTag
import paging.PageResult
import java.util.LinkedList

/**
 * The SearchCallback overrides are also called from inside this class: onIndexChanged(1) from the
 * delete button and onIndexChanged(0) on every scroll state change.
 */
class ChoiceBrandTagActivity : BaseKtActivity(), SearchCallback {

    private lateinit var binding: ActivityChoiceTopicTagBinding

    private lateinit var editTextWithDeleteButton: EditTextWithDeleteButtonExt
    private lateinit var editText: EditText
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var loadingBar: CustomLoadingBar
    /**
     * Holds only the latest search request; loadHotBrands never stores its LiveData here, so
     * removeObservers on this field detaches a pending search but not a hot-list load.
     */
    private var requestLiveData: LiveData<NetResult<PageResult<BrandTag>>>? = null

    private lateinit var brandChoiceAdapter: SingleViewSubAdapter
    private lateinit var hotTagAdapter: BrandTagSubAdapter
    private lateinit var searchTagAdapter: BrandTagSubAdapter

    private lateinit var brandsLayout: BrandTagView

    private val dataManager: PribeNexDataManager by lazy { PribeNexDataManager() }

    /**
     * Next search page to request; reset to 1 for a new keyword or a pull refresh, and incremented
     * after each page is appended.
     */
    private var pageIndex = 1
    /**
     * Trimmed current keyword; when it is empty the hot list is shown instead of search results.
     */
    private var keyword = ""

    private val hotBrands = ArrayList<BrandTag>()
    private val searchBrands = ArrayList<BrandTag>()
    private val selectedBrands = ArrayList<BrandTag>()
    /**
     * Parallel to selectedBrands, holding their ids so duplicate checks compare by id rather than
     * by object.
     */
    private val selectedBrandIds = ArrayList<String>()

    /**
     * Wraps BrandTagView's chip view as a single-item section; recyclerView must already be
     * assigned because the view is created against it, and deleting a chip removes the brand from
     * both lists and redraws.
     */
    private fun createBrandChoiceAdapter(subAdapterList: LinkedList<DelegateAdapter.Adapter<*>>) {
        brandChoiceAdapter = SingleViewSubAdapter(this, LinearLayoutHelper(), 1)
        brandsLayout = BrandTagView(hostContext)
        brandsLayout.setOnItemDelListener(object : BrandTagView.OnItemDelListener {
            override fun onTagSelected(position: Int, `object`: Any) {
                if (`object` != null) {
                    val brandTag = `object` as BrandTag?
                    selectedBrands.remove(brandTag)
                    selectedBrandIds.remove(brandTag?.id)
                    refreshSelectedBrands()
                }
            }

            override fun onClearAll() {
                selectedBrands.clear()
                selectedBrandIds.clear()
                refreshSelectedBrands()
            }
        })
        val singleView: View = brandsLayout.getTagView(recyclerView)
        brandChoiceAdapter.setSingleView(singleView)
        subAdapterList.add(brandChoiceAdapter)
    }

    /**
     * The hot section reads hotBrands, the same list instance that loadHotBrands fills; a pick
     * from here keeps the input text and redraws the chips directly.
     */
    private fun createHotTagAdapter(subAdapterList: LinkedList<DelegateAdapter.Adapter<*>>) {
        hotTagAdapter = BrandTagSubAdapter(this, LinearLayoutHelper())
        val tag = MenuItem()
        tag.text = "热门品牌"
        hotTagAdapter.setHeaderTag(tag)
        hotTagAdapter.setOnItemClickListener { _, item ->
            addBrand(item, false)
        }
        hotTagAdapter.setData(hotBrands)
        subAdapterList.add(hotTagAdapter)
    }

    /**
     * Search section over searchBrands with its show-more option off; a pick from here clears the
     * input, which leads back to the hot list through the text watcher.
     */
    private fun addSearchTagAdapter(subAdapterList: LinkedList<DelegateAdapter.Adapter<*>>) {
        searchTagAdapter = BrandTagSubAdapter(hostContext, LinearLayoutHelper())
        searchTagAdapter.setShowMore(false)
        searchTagAdapter.setData(searchBrands)
        searchTagAdapter.setOnItemClickListener { _, item ->
            addBrand(item, true)
        }
        subAdapterList.add(searchTagAdapter)
    }

    /**
     * Run after each search page arrives: makes the search section visible and sets the hot
     * section invisible.
     */
    private fun updateAdapterVisibility() {
        setSelectedVisible(false)
        setHotTagVisible(false)
        setSearchTagVisible(true)
    }

    /**
     * Checks run in order, the ten-brand cap first and then the id duplicate check, so with 10
     * brands selected even a duplicate gets the cap toast. Example: with 3 selected, picking a new
     * id adds it as the 4th.
     */
    private fun addBrand(item: Any?, clearInput: Boolean) {
        item as BrandTag
        when {
            selectedBrands.size >= 10 -> {
                ToastUtils.showBottomCustomToast("最多仅允许添加10个品牌")
                return
            }
            selectedBrandIds.contains(item.id) -> {
                ToastUtils.showBottomCustomToast("已添加过该品牌")
                return
            }
            else -> {
                ToastUtils.showBottomCustomToast("已选择")
            }
        }
        selectedBrands.add(item)
        selectedBrandIds.add(item.id)
        // Clearing the text lets the debounced watcher call search(""), which with a loaded hot
        // list goes through clearSearchBrands() and redraws the chips there; otherwise the chips
        // are redrawn right away.
        if (clearInput) {
            editText.setText("")
        } else {
            refreshSelectedBrands()
        }
    }

    /**
     * Sets both focus flags together so the field can take focus from touch as well as from keys.
     */
    private fun setEditTextFocusable(focus: Boolean) {
        editText.isFocusable = focus
        editText.isFocusableInTouchMode = focus
        editText.requestFocus()
    }

    /**
     * A missing or empty extra leaves the selection empty; a parse or cast failure is logged and
     * also leaves it empty, since nothing is added until parsing succeeds.
     */
    override fun initialize(savedInstanceState: Bundle?) {
        val brandList = intent.getStringExtra("brand_list")
        if (!TextUtils.isEmpty(brandList)) {
            try {
                val list = JSON.parseArray(brandList, BrandTag::class.java) as ArrayList<BrandTag>
                selectedBrands.addAll(list)
                for (item in selectedBrands) {
                    selectedBrandIds.add(item.id)
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        initViews()
    }

    private fun initViews() {
        binding.imageBtnBack.setOnClickListener { finish() }
        // Returns the whole current selection, an empty JSON array if nothing is chosen, under the
        // same key it was read from.
        binding.btnEnter.setOnClickListener {
            val intent = Intent()
            intent.putExtra("brand_list", JSON.toJSONString(selectedBrands))
            setResult(RESULT_OK, intent)
            finish()
        }
        binding.txtTitle.text = "选择品牌"
        editTextWithDeleteButton = binding.searchInput
        recyclerView = binding.ptrRecycler.refreshLayout.recyclerView
        refreshLayout = binding.ptrRecycler.refreshLayout.smartRefreshLayout

        editTextWithDeleteButton.setOnDeleteClickListener {
            setEditTextFocusable(true)
            onIndexChanged(1)
        }

        // Load-more stays off until the first search page arrives in appendSearchResults.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh restarts at page 1; for an empty keyword loadData resets pageIndex
                // itself and loads the hot list.
                pageIndex = 1
                loadData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadData()
            }
        })

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Any scroll state change, including settling to idle, hides the cursor and the
                // keyboard.
                onIndexChanged(0)
            }
        })
        // Order matters: setupEditText assigns editText and setupRecyclerView creates the
        // sub-adapters, both lateinit and used by the visibility and focus calls that follow.
        setupEditText()
        setupRecyclerView()
        setSelectedVisible(false)
        setHotTagVisible(true)
        setSearchTagVisible(false)

        setEditTextFocusable(true)
        setupLoadingBar()
    }

    /**
     * A positive pop toggles the keyboard, so a second call with 1 can close it again; zero or
     * less hides both the cursor and the keyboard.
     */
    override fun onIndexChanged(pop: Int) {
        if (pop > 0) {
            KeyboardUtils.toggleKeyboard(this)
        } else {
            editText.isCursorVisible = false
            hideKeyboard()
        }
    }

    /**
     * Setting the text fires the text watcher, so this also schedules a search for selected; the
     * caret is then moved to the end of the new text.
     */
    override fun onSelectionChanged(selected: String, finished: Boolean) {
        editText.setText(selected)
        Selection.setSelection(editText.text, selected.length)
        editText.isCursorVisible = false
    }

    override fun createContentView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = ActivityChoiceTopicTagBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    /**
     * An empty keyword always loads the hot list from page 1; otherwise the search continues at
     * the current pageIndex.
     */
    override fun loadData() {
        if (TextUtils.isEmpty(keyword)) {
            pageIndex = 1
            loadHotBrands()
        } else {
            loadSearchBrands()
        }
    }

    private fun loadHotBrands() {
        // Keeps a pending search response from landing after the hot list.
        requestLiveData?.removeObservers(this)
        // Requests ten hot brands in a single unpaged call.
        val liveData = dataManager.getHotBrandList(10)
        liveData.observe(this, RequestCallbackWrapperForJava(null, null, object :
            RequestCallback<List<BrandTag>?> {
            override fun onFailed(code: Int, message: String): Boolean {
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showBottomCustomToast(message)
                }
                loadingBar.hide()
                return true
            }

            override fun onSuccess(result: List<BrandTag>?) {
                hotBrands.clear()
                if (result != null) {
                    // Null entries are dropped before copying into hotBrands.
                    hotBrands.addAll(result.filterNotNull())
                }
                // Switches back to hot mode: empties the search results, redraws the chips and
                // shows the hot section only if it received any brands.
                clearSearchBrands()
                loadingBar.hide()
            }
        }))
    }

    private fun loadSearchBrands() {
        // Detaches the previous search request so an older keyword's response cannot overwrite
        // newer results.
        requestLiveData?.removeObservers(this)
        val liveData = dataManager.searchBrand(keyword, pageIndex)
        liveData.observe(this, RequestCallbackWrapperForJava(
            CompositeLoading(SmartRefreshLoading(refreshLayout)),
            null,
            object : RequestCallback<PageResult<BrandTag>> {
                override fun onFailed(code: Int, message: String): Boolean {
                    loadingBar.handleLoadResultDefault(searchBrands.size, false)
                    return true
                }

                override fun onSuccess(result: PageResult<BrandTag>?) {
                    // A null result appends nothing and counts as having no more pages.
                    appendSearchResults(result?.items, result != null && result.isMorePage)
                }
            }))
        // Stored after observing so the next request can detach it.
        requestLiveData = liveData
    }

    private fun setSelectedVisible(visible: Boolean) {
        brandChoiceAdapter.setHidden(visible, true)
    }

    private fun setHotTagVisible(visible: Boolean) {
        hotTagAdapter.setVisible(visible, true)
    }

    private fun setSearchTagVisible(visible: Boolean) {
        searchTagAdapter.setVisible(visible, true)
    }

    private fun clearSearchBrands() {
        searchBrands.clear()
        setSearchTagVisible(false)
        refreshSelectedBrands()
        updateHotTagVisibility()
    }

    /**
     * Page 1 replaces the results and turns load-more on; later pages append. Example: page 1 with
     * 20 items and isMorePage true leaves 20 results, pageIndex 2 and load-more open; then page 2
     * with 5 items and isMorePage false leaves 25 results and marks no more data.
     */
    private fun appendSearchResults(items: List<BrandTag>?, more: Boolean) {
        if (pageIndex == 1) {
            refreshLayout.setEnableLoadMore(true)
            searchBrands.clear()
        }
        if (items != null) {
            searchBrands.addAll(items.filterNotNull())
        }
        // pageIndex advances even when items is null, so the next load-more asks for the following
        // page.
        pageIndex++
        refreshLayout.setNoMoreData(!more)
        updateAdapterVisibility()
        loadingBar.handleLoadResultDefault(searchBrands.size, true)
    }

    /**
     * Pushes the current selection into the chip view and sets the chip section's flag from
     * whether anything is selected.
     */
    private fun refreshSelectedBrands() {
        brandsLayout.setBrands(selectedBrands)
        setSelectedVisible(selectedBrands.isNotEmpty())
    }

    /**
     * Every search restarts at page 1 and scrolls to the top. Example: "  abc " becomes keyword
     * "abc" and loads page 1; "  " with hot brands loaded restores the hot list without a request,
     * but with none loaded it falls through to loadData and fetches them again.
     */
    private fun search(keyword: String) {
        pageIndex = 1
        RecyclerUtils.scrollToPosition(recyclerView, 0)
        this.keyword = keyword.trim()
        if (this.keyword.isEmpty() && hotBrands.isNotEmpty()) {
            requestLiveData?.removeObservers(this)
            loadingBar.handleLoadResultDefault(hotBrands.size, true)
            clearSearchBrands()
        } else {
            loadingBar.showLoadingIndicator()
            loadData()
        }
    }

    private fun setupEditText() {
        val edit = editTextWithDeleteButton.getEditText()
        edit.hint = "搜索品牌"
        edit.setLines(1)
        edit.ellipsize = TextUtils.TruncateAt.END
        // Losing focus hides the cursor; touching the field shows it again, and the touch listener
        // returns false so normal touch handling still places the caret.
        edit.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus: Boolean ->
            if (!hasFocus) {
                edit.isCursorVisible = false
            }
        }
        edit.setOnTouchListener { _, _ ->
            edit.isCursorVisible = true
            false
        }
        edit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        edit.setHintTextColor(edit.getResources().getColor(au.com.belvonor.android.R.color.color_aaa))
        // The icon's bounds are capped at the text size in pixels. Example: 13sp at density 3 is
        // 39px, so a 48px-wide icon is drawn 39px wide while a 24px one keeps 24.
        val leftRightMargin = edit.getTextSize()
        val draw = edit.resources.getDrawable(au.com.belvonor.android.R.drawable.belvonor_search_innericon_gray) //left drawable
        draw.setBounds(
            0, 0, Math.min(leftRightMargin, draw.minimumWidth.toFloat()).toInt(),
            Math.min(leftRightMargin, draw.minimumHeight.toFloat()).toInt()
        )
        // An 8dp gap between icon and text, for example 24px at density 3.
        edit.compoundDrawablePadding = (8 * edit.getResources().getDisplayMetrics().density).toInt()
        edit.setCompoundDrawables(draw, null, null, null)
        // Hardware Enter and Search are handled by the key listener below.
        edit.imeOptions = EditorInfo.IME_ACTION_SEARCH
        edit.inputType = InputType.TYPE_CLASS_TEXT

        //软键盘的搜索按钮事件
        edit.setOnEditorActionListener { v: TextView?, actionId: Int, event: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(edit.getText().toString())
                edit.isCursorVisible = false
                if (!TextUtils.isEmpty(edit.getText().toString())) {
                    hideKeyboard()
                }
            }
            false
        }

        //软键盘的搜索按钮事件
        edit.setOnKeyListener { v: View?, keyCode: Int, event: KeyEvent ->
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) {
                // Both key down and key up are consumed, but the search runs only on key up with
                // non-empty text, so one Enter press triggers one search.
                if (event.action === KeyEvent.ACTION_UP) {
                    val keyWord: String = edit.getText().toString()
                    if (!TextUtils.isEmpty(keyWord)) {
                        hideKeyboard()
                        search(keyWord)
                    }
                }

                return@setOnKeyListener true
            }
            false
        }


        edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                var text = s.toString()
                // Debounce: each change drops every pending callback on mainHandler, not only
                // earlier searches, and schedules a search 250 ms later, so typing abc quickly
                // searches once for abc.
                mainHandler.removeCallbacksAndMessages(null)
                mainHandler.postDelayed({ search(text) }, 250L)

            }

        })
        // Assigned last; editText is lateinit and used by the other methods once setup is done.
        editText = edit
    }

    private fun setupRecyclerView() {
        val layoutManager = VirtualLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        // Sub-adapters are added in display order: selected chips, then hot brands, then search
        // results.
        val delegateAdapter = DmDelegateAdapter(layoutManager, false, javaClass.simpleName)
        recyclerView.adapter = delegateAdapter
        val subAdapterList = LinkedList<DelegateAdapter.Adapter<*>>()
        createBrandChoiceAdapter(subAdapterList)
        createHotTagAdapter(subAdapterList)
        addSearchTagAdapter(subAdapterList)
        delegateAdapter.setAdapters(subAdapterList)
    }

    private fun hideKeyboard() {
        KeyboardUtils.hideKeyboardForActivity(this)
    }

    private fun updateHotTagVisibility() {
        setHotTagVisible(hotBrands.isNotEmpty())
    }

    /**
     * Sets up an empty state with text only, no button or image, and shows the loading indicator
     * from the start.
     */
    private fun setupLoadingBar() {
        loadingBar = binding.ptrRecycler.customLoadingBar
        loadingBar.setEmptyButtonVisibility(View.GONE)
        loadingBar.setEmptyImageViewResource(0)
        loadingBar.setEmptyTextViewText(loadingBar.resources.getString(au.com.belvonor.android.R.string.no_data_tip_search_tag))
        loadingBar.setEmptyAlignParentTop(
            loadingBar.resources.getDimensionPixelOffset(au.com.belvonor.android.R.dimen.pad10)
        )
        loadingBar.showLoadingIndicator()
    }
}
