/*
 * Lets the user pick up to two topic tags for a post from a hot list or a paged keyword search,
 * then returns the chosen tags as JSON. The starting selection arrives as a JSON array in the
 * "tag_list" extra and is held in choiceTags. The enter button sends it back under the same key
 * with RESULT_OK. Typing is debounced into search(), which either falls back to the hot list when
 * the text is empty or starts page 1 of a search. Results flow from UgcKtDataManager LiveData into
 * three stacked sub-adapters on one VirtualLayoutManager. While search results show, only the
 * search section is visible, and clearSearchTags brings back the chosen and hot sections.
 */
package com.draleren.expressnews.pribenex.compose.post.topicTag

import android.annotation.SuppressLint
import android.app.Activity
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
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import au.com.belvonor.android.R
import callback.RequestCallback
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.fastjson.JSON
import com.belvonor.android.databinding.ActivityChoiceTopicTagBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.mb.library.ui.adapter.DmDelegateAdapter
import com.mb.library.ui.widget.CustomLoadingBar
import com.draleren.expressnews.dataengine.ugc.UgcKtDataManager
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.repository.net.NetResult
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.search.SearchCallback
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.ad.model.MenuItem
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import app.toast.ToastUtils
import app.util2.KeyboardUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import loading.CompositeLoading
import loading.SmartRefreshLoading
import model.TagInfo
import paging.PageResult

/**
 * Serves as the SearchCallback for the search input and as the item click listener for the hot and
 * search adapters, so a click on either list lands in onItemClick6.
 */
class ChoiceTopicTagActivity : BaseKtActivity(),
    SearchCallback, BaseSubAdapter.OnSubItemClickListener {

    companion object Companion

    private lateinit var binding: ActivityChoiceTopicTagBinding
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var searchEditText: EditText
    private lateinit var loadingBar: CustomLoadingBar

    /**
     * Current query; null or empty means hot-list mode, which both loadData and search check.
     */
    private var keyword: String? = null
    private lateinit var choiceAdapter: TopicTagSubAdapter
    private lateinit var hotAdapter: TopicTagSubAdapter
    private lateinit var searchAdapter: TopicTagSubAdapter

    /**
     * Kept so the next search, or a switch back to hot tags, can detach its observers and a late
     * response from an older query cannot overwrite the list.
     */
    private var searchLiveData: LiveData<NetResult<PageResult<TagInfo>>>? = null

    /**
     * 1-based page of the search results; refresh and new searches reset it to 1, and load-more
     * raises it.
     */
    private var pageIndex = 1

    /**
     * Tags the user has chosen; this list is both the starting selection and the activity result.
     */
    private val choiceTags = mutableListOf<TagInfo>()
    private val hotTags = mutableListOf<TagInfo>()
    private val searchTags = mutableListOf<TagInfo>()

    /**
     * Created on first access through the dataManager getter at the end of the class.
     */
    private val dataManagerLazy = lazy { UgcKtDataManager() }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ActivityChoiceTopicTagBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun initialize(savedInstanceState: Bundle?) {
        // An empty or missing extra skips parsing, and malformed JSON is only printed, so the
        // selection starts empty.
        intent.getStringExtra("tag_list")?.let { raw ->
            if (raw.isNotEmpty()) {
                try {
                    JSON.parseArray(raw, TagInfo::class.java)?.let { choiceTags.addAll(it) }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        initViews()
    }

    private fun initViews() {
        binding.imageBtnBack.setOnClickListener {
            finish()
        }

        // Serializes under the same "tag_list" key the input uses, so the caller reads back the
        // format it sent.
        binding.btnEnter.setOnClickListener {
            val intent = Intent().apply {
                putExtra("tag_list", JSON.toJSONString(choiceTags))
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        // Clearing the field refocuses it and, through onIndexChanged(1), toggles the soft
        // keyboard.
        binding.searchInput.setOnDeleteClickListener {
            setEditFocus(true)
            onIndexChanged(1)
        }

        refreshLayout = binding.ptrRecycler.refreshLayout.smartRefreshLayout
        // Load-more stays off until a first search page succeeds; onSearchResult turns it on.
        refreshLayout.setEnableLoadMore(false)

        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh restarts at page 1 and reloads whichever mode keyword selects.
                pageIndex = 1
                loadData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Raised before the request is sent; a failed load-more in loadSearchPage steps it
                // back.
                pageIndex++
                loadSearchPage()
            }
        })

        setupSearchInput()
        setupRecycler()
        setupLoadingBar()
        setEditFocus(true)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupSearchInput() {
        searchEditText = binding.searchInput.editText
        searchEditText.hint = "搜索话题"
        searchEditText.setLines(1)
        searchEditText.ellipsize = TextUtils.TruncateAt.END
        // The cursor hides when focus leaves and shows again on touch; the touch listener returns
        // false so the EditText still handles the touch itself.
        searchEditText.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                searchEditText.isCursorVisible = false
            }
        }
        searchEditText.setOnTouchListener { _, _ ->
            searchEditText.isCursorVisible = true
            false
        }
        searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        searchEditText.setHintTextColor(searchEditText.resources.getColor(R.color.color_aaa))

        // textSize is in pixels, so the icon is capped at the text height. For example, 13sp at a
        // scale of 2 is 26px, so a 48px-wide icon is bounded to 26px.
        val iconSize = searchEditText.textSize
        val iconDrawable = searchEditText.resources.getDrawable(R.drawable.belvonor_search_innericon_gray)
        iconDrawable.setBounds(
            0,
            0,
            minOf(iconSize, iconDrawable.minimumWidth.toFloat()).toInt(),
            minOf(iconSize, iconDrawable.minimumHeight.toFloat()).toInt()
        )
        // An 8dp gap, for example 16px at density 2.
        searchEditText.compoundDrawablePadding = (searchEditText.resources.displayMetrics.density * 8).toInt()
        searchEditText.setCompoundDrawables(iconDrawable, null, null, null)
        searchEditText.imeOptions = EditorInfo.IME_ACTION_SEARCH
        searchEditText.inputType = InputType.TYPE_CLASS_TEXT
        // Returning false keeps the default editor handling.
        searchEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Unlike the Enter key path, this also searches empty text, which returns to the
                // hot list; the keyboard is hidden only when there is text.
                search(searchEditText.text.toString())
                searchEditText.isCursorVisible = false
                if (!TextUtils.isEmpty(searchEditText.text.toString())) {
                    hideKeyboard()
                }
            }
            false
        }
        // Enter and search keys are always consumed, on both down and up, but a search runs only
        // on the up event and only with non-empty text.
        searchEditText.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) {
                if (event.action == KeyEvent.ACTION_UP) {
                    val value = searchEditText.text.toString()
                    if (!TextUtils.isEmpty(value)) {
                        hideKeyboard()
                        search(value)
                    }
                }
                return@setOnKeyListener true
            }
            false
        }
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                val keyword = s.toString()
                // Debounce: only search once typing pauses
                mainHandler.removeCallbacksAndMessages(null)
                // The text is captured now and searched 250ms after the last edit. Edits made by
                // setText in onItemClick6 and onSelectionChanged also pass through here. Note that
                // removeCallbacksAndMessages(null) drops everything pending on mainHandler, not
                // only earlier searches.
                mainHandler.postDelayed({ this@ChoiceTopicTagActivity.search(keyword) }, 250)
            }
        })
    }

    private fun setupLoadingBar() {
        loadingBar = binding.ptrRecycler.customLoadingBar
        loadingBar.setEmptyButtonVisibility(View.GONE)
        loadingBar.setEmptyImageViewResource(0)
        loadingBar.setEmptyTextViewText(loadingBar.resources.getString(R.string.no_data_tip_search_tag))
        loadingBar.setEmptyAlignParentTop(loadingBar.resources.getDimensionPixelOffset(R.dimen.pad10))
        // The loading state stays until a hot or search result hides it or hands a count to
        // handleLoadResultDefault.
        loadingBar.showLoadingIndicator()
    }

    private fun setupRecycler() {
        val recyclerView = binding.ptrRecycler.refreshLayout.recyclerView
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Any scroll state change hides the keyboard and cursor through onIndexChanged(0).
                onIndexChanged(0)
            }
        })

        val layoutManager = VirtualLayoutManager(this)
        recyclerView.layoutManager = layoutManager

        // The sub-adapters stack in insertion order: chosen, hot, then search results.
        val delegateAdapter = DmDelegateAdapter(layoutManager, false, recyclerView.javaClass.simpleName)
        val adapters = java.util.LinkedList<DelegateAdapter.Adapter<*>>()

        // 已选话题 adapter
        choiceAdapter = TopicTagSubAdapter(this, LinearLayoutHelper(), true)
        val headerMenu = MenuItem()
        headerMenu.text = "已选话题"
        choiceAdapter.setHeader(headerMenu)
        // Removing a chosen tag redraws only the chosen section; position is not used.
        choiceAdapter.setOnItemDelListener { position, data ->
            choiceTags.remove(data)
            refreshChoiceAdapter()
        }
        adapters.add(choiceAdapter)

        // 热门话题
        hotAdapter = TopicTagSubAdapter(this, LinearLayoutHelper(), false)
        val hotMenu = MenuItem()
        hotMenu.text = "热门话题"
        hotAdapter.setHeader(hotMenu)
        hotAdapter.setOnItemClickListener(this)
        adapters.add(hotAdapter)

        // 搜索结果
        searchAdapter = TopicTagSubAdapter(this, LinearLayoutHelper(), false)
        // The search section has no header and shares the same click rules as the hot section.
        searchAdapter.setOnItemClickListener(this)
        adapters.add(searchAdapter)

        delegateAdapter.setAdapters(adapters)
        recyclerView.adapter = delegateAdapter
    }

    /**
     * A positive position toggles the soft keyboard; zero or less hides it along with the cursor.
     */
    override fun onIndexChanged(position: Int) {
        if (position > 0) {
            KeyboardUtils.toggleKeyboard(this)
        } else {
            searchEditText.isCursorVisible = false
            hideKeyboard()
        }
    }

    override fun onSelectionChanged(text: String, isNull: Boolean) {
        // Setting the text also fires the text watcher, so a debounced search for it follows. The
        // selection then moves the cursor to the end.
        searchEditText.setText(text)
        Selection.setSelection(searchEditText.getText(), searchEditText.getText().length)
        searchEditText.isCursorVisible = false
    }

    /**
     * Rejects a tag when two are already chosen, when it would be a second prize tag, or when it
     * is already chosen by TagInfo equality. For example, with one prize tag chosen, another prize
     * tag is refused but a non-prize tag is added.
     */
    override fun onItemClick6(position: Int, data: Any) {
        val tag = data as TagInfo
        if (choiceTags.size >= 2) {
            ToastUtils.showBottomCustomToast("最多仅允许添加2个话题")
            return
        }
        if (choiceTags.size == 1) {
            if (choiceTags[0].isHasPrize && tag.isHasPrize) {
                ToastUtils.showBottomCustomToast("最多仅允许添 加1个有奖话题")
                return
            }
        }

        if (choiceTags.contains(tag)) {
            ToastUtils.showBottomCustomToast("已添加该话题了")
            return
        }

        // Clearing the input next triggers the text watcher's debounced search of empty text. That
        // search reaches clearSearchTags once hot tags are cached or loaded, which redraws the
        // chosen section with the new tag.
        choiceTags.add(tag)
        // 清空输入框
        searchEditText.setText("")

    }

    /**
     * Used for refresh; keyword picks between the hot list and the current search page.
     */
    override fun loadData() {
        if (keyword.isNullOrEmpty()) {
            loadHotTags()
        } else {
            loadSearchPage()
        }
    }

    private fun loadHotTags() {
        // Requests 10 hot topics; load-more stays off on both success and failure.
        val liveData = dataManager.searchHotTopic(10)
        val loading = CompositeLoading(SmartRefreshLoading(refreshLayout))
        val callback = object : RequestCallback<PageResult<TagInfo>> {
            override fun onFailed(code: Int, message: String): Boolean {
                refreshLayout.setEnableLoadMore(false)
                loadingBar.hide()
                return false
            }

            override fun onSuccess(data: PageResult<TagInfo>?) {
                refreshLayout.setEnableLoadMore(false)
                hotTags.clear()
                // clearSearchTags then empties the search section, redraws the chosen section and
                // shows the hot tags.
                data?.items?.let { hotTags.addAll(it) }
                clearSearchTags()
                loadingBar.hide()
            }
        }
        liveData.observe(this, RequestCallbackWrapperForJava(loading, null, callback))
    }

    private fun loadSearchPage() {
        // Detaches the previous query's LiveData before starting this one.
        searchLiveData?.removeObservers(this)
        val liveData = dataManager.searchTopic(keyword!!, pageIndex, 20)
        val loading = CompositeLoading(SmartRefreshLoading(refreshLayout))
        val callback = object : RequestCallback<PageResult<TagInfo>> {
            override fun onFailed(code: Int, message: String): Boolean {
                // Passes the current result count so the loading bar can choose between the empty
                // view and the list. A failed load-more steps the page back, so the next one asks
                // for the same page.
                if (pageIndex > 1) pageIndex--
                loadingBar.handleLoadResultDefault(searchTags.size, false)
                return false
            }

            override fun onSuccess(data: PageResult<TagInfo>?) {
                // hasMore is false when the page or its flag is missing.
                onSearchResult(data?.items, data?.isMorePage == true)
            }
        }
        liveData.observe(this, RequestCallbackWrapperForJava(loading, null, callback))
        searchLiveData = liveData
    }

    /**
     * Empty text detaches any search and shows the cached hot tags, or loads them if none are
     * cached. Any other text restarts paging at 1.
     */
    private fun search(text: String?) {
        keyword = text
        if (TextUtils.isEmpty(text)) {
            searchLiveData?.removeObservers(this)
            if (hotTags.isNotEmpty()) {
                loadingBar.handleLoadResultDefault(hotTags.size, true)
                clearSearchTags()
                refreshLayout.setEnableLoadMore(false)
            } else {
                loadHotTags()
            }
        } else {
            pageIndex = 1
            loadSearchPage()
        }
    }

    private fun showHotTags() {
        hotAdapter.setData(hotTags)
        updateHotVisibility(hotTags.isNotEmpty())
    }

    private fun clearSearchTags() {
        searchTags.clear()
        searchAdapter.setData(searchTags)
        updateSearchVisibility(false)
        refreshChoiceAdapter()
        showHotTags()
    }

    private fun onSearchResult(items: List<TagInfo>?, hasMore: Boolean) {
        // Page 1 replaces the list and enables load-more, while later pages append. For example,
        // page 1 with 20 items and isMorePage true, then page 2 with 5 items and isMorePage false,
        // gives 25 items and marks no more data.
        if (pageIndex == 1) {
            refreshLayout.setEnableLoadMore(true)
            searchTags.clear()
        }
        refreshLayout.setNoMoreData(!hasMore)
        items?.let { searchTags.addAll(it) }
        searchAdapter.setData(searchTags)
        // Search results take over the list: the chosen and hot sections are hidden.
        updateEmptyStates()
        // Gets the total count across pages, as the failure path does, rather than this page's
        // size.
        loadingBar.handleLoadResultDefault(searchTags.size, true)
    }

    private fun refreshChoiceAdapter() {
        // The chosen section is shown only while at least one tag is chosen.
        choiceAdapter.setData(choiceTags)
        updateChoiceVisibility(choiceTags.isNotEmpty())
    }

    private fun updateHotVisibility(visible: Boolean) {
        hotAdapter.setVisible(visible,true)
    }

    private fun updateSearchVisibility(visible: Boolean) {
        searchAdapter.setVisible(visible,true)
    }

    private fun updateChoiceVisibility(visible: Boolean) {
        choiceAdapter.setVisible(visible,true)
    }

    private fun updateEmptyStates() {
        updateChoiceVisibility(false)
        updateHotVisibility(false)
        updateSearchVisibility(true)
    }

    /**
     * Requests focus immediately; the flag only sets whether the field can take focus, including
     * by touch.
     */
    private fun setEditFocus(enable: Boolean) {
        searchEditText.isFocusable = enable
        searchEditText.isFocusableInTouchMode = enable
        searchEditText.requestFocus()
    }

    private fun hideKeyboard() {
        KeyboardUtils.hideKeyboardForActivity(this)
    }

    private val dataManager: UgcKtDataManager
        get() = dataManagerLazy.value
}
