/*
 * Draws the category grid of a general channel. It reuses RecommendChannelItemAdapter's channel
 * binding, then overlays each category's check state. When any category has child tags, the last
 * visible cell becomes a filter cell. getItemCount adds that extra cell and caps the total at rows
 * times columns, and bindChannel chooses by position whether to draw the filter cell or a
 * category. Check state is read from the CategoryChild models, and the filter cell reports taps
 * through onItemClick2Listener with position -1 and null data.
 */
package com.draleren.expressnews.shoppingguide.revision.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.CategoryNode;

import display.DensityUtil;

import java.util.List;

public class GeneralChannelCategoryAdapter extends RecommendChannelItemAdapter {

    public GeneralChannelCategoryAdapter(Context context) {
        super(context);
        // Fixes the inherited expanded and shuffle settings for this grid at construction.
        setExpanded(true);
        shuffleEnabled = false;
    }

    private boolean hasCheckedItem() {
        // Returns true as soon as any selection exists. For a category with children, any checked
        // child counts and the category's own flag is ignored; for a leaf, its own flag counts.
        // This drives the checked look of the filter cell.
        List<CategoryNode.CategoryChild> data = getData();
        if (data != null && !data.isEmpty())
            for (CategoryNode.CategoryChild parent : data) {
                List<CategoryNode.CategoryChild> children = parent.getChildren();
                if (children != null && !children.isEmpty()) {
                    for (CategoryNode.CategoryChild child : children) {
                        if (child.isChecked()) {
                            return true;
                        }
                    }
                } else {
                    if (parent.isChecked()) {
                        return true;
                    }
                }
            }
        return false;
    }

    /** The chip whose drop-down is open (the popup is shown under it). */
    private View anchorView;

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public View getAnchorView() {
        return anchorView;
    }

    /**
     * Whether the grid ends with the full-filter cell: some category has tags of its own to pick
     * from, which only the filter drawer shows all of.
     */
    private boolean hasCheckedItem2() {
        List<CategoryNode.CategoryChild> data = getData();
        // Null parents are skipped; null or empty data returns false, so no filter cell is
        // counted.
        if (data != null) {
            for (CategoryNode.CategoryChild parent : data) {
                if (parent != null && parent.getChildren() != null && !parent.getChildren().isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    private void onFilterClick(@NonNull ChannelViewHolder customHolder, @NonNull View view) {
        // Position -1 with null data lets the listener tell the filter cell apart from category
        // taps.
        if (onItemClick2Listener != null) {
            onItemClick2Listener.onItemClick2(-1, null, customHolder.itemView);
        }
    }

    private void bindCategoryState(@NonNull ChannelViewHolder customHolder, @NonNull CategoryNode.CategoryChild category) {
        // A pressed category takes the selected look and skips the check count entirely.
        if (category.isPressed()) {
            bindSelectedState(customHolder);
            return;
        }
        List<CategoryNode.CategoryChild> children = category.getChildren();
        int choosableCount = 0;
        if (children != null && !children.isEmpty()) {
            int allCount = children.size();
            int chosenCount = 0;
            for (CategoryNode.CategoryChild child : children) {
                if (child.isChecked()) {
                    chosenCount += 1;
                }
            }
            choosableCount = chosenCount;
            // When all children are checked, the badge shows the all-selected background without
            // text. Otherwise it shows the count capped at 99: 3 of 5 gives "3", and 120 of 150
            // gives "99". With none checked the badge is still set, but it is hidden below.
            if (chosenCount == allCount) {
                customHolder.flagView.setBackgroundResource(R.drawable.channel_category_item_all_selected);
                customHolder.flagView.setText(null);
            } else {
                customHolder.flagView.setBackgroundResource(R.drawable.channel_category_item_checked);
                customHolder.flagView.setText(String.valueOf(chosenCount > 99 ? 99 : chosenCount));
            }
        } else {
            // A leaf counts as one when its own flag is set. An unchecked leaf leaves the badge
            // untouched and relies on the GONE visibility below.
            choosableCount = category.isChecked() ? 1 : 0;
            if (category.isChecked()) {
                customHolder.flagView.setBackgroundResource(R.drawable.channel_category_item_all_selected);
                customHolder.flagView.setText(null);
            }
        }
        boolean isChosenState = choosableCount > 0;
        customHolder.iconView.setImageResource(isChosenState ? R.drawable.bg_general_channel_category_item_checked : R.drawable.bg_general_channel_category_item_normal);
        customHolder.checkedTitle.setChecked(isChosenState);
        // Selected is cleared so a recycled holder that showed the pressed look does not keep it.
        customHolder.checkedTitle.setSelected(false);
        customHolder.flagView.setVisibility(isChosenState ? View.VISIBLE : View.GONE);
    }

    private void bindSelectedState(@NonNull ChannelViewHolder customHolder) {
        customHolder.iconView.setImageResource(R.drawable.bg_general_channel_category_item_selected);
        customHolder.checkedTitle.setSelected(true);
        customHolder.flagView.setVisibility(View.GONE);
    }


    @Override
    protected void bindChannel(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof ChannelViewHolder)) {
            return;
        }
        int totalSize = getItemCount();
        ChannelViewHolder customHolder = (ChannelViewHolder) holder;
        // Every position from the last one on shows the filter cell when some category has
        // children. If the cap in getItemCount shortened the list, this cell takes a category's
        // slot: 8 categories in a 2x4 grid give a total of 8, so positions 0 to 6 show categories
        // and position 7 shows the filter.
        if (position >= totalSize - 1 && hasCheckedItem2()) {
            customHolder.flagView.setVisibility(View.GONE);
            customHolder.checkedTitle.setText("全部筛选");
            // The filter icon sits to the left of the title; the category branch clears it,
            // because holders are reused between the two kinds of cell.
            customHolder.checkedTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.channel_category_item_filter, 0, 0, 0);
            customHolder.checkedTitle.setCompoundDrawablePadding(DensityUtil.dipToPx(2.0F));
            boolean isChosenState = hasCheckedItem();
            customHolder.checkedTitle.setSelected(false);
            customHolder.checkedTitle.setChecked(isChosenState);
            customHolder.iconView.setImageResource(isChosenState ? R.drawable.bg_general_channel_category_item_checked : R.drawable.bg_general_channel_category_item_normal);
            customHolder.itemView.setOnClickListener(v -> onFilterClick(customHolder, v));
        } else {
            // Base binding runs first and the check state is laid over it.
            super.bindChannel(holder, position);
            bindCategoryState(customHolder, data.get(position));
            customHolder.checkedTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    protected RecyclerView.ViewHolder createChannelViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.general_channel_category_item, parent, false);
        return new ChannelViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (hidden) {
            return 0;
        }
        // Counts the data plus one for the filter cell, then caps at rows times columns when that
        // product is positive; hidden or empty data gives 0.
        int total = data != null ? data.size() : 0;
        if (total > 0) {
            if (hasCheckedItem2()) {
                total += 1;  // 为了放 筛选列表
            }
            int maxCount = getRowCount() * getColumnCount();
            if (maxCount > 0 && total > maxCount) {
                total = maxCount;
            }
        }
        return total;
    }

    /**
     * Takes a bare View rather than a holder, wraps it in a fresh ChannelViewHolder and applies
     * the pressed look.
     */
    public void onViewRecycled(View holder) {
        bindSelectedState(new ChannelViewHolder(holder));
    }
}
