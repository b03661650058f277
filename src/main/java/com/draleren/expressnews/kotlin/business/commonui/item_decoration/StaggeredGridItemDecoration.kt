/*
 * Adds spacing around the cells of a StaggeredGridLayoutManager list, keyed on the full-span flag.
 * It gives outer margins at the edges, half-gaps between columns and a bottom gap under each item.
 */
package com.draleren.expressnews.kotlin.business.commonui.item_decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.draleren.expressnews.kotlin.utils.dpToPx

/**
 * The defaults give 6dp at the edges and 3+3=6dp between two columns, which matches the three 6dp
 * gaps the article card provider subtracts when sizing its columns.
 */
class StaggeredGridItemDecoration(private val leftSpacing: Float = 6f,
                                  private val rightSpacing: Float = 6f,
                                  private val innerSpacing: Float = 3f,
                                  private val bottomSpacing: Float = 6f) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        val layoutParams = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
        val staggeredGridLayoutManager = (parent.layoutManager as StaggeredGridLayoutManager)

        // Full-span items take both outer margins and no inner gap.
        if (layoutParams.isFullSpan) {
            outRect.left = view.dpToPx(leftSpacing)
            outRect.right = view.dpToPx(rightSpacing)
        } else {
            // spanIndex is the column the item was placed in; the outer columns take their edge
            // margin on one side only.
            val column = layoutParams.spanIndex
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

        outRect.bottom = view.dpToPx(bottomSpacing)
    }
}
