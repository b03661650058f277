package com.draleren.expressnews.viewholder.push;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

/**
 * One single-product subject row: cover, title, subtitle and product count. Style 0 is the plain
 * row (item_single_product_subject), style 1 the newer one (item_single_product_subject_new),
 * which also shows how many people viewed the subject.
 */
public class SpSubjectViewHolder extends RecyclerView.ViewHolder {
    public final int style;
    public ImageView coverImage;
    public TextView titleText;
    public TextView subTitleText;
    public TextView countText;
    public TextView viewCountText;

    public SpSubjectViewHolder(View view, int style) {
        super(view);
        this.style = style;
        coverImage = view.findViewById(R.id.subject_cover);
        titleText = view.findViewById(R.id.subject_title);
        subTitleText = view.findViewById(R.id.subject_subtitle);
        countText = view.findViewById(R.id.product_count);
        viewCountText = view.findViewById(R.id.product_view);
        if (style == 0 && viewCountText != null) {
            viewCountText.setVisibility(View.GONE);
        }
    }
}
