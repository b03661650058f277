/*
 * Shows one QuizCommentsFragment for a resource id and type taken from the launching intent, and
 * passes app-wide bus events to that fragment. start puts the extras into the intent and opens the
 * screen with a slide-up transition. onCreate sets the soft-input mode and the layout, enables the
 * immersive status bar when supported, runs initView to create or reuse the fragment, and then
 * subscribes to EventBus. Events are handled only when their page id equals this instance's
 * activityId. The subscription is disposed in onDestroy.
 */
package com.draleren.expressnews.comment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import au.com.belvonor.android.R
import bus.EventBus
import com.mb.library.ui.slideback.SlideBackAppCompatActivity
import utils.StatusBarUtils
import com.draleren.expressnews.comment.fragment.QuizCommentsFragment
import com.draleren.expressnews.kotlin.utils.ActivityUtils
import event.CommentEvent
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.disposables.Disposable
import navigation.ActivityCloseEvent
import schedulers.SchedulerProvider

class QuizListActivity : SlideBackAppCompatActivity() {
    /**
     * activityId is computed per instance and passed to the fragment, so events tagged for another
     * instance are ignored.
     */
    private val activityId: Int = this.hashCode()
    private var currentFragment: Fragment? = null
    /**
     * This is set only when the fragment implements CommentListView; otherwise comment events are
     * dropped.
     */
    private var commentsFragment: CommentListView? = null
    private var commentDisposable: Disposable? = null

    companion object {
        private val TAG = QuizListActivity::class.java.simpleName

        fun start(context: Context, resId: String, resType: String, topCommentId: String?) {
            val intent = Intent(context, QuizListActivity::class.java)
            intent.putExtra("resId", resId)
            intent.putExtra("type", resType)
            intent.putExtra("topCommentId", topCommentId)
            context.startActivity(intent)

            (context as? Activity)?.overridePendingTransition(
                R.anim.slide_in_from_bottom,
                R.anim.slide_out_to_bottom
            )
        }
    }

    private fun createFragmentFromIntent(): Fragment? {
        val intent = intent
        val typeStr = intent.getStringExtra("type")
        val dealId = intent.getStringExtra("dealId")
        // A non-empty dealId takes precedence over resId; start itself never sets dealId.
        val resId = if (TextUtils.isEmpty(dealId)) intent.getStringExtra("resId") else dealId
        val topCommentId = intent.getStringExtra("topCommentId")
        // If the type or the id is missing, this returns null, and initView then finishes the
        // activity.
        if (TextUtils.isEmpty(typeStr) || TextUtils.isEmpty(resId)) {
            println("enter commentList with type:$typeStr,resId:$resId")
            return null
        }
        // Both values are non-null at this point because TextUtils.isEmpty returns true for null.
        return QuizCommentsFragment.newInstance(resId!!, typeStr!!, topCommentId, activityId, intent.extras)
    }

    private fun subscribeToEvents() {
        // Events are observed on the main thread, so the fragment calls and finish() run on the UI
        // thread.
        commentDisposable = EventBus.getInstance().toObservable()
            .observeOn(SchedulerProvider.mainThread())
            .subscribe(object : Consumer<Any> {
                override fun accept(`object`: Any) {
                    if (`object` is CommentEvent) {
                        val commentEvent = `object`
                        val fragment = commentsFragment
                        // An event that arrives before commentsFragment is set is dropped.
                        if (commentEvent.getPageId() == activityId && fragment != null) {
                            if (commentEvent.isRefresh()) {
                                fragment.refresh()
                            } else {
                                fragment.onCommentChanged(commentEvent.getPayload())
                            }
                        }
                    } else if (`object` is ActivityCloseEvent) {
                        if (`object`.getPageId() == activityId) {
                            finish()
                            overridePendingTransition(0, R.anim.slide_out_to_bottom)
                        }
                    }
                }
            }, ThrowableLogger)
    }

    override fun initView() {
        val fragmentManager = supportFragmentManager
        val transaction: FragmentTransaction = fragmentManager.beginTransaction()
        // After recreation, the fragment saved under TAG is shown again instead of a second one
        // being added.
        var fragment = fragmentManager.findFragmentByTag(TAG)
        if (fragment == null) {
            // If no fragment can be built, this finishes and returns early, leaving the
            // transaction uncommitted and currentFragment null.
            fragment = createFragmentFromIntent() ?: run {
                finish()
                return
            }
            transaction.replace(R.id.fragment_container, fragment, TAG)
        } else {
            transaction.show(fragment)
        }
        transaction.commitAllowingStateLoss()
        currentFragment = fragment
        if (fragment is CommentListView) {
            commentsFragment = fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // In search mode the keyboard is shown and the window is not resized.
        val isSearchMode = intent.getBooleanExtra("extra_is_search_mode", false)
        if (isSearchMode) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }

        setContentView(R.layout.comments_list_activity)

        if (ActivityUtils.isImmersiveSupported(this)) {
            StatusBarUtils.applyTranslucent(this)
            setImmersiveStatusBar(true)
        }

        initView()

        // This also runs when initView has already called finish(); onDestroy disposes the
        // subscription.
        subscribeToEvents()
    }

    override fun onDestroy() {
        // The subscription is disposed before super.onDestroy so that no event reaches the
        // fragment during teardown.
        commentDisposable?.dispose()
        super.onDestroy()
    }

    private object ThrowableLogger : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }
}
