/*
 * Lists subject products from the inherited items list, with one extra "more" cell at the end.
 * Positions inside the list are type 0 and are filled through the inherited bindSpItem. The
 * position right after the list is type 1; its cell calls the inherited onPromoClick when tapped,
 * and its label changes when the adapter's context is a SearchMultiActivity.
 */
package com.draleren.expressnews.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.draleren.expressnews.home.viewholder.BaseSpSubjectItemAdapter;
import com.draleren.expressnews.home.viewholder.ProductViewHolder;
import com.draleren.expressnews.search.SearchMultiActivity;

import app.ad.model.FeedItem;

public class DealHomeListAdSubjectProductsRVAdapter extends BaseSpSubjectItemAdapter {

    public DealHomeListAdSubjectProductsRVAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // A result of -1 occurs only for an empty or null list, where the count is 0.
        if (items != null && items.size() > 0)
        {
            if (position < items.size()) {
                return 0;
            }
            return 1;
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == 0) {
            FeedItem item = items.get(position);
            bindSpItem(position, item, (ProductViewHolder)holder);
        }else if(type == 1){
            ProductMoreViewHolder moreViewHolder = (ProductMoreViewHolder) holder;
            // Only the label text changes for the search screen; otherwise the layout's own text
            // is kept. The context is fixed per adapter, so every more cell of one adapter takes
            // the same branch.
            if(context instanceof SearchMultiActivity){
                moreViewHolder.label.setText("查看更多商品");
            }
        }
    }


    @Override
    public int getItemCount() {
        if (items != null && items.size() > 0) {
            // Adds the more cell only when there are products: 4 products give 5 positions, with
            // index 4 being more.
            return items.size() + 1;
        }

        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every type other than 1 inflates the product layout.
        if(viewType == 1){
            View itemView = layoutInflater.inflate(R.layout.item_more_layout, parent, false);
            return new ProductMoreViewHolder(itemView);
        }else {
            View itemView = layoutInflater.inflate(R.layout.home_deal_list_child_item_list_item_subject_product_layout, parent, false);
            return new ProductViewHolder(itemView);
        }

    }

    public class ProductMoreViewHolder extends RecyclerView.ViewHolder{

        TextView label;

        public ProductMoreViewHolder(View v) {
            super(v);
            label = v.findViewById(R.id.tv_more_btn);
            // The click listener is set once when the holder is created, since the more cell's
            // action does not depend on position.
            v.setOnClickListener(v1->onMoreClicked(v));
        }
        private void onMoreClicked(View v) {
            onPromoClick();
        }
    }
}
