/*
 * Shows hot search keywords as selectable chips, one per CategoryItem, with the chip whose name
 * equals selectedKeyword marked as selected. A tap with a listener set moves the selection to that
 * keyword, redraws every chip and then reports the tapped position through PageChangeListener.
 */
package com.draleren.expressnews.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.ui.adapter.BaseRecyclerAdapter;

import app.callback.PageChangeListener;
import model.CategoryItem;

import java.util.ArrayList;

public class SearchHotKeysAdapter extends BaseRecyclerAdapter<CategoryItem> {

    private PageChangeListener clickListener;
    /**
     * Compared by name with each item, so two items with the same name are both shown as selected.
     */
    private String selectedKeyword;

    public SearchHotKeysAdapter(Context context, ArrayList<CategoryItem> hotKeys) {
        super(context, hotKeys);
    }

    /**
     * The selection changes only when a listener is set; the full refresh clears the old chip and
     * marks the new one before the listener hears about the tap.
     */
    private void onKeyClicked(CategoryItem item, int pos, View view) {
        if (clickListener != null) {
            selectedKeyword = item.getName();
            notifyDataSetChanged();
            clickListener.onPageChanged(pos);
        }
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int pos) {
        HotKeyViewHolder vh = (HotKeyViewHolder) holder;
        final CategoryItem item = data.get(pos);
        if (item != null) {
            // TextUtils.equals handles nulls, so a null selection matches an item whose name is
            // null.
            if (TextUtils.equals(selectedKeyword, item.getName())) {
                vh.keyText.setSelected(true);
            } else {
                vh.keyText.setSelected(false);
            }
            vh.keyText.setText(item.getName());
            vh.keyText.setOnClickListener(view -> onKeyClicked(item, pos, view));
        } else {
            // A null item gets empty text and no click listener, so a recycled chip cannot report
            // a stale keyword.
            vh.keyText.setText("");
            vh.keyText.setOnClickListener(null);
        }
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_hot_key;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View itemView) {
        return new HotKeyViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows.
        return data != null ? data.size() : 0;
    }

    public void setOnDmItemClickListener(PageChangeListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * This does not refresh the list; the caller must notify for the chips to update.
     */
    public void setSelectedKeyword(String keyword) {
        this.selectedKeyword = keyword;
    }

    static class HotKeyViewHolder extends RecyclerView.ViewHolder {

        public TextView keyText;
        public HotKeyViewHolder(View itemView) {
            super(itemView);
            keyText = itemView.findViewById(R.id.txt_item);
        }
    }
}
