/*
 * Adds a 10 dp gap to the right and bottom of every list item, converting dp with the RecyclerView
 * given to the constructor rather than the parent passed in.
 */
package com.draleren.expressnews.singleproduct

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.draleren.expressnews.kotlin.utils.dpIntToPx as dp

class SPCategorySelectResultDecoration(private val recyclerView: RecyclerView) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        outRect.right = recyclerView.dp(10)
        outRect.bottom = recyclerView.dp(10)
    }
}
