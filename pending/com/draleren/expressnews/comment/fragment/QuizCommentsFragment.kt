package com.draleren.expressnews.comment.fragment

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
import com.mb.library.utils.DataCache
import com.draleren.expressnews.analytics.Analytics
import com.draleren.expressnews.analytics.AnalyticsParams
import com.draleren.expressnews.comment.CommentsBaseFragment
import com.draleren.expressnews.comment.DealCmtSubAdapter
import event.CommentPanelCloseEvent
import models.CommentsResponseData
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentNode
import display.DpUtils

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
            // Deal resources also carry complaint resource type 401.
            if ("deal" == resType) {
                b.putInt("extra_complaint_res_type", 401)
            }
            if (!TextUtils.isEmpty(topCommentId)) {
                b.putString("extra_top_comment_id", topCommentId)
            }
            if (bundle != null) {
                b.putBundle("extra_bundle", bundle)
            }
            f.arguments = b
            // hand the cached deal detail over to the fragment, then clear the cache entry
            f.setDealDetail(DataCache.getInstance().get("deal_detail"))
            DataCache.getInstance().put("deal_detail", null)
            return f
        }
    }

    override fun onSortTypeChanged(sortType: Int) {
    }

    override fun loadHeaderData() {
    }

    override fun initView() {
        super.initView()
        inputView.setImageEnabled(false)
        inputView.setEmojiEnabled(false)
        inputView.setAtEnabled(false)
        inputView.setAskAlwaysChecked(true)
        inputView.setAskEnabled(true)

        val v = view ?: return
        v.findViewById<View>(R.id.close).setOnClickListener { hideBackground() }
        v.setBackgroundColor(0)
        // The background starts transparent and the dimmed drawable is applied 400 ms later, so
        // the dim does not show while the panel is still opening.
        v.postDelayed({
            v.setBackgroundResource(R.drawable.belvonor_bg_trans)
            (activity as? SlideBackAppCompatActivity)?.setScrimAlpha(0f)
        }, 400)
        val bottomSheet = v.findViewById<View>(R.id.bottomSheetContainer)
        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.isHideable = true
        behavior.skipCollapsed = false
        val statusBarHeight = App.statusBarHeight
        // The peek height is the screen height plus the status bar, so the sheet cannot rest in a
        // partly collapsed position.
        behavior.peekHeight = statusBarHeight + DpUtils.getScreenHeight(v.context)
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Only the hidden state closes the host activity; the zero transitions stop a
                // second exit animation after the sheet has already slid away.
                if (newState != BottomSheetBehavior.STATE_HIDDEN) return
                activity?.let {
                    it.finish()
                    it.overridePendingTransition(0, 0)
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
        })
    }

    override fun showCommentCount(count: Int) {
        titleView!!.text = "问大家 $count"
    }

    override fun trackQuizView() {
        Analytics.track(
            "dm-deal-dealdetail-comment-question",
            AnalyticsParams().also {
                it.resType = resType
                it.platform = "dm"
                it.resId = resId
            })
    }

    override fun onCommentsLoaded(
        commentsResponseData: CommentsResponseData,
        tag: Any
    ) {
        val list = convertComments(commentsResponseData.quizCommentList)
        // The quiz total is passed for both count arguments.
        updateCommentList(
            list,
            commentsResponseData.quizTotalNum,
            commentsResponseData.quizTotalNum,
            null
        )
        isLoading = false
        emptyView.setEmptyTextViewText(if (!imageOnly) R.string.dm_comments_list_empty else R.string.dm_comments_there_is_no_comment_with_images)
        // Loading more stays enabled only while more data remains.
        refreshLayout!!.setNoMoreData(!noMoreData)
        refreshLayout!!.finishLoadMore()
        refreshLayout!!.closeHeaderOrFooter()
    }

    private fun hideBackground() {
        // mutate() keeps the alpha change on this view's drawable and off other users of the same
        // resource.
        val drawable = requireView().background?.mutate()
        drawable?.alpha = 0
        // The close is announced through the event bus rather than by finishing here; the activity
        // finishes once the sheet reaches the hidden state.
        EventBus.getInstance().post(CommentPanelCloseEvent(eventId))
    }

    override fun initSortView() {
    }

    override fun onCommentNodeClick(position: Int, commentNode: CommentNode) {
        super.onCommentNodeClick(position, commentNode)
    }

    override fun initFilterView() {
    }

    override fun initHeaderView() {
    }

    override fun initFooterView() {
    }

    override fun parseData(result: String): Any? {
        return null
    }

    override fun initTitleBar() {
    }

    override fun initShareView() {
    }

    override fun initBottomBar() {
    }

    override fun showImageFilter(show: Boolean) {
    }

    override fun initTagList() {
    }

    override fun loadTags() {
    }

    override fun setupCommentList(
        header: Boolean,
        recyclerView: RecyclerView,
        adapter: BaseSubAdapter<*>?
    ) {
        super.setupCommentList(header, recyclerView, adapter)
        val dealAdapter = adapter as? DealCmtSubAdapter
        if (dealAdapter != null) {
            // Both sort titles are blanked because this panel shows no sort options.
            dealAdapter.setSortTitle(0, "")
            dealAdapter.setSortTitle(1, "")
        }
    }

    override fun isDealMode(): Boolean {
        return "deal" == resType
    }

    override fun loadComments(
        page: Int,
        tag: Any,
        imageMode: Boolean?
    ) {
        try {
            // Any earlier request is disposed first, so a late response from a previous page
            // cannot overwrite the list.
            commentsDisposable?.dispose()
            // For "sp" resources the quiz list is keyed by spResId when one is set; otherwise
            // resId is used.
            val r = if ("sp" == resType && !TextUtils.isEmpty(spResId)) spResId!! else resId
            // A blank or non-numeric id makes parseInt throw NumberFormatException, caught below,
            // so no request is sent and the loading state is left as it was.
            val resId = Integer.parseInt(r!!)
            commentsDisposable = commentApi!!.getQuizComments(page, 20, resType, resId, imageMode)
                .subscribeOn(schedulers.IoSchedulers.io()).observeOn(mainthread.MainSchedulers.mainThread())
                .subscribe({ content ->
                    if (content.isSuccess) {
                        onCommentsLoaded(content.data!!, tag)
                    } else {
                        onLoadFailure(null, tag)
                    }
                }) { onLoadFailure(null, tag) }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // The callback is tied to this fragment's lifecycle, so back closes the panel the same way
        // as the close button.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    hideBackground()
                }
            })
    }
}
