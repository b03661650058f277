/*
 * Sets per-cell insets for the three-column ranking grid. When the adapter reports headers,
 * positions 0 to 2 form the top row with topOffset as their top gap, and position 3 gets no inset
 * on the left, right or top. Later cells count their column from position 4. Without headers, the
 * column comes straight from the position, and cells in the last row get an extra bottom gap.
 */
package com.draleren.expressnews.rank;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

public class RankItemDecoration extends RecyclerView.ItemDecoration {
    private int horizontalSpacing;
    private int verticalSpacing;
    private Context context;
    private int topOffset = 0;
    int spanCount = 3;

    public RankItemDecoration(Context context,int horizontalSpacing, int verticalSpacing ) {
        this.context = context;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view);
        RankListAdapter adapter = (RankListAdapter) parent.getAdapter();
        int headerTotalCount = adapter != null ? adapter.getHeaderCount() : 0;

        outRect.top = verticalSpacing;
        outRect.bottom = 0;
        if (headerTotalCount > 0) {
            if (position == 3) {
                outRect.left = 0;
                outRect.right = 0;
                outRect.top = 0;
            } else if (position < 3) {
                outRect.top = topOffset;
                setOffsets(position, outRect);
            } else {
                // Deal cells restart their column count after the four header places, so position
                // 4 is column 0.
                int i = position - 4;
                setOffsets(i, outRect);
                // The last row of deals gets extra bottom space. Position - 1 lines the deal rows
                // up on multiples of three, since the headers take 3 + 1 places; the last deal is
                // at count - 1.
                if (context != null && (position - 1) / 3 == (state.getItemCount() - 2) / 3) {
                    outRect.bottom = context.getResources().getDimensionPixelSize(R.dimen.dip48);
                }
            }
        } else {
            setOffsets(position, outRect);
            // For example, with nine items the last row is positions 6 to 8, since (9 - 1) / 3 is
            // 2.
            if (context != null && position / 3 == (state.getItemCount() - 1) / 3) {
                outRect.bottom = context.getResources().getDimensionPixelSize(R.dimen.dip48);
            }
        }
    }

    /**
     * Splits horizontalSpacing so that neighbouring cells add up to one spacing; with 12 px,
     * columns 0, 1 and 2 get left/right insets of 12/4, 8/8 and 4/12.
     */
    private void setOffsets(int firstItemPosition, Rect outRect) {
        int column = firstItemPosition % spanCount;
        outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount;
        outRect.right = (column + 1) * horizontalSpacing / spanCount;
    }




    public void setTopOffset(int value) {
        topOffset = value;
    }
}
