/*
 * Runs a disclosure search screen in which one EditText drives a SearchDisclosureFragment from the
 * layout. Typing, the IME search action, taps on the field and the fragment's SearchCallback calls
 * all end in doSearch. doSearch saves history for typed keywords and tells the fragment whether
 * the keyword changed. The searchEnabled flag and the keyword field are shared by the text
 * watcher, the click handler and onSelectionChanged, so they decide whether an edit counts as a
 * selection or as typing.
 */
package com.draleren.expressnews.shoppingguide.disclosure

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import au.com.belvonor.android.R
import com.belvonor.android.databinding.ActivitySearchDisclosureBinding
import com.mb.library.ui.slideback.SlideBackAppCompatActivity
import com.draleren.expressnews.kotlin.utils.ActivityUtils
import com.draleren.expressnews.search.SearchCallback
import app.util2.KeyboardUtils

class SearchDisclosureActivity : SlideBackAppCompatActivity(), SearchCallback {

    /**
     * Holds text pushed by onSelectionChanged until the watcher sees matching text, then is reset
     * to an empty string.
     */
    private var keyword: String? = null
    /**
     * Goes into doSearch as isFromSelected, so history is saved only while this flag is false.
     */
    private var searchEnabled = true
    /**
     * Starts null, so the first doSearch call always counts as a new keyword.
     */
    private var currentKeyword: String? = null
    private lateinit var mEditKeyword: EditText
    private lateinit var mSearchFragment: SearchDisclosureFragment
    private lateinit var mBinding: ActivitySearchDisclosureBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The keyboard opens on entry, and the window pans instead of resizing.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mBinding = ActivitySearchDisclosureBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        setupView()
    }

    /**
     * Any positive index, such as the 1 the clear button passes, shows the keyboard; zero or a
     * negative index hides it and the cursor.
     */
    override fun onIndexChanged(index: Int) {
        if (index > 0) {
            KeyboardUtils.showKeyboard(this.mEditKeyword)
            searchEnabled = true
        } else {
            mEditKeyword.isCursorVisible = false
            KeyboardUtils.hideKeyboardForView(mEditKeyword)
        }
    }

    override fun applyStatusBarStyle() {
        ActivityUtils.setStatusBarTransparent(this)
        ActivityUtils.setStatusBarLightIcons(this)
    }

    /**
     * keyword is set before setText because setText calls the watcher at once; for "abc" the
     * watcher matches it, sets searchEnabled false, clears keyword and calls doSearch("abc",
     * false), which overrides enableSearch.
     */
    override fun onSelectionChanged(text: String, enableSearch: Boolean) {
        keyword = text
        searchEnabled = enableSearch
        mEditKeyword.setText(keyword)
        Selection.setSelection(mEditKeyword.getText(), mEditKeyword.getText().length)
    }

    private fun doSearch(keyword: String, isFromSelected: Boolean) {
        // Empty text and selected text never reach the search history.
        if (!isFromSelected && !TextUtils.isEmpty(keyword)) {
            syncFragmentKeyword(keyword)
        }
        var newKeyword = false
        // For example, currentKeyword null and keyword "abc" gives true, and a second "abc" gives
        // false.
        if (!TextUtils.equals(currentKeyword, keyword)) {
            currentKeyword = keyword
            newKeyword = true
        }
        mSearchFragment.search(keyword, isFromSelected, newKeyword)
    }

    private fun syncFragmentKeyword(keyword: String) {
        mSearchFragment.saveSearchHistory(keyword)
    }

    override fun setupView() {
        with(mBinding.layoutSearchTitle) {
            clearSearchButton.setOnClickListener {
                mEditKeyword.setText("")
                mEditKeyword.isCursorVisible = true
                mEditKeyword.isFocusable = true
                mEditKeyword.requestFocus()
                onIndexChanged(1)
            }
            // The !! throws NullPointerException if the layout has no btn_cancel.
            findViewById<View>(R.id.btn_cancel)!!.setOnClickListener { finish() }
            mSearchFragment = supportFragmentManager.findFragmentById(R.id.search_fragment) as SearchDisclosureFragment
            searchEditText.run {
                hint= "搜索爆料"
                setOnClickListener {
                    isFocusable = true
                    requestFocus()
                    isCursorVisible = true
                    // After an IME search has set the flag to false, a tap re-runs the current
                    // text with isFromSelected true and turns the flag back on.
                    var enableSearch = !searchEnabled
                    searchEnabled = true
                    if (enableSearch && !TextUtils.isEmpty(searchEditText.text)) {
                        doSearch(searchEditText.text.toString(), true)
                    }
                }
                imeOptions = EditorInfo.IME_ACTION_SEARCH;
                setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == KeyEvent.KEYCODE_ENTER) {
                        val keyword = searchEditText.text.toString()
                        searchEnabled = false
                        doSearch(keyword, false)
                        // An empty keyword still reaches doSearch, but the keyboard stays open.
                        if (!TextUtils.isEmpty(keyword)) {
                            KeyboardUtils.hideKeyboardForView(this@run)
                            isCursorVisible = false
                        }
                    }
                    false
                }
                addTextChangedListener(object : TextWatcher{
                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                    }

                    override fun afterTextChanged(s: Editable) {
                        clearSearchButton.visibility = if (s.isEmpty()) View.GONE else View.VISIBLE
                        // Text set from a selected suggestion does not trigger a fresh search
                        if (!TextUtils.isEmpty(keyword) && TextUtils.equals(keyword, s)) {
                            searchEnabled = false
                            keyword = ""
                        } else if (s.isNotEmpty()) {
                            searchEnabled = true
                        }
                        // Runs on every edit, clearing included: after setText("") neither branch
                        // fires, so doSearch("", flag) keeps the previous flag.
                        doSearch(s.toString(), searchEnabled)
                    }
                })
                isFocusable = true
                isFocusableInTouchMode = true
                requestFocus()
                // Assigned only here, so the callbacks that use mEditKeyword rely on setupView
                // having run in onCreate.
                mEditKeyword = this
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val data = intent.getStringExtra("key")
        if (!TextUtils.isEmpty(data)) {
            // The watcher fires during setText and can set the flag back to true when the text
            // differs from keyword.
            searchEnabled = false
            mEditKeyword.setText(data)
            Selection.setSelection(mEditKeyword.getText(), mEditKeyword.getText().length)
        } else {
            mEditKeyword.isFocusable = true
            mEditKeyword.isFocusableInTouchMode = true
        }
        mEditKeyword.requestFocus()
        // This makes getIntent return the newest intent and not the one that first started the
        // activity.
        setIntent(intent)
    }
}
