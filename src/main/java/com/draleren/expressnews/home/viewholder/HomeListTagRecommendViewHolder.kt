/*
 * Sets up a horizontal tag list once for each holder: a layout manager, a spacing decoration and a
 * new HomeListTagRecommendItemAdapter. If an Impression is given, the list is then passed to its
 * base impression through attachRecyclerView.
 */
package com.draleren.expressnews.home.viewholder

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvonor.android.databinding.ItemAdTagRecommendBinding
import com.draleren.expressnews.home.adapter.HomeListTagRecommendItemAdapter
import com.draleren.expressnews.kotlin.utils.dp
import impressions.Impression

class HomeListTagRecommendViewHolder(
    private val binding: ItemAdTagRecommendBinding,
    impression: Impression?
) : RecyclerView.ViewHolder(binding.root) {

    @JvmField
    var recyclerView: RecyclerView

    init {
        recyclerView = binding.recycleTag.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // If no layout manager is attached, the offsets keep their default values.
                    val layoutManager = parent.layoutManager ?: return
                    val position = layoutManager.getPosition(view)

                    val spaceSize = dp(12)
                    // Every item gets 12dp on its right and only the first also gets 12dp on its
                    // left, so gaps and both ends are equal; with three items, item 0 gets left 12
                    // and right 12, and items 1 and 2 get right 12.
                    if (position == 0) {
                        outRect.left = spaceSize
                    }
                    outRect.right = spaceSize
                }
            })
            adapter = HomeListTagRecommendItemAdapter(context)
        }
        // When impression is null, or its base impression is null, nothing is attached; this runs
        // after the adapter has been set.
        impression?.getBaseImpression()?.attachRecyclerView(recyclerView)
    }

}
