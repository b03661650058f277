/*
 * Spaces out a product list that ends with the adapter's recommendations, shown two per row. The
 * last getRecommendList().size() items count as recommendations. Rows before them get only
 * sectionSpacing below, and the recommendations alternate between the left and right columns by
 * their index within that tail.
 */
package com.draleren.expressnews.singleproduct;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.singleproduct.adapter.SingleProductHomeAdapter;

import java.util.ArrayList;

import app.model4.ProductDetail2;

public class RecommendProductItemDecoration extends RecyclerView.ItemDecoration {

    private int sectionSpacing;
    private int columnSpacing;
    private int rowSpacing;

    public RecommendProductItemDecoration(int sectionSpacing, int columnSpacing, int rowSpacing) {
        this.sectionSpacing = sectionSpacing;
        this.columnSpacing = columnSpacing;
        this.rowSpacing = rowSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The cast requires the list's adapter to be a SingleProductHomeAdapter.
        SingleProductHomeAdapter adapter = (SingleProductHomeAdapter) parent.getAdapter();

        ArrayList<ProductDetail2> recommendations = adapter.getRecommendList();
        // With 10 items and 6 recommendations, start is 4, so positions 4 to 9 become
        // recommendation indexes 0 to 5.
        int start = adapter.getItemCount() - recommendations.size();

        if (position < start) {
            // 推荐列表之前的条目
            outRect.left = 0;
            outRect.right = 0;
            outRect.bottom = position < start ? sectionSpacing : 0;

        } else {
            int num = position - start;
            // Even indexes sit in the left column, with the full columnSpacing outside and half
            // inside; odd indexes mirror this, so the gap between the cards totals one
            // columnSpacing. With 20, the left card gets 20 and 10, the right card 10 and 20, and
            // the gap is 20.
            if (num % 2 == 0) {
                outRect.left = this.columnSpacing;
                outRect.right = this.columnSpacing / 2;
            } else {
                outRect.left = this.columnSpacing / 2;
                outRect.right = this.columnSpacing;
            }
            outRect.top = 0;
            outRect.bottom = this.rowSpacing;
        }
    }
}
