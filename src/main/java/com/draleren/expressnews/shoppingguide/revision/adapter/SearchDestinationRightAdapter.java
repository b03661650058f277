/*
 * Reuses the HotDestinationAdapter item cell in a two-column grid with no title or footer rows.
 * Every position is an item (type 308), the count is the full data size with no row trimming, and
 * positions go to bindItem without the one-row shift. Holders come from the parent's type-308 path
 * and then get a fixed aspect ratio on both the image and its mask.
 */
package com.draleren.expressnews.shoppingguide.revision.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import display.DensityUtil;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

public class SearchDestinationRightAdapter extends HotDestinationAdapter {

    public SearchDestinationRightAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        // No span lookup is set, so each cell takes one of the two spans.
        GridLayoutHelper layoutHelper = new GridLayoutHelper(2);
        layoutHelper.setAutoExpand(false);
        layoutHelper.setHGap(DensityUtil.dp2px(9));
        layoutHelper.setVGap(DensityUtil.dp2px(10));
        int margin = DensityUtil.dp2px(15);
        layoutHelper.setMargin(margin, 0, margin, 0);
        return layoutHelper;
    }

    @Override
    public int getItemCount() {
        // No trimming to full rows: 7 entries give 7 cells, so the last row holds a single cell.
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 308;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem(position, (ItemViewHolder) holder);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 308 makes the parent return an ItemViewHolder for the item layout, which makes the
        // casts below hold.
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        ((ItemViewHolder)holder).maskView.setAspectRatio(0.7457627f);
        ((ItemViewHolder)holder).imageView.setAspectRatio(0.7457627f);
        return holder;
    }
}
