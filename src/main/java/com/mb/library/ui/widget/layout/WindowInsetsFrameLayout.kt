/*
 * A FrameLayout that passes the same window insets to every child, so one child consuming them
 * doesn't hide them from the others. It requests a new insets pass each time a child is added, so
 * later children receive them too.
 */
package com.mb.library.ui.widget.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.FrameLayout

class WindowInsetsFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    init {
        setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View?, child: View?) {
                requestApplyInsets()
            }

            override fun onChildViewRemoved(parent: View?, child: View?) {
            }
        })
    }

    override fun onApplyWindowInsets(insets: WindowInsets?): WindowInsets {
        // 获取 FrameLayout 的子视图数量
        val childCount = childCount
        // 遍历并应用 insets 到每个子视图
        for (i in 0 until childCount) {
            getChildAt(i).dispatchApplyWindowInsets(insets)
        }
        // The incoming insets go back to the caller unchanged; each child's dispatch result is
        // ignored.
        return insets!!
    }
}
