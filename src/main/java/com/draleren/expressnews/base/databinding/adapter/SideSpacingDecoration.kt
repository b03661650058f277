/*
 * Gives ordinary items equal left and right spacing plus a bottom gap, while BaseQuickAdapter's
 * header, footer, loading and empty rows get none.
 */
package com.draleren.expressnews.base.databinding.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter

class SideSpacingDecoration : RecyclerView.ItemDecoration() {

    internal var sideSpacing: Int = 0

    internal var bottomSpacing: Int = 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager ?: return
        // Header, footer, loading and empty views get no spacing
        when (layoutManager.getItemViewType(view)) {
            BaseQuickAdapter.EMPTY_VIEW,
            BaseQuickAdapter.FOOTER_VIEW,
            BaseQuickAdapter.LOADING_VIEW,
            BaseQuickAdapter.HEADER_VIEW -> return
        }
        // Top is never set. With sideSpacing 16 and bottomSpacing 8, a zeroed rect becomes
        // Rect(16, 0, 16, 8), and the 0 defaults add nothing.
        outRect.run {
            left = sideSpacing
            right = sideSpacing
            bottom = bottomSpacing
        }
    }
}
