/*
 * Builds a fixed end-of-list footer row whose whole look is set in code when the holder is
 * created. The text view gets full width, a fixed height, centered 14sp text in color #CCCCCC and
 * a constant label, so no per-item binding is needed.
 */
package com.draleren.expressnews.kotlin.business.search.adapter.viewholder

import android.view.Gravity
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvonor.android.databinding.SearchCommonNoMoreItemLayoutBinding
import com.draleren.expressnews.kotlin.utils.dpToPxInt as dp2px
import com.draleren.expressnews.kotlin.utils.parseColorOrDefault as toColor

class SearchFixedNoMoreViewHolder(binding: SearchCommonNoMoreItemLayoutBinding) : RecyclerView.ViewHolder(binding.root) {
    init {
        with(binding) {
            // 100 dp converted to pixels, used below as the text view's fixed height.
            val margin = noMoreText.dp2px(100)
            // Replaces any layout params from the layout file with plain full-width ones of that
            // height.
            noMoreText.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, margin)
            noMoreText.gravity = Gravity.CENTER
            noMoreText.setTextColor("#CCCCCC".toColor())
            noMoreText.textSize = 14f
            noMoreText.text = "- \u6ca1\u6709\u66f4\u591a\u5185\u5bb9\u4e86 -"
        }
    }
}
