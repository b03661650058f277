/*
 * Lists plain strings, one row each, in a RecyclerView. A tap on a row reports that row's position
 * and string to the ValueSelectListener set through setOnItemClickListener. The row whose position
 * equals selectedPosition is drawn in the selected state.
 */
package com.draleren.expressnews.dealdetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.callback.ValueSelectListener;

import java.util.ArrayList;

public class DisclosureAppealTypesRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public class AppealTypesViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        public AppealTypesViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_tv);
        }
    }

    private ArrayList<String> titles;
    private LayoutInflater inflater;
    /**
     * Compared with each bound position to decide which single row looks selected.
     */
    private int selectedPosition;
    private ValueSelectListener itemClickListener;

    public DisclosureAppealTypesRVAdapter(Context context, ArrayList<String> titles) {
        this.inflater = LayoutInflater.from(context);
        this.titles = titles;
    }

    /**
     * Taps are ignored until a listener is set; the string passed along is read from titles at the
     * time of the tap.
     */
    private void onItemClicked(int position, View v) {

        if (itemClickListener != null) {
            itemClickListener.onValueSelected(position, titles.get(position));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AppealTypesViewHolder appealTypesViewHolder = (AppealTypesViewHolder) holder;
        appealTypesViewHolder.titleView.setText(titles.get(position));
        // setSelected lets the item layout show a different look for the matching row.
        appealTypesViewHolder.titleView.setSelected(selectedPosition == position);

        // The listener captures the position from bind time, so it reports the index this row was
        // last bound at.
        appealTypesViewHolder.itemView.setOnClickListener((View v) -> {
            onItemClicked(position, v);
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_disclosure_appeal_types_layout, parent, false);
        return new AppealTypesViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows, while an empty list also gives zero.
        return titles != null ? titles.size() : 0;
    }

    public void setOnItemClickListener(ValueSelectListener listener) {
        this.itemClickListener = listener;
    }
}
