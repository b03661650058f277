/*
 * Shows Store entries as rows of one view type, 18, each with the store name and logo, and a
 * header strip on the first row only. A tap on a row sends its position and store to the base
 * class's item listener. The only constructor is protected and passes nulls to the base class.
 */
package com.draleren.expressnews.search.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.viewholder.search.FuzzyStoreViewHolder;

import app.image2.GlideImageUtils;

import store.Store;

@Deprecated
public class SearchOnFuzzyStoreSubAdapter extends BaseSubAdapter<Store> {

    private void bindFuzzyStore(FuzzyStoreViewHolder holder, Store storeInfo, int position) {
        // Only the first row shows the header, so the section header appears once above the list.
        if (position == 0) {
            holder.headerView.setVisibility(View.VISIBLE);
        } else {
            holder.headerView.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(v -> onStoreClick(position, storeInfo, v));

        // The scale type is set before either branch so both the loaded logo and the placeholder
        // use FIT_CENTER.
        holder.logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (storeInfo != null) {
            holder.nameView.setText(storeInfo.getName());
            GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, holder.logoView, storeInfo.getLogoUrl());
        } else {
            // A null store clears the name and shows the placeholder, so recycled rows keep no old
            // data.
            holder.nameView.setText("");
            holder.logoView.setImageResource(R.drawable.deal_placeholder);
        }
    }

    private void onStoreClick(int position, Store storeInfo, View view) {
        if (onItemClickListener != null) onItemClickListener.onItemClick6(position, storeInfo);
    }

    @Override
    public int getItemCount() {
        // hidden empties the list; otherwise the count is the data size, or 0 for null data.
        if (hidden) return 0;

        return data != null ? data.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // getItemViewType always returns 18, so every row is bound here.
        if (type == 18) {
            Store storeInfo = data.get(position);
            bindFuzzyStore((FuzzyStoreViewHolder) holder, storeInfo, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 18:
                return new FuzzyStoreViewHolder(context, parent);
        }

        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        return 18;
    }

    /**
     * Protected, so only subclasses can create an instance.
     */
    protected SearchOnFuzzyStoreSubAdapter(){
        super(null, null);
    }
}
