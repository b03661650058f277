/*
 * Shows categories as selectable tags whose look follows each category's selected flag, and
 * reports tag taps by position to the base class's listener. The list and context come from
 * BaseRecyclerAdapter, and the constructor passes null for both. Until the base data is filled,
 * getItemCount reports 0.
 */
package com.draleren.expressnews.singleproduct.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.ui.adapter.BaseRecyclerAdapter;

import app.model4.Category;

public class SPSubCategoryRecyclerAdapter extends BaseRecyclerAdapter<Category> {

    protected SPSubCategoryRecyclerAdapter() {
        super(null, null);
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.recyclerview_tag_item;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new ItemViewHolder(context, view);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        Category category = data.get(position);
        itemHolder.tagText.setText(category.getName());
        // setSelected puts the text view into its selected state, which the selector background
        // and text colors set in the holder use to style the chosen tag.
        itemHolder.tagText.setSelected(category.isSelected());


        itemHolder.tagText.setOnClickListener(v -> performItemClick(position, v));
    }

    private void performItemClick(int position, View v) {
        if (onItemClickListener != null) {
            // Parent and view are null, and the position is passed as both the position and the
            // id.
            onItemClickListener.onItemClick(null, null, position, position);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tagText;

        public ItemViewHolder(Context context, View view) {
            super(view);
            tagText = view.findViewById(R.id.item_tag);
            // Each holder gets the selector drawable and color list, so every tag reacts to the
            // selected state set during binding.
            tagText.setBackgroundResource(R.drawable.bg_recycler_tag_selector1);
            ColorStateList color = context.getResources().getColorStateList(R.color.recycler_tag_text_color_selector1);
            tagText.setTextColor(color);
        }
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }
}
