package com.draleren.expressnews.viewholder.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

/**
 * The title row of a section of the explore lists: the section's name and its "more" link.
 */
public class TitleViewHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public View moreView;

    public TitleViewHolder(Context context, ViewGroup parent) {
        this(LayoutInflater.from(context).inflate(R.layout.item_explore_title, parent, false));
    }

    public TitleViewHolder(View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.item_title);
        moreView = itemView.findViewById(R.id.item_more);
    }
}
