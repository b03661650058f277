/*
 * Adds spacing around the cells of a GridLayoutManager list: outer margins at the list's left and
 * right edges, a gap between columns and a bottom gap under every item. Full-width items get only
 * the outer margins.
 */
package com.draleren.expressnews.kotlin.business.commonui.item_decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.draleren.expressnews.kotlin.utils.dpToPx

class GridItemDecoration(private val leftSpacing: Float = 15f,
                         private val rightSpacing: Float = 15f,
                         private val innerSpacing: Float = 5f,
                         private val bottomSpacing: Float = 10f) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        val layoutParams = view.layoutParams as GridLayoutManager.LayoutParams
        val spanSize = layoutParams.spanSize
        val staggeredGridLayoutManager = (parent.layoutManager as GridLayoutManager)

        // An item filling all spans touches both edges, so it takes both outer margins.
        if (spanSize == staggeredGridLayoutManager.spanCount) {
            outRect.left = view.dpToPx(leftSpacing)
            outRect.right = view.dpToPx(rightSpacing)
        } else {
            val column = layoutParams.spanIndex
            // Each side that faces a neighbour takes innerSpacing. With the defaults, adjacent
            // cells are 10dp apart and the edges keep 15dp. In a 3-column grid the middle column
            // gets 5dp on both sides.
            if (column == 0) {
                outRect.left = view.dpToPx(leftSpacing)
                outRect.right = view.dpToPx(innerSpacing)
            } else if (column == staggeredGridLayoutManager.spanCount - 1) {
                outRect.left = view.dpToPx(innerSpacing)
                outRect.right = view.dpToPx(rightSpacing)
            } else {
                outRect.left = view.dpToPx(innerSpacing)
                outRect.right = view.dpToPx(innerSpacing)
            }
        }

        // The bottom gap applies to every item, full-width or not.
        outRect.bottom = view.dpToPx(bottomSpacing)
    }
}
