/*
 * Shows a list of tags as a single tag-cloud item within a composite layout. updateTags keeps the
 * TagInfo list and builds a parallel list of display titles as the adapter data. So the index a
 * tap reports in the cloud maps straight back to the matching TagInfo, which goes to the click
 * listener.
 */
package com.draleren.expressnews.singleproduct.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.ui.adapter.BaseSubAdapter;

import java.util.ArrayList;

import model.TagInfo;

/**
 * Specific adapter class for tag control
 */

public class SingleProductTagAdapter extends BaseSubAdapter<String> {
    /**
     * Must stay in the same order as data, which updateTags ensures by building both in one pass.
     */
    private ArrayList<TagInfo> tags = new ArrayList<>();
    private TagClickListener tagClickListener;

    public SingleProductTagAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    private void bindTagHolder(SingleProductTagViewHolder holder, int position) {
        if (data != null && data.size() > 0) {
            holder.tagCloudView.setVisibility(View.VISIBLE);
        } else {
            holder.tagCloudView.setVisibility(View.GONE);
        }

        // Lets tags wrap onto further lines instead of staying in one row.
        holder.tagCloudView.setSingleLine(false);
        holder.tagCloudView.setTags(data);
        holder.tagCloudView.setOnTagClickListener(index -> onTagClicked(index));
    }

    /**
     * newTags must not be null; an empty list leaves the adapter with zero items.
     */
    public void updateTags(ArrayList<TagInfo> newTags) {
        this.tags = newTags;
        this.data = new ArrayList<>();
        for (TagInfo tag : newTags) {
            data.add(tag.getDisplayTitle());
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The whole cloud is one item: 0 when hidden or without tags, otherwise 1, however many
        // tags there are.
        return hidden ? 0 : (data != null ? data.size() : 0) > 0 ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 36:
                bindTagHolder((SingleProductTagViewHolder) holder, position);
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 36:
                return new SingleProductTagViewHolder(context, parent);
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    /**
     * Calls the listener directly, so setOnTagsItemClickListener must be called before any tag can
     * be tapped.
     */
    private void onTagClicked(int index) {
        tagClickListener.onTagClick(tags.get(index));
    }

    @Override
    public int getItemViewType(int position) {
        return 36;
    }

    public void setOnTagsItemClickListener(TagClickListener listener) {
        this.tagClickListener = listener;
    }

    public interface TagClickListener {
        void onTagClick(TagInfo tagInfo);
    }
}
