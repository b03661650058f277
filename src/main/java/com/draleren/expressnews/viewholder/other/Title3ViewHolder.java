package com.draleren.expressnews.viewholder.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

/**
 * Holder for a plain section title row with a divider line above it; the sub-adapters style the
 * title (size, weight, margins) themselves.
 */
public class Title3ViewHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public View lineView;

    public Title3ViewHolder(Context context, ViewGroup parent) {
        this(LayoutInflater.from(context).inflate(R.layout.listitem_title3_item, parent, false));
    }

    public Title3ViewHolder(View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.item_title);
        lineView = itemView.findViewById(R.id.item_line);
    }
}
