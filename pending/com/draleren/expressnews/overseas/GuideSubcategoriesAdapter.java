/*
 * Shows a category's subcategories as selectable tags, with an extra leading "all" tag that stands
 * for the parent category itself. Every bind first styles the row as normal and then as selected
 * if its category is the stored selection. Tapping a different tag stores it, redraws every row
 * and reports the adapter position to the listener. The selection starts null, so no tag is
 * highlighted until the first tap.
 */
package com.draleren.expressnews.overseas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import l4.GuideCategory;

import com.draleren.expressnews.home.SubcategoriesAdapter.OnItemClickListener;

public class GuideSubcategoriesAdapter extends RecyclerView.Adapter {
    private GuideCategory category;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Compared by reference in onBindViewHolder, so only the same object instance counts as
     * selected.
     */
    private GuideCategory selectedCategory;
    private OnItemClickListener itemClickListener;

    public GuideSubcategoriesAdapter(Context context, GuideCategory category) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.category = category;
    }

    @Override
    public int getItemCount() {
        if (category != null && category.getSubcategories() != null) {
            // One row more than the list for the leading "all" tag: 3 subcategories give 4 rows,
            // position 0 is the parent and positions 1 to 3 map to list indexes 0 to 2. A null
            // category or list gives no rows.
            return category.getSubcategories().size() + 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final SubcategoryViewHolder subcategoryViewHolder = (SubcategoryViewHolder) holder;
        // Reset to normal styling first because recycled holders may still carry the selected look
        // from another row.
        subcategoryViewHolder.label.setSelected(false);
        subcategoryViewHolder.label.setBackgroundResource(R.drawable.bg_common_tag_normal);
        subcategoryViewHolder.label.setTextColor(context.getResources().getColor(R.color.text_color_33));
        final GuideCategory cat;
        if (position == 0) {
            cat = category;
            subcategoryViewHolder.label.setText(context.getString(R.string.all));
        } else {
            cat = category.getSubcategories().get(position - 1);
            subcategoryViewHolder.label.setText(cat.getName_ch());
        }
        if (selectedCategory == cat) {
            subcategoryViewHolder.label.setSelected(true);
            subcategoryViewHolder.label.setBackgroundResource(R.drawable.bg_common_tag_selected);
            subcategoryViewHolder.label.setTextColor(context.getResources().getColor(R.color.dm_main));
        }
        // The listener is set again on every bind, capturing this row's category and position.
        subcategoryViewHolder.label.setOnClickListener((v) -> onCategorySelected(cat, position, v));
    }

    private void onCategorySelected(GuideCategory cat, int position, View v) {
        // Tapping the tag that is already selected does nothing: no refresh and no callback.
        if (selectedCategory != cat) {
            selectedCategory = cat;
            // A full refresh is needed so the previously selected row also loses its selected
            // styling.
            notifyDataSetChanged();
            if (itemClickListener != null) {
                // The position includes the one-row offset, so 0 means "all" and 1 means the first
                // subcategory.
                itemClickListener.onItemClick(position);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_subcategory, parent, false);
        return new SubcategoryViewHolder(view);
    }

    class SubcategoryViewHolder extends RecyclerView.ViewHolder {
        TextView label;

        public SubcategoryViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.subcategory);
        }
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        itemClickListener = l;
    }
}
