/*
 * Draws the rank category tabs from a list of CategoryInfo and tracks the selected tab by category
 * path, starting with "New". Tapping an unselected tab makes its path the selection, redraws every
 * row and reports the position to the PageChangeListener. Tapping the selected tab does nothing.
 */
package com.draleren.expressnews.rank;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.ad.model.CategoryInfo;
import app.callback.PageChangeListener;

import java.util.List;

public class RankCategoryAdapter extends RecyclerView.Adapter {

    private List<CategoryInfo> categories;
    private PageChangeListener listener;
    private String selectedPath = "New";
    private final LayoutInflater inflater;

    public RankCategoryAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    private void onItemSelected(CategoryInfo info, int position, View view) {
        if (!TextUtils.equals(selectedPath, info.getCategoryPath())) {
            selectedPath = info.getCategoryPath();
            notifyDataSetChanged();
            if (listener != null) {
                listener.onPageChanged(position);
            }
        }
    }

    public void setCategories(List<CategoryInfo> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        CategoryInfo info = categories.get(position);
        // Selection is matched by path, so it follows the category even if the category's position
        // changes.
        viewHolder.nameView.setSelected(TextUtils.equals(selectedPath, info.getCategoryPath()));
        viewHolder.nameView.setText(info.getCategoryName());
        viewHolder.nameView.setOnClickListener(view -> onItemSelected(info, position, view));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_rank_category, parent, false);
        return new CategoryViewHolder(inflate);
    }

    /**
     * Does not redraw; the caller must notify the adapter for the new selection to show.
     */
    public void setSelectedPath(String selectedPath) {
        this.selectedPath = selectedPath;
    }

    @Override
    public int getItemCount() {
        // Until setCategories is called the list is null, and no rows are drawn.
        return categories != null ? categories.size() : 0;
    }

    public void setOnItemClickListener(PageChangeListener listener) {
        this.listener = listener;
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txt_name);
        }
    }
}
