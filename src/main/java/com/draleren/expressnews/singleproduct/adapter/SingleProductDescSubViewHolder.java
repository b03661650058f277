/*
 * Holds the views of one product content row. The context-and-parent constructor inflates the row
 * layout and hands it to the view constructor, which looks up the header image, rounded logo and
 * five text views once, so binding code can set them without repeated lookups.
 */
package com.draleren.expressnews.singleproduct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class SingleProductDescSubViewHolder extends RecyclerView.ViewHolder {

    public ImageView imageHeader;
    public RoundedImageView imageLogo;
    public TextView title;
    public TextView subTitle;
    public TextView from;
    public TextView time;
    public TextView desc;

    public SingleProductDescSubViewHolder(Context context, ViewGroup parent){
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params but leaves attaching it to RecyclerView.
        this(LayoutInflater.from(context).inflate(R.layout.single_product_recycler_content_item, parent, false));
    }

    public SingleProductDescSubViewHolder(View view) {
        super(view);
        imageHeader = view.findViewById(R.id.image_item_header);
        imageLogo = view.findViewById(R.id.image_item_logo);
        title = view.findViewById(R.id.item_title);
        subTitle = view.findViewById(R.id.item_sub_title);
        from = view.findViewById(R.id.item_from);
        time = view.findViewById(R.id.item_time);
        desc = view.findViewById(R.id.item_desc);
    }
}
