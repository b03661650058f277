/*
 * Applies per-side offsets to the ordinary rows of a RecyclerView and skips BaseQuickAdapter
 * header, loading, footer and empty rows. A side is written only when its field is non-null.
 */
package com.draleren.expressnews.kotlin.business.databinding.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter

class RecyclerViewOffsetDecoration : RecyclerView.ItemDecoration() {

    /**
     * Null leaves that side as outRect already holds it, while zero sets it to no gap.
     */
    var leftOffset: Int? = null
    var topOffset: Int? = null
    var rightOffset: Int? = null
    var bottomOffset: Int? = null

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager ?: return
        val viewType = layoutManager.getItemViewType(view)
        if (!(viewType == BaseQuickAdapter.HEADER_VIEW || viewType == BaseQuickAdapter.LOADING_VIEW
                        || viewType == BaseQuickAdapter.FOOTER_VIEW || viewType == BaseQuickAdapter.EMPTY_VIEW)) {
            // Example: with only topOffset = 10, content rows get top 10, and left, right and
            // bottom stay as passed in.
            leftOffset?.let {
                outRect.left = it
            }
            topOffset?.let {
                outRect.top = it
            }
            rightOffset?.let {
                outRect.right = it
            }
            bottomOffset?.let {
                outRect.bottom = it
            }
        }

    }

}
