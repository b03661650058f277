/*
 * Shows sub-category groups, each as a title, a "more" link and a nested three-column grid of its
 * child categories. Every row holder creates its own SPThirdCategoryAdapter once. Binding only
 * feeds that adapter the group's list and rewires its click listener, so both nested taps and
 * "more" taps reach one SubCategoryClickListener with the group's data. setGroups replaces the
 * list and refreshes all rows, and a null list gives none.
 */
package com.draleren.expressnews.singleproduct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import app.model4.Category;
import subcategory.SubCategoryGroup;

public class SearchSingleProHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<SubCategoryGroup> groups;
    private SubCategoryClickListener listener;
    private int spacing = 0;

    public SearchSingleProHomeAdapter(Context context) {
        this.context = context;
        // Read once here and used by holders for the grid spacing. It must be set before any
        // holder is created, and setting it in the constructor ensures that.
        spacing = context.getResources().getDimensionPixelOffset(R.dimen.pad20);
    }

    public void setGroups(List<SubCategoryGroup> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SubCategoryViewHolder viewHolder = (SubCategoryViewHolder) holder;
        SubCategoryGroup group = groups.get(position);
        viewHolder.title.setText(group.getSubCategories().getName());

        ArrayList<Category> subcategories = group.getSubCategories().getSubcategories();
        // The nested adapter was installed when the holder was created, and the null check only
        // guards against it being missing.
        SPThirdCategoryAdapter adapter = (SPThirdCategoryAdapter) viewHolder.list.getAdapter();
        if(adapter != null) {
            adapter.setCategories(subcategories);
            // The listener is replaced on every bind, so a recycled holder reports the group it
            // shows now and not the one it showed before.
            adapter.setOnItemCklickListener(category -> onSubCategorySelected(subcategories, group, category));
        }

        viewHolder.more.setOnClickListener(v -> onMoreClicked(subcategories, group, v));

    }

    private void onSubCategorySelected(ArrayList<Category> items, SubCategoryGroup group, Category category) {
        // Passes the whole sibling list, the parent group's id, the tapped category and the
        // parent's name. The listener must be set before any tap because there is no null check.
        listener.onItemSelected(items, group.getSubCategories().getId(), category, group.getSubCategories().getName());
    }

    private void onMoreClicked(ArrayList<Category> items, SubCategoryGroup group, View v) {
        // Passes the sibling list and the parent category itself rather than its id and name.
        listener.onMoreSelected(items, group.getSubCategories());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_single_home, parent, false);
        return new SubCategoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (groups == null) return 0;
        return groups.size();
    }

    public void setOnItemClickListener(SubCategoryClickListener listener) {
        this.listener = listener;
    }

    public interface SubCategoryClickListener {
        void onItemSelected(ArrayList<Category> items, String id, Category category, String catTitle);

        void onMoreSelected(ArrayList<Category> items, Category category);
    }


    /**
     * It is non-static so it can use the outer context and spacing when it builds the nested grid.
     */
    private class SubCategoryViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView more;
        private RecyclerView list;

        public SubCategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_titile);
            more = itemView.findViewById(R.id.txtAll);
            list = itemView.findViewById(R.id.gridView);
            SPThirdCategoryAdapter adapter = new SPThirdCategoryAdapter(context);
            GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
            // Three columns with pad20 spacing, and this count must match the layout manager's
            // span count.
            GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(3, spacing, false);
            list.setLayoutManager(layoutManager);
            list.addItemDecoration(decoration);
            list.setAdapter(adapter);
        }
    }
}
