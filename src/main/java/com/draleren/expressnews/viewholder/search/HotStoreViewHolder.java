package com.draleren.expressnews.viewholder.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

/**
 * One hot store of the search page: the store's logo, which the adapter loads and makes clickable.
 */
public class HotStoreViewHolder extends RecyclerView.ViewHolder {
    public ImageView logo;

    public HotStoreViewHolder(Context context, ViewGroup parent) {
        this(LayoutInflater.from(context).inflate(R.layout.belvonor_list_item_hot_store, parent, false));
    }

    public HotStoreViewHolder(View itemView) {
        super(itemView);
        logo = itemView.findViewById(R.id.hot_store);
    }
}
