/*
 * Holds the views of one article row in a RecyclerView, looked up once from the item layout so an
 * adapter can fill them directly through the public fields.
 */
package com.draleren.expressnews.user;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.belvonor.base.widget.FixedAspectRatioImageView;

public class ArticleViewHolder extends RecyclerView.ViewHolder {

    public TextView releaseTimeText;
    public TextView titleText;
    public FixedAspectRatioImageView coverImage;
    public View bottomLayout;
    public AppCompatTextView viewedText;
    public AppCompatTextView commentText;
    public AppCompatCheckedTextView favCheckBox;
    public AppCompatTextView shareText;

    /**
     * Each lookup is cast to the widget type the fields declare. A layout whose ids point to other
     * view types would throw ClassCastException here, when the holder is built.
     */
    public ArticleViewHolder(@NonNull View itemView) {
        super(itemView);
        releaseTimeText = (TextView)itemView.findViewById(R.id.release_time);
        titleText = (TextView)itemView.findViewById(R.id.article_title);
        coverImage = (FixedAspectRatioImageView)itemView.findViewById(R.id.article_cover);

        // Views of the bottom bar (views, comments, favourite toggle and share) come from the same
        // item view as the title and cover.
        bottomLayout = itemView.findViewById(R.id.bottom_layout);
        viewedText = (AppCompatTextView)itemView.findViewById(R.id.item_viewed);
        commentText = (AppCompatTextView)itemView.findViewById(R.id.pribenex_comment);
        favCheckBox = (AppCompatCheckedTextView)itemView.findViewById(R.id.item_fav);
        shareText = (AppCompatTextView)itemView.findViewById(R.id.pribenex_share);
    }
}
