package com.draleren.expressnews.pribenex.compose.editphoto.addtip.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

/**
 * A title row or a "more" row of the tag search lists: a text with an optional icon.
 */
public class MoreTagViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public ImageView icon;

    public MoreTagViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.item_title);
        icon = itemView.findViewById(R.id.item_icon);
    }
}
