/*
 * Shows each CategoryNode as a channel entrance cell with an image and a name, and passes taps to
 * the inherited item-click listener. onCreateViewHolder inflates one QuickEntranceViewHolder per
 * cell, and onBindViewHolder fills it from data at the bound position. The click handler then
 * hands that position and node to onItemClick6 when a listener is set.
 */
package com.draleren.expressnews.shoppingguide.revision.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.image2.GlideImageUtils;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.CategoryNode;
import com.mb.library.ui.adapter.BaseSubAdapter;

public class ChannelEntranceAdapter extends BaseSubAdapter<CategoryNode> {

    public ChannelEntranceAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new QuickEntranceViewHolder(context, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        QuickEntranceViewHolder quickEntranceViewHolder = (QuickEntranceViewHolder) holder;
        final CategoryNode quickEntrance = data.get(position);
        // The image is loaded through GlideImageUtils, with deal_placeholder passed as the
        // placeholder resource.
        GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, quickEntranceViewHolder.image, quickEntrance.getImageUrl());
        quickEntranceViewHolder.text.setText(quickEntrance.getName());
        // The lambda captures the position and node from this bind, so a tap reports the values
        // from the holder's most recent bind.
        quickEntranceViewHolder.itemView.setOnClickListener(v -> dispatchItemClick(position, quickEntrance, v));
    }

    private void dispatchItemClick(int position, @NonNull CategoryNode category, @NonNull View v) {
        // With no listener set, taps are dropped silently.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick6(position, category);
        }
    }

    public static class QuickEntranceViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView text;
        TextView tip;

        public QuickEntranceViewHolder(Context context, ViewGroup parent) {
            // The view is inflated with attachToRoot false because the RecyclerView attaches it
            // itself; layout params still come from the parent.
            this(LayoutInflater.from(context).inflate(R.layout.item_shopping_guide_channel_entrance, parent, false));
        }

        public QuickEntranceViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image_item);
            text = itemView.findViewById(R.id.text_item);
            tip = itemView.findViewById(R.id.entrance_tip);
        }
    }
}
