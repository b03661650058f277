package com.draleren.expressnews.viewholder.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

/**
 * One store row of the fuzzy search results: the section header (shown above the first row only),
 * the store's logo and its name.
 */
public class FuzzyStoreViewHolder extends RecyclerView.ViewHolder {
    public View headerView;
    public ImageView logoView;
    public TextView nameView;

    public FuzzyStoreViewHolder(Context context, ViewGroup parent) {
        this(LayoutInflater.from(context).inflate(R.layout.item_search_fuzzy_store, parent, false));
    }

    public FuzzyStoreViewHolder(View view) {
        super(view);
        headerView = view.findViewById(R.id.store_header);
        logoView = view.findViewById(R.id.store_logo);
        nameView = view.findViewById(R.id.store_name);
    }
}
