/*
 * Caches the views of one product card in a horizontal strip. BaseSpSubjectItemAdapter.bindSpItem
 * fills it: award, cover image, prices, title and subtitle.
 */
package com.draleren.expressnews.home.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.belvonor.base.widget.FixedAspectRatioImageView;

public class ProductViewHolder extends RecyclerView.ViewHolder {

    public ImageView awardView;
    public FixedAspectRatioImageView coverView;
    public TextView statusView;
    public TextView priceView;
    /**
     * bindSpItem adds the strike-through paint flag here and toggles this view between VISIBLE,
     * INVISIBLE and GONE.
     */
    public TextView originalPriceView;
    public TextView titleView;
    public TextView subTitleView;

    public ProductViewHolder(View itemView) {
        super(itemView);
        awardView = (ImageView) itemView.findViewById(R.id.imgAward);
        coverView = (FixedAspectRatioImageView) itemView.findViewById(R.id.single_product_cover);

        // Looked up by id and cast once; bindSpItem always hides it.
        statusView = (TextView) itemView.findViewById(R.id.single_product_status);

        priceView = (TextView) itemView.findViewById(R.id.product_price);
        originalPriceView = (TextView) itemView.findViewById(R.id.product_original_price);
        titleView = (TextView) itemView.findViewById(R.id.product_title);
        subTitleView = (TextView) itemView.findViewById(R.id.txt_sub_title);
    }
}
