/*
 * Sets up a quick-entrance row: a horizontal RecyclerView inside a HorizontalSmoothRefreshLayout,
 * plus an indicator image whose left margin follows how far the list is scrolled. The init block
 * calls initViews, which stretches the root to full width, installs the horizontal layout manager,
 * adds the scroll listener that moves the indicator, and sets the refresh layout's flags once. The
 * view properties are lazy, so each one is read from the binding on its first use.
 */
package com.draleren.expressnews.home.viewholder

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvonor.android.databinding.GridQuickEntranceMasterStationBinding
import com.draleren.expressnews.home.adapter.HomeListQuickEntranceVp2Adapter
import com.draleren.expressnews.kotlin.utils.AppLogger
import me.dkzwm.widget.srl.HorizontalSmoothRefreshLayout
import display.DpUtils

/**
 * QuickEntrance布局ViewHolder
 */
class HomeListQuickEntranceItemViewHolder(
    val binding: GridQuickEntranceMasterStationBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Each lazy delegate reads its view from the binding the first time it is used, so initViews
     * can use them while the init block is still running.
     */
    private val refreshLayout: HorizontalSmoothRefreshLayout by lazy { binding.smoothRefreshLayout }
    private val imageView: ImageView by lazy { binding.quickIndicatorImage }
    val linearLayout: LinearLayout by lazy { binding.quickIndicatorLayout }
    val recyclerView: RecyclerView by lazy { binding.quickEntranceRecycler }

    init {
        initViews()
    }

    /**
     * This is initialized after the init block, so initViews must not read adapter; at that point
     * it would still be null.
     */
    val adapter = HomeListQuickEntranceVp2Adapter()

    private fun initViews() {
        binding.root.setLayoutParams(
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        recyclerView.setLayoutManager(
            LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        )
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Divides the scroll offset by the distance that can be scrolled (range minus visible
            // extent), which gives 0.0 at the left end and 1.0 at the right. For example, offset
            // 150, range 500 and extent 200 give 150 / 300 = 0.5. When the content fits, the
            // result is 0/0 = NaN, and NaN.toInt() becomes 0.
            private fun scrollPercentage(recyclerView: RecyclerView): Double {
                val computeHorizontalScrollOffset = recyclerView.computeHorizontalScrollOffset()
                val computeHorizontalScrollExtent = recyclerView.computeHorizontalScrollExtent()
                return computeHorizontalScrollOffset.toDouble() /
                        (recyclerView.computeHorizontalScrollRange() - computeHorizontalScrollExtent).toDouble()
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val computeHorizontalScrollOffset = recyclerView.computeHorizontalScrollOffset()
                val computeHorizontalScrollExtent = recyclerView.computeHorizontalScrollExtent()
                // This value is only logged; the margin below is computed from scrollPercentage.
                val percentage =
                    computeHorizontalScrollOffset.toDouble() /
                            (recyclerView.computeHorizontalScrollRange() - computeHorizontalScrollExtent)
                AppLogger.debug("rvQuickEntrancePage.onScrolled: percentage=$percentage")
                AppLogger.debug("rvQuickEntrancePage.onScrolled: dx=$dx, dy=$dy")
                // The indicator moves up to 10dp along with the scroll progress
                val targetLeftMargin = DpUtils.dp2px(10f) * scrollPercentage(recyclerView)
                val layoutParams = imageView.layoutParams
                // The margin only changes when the image's params support margins; assigning
                // layoutParams again requests a new layout so the shift is shown.
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    layoutParams.leftMargin = targetLeftMargin.toInt()
                    imageView.layoutParams = layoutParams
                }
            }
        })

        // Refresh and load-more stay enabled while performing them is disabled, and the refresh
        // view is not kept.
        refreshLayout.setDisableRefresh(false)
        refreshLayout.setDisableLoadMore(false)
        refreshLayout.setDisablePerformRefresh(true)
        refreshLayout.setDisablePerformLoadMore(true)
        refreshLayout.setEnableKeepRefreshView(false)

    }
}
