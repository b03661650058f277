/*
 * Shows related products in a two-column grid for a vlayout list, reusing the
 * SingleProductListAdapter binding with its extra info switched off. getItemCount caps the rows at
 * maxCount and pads an odd total to an even one. onBindViewHolder hides that padding slot, so the
 * grid's last row always has two cells.
 */
package com.draleren.expressnews.singleproduct.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.layout.GridHelper;

import java.util.ArrayList;

import app.model4.ProductDetail2;

public class SpRelatedSpsAdapter extends SingleProductListAdapter {

    private com.alibaba.android.vlayout.LayoutHelper layoutHelper2;

    public SpRelatedSpsAdapter(Context context, ArrayList<ProductDetail2> items) {
        super(context, items);
        setShowExtra(false);
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        // Built once and then reused, so every call returns the same helper with the same margins
        // and gaps.
        if (layoutHelper2 == null) {
            GridHelper gridHelper = new GridHelper(2);
            int spacing = context.getResources().getDimensionPixelSize(R.dimen.pad10);
            gridHelper.setMargin(spacing, 0, spacing, 0);
            gridHelper.setVGap(spacing);
            gridHelper.setHGap(spacing);
            this.layoutHelper2 = gridHelper;
        }
        return this.layoutHelper2;
    }

    /** Where the list was opened from (the detail screen's source), kept for its clicks. */
    private String source = "";

    public void setSource(String source) {
        this.source = source;
    }

    /** The most product rows shown (the screen caps its combined list). */
    private int maxCount = Integer.MAX_VALUE;

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public int getItemCount() {
        // Example: the superclass reports 7 and maxCount is 5, giving 5 here and 6 after padding;
        // a negative maxCount is clamped to 0.
        int count = Math.min(super.getItemCount(), maxCount);
        count = Math.max(count, 0);
        // pad an odd count so the two-column grid stays even
        if (count > 0 && count % 2 == 1) {
            count++;
        }
        return count;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int count = getItemCount();
        // Only the padding slot takes this branch. With 5 real rows the count is 6, so position 5
        // is hidden and the superclass is never asked to bind an index past the capped real rows.
        if (position == count - 1 && Math.min(super.getItemCount(), maxCount) != count) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            super.onBindViewHolder(holder, position);
        }
    }
}
