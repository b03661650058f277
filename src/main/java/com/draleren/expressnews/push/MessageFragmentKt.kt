/*
 * A fragment that shows a list of message categories in a RecyclerView, with a loading bar,
 * pull-to-refresh and a login prompt. initialize reads binding, so it relies on createContentView
 * having already inflated the layout. It listens to a local "loginstatechange" broadcast to switch
 * between the list and the login prompt, and to RxBus MessageReadEvents to clear a category's
 * new-message state in place. The receiver and the RxBus subscription are set up in initialize and
 * released in onDestroyView.
 */
package com.draleren.expressnews.push

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import au.com.belvonor.android.R
import com.belvonor.android.databinding.NewsMsgListLayoutBinding
import com.mb.library.app.App
import com.mb.library.ui.widget.CustomLoadingBar
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.push.adapter.DmMessageAdapter
import com.draleren.expressnews.user.UserSessionHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import event.MessageReadEvent
import events.UnreadCountEvent
import io.reactivex.rxjava3.disposables.CompositeDisposable
import mainthread.MainSchedulers
import app.message2.Message2
import bus.RxBus

class MessageFragmentKt : BaseKtFragment() {

    private lateinit var binding: NewsMsgListLayoutBinding
    private lateinit var loadingBar: CustomLoadingBar
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: DmMessageAdapter

    /**
     * One receiver instance is kept so the exact object registered in registerLoginReceiver can be
     * unregistered in onDestroyView.
     */
    private val loginReceiver = MyBroadcastReceiver()
    /**
     * This is the same list object handed to DmMessageAdapter; the fragment changes it in place
     * and then notifies the adapter.
     */
    private var messages = ArrayList<Message2>()
    private var page = 1
    private var pageSize = 1
    /**
     * Compared with MessageReadEvent.requestId, so only read events tagged with this value change
     * this fragment's rows.
     */
    private var messageType = 0
    /**
     * Used as the loop bound in notifyUnreadCount, which indexes messages, so it must not exceed
     * messages.size or the loop throws IndexOutOfBoundsException.
     */
    private var unreadCount = 0
    private val source = "other"

    private val disposables = CompositeDisposable()

    private fun loadPage() {}

    /**
     * Setting page back to 1 before loading makes every pull-to-refresh restart from the first
     * page.
     */
    private fun resetToFirstPage() {
        page = 1
        loadPage()
    }

    override fun loadData() {}

    override fun initialize(savedInstanceState: Bundle?) {

        subscribeEvents()

        adapter = DmMessageAdapter(baseContext, messages)

        loadingBar = binding.ptrToRefreshRecycler5.customLoadingBar.apply {
            setEmptyButtonVisibility(View.GONE)
            setEmptyImageViewResource(R.drawable.icon_no_data_message)
            setEmptyTextViewText(resources.getString(R.string.no_data_tip_message))
            // Retry goes through refreshList; with an empty list that shows the loader and reloads
            // after 500 ms.
            setRetryButtonListener {
                refreshList()
            }
        }

        refreshLayout = binding.ptrToRefreshRecycler5.refreshLayout.smartRefreshLayout.apply {
            // Load-more starts disabled, so the listener below only fires once load-more is turned
            // on.
            setEnableLoadMore(false)
            setOnRefreshListener {
                resetToFirstPage();
            }
            setOnLoadMoreListener {
                loadPage();
            }
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = NewsMsgListLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Takes one of two paths. With an empty list it shows the loading indicator and calls
     * resetToFirstPage 500 ms later through the loading bar's message queue. Otherwise it scrolls
     * to the top and calls autoRefresh, which plays the refresh animation and fires the refresh
     * listener, and that listener calls resetToFirstPage.
     */
    private fun refreshList() {
        binding.notifyLoginLayout.setVerticalGravity(View.GONE)
        if (messages.isEmpty()) {
            loadingBar.showLoadingIndicator()
            loadingBar.postDelayed({
                resetToFirstPage()
            }, 500)

        } else {
            recyclerView.scrollToPosition(0)
            refreshLayout.autoRefresh()
        }
    }

    private fun subscribeEvents() {
        registerLoginReceiver()

        // Events are observed on the main thread, so list and adapter access happen on the UI
        // thread. In RxJava an error ends the subscription, so after the error handler prints one
        // failure, no further events arrive.
        RxBus.getBus().toFlowable()
            .observeOn(MainSchedulers.mainThread())
            .subscribe({ event ->
                if (event is MessageReadEvent) {
                    val readEvent = event
                    run {
                        // Only the first row whose type equals the event type is cleared and
                        // redrawn. For example, with rows [comment_or_at, like_fav] and event type
                        // like_fav, row 1 is reset and only notifyItemChanged(1) runs.
                        if (readEvent.requestId == messageType) {
                            var i = 0
                            val size = messages!!.size
                            while (i < size) {
                                val msg = messages!![i]
                                if (msg.type == readEvent.type) {
                                    msg.newMessageCount = 0
                                    msg.isHasNewMessage = false
                                    adapter!!.notifyItemChanged(i)
                                    break
                                }
                                i++
                            }
                            // The badge recount runs even when no row matched.
                            notifyUnreadCount()

                        }
                    }
                }
            }) { t -> t.printStackTrace() }
            .let { disposables.add(it) }

    }

    private fun registerLoginReceiver() {
        val action = "loginstatechange"
        val intentFilter = IntentFilter()
        intentFilter.addAction(action)
        // LocalBroadcastManager delivers only broadcasts sent inside this app process.
        LocalBroadcastManager.getInstance(baseContext).registerReceiver(loginReceiver, intentFilter)
    }

    inner class MyBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when {
                "loginstatechange" == intent.action -> {
                    // The login state is read when the broadcast arrives. Logged in hides the
                    // prompt and reloads; logged out empties the list and shows the prompt.
                    if (UserSessionHelper.isLoggedIn()) {
                        binding.notifyLoginLayout.visibility = View.GONE
                        refreshList()
                    } else {
                        showLoggedOutView()
                    }
                }
                else -> {
                }
            }
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    private fun showLoggedOutView() {
        messages!!.clear()
        adapter!!.notifyDataSetChanged()
        refreshLayout.visibility = View.GONE
        binding.notifyLoginLayout.visibility = View.VISIBLE
        binding.notifyLoginText.text = "立即登录"
        binding.notifyText.text = "请登录后查看消息"
    }

    override fun onDestroyView() {
        // clear() disposes the RxBus subscription but leaves the CompositeDisposable usable, so a
        // later initialize can add a new one.
        LocalBroadcastManager.getInstance(baseContext).unregisterReceiver(loginReceiver)
        disposables.clear()
        super.onDestroyView()
    }

    // Counts the first unreadCount categories that have no new messages and posts an event once that count is reached
    private fun notifyUnreadCount() {
        // With the badge switched off in App, nothing is counted or posted.
        if (!App.showUnreadBadge) {
            return
        }
        var readCount = 0
        for (i in 0 until unreadCount) {
            val msg = messages!![i]
            // comment_or_at counts as read when newMessageCount is 0, while like_fav and fans
            // count when isHasNewMessage is false; any other type never adds to readCount.
            // Example: unreadCount 2 with rows [comment_or_at count 0, fans without new] reaches
            // readCount 2 at i = 1 and posts; with unreadCount 0 the loop never runs.
            when (msg.type) {
                "comment_or_at" -> {
                    if (msg.newMessageCount == 0) {
                        ++readCount
                    }
                }

                "like_fav", "fans" -> {
                    if (!msg.isHasNewMessage) {
                        ++readCount
                    }
                }
            }
            if (readCount >= unreadCount) RxBus.getBus()
                .post(UnreadCountEvent())
        }
    }
}
