package com.draleren.expressnews.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

/**
 * A post ("moon show") row of the user's events (item_user_event_moon_show): release time, text,
 * a grid of up to five pictures, and the post card (cover, title, author, comment count).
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
    }
}
