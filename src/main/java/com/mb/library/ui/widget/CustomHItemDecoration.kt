/*
 * Sets horizontal gaps for list items using only left and right offsets. The first item gets
 * leftMargin before it, and other items get rightMargin after them, except the last, which gets
 * leftMargin after it.
 */
package com.mb.library.ui.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ItemDecoration
import androidx.recyclerview.widget.RecyclerView.State

class CustomHItemDecoration(
    private val leftMargin: Int = 0,
    private val rightMargin: Int = 0
) : ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: State) {
        val position = parent.getChildAdapterPosition(view)
        // All four sides are reset first, so no value from an earlier call stays in the reused
        // rect.
        outRect.left = 0
        outRect.right = 0
        outRect.top = 0
        outRect.bottom = 0
        if (position == 0) {
            outRect.left = leftMargin
            outRect.right = rightMargin
        } else if (parent.adapter != null && position == parent.adapter!!.itemCount - 1) {
            // the last item's trailing edge mirrors the first item's leading margin
            outRect.right = leftMargin
        } else {
            // For example, with margins 8 and 4 and three items, the right gaps are 4, 4 and 8.
            outRect.right = rightMargin
        }
    }
}
