/*
 * Grid spacing for a RecyclerView that treats every item as one span wide, leaving out up to one
 * header and one footer. Horizontal offsets split spacing between columns, tops depend on the row
 * and includeTop, and the last row can get its own bottomSpacing. Header and footer counts come
 * from a BaseRecyclerAdapter when present; otherwise the constructor's header count stays.
 */
package com.mb.library.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.adapter.BaseRecyclerAdapter;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int topSpacing;
    private int bottomSpacing;
    private int spanCount;
    private boolean includeEdge;
    private int headerCount = 0;//去除header
    private int footerCount = 0;//去除footer

    private boolean includeTop = false;
    private boolean includeBottom = false;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.topSpacing = 0;
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        // Odd spacing is raised by one, e.g. 5 becomes 6, while bottomSpacing below keeps the
        // parameter's unrounded 5.
        if (spacing % 2 == 1) {
            this.spacing += 1;
        }
        bottomSpacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter instanceof BaseRecyclerAdapter) {
            BaseRecyclerAdapter baseRecyclerAdapter = (BaseRecyclerAdapter) adapter;

            // These replace the constructor's headerCount whenever the adapter is a
            // BaseRecyclerAdapter, counting a header as 1 at most.
            headerCount = baseRecyclerAdapter.hasHeader() ? 1 : 0;
            footerCount = baseRecyclerAdapter.isFooterEnabled() ? 1 : 0;
        }
        position = position - headerCount;// 去除header影响

        if (position < 0) {
            return;
        }
        // Includes the header and footer, which groupCount subtracts back out.
        int itemCount = adapter.getItemCount();

        // Rows of real items, rounded up: 10 items with 1 header, 1 footer and 4 spans gives 8/4 =
        // 2 rows.
        int groupCount = (itemCount - headerCount - footerCount) / spanCount + ((itemCount - headerCount - footerCount) % spanCount > 0 ? 1 : 0);
        // position is already shifted past the header, so the row index uses it directly.
        int groupIndex1 = (position + 1) / spanCount + ((position + 1) % spanCount > 0 ? 1 : 0);

        // item column
        int column = position % spanCount;

        // 列分隔线
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (includeTop && (position < spanCount)) {
                // A topSpacing of 0 means unset, so the first row falls back to spacing.
                if(topSpacing==0){
                    outRect.top = spacing;
                }else{
                    outRect.top = topSpacing;
                }
            } else {
                outRect.top = 0;
            }

            // With groupCount 2 and no footer only row 2 passes 2 > 1 and gets bottomSpacing; with
            // a footer the limit drops to 0, so every row does.
            if (groupIndex1 > (groupCount - 1 - (footerCount > 0 ? 1 : 0))) {
                //末尾行使用底部间距
                outRect.bottom = bottomSpacing;
            } else {
                outRect.bottom = spacing;
            }

        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Spacing goes above every row after the first; the first row gets it only with
            // includeTop.
            if (position >= spanCount) {
                outRect.top = spacing;
            } else {
                if (includeTop) {
                    outRect.top = spacing;
                } else {
                    outRect.top = 0;
                }
            }

            if (includeBottom && (groupIndex1 > (groupCount - 1 - (footerCount > 0 ? 1 : 0)))) {
                //末尾行使用底部间距
                outRect.bottom = bottomSpacing;
            } else {
                outRect.bottom = 0;
            }
        }
    }


    /**
     * Takes a header count and a last-row bottom spacing separately; the header count is still
     * replaced when the adapter is a BaseRecyclerAdapter.
     */
    public GridSpacingItemDecoration(int spanCount, int spacing,int headerCount, int bottom_space, boolean includeEdge) {
        this.topSpacing = 0;
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.headerCount = headerCount;
        this.includeEdge = includeEdge;
        if (spacing % 2 == 1) {
            this.spacing += 1;
        }
        bottomSpacing = bottom_space;
    }

    public void setIncludeTop(boolean includeTop) {
        this.includeTop = includeTop;
    }
    /**
     * 0 returns the first row's top to plain spacing.
     */
    public void setTopSpacing(int topSpacing) {
        this.topSpacing = topSpacing;
    }
}
