package com.draleren.expressnews.user;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

/**
 * A post ("moon show") row of the user's events (item_user_event_moon_show): release time, text,
 * title, a grid of up to five pictures (or the pictures row with its count), the post card (cover,
 * title, author, comment count) and the like/comment/share bar.
 */
public class PribeNexViewHolder extends RecyclerView.ViewHolder {
    public final TextView releaseTimeView;
    public final TextView contentView;
    public final LinearLayout imageGridLayout;
    public final LinearLayout imageGridRow1;
    public final LinearLayout imageGridRow2;
    public final ImageView image1View;
    public final ImageView image2View;
    public final ImageView image3View;
    public final ImageView image4View;
    public final ImageView image5View;
    public final View pribeNexInfoLayout;
    public final ImageView pribeNexCoverView;
    public final TextView pribeNexTitleView;
    public final ImageView authorAvatarView;
    public final TextView authorNameView;
    public final ImageView commentIconView;
    public final TextView commentNumView;
    public final TextView titleView;
    public final View imagesLayout;
    public final View imageCountLayout;
    public final TextView imageCountView;
    public final View operateLayout;
    public final CheckedTextView likeView;
    public final TextView commentView;
    public final View shareLayout;
    public final TextView shareView;

    public PribeNexViewHolder(@NonNull View itemView) {
        super(itemView);
        releaseTimeView = itemView.findViewById(R.id.release_time);
        contentView = itemView.findViewById(R.id.event_content);
        imageGridLayout = itemView.findViewById(R.id.image_grid_layout);
        imageGridRow1 = itemView.findViewById(R.id.image_grid_row1);
        imageGridRow2 = itemView.findViewById(R.id.image_grid_row2);
        image1View = itemView.findViewById(R.id.event_image1);
        image2View = itemView.findViewById(R.id.event_image2);
        image3View = itemView.findViewById(R.id.event_image3);
        image4View = itemView.findViewById(R.id.event_image4);
        image5View = itemView.findViewById(R.id.event_image5);
        pribeNexInfoLayout = itemView.findViewById(R.id.pribenex_info_layout);
        pribeNexCoverView = itemView.findViewById(R.id.pribenex_cover);
        pribeNexTitleView = itemView.findViewById(R.id.pribenex_title);
        authorAvatarView = itemView.findViewById(R.id.author_avatar);
        authorNameView = itemView.findViewById(R.id.author_name);
        commentIconView = itemView.findViewById(R.id.comment_icon);
        commentNumView = itemView.findViewById(R.id.comment_num);
        titleView = itemView.findViewById(R.id.event_title);
        imagesLayout = itemView.findViewById(R.id.event_images_layout);
        imageCountLayout = itemView.findViewById(R.id.event_image_count_layout);
        imageCountView = itemView.findViewById(R.id.event_image_count);
        operateLayout = itemView.findViewById(R.id.event_operate_layout);
        likeView = itemView.findViewById(R.id.event_like);
        commentView = itemView.findViewById(R.id.event_comment);
        shareLayout = itemView.findViewById(R.id.event_share_layout);
        shareView = itemView.findViewById(R.id.event_share);
    }
}
