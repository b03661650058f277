/*
 * Gives each ordinary row of a RecyclerView the same left and right inset and a bottom gap.
 * BaseQuickAdapter header, loading, footer and empty rows get no offset.
 */
package com.draleren.expressnews.kotlin.business.databinding.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter

class RecyclerViewDividerDecoration : RecyclerView.ItemDecoration() {

    var horizontalSpacing = 0
    var bottomSpacing = 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Without a layout manager the view type cannot be read, so no offset is set.
        val layoutManager = parent.layoutManager ?: return
        val viewType = layoutManager.getItemViewType(view)
        // Example: with horizontalSpacing 16 and bottomSpacing 8, a content row gets left 16,
        // right 16 and bottom 8, and its top is untouched.
        if (!(viewType == BaseQuickAdapter.HEADER_VIEW || viewType == BaseQuickAdapter.LOADING_VIEW
                        || viewType == BaseQuickAdapter.FOOTER_VIEW || viewType == BaseQuickAdapter.EMPTY_VIEW)) {
            outRect.left = horizontalSpacing
            outRect.right = horizontalSpacing
            outRect.bottom = bottomSpacing
        }

    }

}
