/*
 * Sets per-item offsets for a GridLayoutManager list: the outer columns get a wide outer margin
 * and a narrow inner gap, and rows after the first get top spacing.
 */
package com.draleren.expressnews.kotlin.business.search.fragment

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils

// Spacing for grid items; full-width items get no extra offsets
class SearchUgcV2FragmentItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // Both casts throw if the item or the list is not laid out by a GridLayoutManager.
        val params = view.layoutParams as GridLayoutManager.LayoutParams
        val spanSize = params.spanSize
        val spanCount = (parent.layoutManager as GridLayoutManager).spanCount
        if (spanSize == spanCount) return
        // Only the first and last span get side offsets; with three or more spans, the middle
        // columns keep zero left and right.
        when (params.spanIndex) {
            0 -> {
                outRect.left = SizeUtils.dp2px(15f)
                outRect.right = SizeUtils.dp2px(6f)
            }
            spanCount - 1 -> {
                outRect.left = SizeUtils.dp2px(6f)
                outRect.right = SizeUtils.dp2px(15f)
            }
        }
        val pos = params.bindingAdapterPosition
        // Position is shifted by one before dividing: with 2 spans, positions 0, 1 and 2 give 0
        // (no top gap) and position 3 gives 1.
        if ((pos - 1) / spanCount > 0) {
            outRect.top = SizeUtils.dp2px(8f)
        }
    }
}
