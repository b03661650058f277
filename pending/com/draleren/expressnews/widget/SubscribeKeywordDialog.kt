/*
 * Shows a full-screen dialog where the user types a keyword to subscribe to. While the keyboard is
 * closed it shows a flexbox of recommended tags. While the keyboard is open it shows a suggestion
 * list instead: rule-based suggestions when the input is empty, and server search suggestions when
 * text is typed. A soft-keyboard observer, registered from show(), drives updateOpenState, which
 * sets isOpen; the text watcher and the async suggestion callback read isOpen to choose which
 * panel to show. Saving requires a logged-in user, submits through the data manager, and on
 * success clears the input, dismisses, and removes the matching tag.
 */
package com.draleren.expressnews.widget

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.core.view.children
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import au.com.belvonor.android.R
import callback.RequestCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.DialogSubscribeKeywordLayoutBinding
import com.belvonor.android.databinding.ItemRuleSuggestBinding
import com.belvonor.android.databinding.ViewSubscribeRecommendTagFlexItemBinding
import com.mb.library.ui.widget.dmdialog.FullScreenDialog
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.ViewModelStoreProvider
import com.draleren.expressnews.kotlin.repository.net.utils.ViewModelUtils
import com.draleren.expressnews.kotlin.utils.AppLogger
import com.draleren.expressnews.kotlin.utils.DimenUtils
import com.draleren.expressnews.kotlin.utils.OnSoftInputListener
import com.draleren.expressnews.kotlin.utils.ViewClickUtils
import com.draleren.expressnews.kotlin.utils.hideSoftInput
import com.draleren.expressnews.kotlin.utils.observeSoftInput
import com.draleren.expressnews.kotlin.utils.showSoftInput2
import com.draleren.expressnews.kotlin.utils.hide
import com.draleren.expressnews.kotlin.utils.show
import com.draleren.expressnews.kotlin.utils.setEditTextValue
import com.draleren.expressnews.kotlin.utils.setBottomMargin
import app.toast.ToastUtils
import com.draleren.expressnews.user.LoginActivity
import com.draleren.expressnews.user.UserHelper
import com.renvatec.api.subscription.ApiSubscripeDataManager
import com.renvatec.model.others.Suggest
import com.CalleTo.CalleTo.ProtocalProcess.Model.Store.RuleCfg
import handler.ErrorHandler
import handler.ListCallbackHandler

/**
 * fromPage is only forwarded with the submission, and lifecycleOwner scopes every request
 * observation made by this dialog.
 */
class SubscribeKeywordDialog(
    val mContext: Context,
    private val fromPage: String,
    private val lifecycleOwner: LifecycleOwner
) : FullScreenDialog(mContext) {
    /**
     * The lazy delegate gives every method the same binding instance, inflated once on first
     * access.
     */
    private val binding: DialogSubscribeKeywordLayoutBinding by
    lazy { DialogSubscribeKeywordLayoutBinding.inflate(LayoutInflater.from(mContext)) }
    /**
     * Mirrors whether the soft keyboard is open; written by updateOpenState and reset in dismiss,
     * read by the text watcher and the search callback.
     */
    private var isOpen: Boolean = false

    // The view model store comes from the activity behind the dialog's (possibly themed) context
    private val subscriptionDataManager: ApiSubscripeDataManager by
    ViewModelUtils.createViewModelLazy(
        this,
        ApiSubscripeDataManager::class,
        ViewModelStoreProvider(
            if (context is ContextThemeWrapper) {
                (context as ContextThemeWrapper).baseContext as ViewModelStoreOwner
            } else {
                context as ViewModelStoreOwner
            }
        ),
        null
    )
    /**
     * Recommended tags, read once by renderRecommendTags in onCreate, so they must be assigned
     * before the dialog is first shown; a successful subscription removes its entry.
     */
    var suggestions = mutableListOf<Suggest>()
    /**
     * At most 6 entries built from rule configs by fillRuleSuggestions.
     */
    private var ruleSuggestions = arrayListOf<Suggest>()
    /**
     * Results of the latest accepted keyword query, capped at 7 and cleared when the input becomes
     * empty.
     */
    private var searchSuggestions = arrayListOf<Suggest>()
    private val mSuggestionAdapter by lazy {
        object : BaseQuickAdapter<Suggest, DataBindingViewHolder>(R.layout.item_rule_suggest) {
            override fun convert(dbvh: DataBindingViewHolder, bean: Suggest) {
                // A row whose holder has no ItemRuleSuggestBinding is left unbound.
                val binding = dbvh.getBinding<ItemRuleSuggestBinding>() ?: return
                binding.tvKeyword.text = bean.keyword
                // The last row has no divider line
                if (dbvh.bindingAdapterPosition == getData().size - 1) {
                    binding.line.hide()
                } else {
                    binding.line.show()
                }
            }
        }
    }

    /**
     * The tag area and the suggestion popup are mutually exclusive; this shows the former and
     * hides the latter.
     */
    private fun showRecommendTags() {
        binding.llRecommendTag.show()
        binding.rulePopBinding.root.hide()
    }

    /**
     * The header, which holds the refresh button, is shown only for the rule list (showRuleTip
     * true), never for search results.
     */
    private fun showSuggestionList(list: MutableList<Suggest>, showRuleTip: Boolean) {
        binding.llRecommendTag.hide()
        binding.rulePopBinding.root.show()
        if (showRuleTip) {
            binding.rulePopBinding.ruleHeader.root.show()
        } else {
            binding.rulePopBinding.ruleHeader.root.hide()
        }
        mSuggestionAdapter.setNewData(list)
    }

    override fun dismiss() {
        isOpen = false
        // The keyboard is hidden before the base dismissal while the edit text is still attached.
        binding.addKeyEdit.hideSoftInput()
        super.dismiss()
    }

    /**
     * With focus true the container is marked selected and focus moves into the edit text with a
     * visible cursor; with false the cursor is hidden and focus parks on the container, so the
     * field looks idle while the keyboard is closed.
     */
    private fun setInputFocus(focus: Boolean) {
        if (focus) {
            binding.inputLayout.setSelected(true)
            binding.inputLayout.clearFocus()
            binding.addKeyEdit.isCursorVisible = true
            binding.addKeyEdit.requestFocus()
        } else {
            binding.addKeyEdit.isCursorVisible = false
            binding.addKeyEdit.clearFocus()
            binding.inputLayout.setSelected(false)
            binding.inputLayout.requestFocus()
        }
    }

    /**
     * Called on every keyboard change: open with empty text shows rules with the header, open with
     * text shows search results, closed shows tags.
     */
    private fun updateOpenState(isOpen: Boolean) {
        AppLogger.log("updateUI: isOpen = $isOpen")
        this.isOpen = isOpen
        binding.let { binding ->
            if (isOpen) {
                setInputFocus(true)
                val currentText = binding.addKeyEdit.text
                if (currentText.isNullOrEmpty()) {
                    showSuggestionList(ruleSuggestions, true)
                } else {
                    showSuggestionList(searchSuggestions, false)
                }
            } else {
                setInputFocus(false)
                showRecommendTags()
            }
        }
    }

    private fun registerKeyboardListener() {
        // Keyboard tracking only happens when the dialog was built with a FragmentActivity
        // context; otherwise isOpen stays false until dismiss.
        if (mContext is FragmentActivity) {
            findViewById<ViewGroup>(android.R.id.content)?.let {
                observeSoftInput(mContext, it, object : OnSoftInputListener {
                    override fun onSoftInputChanged(isOpen: Boolean, softInputHeight: Int) {
                        updateOpenState(isOpen)
                    }
                })
            }
        }
    }

    /**
     * Rebuilds the flexbox from scratch, one chip per suggestion, each 32dp high with a 5dp bottom
     * margin and content-wrapped width.
     */
    private fun renderRecommendTags() {
        binding.recommendTagFlexbox.let { flexbox ->
            flexbox.removeAllViews()
            suggestions.forEach { suggest ->
                val tagBinding = DataBindingUtil.inflate<ViewSubscribeRecommendTagFlexItemBinding>(
                    layoutInflater,
                    R.layout.view_subscribe_recommend_tag_flex_item,
                    null,
                    false
                )
                // The Suggest is stored on the view so the click handler reads the item from the
                // clicked view itself.
                tagBinding.tvName.tag = suggest
                tagBinding.tvName.text = suggest.keyword
                ViewClickUtils.setThrottledClickListener(tagBinding.tvName) { clickView ->
                    val suggest = clickView.tag as Suggest
                    binding.addKeyEdit.setEditTextValue(suggest.keyword)
                    // Puts the cursor at the end of the filled text; a null keyword gives position
                    // 0.
                    binding.addKeyEdit.setSelection(suggest.keyword?.length ?: 0)
                }
                flexbox.addView(
                    tagBinding.root,
                    ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        DimenUtils.dpToPx(flexbox, 32f)
                    ).also {
                        it.setBottomMargin(DimenUtils.dpToPx(flexbox, 5f))
                    }
                )
            }
        }
    }

    /**
     * Sends the keyword with an empty second argument, fromPage and an empty list; failures go
     * through ErrorHandler via ListCallbackHandler, so only success is handled here.
     */
    private fun submitSubscription(keyword: String) {
        binding.addKeyEdit.hideSoftInput()
        subscriptionDataManager.submitSubscription(
            keyword,
            "",
            fromPage,
            arrayListOf()
        ).observe(lifecycleOwner, RequestCallbackWrapperForJava(
            ListCallbackHandler(ErrorHandler(mContext)),
            callback = object : RequestCallback {
                override fun onSuccess(data: Any?) {
                    ToastUtils.showToast("订阅规则保存成功")
                    // Clearing the input fires the text watcher, which empties searchSuggestions;
                    // querySuggestions skips the empty text, so no request follows.
                    binding.addKeyEdit.setEditTextValue("")
                    dismiss()
                    // The dialog instance keeps its suggestions and flexbox after dismissal, so a
                    // later show no longer offers the keyword just subscribed.
                    removeKeywordView(keyword)
                }
            }
        ))
    }

    /**
     * Each RuleCfg becomes Suggest(condVal, condType); with 10 configs only the first 6 are kept,
     * and a null list leaves ruleSuggestions empty.
     */
    fun fillRuleSuggestions(ruleCfgs: ArrayList<RuleCfg>?) {
        ruleSuggestions.clear()
        ruleCfgs?.forEach {
            ruleSuggestions.add(Suggest(it.condVal, it.condType))
            if (ruleSuggestions.size >= 6) {
                // Because forEach is inline, this return leaves fillRuleSuggestions itself, ending
                // the loop at the sixth entry.
                return
            }
        }
    }

    /**
     * Removes the first suggestion with this keyword, then the first flexbox child that is a
     * TextView showing the same text; with no match nothing changes.
     */
    private fun removeKeywordView(keyword: String) {
        for (suggest in suggestions) {
            if (suggest.keyword == keyword) {
                suggestions.remove(suggest)
                // Breaking right after the removal matters: continuing the for loop over a list
                // modified during iteration would throw ConcurrentModificationException.
                break
            }
        }
        binding.recommendTagFlexbox.let { flexbox ->
            val matchedIndex = flexbox.children.indexOfFirst { view ->
                (view as? TextView)?.text == keyword
            }
            if (matchedIndex >= 0) {
                flexbox.removeViewAt(matchedIndex)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Outside touches and the back key cannot close the dialog, leaving the close icon and a
        // successful save as the exits.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        window?.let { window ->
            window.findViewById<View>(R.id.design_bottom_sheet)?.apply {
                setBackgroundResource(android.R.color.transparent)
            }
            try {
                // ADJUST_RESIZE lets the layout shrink above the keyboard and STATE_HIDDEN keeps
                // it closed at start; a failure here is only printed.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Fills the rule suggestions without forcing the list to show, since the dialog starts in
        // the closed state.
        reloadRules(false)
        renderRecommendTags()
        binding.apply {
            ViewClickUtils.setThrottledClickListener(ivClose) {
                dismiss()
            }
            ViewClickUtils.setThrottledClickListener(inputLayout) {
                 // Tapping the input area opens the keyboard; the keyboard observer then switches
                 // the dialog into the open state.
                 addKeyEdit.showSoftInput2(5L)
            }
            setInputFocus(false)
            addKeyEdit.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // The panel is chosen the same way as in updateOpenState, an empty input also
                // discards stale search results, and Save is enabled only while text is present.
                override fun afterTextChanged(s: Editable?) {
                    if (isOpen) {
                        if (s.isNullOrEmpty()) {
                            searchSuggestions.clear()
                            showSuggestionList(ruleSuggestions, true)
                        } else {
                            showSuggestionList(searchSuggestions, false)
                        }
                    } else {
                        showRecommendTags()
                    }
                    // Every edit starts a query; responses for text that has since changed are
                    // ignored in querySuggestions.
                    querySuggestions(s?.toString())
                    tvSave.isEnabled = !s.isNullOrEmpty()
                }
            })
            ViewClickUtils.setThrottledClickListener(rulePopBinding.ruleHeader.tvRefresh) {
                // A manual refresh shows the rule list as soon as the configs arrive.
                reloadRules(true)
            }
            with(rulePopBinding.rvSuggestion) {
                layoutManager = LinearLayoutManager(mContext)
                // Picking a suggestion fills the input and closes the keyboard; the resulting text
                // change triggers a query for that keyword.
                mSuggestionAdapter.setOnItemClickListener { _, _, position ->
                    val item = mSuggestionAdapter.getData()[position]
                    addKeyEdit.setEditTextValue(item.keyword)
                    addKeyEdit.setSelection(item.keyword?.length ?: 0)
                    addKeyEdit.hideSoftInput()
                }
                adapter = mSuggestionAdapter
            }
            // Empty input disables Save with a toast; a logged-out user is sent to LoginActivity
            // with the dialog still open and nothing submitted.
            ViewClickUtils.setThrottledClickListener(tvSave) {
                val text = addKeyEdit.text
                if (text.isNullOrEmpty()) {
                    tvSave.isEnabled = false
                    ToastUtils.showToast("请输入订阅关键词")
                } else {
                    if (!UserHelper.isLoggedIn()) {
                        mContext.startActivity(
                            Intent(
                                mContext,
                                LoginActivity::class.java
                            )
                        )
                        return@setThrottledClickListener
                    }
                    submitSubscription(text.toString())
                }
            }
        }
    }

    override fun show() {
        // The keyboard listener is registered before the base show so the first keyboard change is
        // already observed.
        registerKeyboardListener()
        super.show()
    }

    /**
     * A failed load does nothing beyond returning true from onError, so ruleSuggestions keep their
     * previous contents.
     */
    private fun reloadRules(showList: Boolean) {
        subscriptionDataManager.loadRuleCfgs().observe(
            lifecycleOwner,
            RequestCallbackWrapperForJava(
                null,
                null,
                object : RequestCallback {
                    override fun onError(code: Int, message: String): Boolean {
                        return true
                    }

                    override fun onSuccess(data: Any?) {
                        onRuleCfgs(data as ArrayList<RuleCfg>?)
                    }

                    private fun onRuleCfgs(ruleCfgs: ArrayList<RuleCfg>?) {
                        fillRuleSuggestions(ruleCfgs)
                        // With showList true the rule list is shown even if the keyboard is
                        // closed.
                        if (showList) {
                            showSuggestionList(ruleSuggestions, true)
                        }
                    }
                }
            ))
    }

    private fun querySuggestions(keyword: String?) {
        // Null or empty input never triggers a request.
        if (keyword.isNullOrEmpty()) return
        subscriptionDataManager.loadKeywordSuggests(keyword).observe(
            lifecycleOwner,
            RequestCallbackWrapperForJava(
                callback = object :
                    RequestCallback {
                    override fun onError(code: Int, message: String): Boolean {
                        return true
                    }

                    override fun onSuccess(data: Any?) {
                        // A response for a keyword that no longer matches the input is dropped
                        if (binding.addKeyEdit.text?.toString() != keyword) return
                        onSuggestionList(data as ArrayList<Suggest>?)
                    }

                    private fun onSuggestionList(suggests: ArrayList<Suggest>?) {
                        // Each accepted response replaces the previous results: 10 suggestions
                        // keep the first 7, and a null or empty response leaves the list empty.
                        searchSuggestions.clear()
                        if (!suggests.isNullOrEmpty()) {
                            // At most 7 search suggestions are shown
                            if (suggests.size > 7) {
                                searchSuggestions.addAll(suggests.subList(0, 7))
                            } else {
                                searchSuggestions.addAll(suggests)
                            }
                        }
                        // The panel is re-evaluated because the keyboard state may have changed
                        // while the request was pending.
                        if (isOpen) {
                            val text = binding.addKeyEdit.text
                            if (text.isNullOrEmpty()) {
                                showSuggestionList(ruleSuggestions, true)
                            } else {
                                showSuggestionList(searchSuggestions, false)
                            }
                        } else {
                            showRecommendTags()
                        }
                    }
                }
            ))
    }

    companion object
}
