/*
 * Hosts status placeholders (loading 1, error 3, empty 4) inside one FrameLayout that it installs
 * as a BaseQuickAdapter's empty view. showState asks the StatusViewCreator for the view of a state
 * code, passes the retry callback to views that are RetryAware, and swaps that view into the
 * container. When the context resolves to a LifecycleOwner activity on Lollipop or later, it also
 * observes NetWorkLiveData. If the network comes back while the error state is shown, it calls
 * retry. Instances are made only through Builder.
 */
package com.draleren.expressnews.kotlin.business.commonui.statusview

import android.animation.LayoutTransition
import android.content.Context
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.draleren.expressnews.kotlin.repository.net.NetWorkLiveData
import com.draleren.expressnews.kotlin.utils.getActivity
import com.draleren.expressnews.kotlin.utils.isAndroidLollipopOrLater
import com.draleren.expressnews.kotlin.utils.logDebug
import statusview.StatusView
import statusview.StatusViewCreator
import statusview.StatusViewImpl

// status codes: 1 loading, 3 error, 4 empty
class StatusBRVAdapterView private constructor(
    ctx: Context,
    bqAdapter: BaseQuickAdapter<*, *>,
    private val adapter: StatusViewCreator,
    private val retryListener: (() -> Unit)?
) : StatusView {
    /**
     * The single FrameLayout handed to the adapter as its empty view; showState keeps at most one
     * status child in it.
     */
    private var container: FrameLayout
    /**
     * Starts at 0, which matches none of the codes 1, 3 or 4, so the first showState call always
     * builds and adds a view.
     */
    private var currentState: Int = 0
    private val cachedViews = SparseArray<View>(4)

    init {
        container = FrameLayout(ctx).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Animates the removal and addition of children when showState swaps one status view
            // for another.
            layoutTransition = LayoutTransition()
        }

        bqAdapter.let {
            it.emptyView = container
            // Turns on the adapter's empty-view mode, so the container is shown in place of rows
            // when the data is empty.
            it.isUseEmpty(true)
        }


        val activity = ctx.getActivity()
        // Without an activity that is a LifecycleOwner, no observer is registered and reconnecting
        // never triggers a retry automatically.
        if (activity != null && isAndroidLollipopOrLater() && activity is LifecycleOwner) {
            // Retries only when both conditions hold: the error state is on screen and the new
            // value is true. For example, a true value while loading (state 1) does nothing.
            val observer = Observer<Boolean> { isHasNetWork ->
                if(currentState == 3 && isHasNetWork) {
                    retryListener?.invoke()
                }
            }

            logDebug("observer:hashCode:${observer.hashCode()}")


            // The activity is the lifecycle owner, so LiveData stops delivering to this observer
            // once the activity is destroyed.
            NetWorkLiveData.observe(activity, observer)
        }
    }

    private fun showState(state: Int) {
        // Asking for the state already shown returns at once, so repeated showLoading calls don't
        // recreate the view or re-add it.
        if (currentState == state) {
            return
        }
        var view = cachedViews.get(state)
        if (view == null) {
            // The creator receives the state code and the container as the intended parent.
            view = adapter.createView(state, container)
        }
        // The callback is handed over on every show, so the error view's retry button invokes this
        // instance's retryListener.
        if (view is StatusViewImpl.RetryAware) {
            view.setRetryListener(retryListener)
        }
        (view.parent as? ViewGroup)?.removeView(view)
        // Clears the previous status view so that only the new one remains.
        container.removeAllViews()
        container.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Recorded only after the view has been added, so getStatus reports the state now on
        // screen.
        currentState = state
    }

    override fun showLoading() {
        showState(1)
    }

    override fun showError(code: Int, errMsg: String) {
        showState(3)
    }

    override fun getStatus(): Int {
        return currentState
    }

    override fun showContent() {
        showEmpty()
    }

    fun showEmpty() {
        showState(4)
    }

    class Builder(
        private val ctx: Context,
        private val bqAdapter: BaseQuickAdapter<*, *>,
        private val adapter: StatusViewCreator,
        private val retryListener: (() -> Unit)?
    ) {
        /**
         * The only way to construct the view, because the primary constructor is private.
         */
        fun build(): StatusBRVAdapterView {
            return StatusBRVAdapterView(ctx, bqAdapter, adapter, retryListener)
        }
    }
}
