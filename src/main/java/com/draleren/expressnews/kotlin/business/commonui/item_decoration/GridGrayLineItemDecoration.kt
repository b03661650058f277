/*
 * Draws gray separator lines between grid cells. It fills the list background with light gray and
 * leaves gaps of the given width between cells, so the background shows through the gaps as lines.
 */
package com.draleren.expressnews.kotlin.business.commonui.item_decoration

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.draleren.expressnews.kotlin.utils.dpToPx

/*
* 灰色线
* */
class GridGrayLineItemDecoration(private val lineWidth: Float = 1f) :
    RecyclerView.ItemDecoration() {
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
        // An item spanning all columns gets no offsets, not even a top line.
        if (spanSize == staggeredGridLayoutManager.spanCount) {
            return
        }

        // Outer columns get no outside gap, and each inner edge takes half a line, so two
        // neighbours together leave one line width.
        val column = layoutParams.spanIndex
        if (column == 0) {
            outRect.left = 0
            outRect.right = view.dpToPx(lineWidth) / 2
        } else if (column == staggeredGridLayoutManager.spanCount - 1) {
            outRect.left = view.dpToPx(lineWidth) / 2
            outRect.right = 0
        } else {
            outRect.left = view.dpToPx(lineWidth) / 2
            outRect.right = view.dpToPx(lineWidth) / 2
        }

        val position = layoutParams.bindingAdapterPosition
        // The row is taken as position divided by span count: with 2 columns, position 1 gives 0
        // and no top line, while position 3 gives 1.
        if (position / staggeredGridLayoutManager.spanCount > 0) {
            // 非第一排
            outRect.top = view.dpToPx(lineWidth)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // 画布上画笔
        val paint = Paint()
        paint.isAntiAlias = true
        paint.color = Color.parseColor("#f5f5f5")

        // Fills the whole canvas; item views are drawn over it afterwards, so only the offset gaps
        // stay gray.
        c.drawPaint(paint)
        super.onDraw(c, parent, state)
    }
}
