/*
 * Adapter for a row of category chips, each showing a Category2 name and marked selected from its
 * isSelected flag. It holds the caller's list by reference. Taps are reported, with position and
 * category, to an optional trackListener. ExploreCategoryLayout creates this adapter and forwards
 * both the list and the listener to it.
 */
package com.draleren.expressnews.pribenex.main.explore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.callback.ValueSelectListener;

import app.category.Category2;

import java.util.List;

public class PostCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Null until setCategories is called; getItemCount then returns 0, so no bind reads it.
     */
    private List<Category2> categories;
    private ValueSelectListener trackListener;

    public PostCategoryAdapter(Context context) {
        this.context = context;
    }

    private void onItemClick(int position, Category2 data, View view) {
        if (trackListener != null) {
            trackListener.onValueSelected(position, data);
        }
    }

    public void setCategories(List<Category2> categories) {
        // Stored without copying, so any change the caller makes to the list later needs another
        // notify before it shows.
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
            final Category2 data = categories.get(position);
            String name = data.getName();
            viewHolder.titleView.setText(name);
            // Sets the selected state on every bind, so a recycled chip never keeps the state of a
            // previous category.
            viewHolder.titleView.setSelected(data.isSelected);
            holder.itemView.setOnClickListener(view -> onItemClick(position, data, view));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored: every row is a CategoryViewHolder, which matches getItemViewType
        // always returning 1.
        View v = LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false);
        RecyclerView.ViewHolder holder = new CategoryViewHolder(v);
        return holder;
    }

    /**
     * Protected so that a subclass can supply another layout, as long as that layout still has a
     * TextView with the id title.
     */
    protected int getItemLayoutId() {
        return R.layout.item_post_category;
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0 items.
        if (categories != null && categories.size() > 0) {
            return categories.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    public void setTrackListener(ValueSelectListener listener) {
        trackListener = listener;
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
        }
    }
}
