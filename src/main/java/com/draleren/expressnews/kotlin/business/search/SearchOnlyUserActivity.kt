/*
 * Runs a user-search screen: a search bar sits above a SearchOnlyUserFragment in flContainer, and
 * every edit of the search text is forwarded to the fragment's searchUsers, so results follow
 * typing rather than a submit action. initialize must call initViews before applyIntentKeyword,
 * because initViews attaches the text watcher and commits the fragment synchronously; the intent's
 * "key" text set afterwards then reaches the fragment through that watcher. The same keyword path
 * runs again from onNewIntent, which replaces the stored intent first. The enter and search keys
 * only hide the keyboard or show a toast, and a page view is tracked on every onResume for
 * logged-in users.
 */
package com.draleren.expressnews.kotlin.business.search

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import au.com.belvonor.android.R
import com.belvonor.android.databinding.ActivitySearchCommonContainerLayoutBinding
import app.util2.KeyboardUtils
import com.draleren.expressnews.analytics.Analytics
import com.draleren.expressnews.analytics.AnalyticsParams
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.business.search.fragment.SearchOnlyUserFragment
import com.draleren.expressnews.kotlin.utils.ActivityUtils
import com.draleren.expressnews.kotlin.utils.AppLogger
import com.draleren.expressnews.kotlin.utils.OnSoftInputListener
import com.draleren.expressnews.kotlin.utils.hide
import com.draleren.expressnews.kotlin.utils.hideSoftInput
import com.draleren.expressnews.kotlin.utils.observeSoftInput
import com.draleren.expressnews.kotlin.utils.onClick
import com.draleren.expressnews.kotlin.utils.show
import com.draleren.expressnews.kotlin.utils.showSoftInput2
import app.toast.ToastUtils
import com.draleren.expressnews.user.UserSession

class SearchOnlyUserActivity : BaseKtActivity() {

    /**
     * Inflated on first access with no parent; createContentView hands its root to the base
     * activity, so every later use of binding refers to the same views.
     */
    private val binding: ActivitySearchCommonContainerLayoutBinding by lazy {
        DataBindingUtil.inflate(
            layoutInflater, R.layout.activity_search_common_container_layout, null, false
        )
    }

    /**
     * Reuses a fragment already sitting in flContainer, such as one restored by the fragment
     * manager after recreation, and only otherwise creates a new one; the isAdded check in
     * initViews depends on this to avoid adding a second copy.
     */
    private val fragment by lazy {
        (supportFragmentManager.findFragmentById(R.id.flContainer) as? SearchOnlyUserFragment)
            ?: SearchOnlyUserFragment()
    }

    private val editText by lazy {
        binding.searchBar.editSearchKeyWord as android.widget.EditText
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return binding.root
    }

    /** Set once the views are set up and the intent's keyword is applied. */
    private var isInitCompleted = false

    override fun initialize(savedInstanceState: Bundle?) {

        initViews()

        applyIntentKeyword()

        isInitCompleted = true
    }

    private fun initViews() {
        if (ActivityUtils.isImmersive(this)) {
            setImmersive(true)
        }
        editText.hint = "搜索用户"
        binding.searchBar.btnClear.onClick {
            clearInput()
        }
        binding.searchBar.ivBack.onClick {
            finish()
        }
        // Soft-input changes are observed on the content view; the callback returns early once the
        // activity is finishing or destroyed, so it never touches views being torn down.
        val decorView = findViewById<View>(android.R.id.content)
        observeSoftInput(decorView as ViewGroup, object :
            OnSoftInputListener {

            override fun onSoftInputChanged(isOpen: Boolean, height: Int) {
                AppLogger.log("SearchIndexV2Activity.onVisibilityChanged: isOpen = ${isOpen}")
                if (isDestroyed || isFinishing) {
                    return
                }
                if (isOpen) {
                    editText.isCursorVisible = true
                }
            }
        })
        editText.onClick {
            editText.isCursorVisible = true
            editText.isFocusable = true
            editText.requestFocus()
            val searchParams = AnalyticsParams().apply {
                platform = "dm"
                category = "user"
            }
            Analytics.trackEvent(
                "dm-user-click",
                "click-dm-user-usersearch-input",
                AnalyticsKeyBuilder.buildPageKey("usersearch"),
                searchParams
            )
        }

        // For search and enter, both down and up events return true so the EditText does not
        // handle them itself, but only the down event acts: empty text shows a toast, other text
        // just hides the keyboard.
        editText.setOnKeyListener { v, keyCode, event ->
            when (keyCode) {
                KeyEvent.KEYCODE_SEARCH, KeyEvent.KEYCODE_ENTER -> {
                    if (event.action != KeyEvent.ACTION_DOWN) {
                        return@setOnKeyListener true
                    }
                    val text = editText.text
                    if (text.isNullOrEmpty()) {
                        ToastUtils.showToast("请先输入搜索词")
                    } else {
                        editText.hideSoftInput()
                    }
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
        }

        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Runs after every edit, including setText from clearInput and applyIntentKeyword;
            // empty text hides the clear button and still forwards "" to the fragment.
            override fun afterTextChanged(s: Editable) {
                if (s.isEmpty()) {
                    binding.searchBar.btnClear.hide()
                } else {
                    binding.searchBar.btnClear.show()
                }
                submitKeyword(s.toString())
            }
        })

        binding.dividerLineView.hide()

        // commitNow attaches the fragment before initialize goes on to applyIntentKeyword, whose
        // setText immediately calls searchUsers on it.
        if (!fragment.isAdded) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.flContainer, fragment)
            transaction.commitNow()
        }

    }

    /**
     * setText("") goes through the text watcher, which hides the clear button and sends an empty
     * keyword to the fragment; passing 1 to updateSoftInput then reopens the keyboard.
     */
    private fun clearInput() {
        editText.setText("")
        editText.isCursorVisible = true
        editText.isFocusable = true
        editText.requestFocus()
        updateSoftInput(1)
    }

    private fun submitKeyword(keyword: String) {
        fragment.searchUsers(keyword)
    }

    /**
     * Places the extra's text with the cursor at its end and gives the field focus; the text
     * watcher takes care of running the search.
     */
    private fun applyIntentKeyword() {
        val intent = intent
        if (null != intent) {
            editText.setText(intent.getStringExtra("key"))
            Selection.setSelection(editText.text, editText.text.length)
            editText.isCursorVisible = true
            editText.isFocusable = true
            editText.isFocusableInTouchMode = true
            editText.requestFocus()
        }
    }

    override fun loadData() {
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The intent is replaced before applyIntentKeyword, which reads the activity's intent
        // rather than the parameter.
        setIntent(intent)
        applyIntentKeyword()
    }

    override fun onResume() {
        super.onResume()

        trackPageView()
    }

    //开启页面PAGE统计
    private fun trackPageView() {
        if (UserSession.isLogin()) {
            val params = AnalyticsParams().apply {
                platform = "dm"
                category = "user"
            }
            Analytics.trackPage("dm-search-user", params)
        }
    }

    /**
     * Any positive value shows the keyboard with no delay, as clearInput does with 1; zero or a
     * negative value hides the cursor and closes the keyboard.
     */
    fun updateSoftInput(i: Int) {
        if (i > 0) {
            editText.showSoftInput2(0L)
        } else {
            editText.isCursorVisible = false
            KeyboardUtils.toggleKeyboardForActivity(this, false, false)
        }
    }
}
