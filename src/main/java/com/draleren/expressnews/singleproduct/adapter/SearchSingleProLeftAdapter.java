/*
 * Lists top-level categories as a vertical menu in which the row whose id matches selectedId is
 * highlighted, and reports taps by position to a CategorySelectListener. Neither setItems nor
 * setSelectedId refreshes the list, so the caller must notify the adapter after changing either. A
 * tap does not change the selection itself.
 */
package com.draleren.expressnews.singleproduct.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import java.util.ArrayList;
import java.util.List;

import app.model4.Category;

public class SearchSingleProLeftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Starts empty, so no row matches until setSelectedId is called. TextUtils.equals also treats
     * two nulls as equal.
     */
    private String selectedId = "";
    private List<Category> items = new ArrayList<>();
    private CategorySelectListener listener;

    public SearchSingleProLeftAdapter(Context context) {
        this.context = context;
    }

    public class LeftViewHolder extends RecyclerView.ViewHolder {

        private TextView name;

        public LeftViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_name);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LeftViewHolder viewHolder = (LeftViewHolder) holder;
        // Both branches set the icon, size, background and text color, so a recycled row never
        // keeps the other state's styling.
        if (TextUtils.equals(selectedId, items.get(position).getId())) {
            viewHolder.name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.txt_seclet_categray, 0, 0, 0);
            // Text sizes are in scaled pixels: 18 for the selected row and 15 for the others.
            viewHolder.name.setTextSize(18);
            viewHolder.name.setBackgroundColor(Color.WHITE);
            viewHolder.name.setTextColor(context.getResources().getColor(R.color.color_333333));
        } else {
            viewHolder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            viewHolder.name.setTextSize(15);
            viewHolder.name.setBackgroundColor(context.getResources().getColor(R.color.dm_bg));
            viewHolder.name.setTextColor(context.getResources().getColor(R.color.color_gray_64));
        }
        viewHolder.name.setText(items.get(position).getName());

        // The position is captured at bind time.
        viewHolder.itemView.setOnClickListener(v -> onItemClicked(position, v));
    }

    private void onItemClicked(int position, View v) {
        // There is no null check, so the listener must be set before any row is tapped.
        listener.onPositionSelected(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_single_left, parent, false);

        return new LeftViewHolder(view);
    }

    public void setItems(List<Category> items) {
        this.items = items;
    }

    public void setSelectedId(String id) {
        this.selectedId = id;
    }

    @Override
    public int getItemCount() {
        if (items == null) return 0;
        return items.size();
    }

    public void setOnItemCklickListener(CategorySelectListener listener) {
        this.listener = listener;
    }

    public interface CategorySelectListener {
        void onPositionSelected(int position);
    }

}
