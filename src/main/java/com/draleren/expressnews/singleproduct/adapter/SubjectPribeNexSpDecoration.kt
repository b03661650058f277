/*
 * Sets horizontal gaps between items: each item gets the full spacing on its left, except the
 * first, which gets half, and the last, which also gets half on its right. With spacing 20 and
 * three items, lefts are 10, 20, 20 and the last right is 10; a single item gets 10 on both sides.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SubjectPribeNexSpDecoration(private val spacing: Int) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val itemPosition = parent.getChildAdapterPosition(view)

        outRect.left = spacing
        outRect.right = 0
        outRect.top = 0
        outRect.bottom = 0

        val nums = parent.adapter!!.itemCount

        // The first and last items only get half the spacing at the outer edge
        if (itemPosition == nums - 1) {
            outRect.right = spacing / 2
        }
        if (itemPosition == 0) {
            outRect.left = spacing / 2
        }
    }
}
