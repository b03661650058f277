/*
 * Shows a list of strings as padded, full-width text rows and reports taps by index. setRows
 * replaces the texts and the listener together, then redraws every row. Each row view is a
 * TextView built in code. Its click reads the row's position when tapped, not when it was bound.
 */
package com.draleren.expressnews.singleproduct;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of text for the plain subject screens; a tap on row i tells the listener i.
 */
class TextRowsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    interface OnRowClick {
        void onRowClick(int position);
    }

    /**
     * The adapter's own list; setRows copies the caller's strings into it.
     */
    private final List<String> rows = new ArrayList<>();
    private OnRowClick listener;

    /**
     * The listener may be null, and then rows are not clickable.
     */
    void setRows(List<String> texts, OnRowClick listener) {
        rows.clear();
        rows.addAll(texts);
        this.listener = listener;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        // 12dp converted to pixels for this display, for example 36px at density 3.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, parent.getResources().getDisplayMetrics());
        text.setPadding(pad, pad, pad, pad);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(text) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(rows.get(position));
        // getAdapterPosition is read at tap time so that a row that has moved reports its current
        // index. During a pending update it can be -1.
        holder.itemView.setOnClickListener(listener == null ? null : v -> listener.onRowClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
