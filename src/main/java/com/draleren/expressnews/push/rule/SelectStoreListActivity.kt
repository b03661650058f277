/*
 * Lets the user pick one store from a subscription store list with live text search, and returns
 * the choice to the caller through setResult with "name" and "id" extras. loadData triggers
 * loadStores, which observes the LiveData from ApiSubscripeDataManager.getStoreSubscription. On a
 * non-empty result, showStores puts a "全部" row at the head of allStores, and filterStores copies
 * the matching entries into filteredStores for the adapter. The "store_id" extra tells the adapter
 * which row to mark. The soft keyboard is shown on entry and on clearing the search, and hidden on
 * scroll, on Done/Enter and on finish.
 */
package com.draleren.expressnews.push.rule

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.ValueSelectListener
import au.com.belvonor.android.R
import callback.RequestCallback
import com.CalleTo.CalleTo.ProtocalProcess.Api.Subscription.ApiSubscripeDataManager
import com.CalleTo.CalleTo.ProtocalProcess.Model.Store.RuleStore
import com.belvonor.android.databinding.DialogSelectStoreBinding
import com.mb.library.ui.widget.CustomLoadingBar
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.utils.clickWithDelay
import app.util2.KeyboardUtils
import app.download.NetworkUtils2
import java.util.Locale

class SelectStoreListActivity : BaseKtActivity() {

    private var storeId: String? = null

    private val binding by lazy {
        DataBindingUtil.inflate<DialogSelectStoreBinding>(
            layoutInflater,
            R.layout.dialog_select_store,
            findViewById(android.R.id.content),
            false
        )
    }
    private lateinit var mLoadingBar: CustomLoadingBar
    private lateinit var aStoreListAdapter: StoreListAdapter

    /**
     * Full list with the "全部" row first; it is only displayed through copies made by filterStores.
     */
    private val allStores = ArrayList<RuleStore>()
    /**
     * The adapter is built over this same list instance, so filtering clears and refills it in
     * place instead of assigning a new list.
     */
    private var filteredStores: ArrayList<RuleStore> = ArrayList()

    override fun applyStatusBarStyle() {

    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun initialize(savedInstanceState: Bundle?) {
        // Opens the keyboard on entry and pans the window rather than resizing it when the
        // keyboard appears.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        // Null when the extra is absent; the adapter then marks the "全部" row instead of a store
        // id.
        storeId = intent.getStringExtra("store_id")
        binding.topGap.clickWithDelay {
            finish()
        }
        binding.imgClose.clickWithDelay {
            finish()
        }
        mLoadingBar = binding.customLoadingBar.also { loading ->
            loading.setEmptyButtonVisibility(View.GONE)
            loading.setEmptyImageViewResource(R.drawable.icon_no_data_default)
            loading.setEmptyTextViewText("无数据")
            // The empty state has no button, and the retry button reloads the list through
            // loadData.
            loading.setRetryButtonListener { loadData() }
        }
        aStoreListAdapter = StoreListAdapter(storeId, filteredStores).apply {
            // A tap returns the tapped store's name and id with RESULT_OK and closes the screen
            // through the finish override below.
            mOnItemClickListener = ValueSelectListener { position, data ->
                val store = data as RuleStore
                val intent = Intent()
                intent.putExtra("name", store.name)
                intent.putExtra("id", store.id)
                setResult(RESULT_OK, intent)
                finish()
            }
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this@SelectStoreListActivity)
        binding.recyclerView.adapter = aStoreListAdapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Any vertical scroll hides the keyboard so that more of the list is visible.
                if (dy != 0) {
                    updateSearchClearVisibility(
                        0
                    )
                }
            }
        })
        binding.searchClose.clickWithDelay {
            // Clearing the text fires afterTextChanged, which hides this button and filters with
            // an empty query, restoring the full list; the keyboard is then reopened.
            binding.searchEdit.setText("")
            updateSearchClearVisibility(
                1
            )
        }
        binding.searchEdit.apply {
            requestFocus()
            isCursorVisible = true
        }
        binding.searchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The clear button is shown only while the field holds text, and every edit
                // re-runs the filter.
                if (s == null || s.isEmpty()) {
                    binding.searchClose.visibility = View.GONE
                } else {
                    binding.searchClose.visibility = View.VISIBLE
                }
                filterStores(s.toString())
            }

        })
        binding.searchEdit.setOnEditorActionListener { _: TextView?, actionId: Int, event: KeyEvent? ->
            if ((EditorInfo.IME_ACTION_DONE == actionId ||
                        event != null && KeyEvent.KEYCODE_ENTER == event.keyCode &&
                        KeyEvent.ACTION_DOWN == event.action)
            ) {
                updateSearchClearVisibility(0)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        updateSearchClearVisibility(1)
        setSlideBackEdgeOnly(false)
    }

    override fun loadData() {
        mLoadingBar.showLoadingIndicator()
        loadStores()
    }

    /**
     * Despite its name, this only toggles the keyboard: a positive argument shows it for
     * searchEdit, and zero or less hides it.
     */
    private fun updateSearchClearVisibility(showSoftInput: Int) {
        if (showSoftInput > 0) {
            KeyboardUtils.showKeyboard(binding.searchEdit)
        } else {
            KeyboardUtils.hideSoftInput(binding.searchEdit, false)
        }
    }

    private fun loadStores() {
        val stub = ApiSubscripeDataManager()
        val responseLiveData =
            stub.getStoreSubscription()
        responseLiveData.observe(
            this,
            RequestCallbackWrapperForJava(
                callback = object : RequestCallback<ArrayList<RuleStore>> {
                    override fun onFailed(code: Int, message: String): Boolean {
                        mLoadingBar.hide()
                        // Chooses state 2 when NetworkUtils2 reports an available network and 3
                        // otherwise.
                        mLoadingBar.setLoadingState(
                            if (NetworkUtils2.isNetworkAvailable(hostContext))
                                2
                            else
                                3
                        )
                        return true
                    }

                    override fun onSuccess(t: ArrayList<RuleStore>?) {
                        mLoadingBar.hide()
                        // A null or empty list gets the same state choice as a failure, so
                        // showStores is reached only with at least one store, which its stores[0]
                        // read relies on.
                        if (t == null || t.isEmpty()) {
                            mLoadingBar.setLoadingState(
                                if (NetworkUtils2.isNetworkAvailable(hostContext))
                                    2
                                else
                                    3
                            )
                        } else {
                            showStores(t)
                        }
                    }
                })
        )
    }

    /**
     * If the server's first store is named "all", it is renamed to "全部" in place and nothing is
     * added; otherwise RuleStore("", "全部") is put in front. Both [all, A, B] and [A, B] end up as
     * [全部, A, B]. Re-filtering with the current text applies any query typed during loading.
     */
    private fun showStores(stores: ArrayList<RuleStore>) {
        allStores.clear()
        val firstStore = stores[0]
        if (firstStore.name == "all") {
            firstStore.name = "全部"
        } else {
            allStores.add(RuleStore("", "全部"))
        }
        allStores.addAll(stores)
        filterStores(binding.searchEdit.text.toString())
    }

    /**
     * Matching trims characters up to and including space from both the query and the store name,
     * lowercases them with Locale.ROOT and does a substring test. Example: query " Mart " becomes
     * "mart" and matches "Super MART". The "全部" row is filtered like any other.
     */
    private fun filterStores(query: String) {
        filteredStores.clear()
        if (TextUtils.isEmpty(query)) {
            filteredStores.addAll(allStores)
        } else {
            if (allStores.isEmpty()) return
            val lowerCaseQuery = query.trim { it <= ' ' }.lowercase(Locale.ROOT)
            for (store in allStores) {
                val brandName = store.name.trim { it <= ' ' }.lowercase(Locale.ROOT)
                if (brandName.contains(lowerCaseQuery)) {
                    filteredStores.add(store)
                }
            }
        }
        aStoreListAdapter.replaceData(filteredStores)
    }

    /**
     * Every exit (close icon, top gap, store pick) goes through here, so the keyboard is hidden
     * and KeyboardUtils.fixInputMethodLeak runs before the activity finishes.
     */
    override fun finish() {
        updateSearchClearVisibility(0)
        KeyboardUtils.fixInputMethodLeak(applicationContext)
        super.finish()
    }

    companion object
}
