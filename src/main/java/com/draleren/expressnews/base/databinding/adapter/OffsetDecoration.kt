/*
 * Sets per-side offsets on ordinary RecyclerView items and skips BaseQuickAdapter's header,
 * footer, loading and empty rows. Each side is set on its own, and a side left null keeps whatever
 * value outRect already holds.
 */
package com.draleren.expressnews.base.databinding.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter

class OffsetDecoration : RecyclerView.ItemDecoration() {

    /**
     * Null means leave this edge alone. For example, setting only leftOffset = 8 and bottomOffset
     * = 4 gives Rect(8, 0, 0, 4) from a zeroed rect.
     */
    internal var leftOffset: Int? = null

    internal var topOffset: Int? = null

    internal var rightOffset: Int? = null

    internal var bottomOffset: Int? = null

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Without a layout manager the view type can't be read, so the rect is left unchanged.
        val layoutManager = parent.layoutManager ?: return
        // Header, footer, loading and empty views get no offsets
        when (layoutManager.getItemViewType(view)) {
            BaseQuickAdapter.EMPTY_VIEW,
            BaseQuickAdapter.FOOTER_VIEW,
            BaseQuickAdapter.LOADING_VIEW,
            BaseQuickAdapter.HEADER_VIEW -> return
        }
        outRect.run {
            leftOffset?.let { left = it }
            topOffset?.let { top = it }
            rightOffset?.let { right = it }
            bottomOffset?.let { bottom = it }
        }
    }

}
