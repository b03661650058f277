/*
 * Lets the user create or edit a keyword subscription rule, with optional category and store
 * filters, then saves or deletes it through ApiSubscripeDataManager. The intent action picks the
 * mode, and readIntentData must fill the rule fields before initialize builds the views from them.
 * A suggestion panel under the keyword field shows a cached list of server rule configs while the
 * field is empty, and live keyword suggestions while it has text. Keyboard height, read from
 * window insets or a KeyboardHeightObserver, sizes a spacer and scrolls the form. Successful save
 * or delete sets RESULT_OK and finishes after a short delay.
 */
package com.draleren.expressnews.push.rule

import app.callback.TextListener
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.updateLayoutParams
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.toast.ToastUtils
import app.util2.KeyboardUtils
import apilog.EventTracker
import callback.RequestCallback
import loading.ActivityLoadingView
import loading.LoadingHandler
import au.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Api.Subscription.ApiSubscripeDataManager
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.Suggest
import com.CalleTo.CalleTo.ProtocalProcess.Model.Store.RuleCfg
import com.belvonor.android.databinding.ActivityEditRuleBinding
import com.mb.library.ui.widget.ButtonDialog
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.comment.KeyboardHeightObserver as KeyboardHeightPopup
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.utils.clickWithDelay
import com.draleren.expressnews.kotlin.utils.dpIntToPx
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.user.LoginActivity
import com.draleren.expressnews.user.UserSessionHelper
import java.util.ArrayList

class EditRuleActivity : BaseKtActivity() {

    /**
     * Inflated on first use against the content view without attaching; createContentView hands
     * its root to the base activity, so every later binding access reuses the same views.
     */
    private val binding by lazy {
        DataBindingUtil.inflate<ActivityEditRuleBinding>(
            layoutInflater,
            R.layout.activity_edit_rule,
            findViewById(android.R.id.content),
            false,
        )
    }
    private lateinit var txtSubmit: TextView
    private lateinit var suggestTitleView: View
    /**
     * Picking a suggestion hides the panel and clears suggestEnabled before setText, so the text
     * watcher skips a new suggestion request for that one change and then re-enables suggestions.
     */
    private val suggestAdapter by lazy {
        RuleSuggestAdapter().apply {
            suggestListener = TextListener {
                suggestLayout?.visibility = View.GONE
                suggestEnabled = false
                binding.ruleEditText.setText(it)
                trackNotificationClick("click-dm-subscribeedit-keyword-suggestion")
                setSearchFocus(0)
            }
        }
    }
    private var categoryDialog: SelectCategoryListDialog? = null
    private val progressDialog: EventTracker by lazy {
        EventTracker(this)
    }
    private val subscriptionManager: ApiSubscripeDataManager by lazy {
        ApiSubscripeDataManager()
    }
    private val isEditMode: Boolean
        get() = intent.action == RuleActions.editAction
    private var subscriptionId: String? = null
    private var keyword: String? = null
    private var initialKeyword: String? = null
    /**
     * Selected category ids; an empty list is shown as "全部" in the category row.
     */
    private var categoryIds = arrayListOf<String>()
    private var storeId: String? = null
    private var storeName: String? = null
    private var categoryName: String? = null
    private var suggestLayout: LinearLayout? = null
    /**
     * Only ever set to false, in setSearchFocus.
     */
    private var suppressFocus = false
    private var keyboardHidden = false
    private var keywordPopup: KeyboardHeightPopup? = null
    /**
     * Default suggestions from loadRuleCfgs, shown with the title row whenever the keyword field
     * is empty; holds at most maxSuggestCount - 1 entries.
     */
    private val suggestList = arrayListOf<Suggest>()
    /**
     * True except during the one text change caused by choosing a suggestion.
     */
    private var suggestEnabled = true
    /**
     * Cap on rows shown from a live suggestion response; for example, 12 results display only the
     * first 7.
     */
    private var maxSuggestCount = 7

    /**
     * Store picker result: both "id" and "name" extras must be present, because of the !! reads.
     */
    private val storeLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK && result.data != null) {
                storeId = result.data!!.getStringExtra("id")!!
                storeName = result.data!!.getStringExtra("name")!!
                // Choosing the "全部" entry clears storeId and storeName to empty strings, and the
                // label falls back to "全部".
                if (TextUtils.equals(storeName, "全部")) {
                    storeId = ""
                    storeName = ""
                }
                binding.ruleExampleText.text =
                    if (!TextUtils.isEmpty(storeName)) storeName else "全部"
            }
        }

    /**
     * The submit button stays disabled and grey while the keyword is null or empty, and turns
     * enabled in the main color otherwise; it runs on every text change and once at the end of
     * initialize.
     */
    private fun updateSubmitButton(content: String?) {
        //判断关键词内容的状态
        if (content.isNullOrEmpty()) { //禁用完成按钮
            txtSubmit.apply {
                isEnabled = false
                setTextColor(resources.getColor(R.color.color_bfbfbf))
            }
        } else { //开启完成按钮
            txtSubmit.apply {
                isEnabled = true
                setTextColor(resources.getColor(R.color.dm_main))
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initialize(savedInstanceState: Bundle?) {
        // Must run first: isEditMode-dependent labels below read keyword, categoryName and
        // storeName filled here.
        readIntentData()
        binding.run {
            titleBar.tvLeft.clickWithDelay {
                onBackPressed()
            }
            txtSubmit = titleBar.tvRight3
            txtSubmit.clickWithDelay {
                onSubmitClick()
            }
            // Edit mode shows the delete footer, a smaller divider margin (35 dp instead of 70
            // dp), the keyword title row and bottom-aligned text; add mode hides these and centers
            // the text.
            titleBar.tvTitle.text = if (isEditMode) "编辑订阅规则" else "新建订阅规则"
            footerText.run {
                visibility = if (isEditMode) View.VISIBLE else View.GONE
                clickWithDelay {
                    showDeleteConfirm()
                }
            }
            (ruleDivider.layoutParams as LinearLayout.LayoutParams).topMargin =
                ruleDivider.dpIntToPx(if (isEditMode) 35 else 70)
            // Category names come space-separated and are shown comma-separated, for example "A B"
            // becomes "A,B".
            ruleExampleTitle.text =
                if (isEditMode && categoryName.isNotEmpty()) categoryName!!.replace(
                    " ",
                    ","
                ) else "全部"
            ruleExampleText.text = if (isEditMode && storeName.isNotEmpty()) storeName else "全部"
            ruleTitleView.visibility = if (isEditMode) View.VISIBLE else View.GONE

            ruleEditText.run {
                gravity = if (isEditMode) Gravity.BOTTOM else Gravity.CENTER_VERTICAL
                isFocusable = true
                setText(keyword)
                // Returning false lets the EditText still process the touch normally; the listener
                // only enters editing state, raises the keyboard, and shows either the default
                // list or a suggestion request for the current text.
                setOnTouchListener { v, _ ->
                    requestFocus()
                    isCursorVisible = true
                    showEditingState()
                    setSearchFocus(1)
                    val text = text.toString()
                    if (text.isEmpty()) {
                        showSuggestList(suggestList, true)
                    } else {
                        fetchSuggestions(text)
                    }
                    false
                }
                addTextChangedListener(object : TextWatcher {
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
                        // When a suggestion replaced the whole text, count is the length of the
                        // new text, so this moves the cursor to the end of it.
                        if (!suggestEnabled) {
                            setSelection(count)
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {
                        updateSubmitButton(s.toString())
                        if (suggestEnabled) {
                            // Empty text falls back to the cached default list with its title; any
                            // other text asks the server for matches.
                            if (s == null || s.isEmpty()) {
                                showSuggestList(suggestList, true)
                            } else {
                                fetchSuggestions(s.toString())
                            }
                        } else {
                            suggestEnabled = true
                        }
                    }
                })
                // On Android 11 (API 30) and up the IME height is read from window insets; older
                // versions use the KeyboardHeightObserver popup attached to the root view instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    setOnApplyWindowInsetsListener { v, insets ->
                        var keyboard = 0
                        val visible = insets.isVisible(WindowInsets.Type.ime())
                        if (visible) {
                            keyboard = insets.getInsets(WindowInsets.Type.ime()).bottom
                        }
                        setSuggestHeight(keyboard)
                        // Posted so the scroll runs after the spacer's new height has been laid
                        // out; a visible keyboard scrolls the form up 196 dp, a hidden one scrolls
                        // back and collapses the keyword input.
                        mHandler.post {
                            if (keyboard > 0) {
                                contentScroll.smoothScrollTo(0, this.dpIntToPx(196))
                                keyboardHidden = false
                            } else {
                                contentScroll.smoothScrollTo(0, 0)
                                keyboardHidden = true
                                resetKeywordInput()
                            }
                        }
                        // Passes the insets on to the view's default handling after reading them.
                        v.onApplyWindowInsets(insets)
                    }
                } else {
                    keywordPopup =
                        KeyboardHeightPopup(hostContext, object : KeyboardHeightPopup.Listener {
                            override fun onHeightChanged(height: Int) {
                                setSuggestHeight(height)
                                mHandler.post {
                                    if (height > 0) {
                                        contentScroll.smoothScrollTo(0, this@run.dpIntToPx(196))
                                        keyboardHidden = false
                                    } else {
                                        contentScroll.smoothScrollTo(0, 0)
                                        keyboardHidden = true
                                        resetKeywordInput()
                                    }
                                }
                            }
                        }).apply {
                            attach(rootView)
                        }
                }
            }
            categoryLayout.clickWithDelay {
                showCategoryDialog()
            }
            storeLayout.clickWithDelay {
                openStoreList()
            }
            // suggestLayout is only set here, which is why showSuggestList returns early while it
            // is still null; the refresh button in the title row reloads the random rule configs.
            rulePopBinding.run {
                suggestLayout = root
                suggestTitleView = suggestTitle.root
                suggestTitle.tvRefresh.clickWithDelay { loadRuleCfgs() }
                rulePopBinding.suggestRecycler.run {
                    layoutManager = LinearLayoutManager(this@EditRuleActivity.hostContext)
                    adapter = suggestAdapter
                }
            }
            updateSubmitButton(ruleEditText.text.toString())
        }
    }

    /**
     * Leaves editing state: hides cursor and suggestions and clears the selected look; if the
     * field is empty it also restores the centered placeholder layout with its hint.
     */
    private fun resetKeywordInput() {
        binding.run {
            ruleEditText.isCursorVisible = false
            ruleTimeLayout.isSelected = false
            ruleTitleView.isSelected = false
            suggestLayout?.visibility = View.GONE
            if (ruleEditText.text.toString().isEmpty()) {
                ruleEditText.gravity = Gravity.CENTER_VERTICAL
                ruleTitleView.visibility = View.GONE
                ruleEditText.hint = "关键词"
            }
        }
    }

    private fun fetchSuggestions(content: String) {
        subscriptionManager.getSuggest(content)
            .observe(this, RequestCallbackWrapperForJava(callback = object :
                RequestCallback<ArrayList<Suggest>> {
                override fun onSuccess(data: java.util.ArrayList<Suggest>?) {
                    // A response can arrive after the user cleared the field; it is dropped then
                    // so it does not cover the default list that is already showing.
                    if (binding.ruleEditText.text.toString().isEmpty()) {
                        return
                    }
                    showSuggestList(data, false)
                }

                override fun onFailed(code: Int, message: String): Boolean {
                    // Any failed request simply hides the suggestion panel.
                    suggestLayout?.visibility = View.GONE
                    return true
                }
            }))
    }

    // Resizes the spacer below the input to the keyboard height
    private fun setSuggestHeight(keyboard: Int) {
        // Hidden at zero height so the spacer takes no room when no keyboard is shown.
        binding.keyboardPlaceholder.run {
            updateLayoutParams<ViewGroup.LayoutParams> {
                height = keyboard
            }
            visibility = if (keyboard > 0) View.VISIBLE else View.GONE
        }
    }

    /**
     * Only the cancel-side button (onNegativeAction) closes the screen; the confirm-side action
     * has an empty body.
     */
    private fun showExitConfirm() {
        object : ButtonDialog(hostContext) {
            override fun onNegativeAction() {
                finish()
            }

            override fun onPositiveAction() {

            }
        }.apply {
            setCancelText("退出")
            setCancelTextColor(resources.getColor(R.color.color_007AFF))
            setConfirmText("取消")
            setConfirmTextColor(resources.getColor(R.color.color_007AFF))
            setTitle("确定要退出？")
            setMessage("退出后已输入内容将会丢失")
            showFullWidth()
        }
    }

    /**
     * Does not call super, so Back never closes the activity directly; it hides the keyboard and
     * asks for confirmation first.
     */
    override fun onBackPressed() {
        setSearchFocus(0)
        showExitConfirm()
    }

    /**
     * Hides the keyboard before closing, then runs the keyboard leak workaround with the
     * application context.
     */
    override fun finish() {
        setSearchFocus(0)
        KeyboardUtils.fixInputMethodLeak(applicationContext)
        super.finish()
    }

    private fun showCategoryDialog() {
        setSearchFocus(0)
        // The dialog is built once and reused; each open passes the current categoryIds so the
        // existing selection is preloaded.
        if (categoryDialog == null) {
            categoryDialog = SelectCategoryListDialog(this).apply {
                mOnDismissDataListener = object : SelectCategoryListDialog.OnDismissDataListener {
                    override fun onCategoriesSelected(
                        categoryIds: ArrayList<String>,
                        categoryName: String
                    ) {
                        // The dialog's list replaces the field outright; an empty list resets the
                        // label to "全部", otherwise the dialog's name string is shown.
                        this@EditRuleActivity.categoryIds = categoryIds
                        if (this@EditRuleActivity.categoryIds.isEmpty()) {
                            binding.ruleExampleTitle.text = "全部"
                        } else {
                            binding.ruleExampleTitle.text = categoryName
                        }
                    }
                }
            }
        }
        categoryDialog?.showWithCategories(categoryIds)
    }

    /**
     * Chooses between the update and create requests by the intent action.
     */
    private fun submitRule() {
        if (isEditMode) {
            updateRule()
        } else {
            submitNewRule()
        }
    }

    private fun updateRule() {
        // Without a subscription id there is nothing to update, so the click does nothing.
        if (subscriptionId.isNullOrEmpty()) return
        // Sends storeId as it is (possibly null), unlike submitNewRule, which turns a null storeId
        // into an empty string.
        subscriptionManager.updateSubCond(
            subscriptionId!!,
            binding.ruleEditText.text.toString(),
            storeId,
            categoryIds
        ).observe(
            this,
            RequestCallbackWrapperForJava(
                LoadingHandler(ActivityLoadingView(this)),
                callback = object : RequestCallback<Any?> {
                    override fun onSuccess(data: Any?) {
                        handleAddResult(true, "")
                    }

                    override fun onFailed(code: Int, message: String): Boolean {
                        handleAddResult(false, message)
                        return true
                    }
                })
        )
    }

    private fun submitNewRule() {
        subscriptionManager.addSubCond(
            binding.ruleEditText.text.toString(),
            storeId ?: "",
            categoryIds
        ).observe(
            this,
            RequestCallbackWrapperForJava(
                LoadingHandler(ActivityLoadingView(this)),
                callback = object : RequestCallback<Any?> {
                    override fun onSuccess(data: Any?) {
                        handleSaveResult(true, "")
                    }

                    override fun onFailed(code: Int, message: String): Boolean {
                        handleSaveResult(false, message)
                        return true
                    }
                })
        )
    }

    /**
     * On success shows a toast, records a tracking event, then after 500 ms sets RESULT_OK and
     * finishes; on failure shows the server message, or a default text when it is empty.
     */
    private fun handleAddResult(data: Boolean, error: String?) {
        if (data) {
            ToastUtils.showBottomCustomToast("保存成功")
            progressDialog.trackSubscribeRule("add")
            mHandler.postDelayed({
                setResult(RESULT_OK)
                finish()
            }, 500)
        } else {
            ToastUtils.showBottomCustomToast(if (TextUtils.isEmpty(error)) "保存失败" else error)
        }
    }

    private fun handleSaveResult(data: Boolean, error: String?) {
        if (data) {
            ToastUtils.showBottomCustomToast("保存成功")
            progressDialog.trackSubscribeRule("update")
            mHandler.postDelayed({
                setResult(RESULT_OK)
                finish()
            }, 500)
        } else {
            ToastUtils.showBottomCustomToast(if (TextUtils.isEmpty(error)) "保存失败" else error)
        }
    }

    private fun deleteRule() {
        // Reached only from the delete confirmation, whose footer button is shown only in edit
        // mode.
        subscriptionManager.deleteSubCond(subscriptionId!!).observe(
            this,
            RequestCallbackWrapperForJava(
                LoadingHandler(ActivityLoadingView(this)),
                callback = object : RequestCallback<Any?> {
                    override fun onSuccess(data: Any?) {
                        handleDeleteResult(0)
                    }

                    override fun onFailed(code: Int, message: String): Boolean {
                        handleDeleteResult(code)
                        return true
                    }
                })
        )
    }

    /**
     * Zero means success; a failed request passes the server error code, which shows the failure
     * toast.
     */
    private fun handleDeleteResult(data: Int) {
        if (data == 0) {
            ToastUtils.showBottomCustomToast("删除成功")
            mHandler.postDelayed({
                setResult(RESULT_OK)
                finish()
            }, 500)
        } else {
            ToastUtils.showBottomCustomToast("删除失败")
        }
    }

    /**
     * Only the confirm button acts; it sends the delete request.
     */
    private fun showDeleteConfirm() {
        object : ButtonDialog(hostContext) {
            override fun onNegativeAction() {
            }

            override fun onPositiveAction() {
                deleteRule()
            }
        }.apply {
            setConfirmText("删除")
            setTitle("确定删除？")
            setMessageVisibility(View.GONE)
            showFullWidth()
        }
    }

    /**
     * An empty keyword never submits; it focuses the field and raises the keyboard instead.
     */
    private fun onSubmitClick() {
        if (binding.ruleEditText.text.toString().isEmpty()) {
            binding.ruleEditText.run {
                isCursorVisible = true
                requestFocus()
            }
            showEditingState()
            setSearchFocus(1)
            return
        }
        // A logged-out user is sent to the login screen and the rule is not submitted, so it must
        // be submitted again after logging in.
        when (UserSessionHelper.isLoggedIn()) {
            false -> {
                openLogin()
            }
            else -> {
                submitRule()
            }
        }
    }

    /**
     * Editing look: selected rows, visible title row, bottom-aligned text and no hint;
     * resetKeywordInput undoes this.
     */
    private fun showEditingState() {
        binding.run {
            ruleTimeLayout.isSelected = true
            ruleTitleView.isSelected = true
            ruleEditText.gravity = Gravity.BOTTOM
            ruleTitleView.visibility = View.VISIBLE
            ruleEditText.hint = ""
        }
    }

    /**
     * forceShowRule shows the suggestion title row with its refresh button, which is used only for
     * the default list; null or empty input hides the panel.
     */
    private fun showSuggestList(suggestList: ArrayList<Suggest>?, forceShowRule: Boolean) {
        if (suggestLayout == null) return
        if (suggestList.isNullOrEmpty()) {
            suggestLayout?.visibility = View.GONE
        } else {
            if (suggestList.size > maxSuggestCount) {
                suggestAdapter.replaceData(suggestList.subList(0, maxSuggestCount))
            } else {
                suggestAdapter.replaceData(suggestList)
            }
            suggestTitleView.visibility = if (forceShowRule) View.VISIBLE else View.GONE
            suggestLayout?.visibility = View.VISIBLE
        }
    }

    /**
     * A positive value shows the keyboard for the keyword field; zero or less hides it and its
     * cursor.
     */
    private fun setSearchFocus(value: Int) {
        binding.ruleEditText.run {
            if (value > 0) {
                suppressFocus = false
                KeyboardUtils.showKeyboard(this)
            } else {
                isCursorVisible = false
                KeyboardUtils.hideSoftInput(this, false);
            }
        }
    }

    override fun onDestroy() {
        // The observer popup exists only on pre-API 30 devices, so this is skipped when it was
        // never created.
        if (keywordPopup != null && keywordPopup!!.isShowing) {
            keywordPopup?.dismiss()
        }
        super.onDestroy()
    }

    private fun readIntentData() {
        // Only edit mode reads the "data" bundle; in add mode every rule field keeps its empty
        // default.
        if (isEditMode) {
            val bundle = intent.getBundleExtra("data")
            if (bundle != null) {
                subscriptionId = bundle.getString("id")
                keyword = bundle.getString("key")
                // The older rule lists (push.RuleListActivity, RuleListFragment) send one "type_id"
                // (empty: all) instead of "category_ids".
                categoryIds = bundle.getStringArrayList("category_ids")
                    ?: arrayListOf<String>().apply { bundle.getString("type_id")?.takeIf { it.isNotEmpty() }?.let { add(it) } }
                storeId = bundle.getString("store_id")
                storeName = bundle.getString("store")
                categoryName = bundle.getString("category_name") ?: bundle.getString("type")
                // Second copy of the incoming keyword, separate from keyword.
                initialKeyword = bundle.getString("key")
            }
        }
        window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
        );//窗口需要软键盘。表明软件盘打开，状态是可视的
    }

    /**
     * Clears focus and hides the keyboard before leaving, and passes the current storeId to the
     * store list.
     */
    private fun openStoreList() {
        binding.ruleEditText.clearFocus()
        setSearchFocus(0)
        val intent = Intent(this, SelectStoreListActivity::class.java)
        intent.putExtra("store_id", storeId)
        storeLauncher.launch(intent)
    }

    private fun openLogin() {
        val intent = Intent(this, LoginActivity::class.java)
        startActivity(intent)
    }

    /**
     * Loads the default suggestions when the base activity asks for data.
     */
    override fun loadData() {
        loadRuleCfgs()
    }

    private fun loadRuleCfgs() {
        // Failures are ignored and an empty result keeps the current list, so the last good
        // default list stays in place.
        subscriptionManager.getSubCondCfgRandom().observe(
            this,
            RequestCallbackWrapperForJava(callback = object :
                RequestCallback<ArrayList<RuleCfg>> {
                override fun onSuccess(data: java.util.ArrayList<RuleCfg>?) {
                    if (data != null && data.size > 0) {
                        showRuleCfgSuggestions(data)
                    }
                }

                override fun onFailed(code: Int, message: String): Boolean {
                    return true
                }
            })
        )
    }

    /**
     * Rebuilds the default list from config values and types; the break stops at maxSuggestCount -
     * 1, so with 7 as the cap, ten configs give six entries.
     */
    private fun showRuleCfgSuggestions(data: ArrayList<RuleCfg>) {
        suggestList.clear()
        for (cfg in data) {
            val suggest = Suggest(cfg.condVal, cfg.condType)
            suggestList.add(suggest)
            if (suggestList.size == maxSuggestCount - 1) {
                break
            }
        }
        // Refreshes the adapter rows but does not change the panel's visibility.
        suggestAdapter.replaceData(suggestList)
    }

    /**
     * Records a click with a fixed category and source under this screen's page key.
     */
    private fun trackNotificationClick(name: String) {
        val trackData = AnalyticsEvent().apply {
            category = "deal"
            source = "dm"
        }
        AnalyticsTracker.trackEvent(
            "dm-notification-click",
            name,
            AnalyticsKeyBuilder.buildPageKey("subscribeedit"),
            trackData
        )
    }

    override fun createContentView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    /**
     * Intent action values; isEditMode compares the launching intent's action with editAction.
     */
    object RuleActions {
        val addAction = "ADD_REULE"
        val editAction = "EDIT_RULE"
    }
}
