/*
 * Adds gutters to staggered grid cells from itemStartPos onward. Cells in an odd span get 2dp left
 * and 4dp right only when itemStartPos is even; all other cells get 4dp left and 2dp right. Every
 * such cell gets 4dp at the bottom, and positions 0 and 1 also get the top offset.
 */
package com.draleren.expressnews.pribenex.main.explore

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import display.DensityUtil

// 列表分割样式处理
class StaggerGridItemDecoration(
    private var itemStartPos: Int = 0,
    private var top: Int = 0,
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val itemPos = parent.getChildAdapterPosition(view)
        if (itemPos < itemStartPos) return
        // The cast needs a StaggeredGridLayoutManager; under any other layout manager it throws.
        val layoutParams = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
        if (layoutParams.spanIndex and 1 != 0 && itemStartPos and 1 == 0) {
            outRect.left = DensityUtil.dpToPx(2f)
            outRect.right = DensityUtil.dpToPx(4f)
        } else {
            outRect.right = DensityUtil.dpToPx(2f)
            outRect.left = DensityUtil.dpToPx(4f)
        }
        if (itemPos == 0 || itemPos == 1) {
            outRect.top = top
        }
        outRect.bottom = DensityUtil.dpToPx(4f)
    }
}
