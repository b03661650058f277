/*
 * Builds the chip list from one channel category: categoryAt maps position 0 to the channel and
 * position n to subcategory n-1. Selection is held as a category and compared by category id, so a
 * chip is highlighted when its category's id matches selectedCategory's. Selection starts on the
 * channel. A caller can move it with setSelectedCategory, and a tap moves it here before the
 * listener is told the tapped position.
 */
package com.draleren.expressnews.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.category.ChannelCategory;

/**
 * The subcategory strip of a deal channel (DealListAdapter's header row and DealListFragment's
 * pinned header): position 0 is the "all" chip standing for the channel itself, then one chip per
 * subcategory. The chip of the selected category is highlighted; tapping the selected subcategory
 * again goes back to the channel, as the callers do with their own selection.
 */
public class SubcategoriesAdapter extends RecyclerView.Adapter<SubcategoriesAdapter.SubcategoryViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final ChannelCategory category;
    /**
     * Starts as the channel; setSelectedCategory may set it to null, and then no chip is
     * highlighted.
     */
    private ChannelCategory selectedCategory;
    private OnItemClickListener itemClickListener;

    public SubcategoriesAdapter(Context context, ChannelCategory category) {
        this.context = context;
        this.category = category;
        this.selectedCategory = category;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setSelectedCategory(ChannelCategory selected) {
        selectedCategory = selected;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Without a subcategories list there is no strip at all, not even the all chip; an empty
        // list still shows the lone all chip, since 0 + 1 = 1.
        if (category == null || category.getSubcategories() == null) {
            return 0;
        }
        return category.getSubcategories().size() + 1;
    }

    private ChannelCategory categoryAt(int position) {
        // With subcategories [A, B], position 0 is the channel, 1 is A and 2 is B.
        return position == 0 ? category : category.getSubcategories().get(position - 1);
    }

    @NonNull
    @Override
    public SubcategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_subcategory, parent, false);
        return new SubcategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubcategoryViewHolder holder, int position) {
        ChannelCategory cat = categoryAt(position);
        // Chip 0 is labelled from a string resource rather than with the channel's own name.
        holder.label.setText(position == 0 ? context.getString(R.string.subcategory_all) : cat.getShowNameByLan(context));
        boolean selected = selectedCategory != null && cat != null
                && TextUtils.equals(selectedCategory.getCategory_id(), cat.getCategory_id());
        holder.label.setSelected(selected);
        holder.label.setBackgroundResource(selected ? R.drawable.bg_common_tag_selected : R.drawable.bg_common_tag_normal);
        holder.label.setTextColor(context.getResources().getColor(selected ? R.color.dm_main : R.color.text_color_33));
        // The position is read when the tap happens, not at bind time, so it still matches after
        // items move; NO_POSITION is dropped in onChipClick.
        holder.label.setOnClickListener(v -> onChipClick(holder.getAdapterPosition()));
    }

    private void onChipClick(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        ChannelCategory cat = categoryAt(position);
        // Only a subcategory can be reselected. Tapping A while A is selected puts the channel
        // back as the selection, and tapping the all chip always selects the channel.
        boolean reselected = position > 0 && selectedCategory != null
                && TextUtils.equals(selectedCategory.getCategory_id(), cat.getCategory_id());
        selectedCategory = reselected ? category : cat;
        notifyDataSetChanged();
        // The listener receives the tapped position, not the new selection, so reselecting A still
        // reports A's position.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position);
        }
    }

    static class SubcategoryViewHolder extends RecyclerView.ViewHolder {
        final TextView label;

        SubcategoryViewHolder(View itemView) {
            super(itemView);
            // item_subcategory is a single TextView.
            label = (TextView) itemView;
        }
    }
}
