/*
 * Soft-keyboard helpers: hide it, watch it open and close, and request it to show.
 * observeSoftInput chooses by platform level: on R and later it reads IME insets on the content
 * view, while earlier levels compare content height with the visible window frame on each layout
 * pass. Each path adds a lifecycle observer that removes its listener on destroy. showSoftInput2
 * needs focus before it shows the keyboard.
 */
package com.draleren.expressnews.kotlin.utils

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * 隐藏软键盘
 */
fun View.hideSoftInput() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * 监听软键盘弹出状态变化
 * @param changeView 页面任意一个根布局，通过此 view 来计算软键盘进出状态
 * @param listener 观察结果回调
 */
fun FragmentActivity.observeSoftInput(changeView: ViewGroup, listener: OnSoftInputListener) {
    val content = findViewById<ViewGroup>(android.R.id.content)!!
    if (AndroidVersion.isAtLeastR()) { // android 11 及以上通过 WindowInsets 监听键盘进出
        content.setOnApplyWindowInsetsListener { view, insets ->
            listener.onSoftInputChanged(
                insets.isVisible(WindowInsets.Type.ime()),
                insets.getInsets(WindowInsets.Type.ime()).bottom
            )
            // Handing the insets on to the view's default handling keeps normal inset layout
            // working while the listener reports them.
            view.onApplyWindowInsets(insets)
        }
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_DESTROY -> {
                    AppLogger.info("Activity destroy 移除监听(android R+)")
                    content.setOnApplyWindowInsetsListener(null)
                }
                else -> {
                }
            }
        })
    } else { // android 10 及以下使用这种方式
        // 保留一份上次的状态，防止多次触发同一状态回调
        val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            private var visible = false
            private val frame = Rect()
            // 100 dp in pixels; a height gap at or below this value reads as keyboard hidden.
            private val threshold = DimenUtils.dp2px(this@observeSoftInput, 100) // 设置一个阈值，防止误判

            override fun onGlobalLayout() {
                // 判断窗口可见区域大小
                changeView.getWindowVisibleDisplayFrame(frame)
                // Example: a 2000 px content view with a 1200 px visible frame gives 800 px, above
                // the 300 px threshold at 3x density, so the keyboard counts as shown.
                val insetsBottom = content.height - frame.height()
                // 如果屏幕（根布局的）高度 - 可见的高度（除去键盘所占的高度）> 某个阈值则证明键盘打开
                val innerVisible = insetsBottom > threshold
                if (visible == innerVisible) {
                    return // 状态未变化，不应该回调
                }
                visible = innerVisible
                listener.onSoftInputChanged(innerVisible, insetsBottom)
            }
        }

        // Added to changeView's tree, and the destroy callback removes this same listener object
        // from that tree.
        changeView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                AppLogger.info("Activity destroy 移除监听(android R-)")
                changeView.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
            }
        })
    }
}

/**
 * 强制弹出键盘，需要指定延迟时间
 */
fun View.showSoftInput2(delay: Long) {
    if (!requestFocus()) { // focus 获取失败，键盘是无法弹出的
        AppLogger.warn("showSoftInput() can not get focus")
        return
    }
    // A positive delay posts the show to the view's queue, while zero or a negative value shows it
    // within this call.
    if (delay > 0) {
        postDelayed({ showSoftInputNow(this) }, delay)
    } else {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.showSoftInput(this, InputMethodManager.SHOW_FORCED)
    }
}

/**
 * Used by the delayed path; it does nothing when no input method service is returned.
 */
private fun showSoftInputNow(view: View) {
    val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    imm?.showSoftInput(view, InputMethodManager.SHOW_FORCED)
}
