/*
 * Holds the tag cloud view for the tag adapter's single item. The context-and-parent constructor
 * inflates the tag layout and delegates to the view constructor, which looks the cloud up by id.
 */
package com.draleren.expressnews.singleproduct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import me.next.tagview.TagCloudView;

/**
 * ViewHolder for tag control
 */

public class SingleProductTagViewHolder extends RecyclerView.ViewHolder {

    public TagCloudView tagCloudView;

    public SingleProductTagViewHolder(Context context, ViewGroup parent){
        this(LayoutInflater.from(context).inflate(R.layout.single_product_tag_item, parent, false));
    }

    public SingleProductTagViewHolder(View itemView) {
        super(itemView);
        tagCloudView = itemView.findViewById(R.id.item_tag_cloud_view);
    }
}
