/*
 * Renders subject products two per row. Each recycled row's content layout is cleared, then filled
 * with a product view, a fixed-size separator, and either a second product or, on the final row, a
 * "more" cell. Row n draws items 2n and 2n+1 of the inherited items list, and the row count is
 * half that list rounded up. Product cells are inflated fresh on every bind and filled through the
 * inherited bindSpItem with their index in items, while the more cell forwards taps to the
 * inherited onPromoClick.
 */
package com.draleren.expressnews.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.draleren.expressnews.home.viewholder.BaseSpSubjectItemAdapter;
import com.draleren.expressnews.home.viewholder.ProductViewHolder;

import app.ad.model.FeedItem;

public class AdSpSubjectTwoLineAdapter extends BaseSpSubjectItemAdapter {
    public AdSpSubjectTwoLineAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = layoutInflater.inflate(R.layout.item_sp_subject_two_line, parent, false);
        return new TwoLineViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TwoLineViewHolder twoLineViewHolder = (TwoLineViewHolder)holder;
        if (items!=null) {
            // Rows are recycled, so children added by an earlier bind must be removed first;
            // without this each rebind would append more views to the same row.
            twoLineViewHolder.contentLayout.removeAllViews();
            // Row n starts at item 2n, so row 2 shows item 4 first.
            twoLineViewHolder.contentLayout.addView(createProductView(position * 2, items.get(position * 2)));
            twoLineViewHolder.contentLayout.addView(createSeparatorView());
            // The final row always puts the more cell in its second slot. With 5 items there are 3
            // rows, and row 2 shows item 4 followed by more.
            if (position == getItemCount()-1) {
                twoLineViewHolder.contentLayout.addView(createMoreView());
            } else {
                twoLineViewHolder.contentLayout.addView(createProductView(position * 2 + 1, items.get(position * 2 + 1)));
            }
        }
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            // Odd sizes round up so a lone last item still gets a row: 5 items give 5/2+1 = 3
            // rows, and 4 items give 2.
            if (items.size() % 2 == 1) {
                return items.size() / 2 + 1;
            } else {
                return items.size() / 2;
            }
        }
        return 0;
    }

    static class TwoLineViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout contentLayout;

        public TwoLineViewHolder(@NonNull View itemView) {
            super(itemView);

            contentLayout = itemView.findViewById(R.id.ll_content);
        }
    }

    private View createProductView(int index, FeedItem item) {
        // Inflated without a parent, so the explicit LinearLayout params below give it its size
        // from the pad140 and dp227 dimensions.
        View containerView = layoutInflater.inflate(R.layout.home_deal_list_child_item_list_item_subject_product_layout, null);
        containerView.setLayoutParams(new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.pad140),
                context.getResources().getDimensionPixelSize(R.dimen.dp227)));

        ProductViewHolder viewHolder = new ProductViewHolder(containerView);
        bindSpItem(index, item, viewHolder);

        return containerView;
    }

    private View createSeparatorView() {
        // A plain opaque white gap as wide as a product cell, placed between the two slots of a
        // row.
        View containerView = new View(context);
        containerView.setLayoutParams(new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.pad140),
                context.getResources().getDimensionPixelSize(R.dimen.pad25)));
        containerView.setBackgroundColor(0xFFFFFFFF);

        return containerView;
    }

    private View createMoreView() {
        View containerView = layoutInflater.inflate(R.layout.item_more_layout, null);
        containerView.setLayoutParams(new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.pad140),
                context.getResources().getDimensionPixelSize(R.dimen.dp227)));

        // The listener is attached when the view is created, and each row's more cell is inflated
        // anew on every bind.
        containerView.setOnClickListener(v -> onMoreClicked(v));

        return containerView;
    }

    private void onMoreClicked(View v) {
        onPromoClick();
    }
}
