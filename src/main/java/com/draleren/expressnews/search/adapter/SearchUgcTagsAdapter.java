/*
 * Shows TagInfo titles as selectable tags, with exactly one index marked as selected and drawn in
 * bold. A tap stores the new index, redraws every row through notifyDataSetChanged and reports the
 * index to trackListener. setItems replaces the list and redraws it, and setTrackListener has to
 * be called before any tag is tapped.
 */
package com.draleren.expressnews.search.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.callback.PageChangeListener;

import model.TagInfo;

import java.util.List;

public class SearchUgcTagsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<TagInfo> items;
    private LayoutInflater inflater;
    /**
     * Starts at 0, so the first tag is selected until a tap. setItems does not reset it, so it may
     * point past a shorter new list.
     */
    private int selectedIndex;
    private PageChangeListener trackListener;

    private void onTagClick(int position, View view) {
        // The index is stored before the refresh so the rebind draws the new selection.
        // trackListener is called without a null check, so it must be set before any tap.
        selectedIndex = position;
        notifyDataSetChanged();
        trackListener.onPageChanged(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        UgcTagViewHolder viewHolder = (UgcTagViewHolder)holder;
        TagInfo info = items.get(position);
        // A null entry is skipped, leaving the recycled view as it was last bound.
        if (info != null) {
            viewHolder.titleView.setText(info.getTitle());
            // Selected state and bold type go together, and every bind resets both, so recycled
            // views never keep an old highlight.
            if (selectedIndex == position) {
                viewHolder.titleView.setSelected(true);
                viewHolder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                viewHolder.titleView.setSelected(false);
                viewHolder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            viewHolder.itemView.setOnClickListener(v -> onTagClick(position, v));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is taken from the parent's context when the first holder is created.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View view = inflater.inflate(R.layout.item_ugc_search, parent, false);
        return new UgcTagViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (items == null) return 0;
        return items.size();
    }

    public void setTrackListener(PageChangeListener trackListener) {
        this.trackListener = trackListener;
    }

    public void setItems(List<TagInfo> items) {
        // The list is kept as given, and the whole list is redrawn after the swap.
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Non-static inner class that finds the title TextView once per holder.
     */
    class UgcTagViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        public UgcTagViewHolder(View viewItem) {
            super(viewItem);
            titleView = viewItem.findViewById(R.id.ugc_search);
        }
    }
}
