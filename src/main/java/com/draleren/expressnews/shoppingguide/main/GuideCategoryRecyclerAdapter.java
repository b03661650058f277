/*
 * Binds a list of Category2 entries to tag rows. Each row shows the category's name, and the
 * entry's isSelected flag becomes the text view's selected state. The base adapter gets its row
 * layout from getItemLayoutRes and its holders from createItemViewHolder. A tap only reports the
 * row position to the base adapter's item click listener, so that listener must change the flags
 * and refresh the adapter.
 */
package com.draleren.expressnews.shoppingguide.main;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.ui.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;

import app.category.Category2;

public class GuideCategoryRecyclerAdapter extends BaseRecyclerAdapter<Category2> {

   /**
    * Does nothing when no listener is set. Otherwise it passes null for the parent and the view,
    * and the position as both position and id.
    */
   private void dispatchItemClick(int position, View itemView) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(null, null, position, position);
        }
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder vh = (ItemViewHolder) holder;
        Category2 category = data.get(position);
        vh.tagText.setText(category.getName());
        vh.tagText.setSelected(category.isSelected);
        // The listener is replaced on every bind, so a recycled row reports the position it now
        // shows and not the one it was first built for.
        vh.tagText.setOnClickListener(view -> dispatchItemClick(position, view));
    }

    public GuideCategoryRecyclerAdapter(Context context, ArrayList<Category2> list) {
        super(context, list);
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.recyclerview_tag_item;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tagText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tagText = itemView.findViewById(R.id.item_tag);
        }
    }
}
