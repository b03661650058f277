/*
 * Supplies a single "more" row, or none while hidden, and ignores the data list. Each bind sets
 * the arrow icon and a click handler that forwards to the MoreClickListener given through
 * setOnMoreClickListener.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.holder.MoreTagViewHolder;

import app.tip.MoreClickListener;

public class MoreSubAdapter extends BaseSubAdapter<String> {
    /**
     * Read at click time, so it may be set before or after rows are bound; while it is null,
     * clicks do nothing.
     */
    private MoreClickListener listener;

    public MoreSubAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    public int getItemCount() {
        if (hidden) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // "more" row
        return 56;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.listitem_sub_search_tag_more, parent, false);
        // onBindViewHolder casts the holder back to MoreTagViewHolder to reach its icon.
        return new MoreTagViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MoreTagViewHolder moreHolder = (MoreTagViewHolder) holder;
        moreHolder.icon.setImageResource(R.drawable.ic_arrows);
        // Reattached on every bind since RecyclerView may hand back a recycled holder.
        moreHolder.itemView.setOnClickListener(v -> onMoreClick(v));
    }

    private void onMoreClick(View v) {
        if (listener != null) {
            listener.onMoreClick();
        }
    }

    public void setOnMoreClickListener(MoreClickListener listener) {
        this.listener = listener;
    }
}
