/*
 * Binds FilterItem entries as tappable title chips inside a vlayout sub-adapter. An item is marked
 * selected when its id is in selectedTags. Each title is sized to the row or to its text depending
 * on which LayoutManager was given. Taps are forwarded to the adapter's OnSubItemClickListener
 * with the position and the item.
 */
package com.draleren.expressnews.pribenex.compose.post;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.mb.library.ui.adapter.BaseSubAdapter;

import filter.FilterItem;

import java.util.ArrayList;

class SearchFilterAdapter extends BaseSubAdapter<FilterItem> {

    private RecyclerView.LayoutManager layoutManager;
    /**
     * Ids of the selected items, compared with FilterItem.id via equals; setSelectedTags replaces
     * the whole list.
     */
    private ArrayList<String> selectedTags;

    public SearchFilterAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper, RecyclerView.LayoutManager lm) {
        super(context, layoutHelper);
        selectedTags = new ArrayList<>();
        layoutManager = lm;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FilterItem item = data.get(position);
        FilterViewHolder filterViewHolder = (FilterViewHolder)holder;

        // A null entry becomes a hidden row rather than being removed, so positions still match
        // data.
        if (item != null) {
            filterViewHolder.itemView.setVisibility(View.VISIBLE);
            filterViewHolder.titleView.setText(item.name);
            filterViewHolder.titleView.setSelected(selectedTags.contains(item.id));
            // The position is captured at bind time and reported as is to the listener.
            filterViewHolder.itemView.setOnClickListener(v -> notifyItemClicked(position, item, v));
        } else {
            filterViewHolder.itemView.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_filter, parent, false);
        return new FilterViewHolder(view);
    }

    class FilterViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public FilterViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.txt_tag);

            // Decided once per holder: grid cells stretch the title to the cell width and flexbox
            // chips wrap their text. Other managers keep the layout's own width.
            if (layoutManager instanceof GridLayoutManager) {
                titleView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else if (layoutManager instanceof FlexboxLayoutManager) {
                titleView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
    }

    private void notifyItemClicked(int position, FilterItem item, View view) {
        BaseSubAdapter.OnSubItemClickListener listener = onItemClickListener;
        if (listener != null) {
            listener.onItemClick6(position, item);
        }
    }

    /**
     * Stores the given list itself and triggers no refresh, so highlighting changes show only once
     * rows are bound again.
     */
    public void setSelectedTags(ArrayList<String> tags) {
        selectedTags = tags;
    }
}
