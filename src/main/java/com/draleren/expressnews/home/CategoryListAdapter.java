/*
 * List adapter that shows ChannelCategory entries by their language-specific name and marks the
 * one whose id matches selectedCategory. createItemView reuses cells through the
 * CategoryItemViewHolder tag, hides the divider on the last row, and hands the item to bindHolder.
 * A bind failure is printed rather than thrown, and the cell is still returned.
 */
package com.draleren.expressnews.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.belvonor.android.R;

import app.category.ChannelCategory;
import app.ui.BaseArrayAdapter;

import java.util.List;

public class CategoryListAdapter extends BaseArrayAdapter<ChannelCategory> {

    /**
     * Set only in the constructor; null, or an empty id, leaves every row unselected.
     */
    ChannelCategory selectedCategory;

    public CategoryListAdapter(Context context, int layoutResource, List<ChannelCategory> list, ChannelCategory selectedCategory) {
        super(context, layoutResource);
        this.selectedCategory = selectedCategory;
        this.items = list;
    }

    @Override
    protected View createItemView(int position, View convertView) {
        CategoryItemViewHolder holder = null;
        if (convertView == null) {
            convertView = inflateLayout(R.layout.news_list_item_base_layout);
            holder = (CategoryItemViewHolder) createHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CategoryItemViewHolder) convertView.getTag();
        }
        // Divider visibility is set on every bind because a recycled cell may have been the last
        // row before.
        if (position == items.size() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        try {
            bindHolder(holder, items.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    protected Object createHolder(View convertView) {
        CategoryItemViewHolder holder = new CategoryItemViewHolder();
        holder.nameText = (TextView) convertView.findViewById(R.id.item_name);
        holder.iconView = (ImageView) convertView.findViewById(R.id.select_icon);
        holder.dividerView = convertView.findViewById(R.id.rank_item_line);
        return holder;
    }

    protected void bindHolder(Object holder, Object item) {
        CategoryItemViewHolder viewHolder = (CategoryItemViewHolder) holder;
        ChannelCategory category = (ChannelCategory) item;

        viewHolder.nameText.setText(category.getShowNameByLan(context));
        // Matches by id rather than by instance, so a selected category taken from another list
        // still matches a row here.
        if (selectedCategory != null && !TextUtils.isEmpty(selectedCategory.getCategory_id()) && selectedCategory.getCategory_id().equals(category.getCategory_id())) {
            viewHolder.iconView.setSelected(true);
        } else {
            viewHolder.iconView.setSelected(false);
        }

    }

    static class CategoryItemViewHolder {
        TextView nameText;
        ImageView iconView;
        View dividerView;
    }
}
