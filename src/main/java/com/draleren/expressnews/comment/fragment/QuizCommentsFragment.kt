/*
 * Shows quiz comments for one resource in a bottom sheet panel and loads them page by page from
 * relatedApi. newInstance packs the ids into the arguments and passes on the cached deal detail.
 * setupViews limits the comment input, expands the sheet and finishes the activity once the sheet
 * is hidden. loadComments cancels any request still running, works out the numeric id and passes
 * successful pages to onCommentsLoaded, which appends them and updates the refresh footer. The
 * close button and the back key both call hideBackground, which clears the background alpha and
 * posts a CommentPanelCloseEvent carrying eventId.
 */
package com.draleren.expressnews.comment.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.RecyclerView
import au.com.belvonor.android.R
import bus.EventBus
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.mb.library.app.App
import com.mb.library.ui.adapter.BaseSubAdapter
import com.mb.library.ui.slideback.SlideBackAppCompatActivity
import app.util2.WeakObjectCache
import com.draleren.expressnews.analytics.Analytics
import com.draleren.expressnews.analytics.AnalyticsParams
import com.draleren.expressnews.comment.CommentsBaseFragment
import com.draleren.expressnews.comment.DealCmtSubAdapter
import event.CommentPanelCloseEvent
import models.CommentsResponseData
import io.reactivex.rxjava3.disposables.Disposable
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentNode
import display.DpUtils

/**
 * parseResponse returns null here, because pages arrive through the subscription in loadComments.
 */
class QuizCommentsFragment : CommentsBaseFragment<Any>() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_quiz_comments
    }

    companion object {
        fun newInstance(
            resId: String,
            resType: String,
            topCommentId: String?,
            eventId: Int,
            bundle: Bundle?,
        ): QuizCommentsFragment {
            val f = QuizCommentsFragment()
            val b = Bundle()
            b.putString("extra_res_id", resId)
            b.putInt("extra_event_id", eventId)
            b.putString("extra_type", "quiz")
            b.putString("extra_res_type", resType)
            // Only deal resources get complaint resource type 401. For any other type the key is
            // left out.
            if ("deal" == resType) {
                b.putInt("extra_complaint_res_type", 401)
            }
            // A null or empty top comment id leaves the key out of the arguments.
            if (!TextUtils.isEmpty(topCommentId)) {
                b.putString("extra_top_comment_id", topCommentId)
            }
            if (bundle != null) {
                b.putBundle("extra_bundle", bundle)
            }
            f.arguments = b
            // hand the cached deal detail over to the fragment, then clear the cache entry
            f.setDealData(WeakObjectCache.getInstance().get("deal_detail"))
            // The entry is cleared right after it is read, so a later call gets only what was
            // cached after this point.
            WeakObjectCache.getInstance().put("deal_detail", null)
            return f
        }
    }

    /** The request of the page being loaded; a new page's request disposes the one before. */
    private var commentsDisposable: Disposable? = null

    /**
     * onResume runs every time the fragment comes back to the foreground, so this flag makes sure
     * the back callback is added only once per instance.
     */
    private var backCallbackAdded = false

    override fun onDestroyView() {
        // This disposes the pending page request, so its result cannot reach views that are being
        // torn down.
        commentsDisposable?.dispose()
        super.onDestroyView()
    }

    // The quiz panel shares nothing: its share menu's entries do nothing.
    override fun copyLink() = Unit
    override fun shareBySms() = Unit
    override fun shareByEmail() = Unit
    override fun shareMore() = Unit
    override fun shareToFacebook() = Unit
    override fun shareToQq() = Unit
    override fun shareToQzone() = Unit
    override fun shareToWeChat(timeline: Boolean) = Unit
    override fun shareToWeibo() = Unit

    fun onSortTypeChanged(sortType: Int) {
    }

    fun loadHeaderData() {
    }

    override fun setupViews() {
        super.setupViews()
        trackQuizView()
        // Image, emoji and @ input are turned off. The ask option is turned on and always checked.
        commentInputView.setImageEnabled(false)
        commentInputView.setEmojiEnabled(false)
        commentInputView.setAtEnabled(false)
        commentInputView.setAskAlwaysChecked(true)
        commentInputView.setAskEnabled(true)

        // view is null before onCreateView or after onDestroyView. In that case setup stops after
        // the input settings.
        val v = view ?: return
        v.findViewById<View>(R.id.close)!!.setOnClickListener { hideBackground() }
        // The background starts transparent. After 400 ms it switches to the translucent drawable,
        // and a SlideBackAppCompatActivity host gets a scrim alpha of 0.
        v.setBackgroundColor(Color.TRANSPARENT)
        v.postDelayed({
            v.setBackgroundResource(R.drawable.belvonor_bg_trans)
            (activity as? SlideBackAppCompatActivity)?.setScrimAlpha(0f)
        }, 400)
        val bottomSheet = v.findViewById<View>(R.id.bottomSheetContainer)!!
        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // The sheet is hideable so that dragging it down can reach STATE_HIDDEN, which the
        // callback below turns into finishing the activity.
        behavior.isHideable = true
        behavior.skipCollapsed = false
        val statusBarHeight = App.statusBarHeight
        // The peek height adds the status bar height to the screen height from DpUtils. For
        // example, 63 + 2000 gives 2063.
        behavior.peekHeight = statusBarHeight + DpUtils.getScreenHeight(v.context)
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Only a hidden sheet ends the screen. overridePendingTransition(0, 0) drops the
                // exit animation.
                if (newState != BottomSheetBehavior.STATE_HIDDEN) return
                activity?.let {
                    it.finish()
                    it.overridePendingTransition(0, 0)
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
        })
    }

    override fun updateCountTitle(count: Int) {
        // For example, a count of 12 shows "问大家 12".
        titleHintText!!.text = "问大家 $count"
    }

    fun trackQuizView() {
        Analytics.track(
            "dm-deal-dealdetail-comment-question",
            AnalyticsParams().also {
                it.resType = resType
                it.platform = "dm"
                it.resId = resId
            })
    }

    fun onCommentsLoaded(
        commentsResponseData: CommentsResponseData,
        tag: Any?
    ) {
        val list = buildCommentItems(commentsResponseData.quizCommentList)
        // Cleared first, so the preload of page two in appendNewComments is not refused.
        loading = false
        // The quiz list total is passed as both count arguments.
        appendNewComments(
            list,
            commentsResponseData.quizTotalNum,
            commentsResponseData.quizTotalNum,
            null
        )
        // In image-only mode the empty text says there are no comments with images. Otherwise it
        // shows the plain empty-list text.
        loadingBar?.setEmptyTextViewText(if (!isOnlyPostMode()) R.string.dm_comments_list_empty else R.string.dm_comments_there_is_no_comment_with_images)
        // hasMore is read after appendNewComments, so the footer matches the page just added.
        refreshLayout!!.setNoMoreData(!hasMore)
        refreshLayout!!.finishLoadMore()
        refreshLayout!!.closeHeaderOrFooter()
    }

    private fun hideBackground() {
        // mutate keeps the alpha change from reaching other users of the same drawable. A null
        // background is skipped.
        val drawable = requireView().background?.mutate()
        drawable?.alpha = 0
        // Posting the event is how the close is signalled. This method neither hides the sheet nor
        // finishes the activity itself.
        EventBus.getInstance().post(CommentPanelCloseEvent(eventId))
    }

    fun initSortView() {
    }

    fun initFilterView() {
    }

    override fun bindHeader() {
    }

    fun initFooterView() {
    }

    override fun parseResponse(result: String): Any? {
        return null
    }

    fun initTitleBar() {
    }

    fun initShareView() {
    }

    fun initBottomBar() {
    }

    fun showImageFilter(show: Boolean) {
    }

    fun initTagList() {
    }

    fun loadTags() {
    }

    override fun initRecyclerView(
        header: Boolean,
        recyclerView: RecyclerView,
        adapter: BaseSubAdapter<*>?
    ) {
        super.initRecyclerView(header, recyclerView, adapter)
        // Adapters other than DealCmtSubAdapter stay as the base class set them up. For a deal
        // adapter, bottom labels 0 and 1 are blanked.
        val dealAdapter = adapter as? DealCmtSubAdapter
        if (dealAdapter != null) {
            dealAdapter.setBottomLabel(0, "")
            dealAdapter.setBottomLabel(1, "")
        }
    }

    fun isDealMode(): Boolean {
        // This uses the same check as newInstance uses for the complaint type.
        return "deal" == resType
    }

    override fun loadComments(
        page: Int,
        tag: Any?,
        imageMode: Boolean?,
        bySupport: Boolean
    ) {
        try {
            commentsDisposable?.dispose()
            // For "sp" resources with a non-empty spId, the request uses spId. Otherwise it uses
            // resId. For example, resType "sp" with spId "88" requests 88.
            val r = if ("sp" == resType && !TextUtils.isEmpty(spId)) spId!! else resId
            // A non-numeric id throws NumberFormatException, which is caught below. No request is
            // then made, and the previous one stays disposed.
            val resId = Integer.parseInt(r!!)
            // Pages hold 20 items. The request runs on the io scheduler and results are delivered
            // on the main thread.
            commentsDisposable = relatedApi!!.getQuizComments(page, 20, resType, resId, imageMode)
                .subscribeOn(schedulers.IoSchedulers.io()).observeOn(mainthread.MainSchedulers.mainThread())
                .subscribe({ content ->
                    if (content.isSuccess) {
                        // A success response is assumed to carry data. Both a failed response and
                        // a stream error go to onResult with null.
                        onCommentsLoaded(content.data!!, tag)
                    } else {
                        onResult(null, tag)
                    }
                }) { onResult(null, tag) }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        if (backCallbackAdded) return
        backCallbackAdded = true
        // The fragment is the lifecycle owner, so the callback is active only while the fragment
        // is at least started. Back then clears the background and posts the close event instead
        // of popping the screen.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    hideBackground()
                }
            })
    }
}
