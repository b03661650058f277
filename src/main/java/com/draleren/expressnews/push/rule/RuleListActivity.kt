/*
 * Shows the user's push subscription rules in a swipe-to-delete list, above a cloud of recommended
 * tags. loadData, pull-to-refresh, retry and any RESULT_OK from the shared launcher all go through
 * fetchRules. On success it refills ruleList and calls updateEmptyState, which picks the empty or
 * list layout and a page name for loadRules, and loadRules fills the tag cloud through bindTags.
 * Tapping a tag saves a rule and refetches after a short delay, while a delete removes the row
 * locally at selectedPosition. Every successful change sets hasChanges, which finish reports to
 * the caller as RESULT_OK.
 */
package com.draleren.expressnews.push.rule

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import au.com.belvonor.android.R
import callback.RequestCallback
import com.CalleTo.CalleTo.ProtocalProcess.Api.Subscription.ApiSubscripeDataManager
import com.CalleTo.CalleTo.ProtocalProcess.Model.Store.RuleCfg
import com.belvonor.android.databinding.ActivityRuleListBinding
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.ui.widget.SlideRecyclerView
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.utils.clickWithDelay
import com.draleren.expressnews.kotlin.utils.dpIntToPx
import com.draleren.expressnews.more.set.HotPushSetActivity
import com.draleren.expressnews.user.UserSessionHelper
import com.draleren.expressnews.user.LoginActivity
import loading.CompositeLoading
import loading.LoadingDialog
import network.NetworkUtils
import app.message3.RuleCategoryTag
import app.message3.RuleItem
import tag.TagModel
import app.toast.ToastUtils

class RuleListActivity : BaseKtActivity() {

    /**
     * Inflated against the content view only so the root gets matching layout params;
     * attachToParent is false because createContentView returns the root for the base class to
     * attach.
     */
    private val binding by lazy {
        val layoutId = R.layout.activity_rule_list
        DataBindingUtil.inflate<ActivityRuleListBinding>(
            layoutInflater,
            layoutId,
            findViewById(android.R.id.content),
            false
        )
    }

    /**
     * The one backing list; adapter.replaceData always receives this same instance, so deletions
     * mutate it in place and then hand it back to the adapter.
     */
    private val ruleList by lazy { arrayListOf<RuleItem>() }

    private val adapter by lazy {
        RuleListAdapter().apply {
            onItemDelListener = object : RuleListAdapter.OnItemDelListener {
                override fun onItemDelete(position: Int, id: String?) {
                    // The position is stored before the request starts because handleDeleteResult
                    // removes the row by selectedPosition only after the server answers.
                    selectedPosition = position
                    deleteRule(id)
                }

                override fun onItemClick(item: RuleItem?) {
                    if (item != null) {
                        openEditRule(item)
                    }
                }
            }
        }
    }

    /**
     * Mirrors the tags shown in the cloud view; bindTags rebuilds it, while the tag listener and
     * clearTagSelection flip its selection flags before redrawing.
     */
    private val tagList by lazy { arrayListOf<TagModel>() }

    private val apiManager by lazy { ApiSubscripeDataManager() }

    /**
     * Set by a RESULT_OK from the launcher, a successful delete or a successful tag save, and read
     * only in finish.
     */
    private var hasChanges = false

    /**
     * Shared by add, edit and login, so a RESULT_OK from any of them marks a change, hides the
     * login prompt and reloads the list; it is a property initializer so registration happens
     * before the activity starts.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            hasChanges = true
            setContentVisible(false)
            fetchRules()
        }
    }

    private lateinit var loadingBar: CustomLoadingBar

    /**
     * Index of the row whose delete is in flight; it stays 0 until the first delete.
     */
    private var selectedPosition = 0

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun initialize(savedInstanceState: Bundle?) {
        binding.titleBarLayout.ivLeft.clickWithDelay { finish() }
        binding.titleBarLayout.tvRight3.clickWithDelay { openHotPushSettings() }
        binding.txtAddRule.clickWithDelay { openAddRule() }
        binding.btnAddRule.clickWithDelay { openAddRule() }
        binding.notifyLoginText.clickWithDelay { openLogin() }
        // The empty state offers an add-rule button and the retry button reruns fetchRules.
        loadingBar = binding.loadingBar.apply {
            setEmptyButtonVisibility(View.VISIBLE)
            setEmptyButtonText("添加规则")
            setEmptyButtonListener(View.OnClickListener { openAddRule() })
            setEmptyImageViewResource(R.drawable.icon_no_data_default)
            setEmptyTextViewText("无规则")
            setRetryButtonListener { fetchRules() }
        }
        binding.smartRefreshLayout.apply {
            // Refresh only; the whole list comes from one request, so paging is turned off.
            setEnableLoadMore(false)
            setOnRefreshListener { fetchRules() }
        }
        binding.recyclerView.apply {
            // Passes true to setSlideBackEdgeOnly when a swiped row closes and false on every
            // horizontal scroll callback of a row.
            setOnSlideVListener(object : SlideRecyclerView.OnSlideListener {
                override fun onSlideClosed() {
                    setSlideBackEdgeOnly(true)
                }

                override fun onScrolled(dx: Int) {
                    setSlideBackEdgeOnly(false)
                }
            })
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(hostContext)
            adapter = this@RuleListActivity.adapter
        }

        binding.llRuleHot.tagView.apply {
            setShowFirstPadding(false)
            setInitMaxLines(3)
            // A tap by a guest only opens login. Otherwise the tag is toggled and exactly one rule
            // field is filled from its type, for example type "store" with data "12" gives
            // submitRule("", "12", []); an unmatched type submits all fields empty.
            setOnTagSelectListener { tagCloudView, tag, position ->
                if (!UserSessionHelper.isLoggedIn()) {
                    openLogin()
                    return@setOnTagSelectListener
                }
                tag.isSelected = !tag.isSelected
                var keyword = ""
                var categoryIds = arrayListOf<String>()
                var storeId = ""
                when (tag.type) {
                    "category" -> categoryIds.add(tag.data)
                    "store" -> storeId = tag.data
                    "keyword" -> keyword = tag.text
                }
                submitRule(keyword, storeId, categoryIds)
                // Copies the new state onto the first tagList entry with the same text, then
                // redraws the cloud from tagList.
                for (tagItem in tagList) {
                    if (tagItem.text == tag.text) {
                        tagItem.isSelected = tag.isSelected
                        break
                    }
                }
                setTags(tagList)
                drawTags()
            }
        }
    }

    override fun loadData() {
        fetchRules()
    }

    // -------------------------------------------------------------------------
    //region State Management & UI Helpers
    // -------------------------------------------------------------------------

    private fun hideRecommendation() {
        binding.llRuleHot.root.visibility = View.GONE
    }

    /**
     * true shows the login prompt in place of the list; false shows the list and hides the prompt.
     */
    private fun setContentVisible(whether: Boolean) {
        binding.notifyLoginLayout.visibility = if (whether) View.VISIBLE else View.GONE
        binding.refreshRecycler.visibility = if (whether) View.GONE else View.VISIBLE
    }

    /**
     * Switches between the empty layout and the list layout, and picks the page name that
     * loadRules sends for recommended tags.
     */
    private fun updateEmptyState() {
        binding.llRuleHeader.visibility = View.VISIBLE
        val tagLayoutParams = binding.llRuleHot.root.layoutParams as LinearLayout.LayoutParams
        val tagViewLayoutParams = binding.llRuleHot.tagView.layoutParams as LinearLayout.LayoutParams
        val pageName: String
        // ruleList is never null here, so this is an emptiness check; with zero rules the tag
        // block gets a 90dp top margin, its tag view 20dp, and the page is "page_blank".
        if (ruleList.isNullOrEmpty()) {
            binding.smartRefreshLayout.setBackgroundColor(resources.getColor(R.color.white))
            binding.rlRuleAdd.visibility = View.VISIBLE
            binding.llAddRuleBottom.visibility = View.GONE
            binding.llRuleHot.hotTitleContainer.visibility=View.GONE
            binding.llRuleHot.hotTitleText.text="一键快速订阅热门关键词"
            binding.llRuleHot.tagView.setmTagLayoutBackgroundRes(R.color.white)
            binding.llRuleHot.tagView.setmTagTextBackgroundRes(R.drawable.shape_f9_corner_5)
            tagLayoutParams.topMargin = this.dpIntToPx(90)
            tagViewLayoutParams.topMargin = this.dpIntToPx(20)
            pageName = "page_blank"
        } else {
            binding.smartRefreshLayout.setBackgroundColor(resources.getColor(R.color.dm_bg))
            binding.rlRuleAdd.visibility = View.GONE
            binding.llAddRuleBottom.visibility = View.VISIBLE
            binding.llRuleHot.hotTitleContainer.visibility=View.VISIBLE
            binding.llRuleHot.hotTitleText.text="第一时间获取折扣推送，好价、低价不错过"
            binding.llRuleHot.tagView.setmTagLayoutBackgroundRes(R.color.dm_bg)
            binding.llRuleHot.tagView.setmTagTextBackgroundRes(R.drawable.shape_white_corner_5)
            tagLayoutParams.topMargin = this.dpIntToPx(25)
            tagViewLayoutParams.topMargin = this.dpIntToPx(25)
            pageName = "page_list"
        }
        // Chained here so each reload, and each delete that empties the list, fetches
        // recommendations for the matching page.
        loadRules(pageName)
    }

    //endregion

    // -------------------------------------------------------------------------
    //region Navigation
    // -------------------------------------------------------------------------

    private fun openHotPushSettings() {
        startActivity(Intent(this, HotPushSetActivity::class.java))
    }

    private fun openAddRule() {
        // Opens the editor with addAction; its result comes back through launcher.
        val intent = Intent(this, EditRuleActivity::class.java).apply {
            action = EditRuleActivity.RuleActions.addAction
        }
        launcher.launch(intent)
    }

    private fun openEditRule(item: RuleItem) {
        val intent = Intent(this, EditRuleActivity::class.java).apply {
            action = EditRuleActivity.RuleActions.editAction
        }
        // The editor gets the rule's fields in one Bundle under "data"; "category_name" is put
        // only when categories is non-null and non-empty, so otherwise that key is absent.
        val bundle = Bundle().apply {
            putString("id", item.id)
            putString("key", item.keyword)
            putString("store_id", item.storeId)
            putString("store", item.storeName)
            putStringArrayList("category_ids", item.categoryIdList)

            item.categories?.takeIf { it.isNotEmpty() }?.let { categories ->
                putString("category_name", joinCategoryNames(categories))
            }
        }
        intent.putExtra("data", bundle)
        launcher.launch(intent)
    }

    private fun openLogin() {
        // Uses launcher so that a login ending in RESULT_OK reloads the rules.
        val intent = Intent(this, LoginActivity::class.java)
        launcher.launch(intent)
    }

    //endregion

    // -------------------------------------------------------------------------
    //region Data Loading
    // -------------------------------------------------------------------------

    private fun fetchRules() {
        loadingBar.showLoadingIndicator()
        // Closes any swiped-open row so no open row is left over the data that is about to be
        // replaced.
        binding.recyclerView.closeOpenedView()
        apiManager.getUserSubCond().observe(this, RequestCallbackWrapperForJava(
            null,
            null,
            object : RequestCallback<List<RuleItem>> {
                override fun onFailed(code: Int, message: String): Boolean {
                    loadingBar.hide()
                    binding.smartRefreshLayout.finishRefresh(false)
                    // This code shows the login prompt instead of an error; any other code hides
                    // the header and sets loading state 2 when the network is available, otherwise
                    // 3.
                    if (0x3ec == code) {
                        setContentVisible(true)
                    } else {
                        binding.llRuleHeader.visibility = View.GONE
                        val status = if (NetworkUtils.isNetworkAvailable(hostContext)) 2 else 3
                        loadingBar.setLoadingState(status)
                    }
                    return true
                }

                override fun onSuccess(data: List<RuleItem>?) {
                    setContentVisible(false)
                    // Ends the refresh animation after a 100 ms delay.
                    binding.smartRefreshLayout.finishRefresh(100)
                    ruleList.clear()
                    // Null data leaves the list empty, so updateEmptyState shows the empty layout.
                    data?.let { ruleList.addAll(it) }
                    adapter.replaceData(ruleList)
                    updateEmptyState()
                    // Returns the scroll view to its origin after each successful load.
                    binding.scrollView.scrollTo(SCROLL_X, SCROLL_Y)
                }
            }
        ))
    }

    //endregion

    // -------------------------------------------------------------------------
    //region API Actions
    // -------------------------------------------------------------------------

    private fun submitRule(keyword: String?, storeId: String?, categoryIds: List<String>) {
        // Null keyword or store id is sent as an empty string.
        apiManager.addSubCond(keyword.orEmpty(), storeId.orEmpty(), categoryIds).observe(this, RequestCallbackWrapperForJava(
            CompositeLoading(LoadingDialog(this)),
            null,
            object : RequestCallback<Any> {
                override fun onFailed(code: Int, message: String): Boolean {
                    handleSaveResult(false, message)
                    return true
                }

                override fun onSuccess(data: Any?) {
                    handleSaveResult(true, "")
                }
            }
        ))
    }

    private fun deleteRule(ruleId: String?) {
        // On success this indicator is hidden either by loadRules through updateEmptyState or
        // directly in handleDeleteResult.
        loadingBar.showLoadingIndicator()
        // The !! throws if the adapter reports a null id.
        apiManager.deleteSubCond(ruleId!!).observe(this, RequestCallbackWrapperForJava(
            null,
            null,
            object : RequestCallback<Any> {
                override fun onFailed(code: Int, message: String): Boolean {
                    loadingBar.hide()
                    handleDeleteResult(code)
                    return true
                }

                override fun onSuccess(data: Any?) {
                    hasChanges = true
                    // handleDeleteResult takes 0 as success; a failure passes the server's code.
                    handleDeleteResult(0)
                }
            }
        ))
    }

    //endregion

    // -------------------------------------------------------------------------
    //region Other
    // -------------------------------------------------------------------------

    private fun clearTagSelection() {
        // Clears only the first selected entry it finds, then redraws the cloud from tagList.
        for (tag in tagList) {
            if (tag.isSelected) {
                tag.isSelected = false
                break
            }
        }
        binding.llRuleHot.tagView.apply {
            setTags(tagList)
            drawTags()
        }
    }

    /**
     * Joins the names with single spaces, for example ["A", "B"] gives "A B"; the trailing space
     * is removed, and an empty list gives "".
     */
    private fun joinCategoryNames(categories: List<RuleCategoryTag>): String {
        val sb = StringBuilder()
        for (category in categories) {
            sb.append(category.categoryName).append(" ")
        }
        if (sb.isNotEmpty()) {
            sb.deleteCharAt(sb.lastIndexOf(" "))
        }
        return sb.toString()
    }

    private fun loadRules(pageName: String?) {
        // Fetches the recommended tags for the page. A failure or an empty result hides the tag
        // block, and both outcomes hide the loading bar that fetchRules or deleteRule showed.
        apiManager.getUserSubCondCfg(pageName.orEmpty()).observe(this, RequestCallbackWrapperForJava(
            null,
            null,
            object : RequestCallback<List<RuleCfg>> {
                override fun onFailed(code: Int, message: String): Boolean {
                    loadingBar.hide()
                    hideRecommendation()
                    return true
                }

                override fun onSuccess(data: List<RuleCfg>?) {
                    loadingBar.hide()
                    if (data.isNullOrEmpty()) {
                        hideRecommendation()
                    } else {
                        binding.llRuleHot.root.visibility = View.VISIBLE
                        bindTags(data)
                    }
                }
            }
        ))
    }

    private fun bindTags(items: List<RuleCfg>) {
        val cloudView = binding.llRuleHot.tagView
        tagList.clear()
        for (item in items) {
            // The tag listener later reads type, data and text from these models to build the rule
            // it saves.
            tagList.add(TagModel(item.id, item.condLabel, item.condType, item.condVal))
        }
        cloudView.setTags(tagList)
        cloudView.drawTags()
    }

    private fun handleSaveResult(success: Boolean, message: String?) {
        // Selection is cleared whatever the result, so a tapped tag stays highlighted only until
        // the save answers.
        clearTagSelection()
        if (!success) {
            ToastUtils.showBottomCustomToast(message ?: "创建失败")
        } else {
            hasChanges = true
            // Reloads after 500 ms through the base class handler.
            mHandler.postDelayed({ fetchRules() }, 500L)
        }
    }

    private fun handleDeleteResult(statusCode: Int) {
        // Any nonzero code counts as failure and leaves the list untouched.
        if (statusCode != 0) {
            ToastUtils.showBottomCustomToast("删除失败")
        } else {
            ToastUtils.showBottomCustomToast("删除成功")
            binding.recyclerView.closeOpenedView()
            // The size guard skips the removal if the list shrank to selectedPosition or below,
            // for example after a reload; there is no refetch after a delete.
            if (selectedPosition < ruleList.size) {
                ruleList.removeAt(selectedPosition)
            }
            adapter.replaceData(ruleList)
            // An emptied list switches to the empty layout, whose loadRules call hides the loading
            // bar; otherwise the bar is hidden here.
            if (ruleList.isEmpty()) {
                updateEmptyState()
            } else {
                loadingBar.hide()
            }
        }
    }

    override fun finish() {
        // Without changes no result is set, so the caller gets the default result.
        if (hasChanges) {
            setResult(RESULT_OK)
        }
        super.finish()
    }

    //endregion

    companion object {
        /**
         * Scroll target used after each successful load: the top-left origin.
         */
        private const val SCROLL_X = 0
        private const val SCROLL_Y = 0
    }
}
