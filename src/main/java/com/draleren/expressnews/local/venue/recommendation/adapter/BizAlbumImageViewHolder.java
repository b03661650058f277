/*
 * Holds the child views of one album tile so that the album adapter can set the picture, caption,
 * like count, bottom strip and video badge without looking them up again on every bind.
 */
package com.draleren.expressnews.local.venue.recommendation.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

public class BizAlbumImageViewHolder extends RecyclerView.ViewHolder {
    final View layoutItem;
    final ImageView imageIcon;
    final TextView descText;
    final TextView likeNumText;
    final View bottomLayout;
    final ImageView videoIcon;

    /**
     * Finds each child once by id in the inflated tile layout; any id that the layout lacks leaves
     * its field null.
     */
    BizAlbumImageViewHolder(View itemView) {
        super(itemView);
        layoutItem = itemView.findViewById(R.id.item_layout);
        imageIcon = itemView.findViewById(R.id.item_icon);
        descText = itemView.findViewById(R.id.text_desc);
        likeNumText = itemView.findViewById(R.id.text_like_num);
        bottomLayout = itemView.findViewById(R.id.layout_bottom);
        videoIcon = itemView.findViewById(R.id.image_video);
    }
}
