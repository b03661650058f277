/*
 * Shows the user's messages of one type in a pull-to-refresh list, with a title menu that narrows
 * them to a subtype. The type and an event id come from the intent, and loadData posts a
 * MessageReadEvent before the first load. Every load starts in updateLoadingState, which either
 * schedules reload after a delay or triggers the refresh layout's auto-refresh. Both paths reach
 * reload, which resets page to 1 and calls loadPage. loadPage fetches one page, replaces or
 * extends items and advances page, then reports the outcome to the refresh layout and loading bar.
 * onDestroy cancels a pending delayed reload.
 */
package com.draleren.expressnews.push

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import au.com.belvonor.android.R
import bus.AppEventBus
import com.belvonor.android.databinding.ActivityMessageDetailListBinding
import com.belvonor.android.databinding.PopTitleMenuBinding
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.ui.widget.DmDividerItemDecoration
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.utils.clickWithDelay
import com.draleren.expressnews.kotlin.utils.dpIntToPx
import com.draleren.expressnews.push.adapter.DmMessageAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import event.MessageReadEvent
import app.message2.Message2
import app.message.MessageApi
import app.message.MessageListResponse
import callback.ResponseCallback

class MessageDetailListActivityKt : BaseKtActivity() {
    /**
     * Inflated against the content view without attaching, so createContentView can return its
     * root.
     */
    private val binding: ActivityMessageDetailListBinding by lazy {
        DataBindingUtil.inflate<ActivityMessageDetailListBinding>(layoutInflater, R.layout.activity_message_detail_list, findViewById<ViewGroup>(android.R.id.content), false)
    }
    /**
     * Assigned inside initialize; every later method assumes these exist, except release, which
     * checks first.
     */
    private lateinit var mLoadingBar : CustomLoadingBar
    private lateinit var mPtrLayout : SmartRefreshLayout
    private lateinit var mRecyclerView : RecyclerView

    private var adapter: DmMessageAdapter? = null
    /**
     * Backing list shared with DmMessageAdapter. It is changed in place, and each change is
     * followed by notifyDataSetChanged.
     */
    private val items = ArrayList<Message2>()

    /**
     * Only forwarded in the MessageReadEvent.
     */
    private var eventId = 0
    /**
     * Next page to request, starting at 1. reload resets it, and each successful page advances it.
     */
    private var page = 1
    private var popupWindow: PopupWindow? = null
    /**
     * Taken from the intent when present. subType changes only through the title menu.
     */
    private var type: String = "like_fav"
    private var subType: String = ""

    override fun onDestroy() {
        release()
        super.onDestroy()
    }

    /**
     * Reads the extras and builds the views. "fans" gets a plain title with no arrow and no menu;
     * any other type shows "全部" and opens the menu on tap.
     */
    override fun initialize(savedInstanceState: Bundle?) {
        if (intent.hasExtra("type")) {
            type = intent.getStringExtra("type")!!
        }
        if (intent.hasExtra("eventId")) {
            eventId = intent.getIntExtra("eventId", 0)
        }
        with(binding) {
            backButton.clickWithDelay {
                finish()
            }
            titleText.run {
                if (TextUtils.equals(type, "fans")) {
                    text = "粉丝"
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                } else {
                    text = "全部"
                    setOnClickListener { showTypeMenu(this) }
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.svg_ic_arrow_drop_down, 0)
                }
            }
            with(recyclerBinding){
                with(customLoadingBar){
                    setEmptyButtonVisibility(View.GONE)
                    setEmptyImageViewResource(R.drawable.icon_no_data_message)
                    setEmptyTextViewText(resources.getString(R.string.no_data_tip_message))
                    // Retry goes through updateLoadingState. With an empty list, that shows the
                    // loading indicator and reloads after 500 ms.
                    setRetryButtonListener {
                        updateLoadingState()
                    }
                    mLoadingBar = this
                }
                with(refreshLayout){
                    with(smartRefreshLayout){
                        // Load-more stays off until a successful page returns at least one
                        // message.
                        setEnableLoadMore(false)
                        setOnRefreshListener {
                            reload()
                        }
                        setOnLoadMoreListener {
                            loadPage()
                        }
                        this@MessageDetailListActivityKt.mPtrLayout = this
                    }
                    with(recyclerView){
                        adapter = DmMessageAdapter(hostContext, items).also {
                            this@MessageDetailListActivityKt.adapter = it
                        }
                        layoutManager = LinearLayoutManager(hostContext)
                        val lineItemDecoration = DmDividerItemDecoration(hostContext, DividerItemDecoration.VERTICAL, R.drawable.bg_item_line)
                        // Dividers are inset 71 dp from the left edge.
                        lineItemDecoration.setInsets(this@MessageDetailListActivityKt.dpIntToPx(71), 0, 0, 0)
                        addItemDecoration(lineItemDecoration)
                        this@MessageDetailListActivityKt.mRecyclerView = this
                    }
                }
            }
        }
    }

    override fun loadData() {
        // The read event is posted before any loading starts and carries eventId and type.
        AppEventBus.getInstance().post(MessageReadEvent(eventId, type))
        updateLoadingState()
    }

    /**
     * A single Runnable instance, so release can remove exactly what updateLoadingState posted.
     */
    private val reloadRunnable = Runnable { reload() }

    private fun release(){
        // The guard covers onDestroy running before initialize has assigned mLoadingBar.
        if (::mLoadingBar.isInitialized) {
            mLoadingBar.removeCallbacks(reloadRunnable)
        }
    }

    /**
     * Restarts the list from page 1 in one of two ways. An empty list shows the loading indicator
     * and calls reload 500 ms later through the loading bar. Otherwise the list scrolls to the top
     * and autoRefresh fires the refresh listener, which calls reload while the old items stay
     * visible.
     */
    private fun updateLoadingState(){
        if (items.isEmpty()) {
            mLoadingBar.showLoadingIndicator()
            mLoadingBar.postDelayed(reloadRunnable, 500)
        }else{
            mRecyclerView.scrollToPosition(0)
            mPtrLayout.autoRefresh()
        }
    }

    private fun loadPage(){
        // One page of this type's messages (message/list), subType "" for all of them.
        MessageApi(hostContext).listMessages(type, subType, page, object : ResponseCallback {
            override fun onSuccess(response: Any?, tag: Any?) {
                // A response that is not a MessageListResponse, or that lacks data, counts as an
                // empty page.
                val messages = (response as? MessageListResponse)?.responseData?.messages.orEmpty()
                // Only page 1 replaces items; later pages append. After reload, page is 1, so the
                // result replaces the list and page becomes 2; the next load-more then asks for
                // page 2.
                if (page == 1) items.clear()
                items.addAll(messages)
                page++
                adapter?.notifyDataSetChanged()
                mPtrLayout.finishRefresh()
                mPtrLayout.finishLoadMore()
                // An empty page turns load-more off, which ends paging.
                mPtrLayout.setEnableLoadMore(messages.isNotEmpty())
                // The loading bar gets the final item count and success, so it can show the list
                // or the empty state.
                mLoadingBar.handleLoadResultDefault(items.size, true)
            }

            // On error, items and page stay unchanged, and both refresh and load-more finish as
            // failed.
            override fun onError(code: Any?, tag: Any?) {
                mPtrLayout.finishRefresh(false)
                mPtrLayout.finishLoadMore(false)
                mLoadingBar.handleLoadResultDefault(items.size, false)
            }
        }, null)
    }

    private fun reload() {
        page = 1
        loadPage()
    }

    /**
     * Does nothing for "fans". The popup is built once and cached, and its listener keeps this
     * target and binding, so later calls only show it again. The arrow points up while it is open
     * and back down on dismiss.
     */
    private fun showTypeMenu(target : TextView){
        if (type == "fans") {
            return
        }
        target.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.svg_ic_arrow_drop_up, 0)
        if (popupWindow == null) {
            val dmPopTitleMenuBinding = PopTitleMenuBinding.inflate(LayoutInflater.from(hostContext))
            // Labels are set only for like_fav and comment_or_at; any other type keeps the
            // layout's own labels.
            if (TextUtils.equals(type, "like_fav")) {
                dmPopTitleMenuBinding.apply {
                    rbOne.text = "全部"
                    rbTwo.text = "喜欢"
                    rbThree.text = "收藏"
                    rbFour.text = "赞"
                    rbFour.visibility = View.VISIBLE
                }
            } else if (TextUtils.equals(type, "comment_or_at")) {
                dmPopTitleMenuBinding.apply {
                    rbOne.text = "全部"
                    rbTwo.text = "评论回复"
                    rbThree.text = "帖子评论"
                    rbFour.text = "@我的"
                    rbFour.visibility = View.VISIBLE
                }
            }
            // Each choice dismisses the popup, copies the chosen label into the title and maps the
            // button to a subType for the current type. It then restarts loading through
            // updateLoadingState. For example, the fourth button gives "at" for comment_or_at and
            // "comment_like" for like_fav.
            dmPopTitleMenuBinding.radioGroup.setOnCheckedChangeListener { group, checkedId ->
                popupWindow!!.dismiss()
                when (checkedId) {
                    R.id.rb_one -> {
                        target.text = dmPopTitleMenuBinding.rbOne.text
                        subType = ""
                    }
                    R.id.rb_two -> {
                        target.text = dmPopTitleMenuBinding.rbTwo.text
                        subType = if (TextUtils.equals(type, "like_fav")) {
                            "like"
                        } else if (TextUtils.equals(type, "comment_or_at")) {
                            "reply"
                        } else {
                            ""
                        }
                    }
                    R.id.rb_three -> {
                        target.text = dmPopTitleMenuBinding.rbThree.text
                        subType = if (TextUtils.equals(type, "like_fav")) {
                            "fav"
                        } else if (TextUtils.equals(type, "comment_or_at")) {
                            "comment"
                        } else {
                            ""
                        }
                    }
                    R.id.rb_four -> {
                        target.text = dmPopTitleMenuBinding.rbFour.text
                        subType = if (TextUtils.equals(type, "like_fav")) {
                            "comment_like"
                        } else if (TextUtils.equals(type, "comment_or_at")) {
                            "at"
                        } else {
                            ""
                        }
                    }
                }
                updateLoadingState()
            }
            // Wraps its content in both directions and is focusable while shown.
            popupWindow = PopupWindow(dmPopTitleMenuBinding.root, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true)
            popupWindow?.setOnDismissListener { target.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.svg_ic_arrow_drop_down, 0) }
        }
        // Drops down under the title, shifted 150 px to the left.
        popupWindow?.showAsDropDown(target, -150, 0)
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    companion object
}
