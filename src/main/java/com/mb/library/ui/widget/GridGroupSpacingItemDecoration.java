/*
 * Computes per-item grid spacing for a RecyclerView whose adapter may describe grouped items. An
 * IntArrayProvider adapter supplies, for each position, the item count, the position within its
 * group and a span type; otherwise a BaseRecyclerAdapter's header is subtracted from the position.
 * The span type picks full-width side spacing (-2), column spacing (0) or none (other values), and
 * includeEdge decides whether outer edges get spacing.
 */
package com.mb.library.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.IntArrayProvider;

import com.mb.library.ui.adapter.BaseRecyclerAdapter;

public class GridGroupSpacingItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Updated only in the BaseRecyclerAdapter branch; other calls read the value left by the last
     * such call, 0 at first.
     */
    private int headerCount;
    private int footerCount;

    private int spacing;
    private int spanCount;
    private boolean includeEdge;
    private boolean includeTop = false;
    private boolean includeBottom = false;

    public GridGroupSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        boolean spanSizesCal = parent.getAdapter() instanceof IntArrayProvider;
        // For an adapter of neither type, spanSize and itemCount stay 0, so the item gets column
        // spacing with its raw adapter position.
        int spanSize = 0;
        int itemCount = 0;
        if (spanSizesCal) {
            // [0]: 总数, [1]: 位置, [2]: 类型
            int[] spans = ((IntArrayProvider) parent.getAdapter()).getSizes(position);
            // position becomes the index within the group, so the column below is counted inside
            // that group: index 5 with 3 spans is column 2.
            spanSize = spans[2];
            position = spans[1];
            itemCount = spans[0];
        } else {
            if (parent.getAdapter() instanceof BaseRecyclerAdapter) {
                RecyclerView.Adapter adapter = parent.getAdapter();
                BaseRecyclerAdapter baseRecyclerAdapter = (BaseRecyclerAdapter) adapter;

                headerCount = baseRecyclerAdapter.hasHeader() ? 1 : 0;
                footerCount = baseRecyclerAdapter.isFooterEnabled() ? 1 : 0;

                position = position - headerCount;// 去除header影响
                itemCount = adapter.getItemCount();
            }
        }


        // Header rows, at -1 after the shift, get no offsets set here.
        if (position < 0) {
            return;
        }

        // Row count rounds up: 7 items in 3 spans gives 2 + 1 = 3 rows. groupIndex1 is the 1-based
        // row, so position 6 gives 7/3 + 1 = 3.
        int groupCount = (itemCount - headerCount - footerCount) / spanCount + ((itemCount - headerCount - footerCount) % spanCount > 0 ? 1 : 0);
        int groupIndex1 = (position + 1) / spanCount + ((position + 1) % spanCount > 0 ? 1 : 0);

        // item column
        int column = position % spanCount;

        // 列分隔线
        if (includeEdge) {
            if(spanSize==-2){
                outRect.left = spacing;
                outRect.right = spacing;
                outRect.top = 0;
                outRect.bottom = 0;
            }else if (spanSize == 0) {
                // Edge mode gives both outer edges full spacing and every column the same total:
                // spacing 12 with 3 spans gives left/right 12/4, 8/8 and 4/12.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
                if (includeTop && (position < spanCount)) {
                    outRect.top = spacing;
                } else {
                    outRect.top = 0;
                }
                outRect.bottom = spacing * 1;
            }else{
                outRect.left = 0;
                outRect.right = 0;
                outRect.top = 0;
                outRect.bottom = 0;
            }

        } else {
            if(spanSize==-2){
                outRect.left = spacing;
                outRect.right = spacing;
                outRect.top = 0;
                outRect.bottom = 0;
            }else if (spanSize ==  0) {
                // Without edges the outer sides get 0 and each inner gap still totals spacing:
                // spacing 12 with 3 spans gives 0/8, 4/4 and 8/0.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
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
                    //末尾行加上底部间距
                    outRect.bottom = spacing;
                } else {
                    outRect.bottom = 0;
                }
            }else{
                outRect.left = 0;
                outRect.right = 0;
                outRect.top = 0;
                outRect.bottom = 0;
            }

        }
    }
}
