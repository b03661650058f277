/*
 * Inflates item_explore_tag for one grid cell and keeps its cover image and keyword text, so the
 * binding adapter loads the picture and sets the words on each bind.
 */
package com.draleren.expressnews.viewholder.tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

/**
 * One tag of the explore and topic grids: its cover picture and its words.
 */
public class ItemTagViewHolder extends RecyclerView.ViewHolder {
    public ImageView coverImage;
    public TextView keywordText;

    public ItemTagViewHolder(Context context, ViewGroup parent) {
        // The parent is given for layout params only; attachToRoot stays false because
        // RecyclerView attaches the cell itself.
        this(LayoutInflater.from(context).inflate(R.layout.item_explore_tag, parent, false));
    }

    public ItemTagViewHolder(View itemView) {
        super(itemView);
        // Each lookup searches the cell's tree; a missing id leaves the field null.
        coverImage = itemView.findViewById(R.id.item_cover);
        keywordText = itemView.findViewById(R.id.item_keyword);
    }
}
