package com.draleren.expressnews.kotlin.business.commonui.item_decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.draleren.expressnews.kotlin.utils.dpToPx
import com.draleren.expressnews.kotlin.utils.dpToPxInt

/*This ItemDecoration class is designed to adjust the layout of individual items in a RecyclerView.
It takes a set of margins (left, right, multi, top, bottom) as input parameters.
The getItemOffsets function is an overridden function from the ItemDecoration class that allows for customizing the spacing around each item in the RecyclerView.
The function first checks if the LayoutParams of the current item is full span.
If it is, and fullSpanNoMargin is set to false, it adds bottom spacing to the last item of the layout.
If the current item is not full span, it adds margins to the left and right sides of the item depending on its spanIndex, and adds top and bottom margins to all such items.*/
val NEARBY_LEFT_RIGHT_PADDING = 6F

/**
 * Margins are in dp and converted per view; multi is the inner gap on each side between adjacent
 * columns, so two columns sit 2 × multi apart.
 */
class NearbyStaggeredItemDecoration(private val left: Float = NEARBY_LEFT_RIGHT_PADDING, private val right: Float = NEARBY_LEFT_RIGHT_PADDING,
                                    private val multi: Float = 3f, private val top: Float = 3f,private val bottom: Float = 3f,
                                    private val fullSpanNoMargin: Boolean = true): RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Both casts throw unless the RecyclerView uses a StaggeredGridLayoutManager.
        val layoutParams = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
        val spanCount = (parent.layoutManager as StaggeredGridLayoutManager).spanCount
        if (layoutParams.isFullSpan) {
            if (!fullSpanNoMargin) {
                val pos = parent.getChildAdapterPosition(view)
                // Only the last adapter item gets the 48dp bottom gap; other full-span items get
                // no offsets.
                if (pos == parent.adapter!!.itemCount - 1) {
                    outRect.bottom = view.dpToPxInt(48)
                }
            }
        } else {
            // A middle column in grids of three or more spans matches neither branch and gets only
            // top and bottom offsets.
            val spanIndex = layoutParams.spanIndex
            if (spanIndex == 0) {
                //left
                outRect.left = view.dpToPx(left)
                outRect.right = view.dpToPx(multi)
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = view.dpToPx(top)
                }
            } else if (spanIndex == spanCount - 1) {
                //right
                outRect.left = view.dpToPx(multi)
                outRect.right = view.dpToPx(right)
                if (parent.getChildAdapterPosition(view) == 1) {
                    outRect.top = view.dpToPx(top)
                }
            }
            //vertical gap
            outRect.top = view.dpToPx(top)
            outRect.bottom = view.dpToPx(bottom)

        }
    }
}
