/*
 * Lists categories as single text rows and hands a tapped category to a CategoryClickListener.
 * setCategories replaces the list and refreshes everything, and a null list gives no rows. The
 * listener is set through setSortViewOnClickListener and must be in place before any row is
 * tapped, because the click path calls it without a null check.
 */
package com.draleren.expressnews.singleproduct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.model4.Category;

import java.util.ArrayList;
import java.util.List;

public class CyCatrgoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Starts empty so getItemCount works before setCategories is first called.
     */
    private List<Category> categories = new ArrayList<>();
    private LayoutInflater inflater;
    private CategoryClickListener listener;

    public CyCatrgoryAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }


    class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView name;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txtCategory);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        Category item = categories.get(position);
        // A null entry is skipped entirely, so a recycled holder keeps the text and click handler
        // of the row it showed before.
        if (item != null) {
            viewHolder.name.setText(item.getName());
            // The click is attached to the text view, not the whole item view, so only taps on the
            // name register.
            viewHolder.name.setOnClickListener(v -> onCategoryClicked(item, v));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_cy_category, parent, false);
        return new CategoryViewHolder(view);
    }

    private void onCategoryClicked(Category item, View v) {
        listener.onCategorySelected(item);
    }


    @Override
    public int getItemCount() {
        if (categories == null) return 0;
        return categories.size();
    }

    public void setSortViewOnClickListener(CategoryClickListener listener) {
        this.listener = listener;
    }

    public interface CategoryClickListener {
        void onCategorySelected(Category item);
    }

}
