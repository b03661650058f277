/*
 * Caches the child views of one grid cell for a RecyclerView adapter, so binding code can reach
 * the image, author, like, selection, purchase and view-count widgets through public fields
 * instead of searching the view tree on each bind. The caller supplies a cell view that is already
 * inflated, and all lookups happen once in the constructor. Nothing here sets text or listeners.
 * Every field except pribenexImage is stored without a null check, so a field is null when the
 * given layout lacks its id.
 */
package com.draleren.expressnews.viewholder.post;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.belvonor.base.widget.FixedAspectRatioImageView;
import com.mb.library.ui.widget.user.view.AvatarWidget;

public class PostGridViewHolder extends RecyclerView.ViewHolder {
    public View pribenexItemView;
    public View itemContent;
    public FixedAspectRatioImageView pribenexImage;
    public ImageView selectIndicator;
    public TextView itemTagInfo;
    public AvatarWidget userIcon;
    public View userLayout;
    public TextView userName;
    public TextView pribenexDescription;

    public CheckedTextView likeView;
    public View likeLayout;
    public ImageView itemMark;

    public View selectView;
    public ImageView itemCheck;
    public LinearLayout buyLayout;
    public TextView picPayIcon;

    public TextView viewCount;


    /**
     * An absent id only leaves its field null, but a view whose id matches and whose type differs
     * from the explicit cast throws ClassCastException here.
     */
    public PostGridViewHolder(View itemView) {
        super(itemView);
        pribenexItemView = itemView.findViewById(R.id.pribenex_item_view);
        itemContent = itemView.findViewById(R.id.moon_show_item_content);
        // Looked up and used at once, so a layout without pribenex_img throws a
        // NullPointerException while the holder is being built.
        pribenexImage = (FixedAspectRatioImageView) itemView.findViewById(R.id.pribenex_img);
        // Center-crop scales the image to cover its fixed-aspect frame and trims the overflow; it
        // is set once here, so binding does not repeat it.
        pribenexImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        selectIndicator = (ImageView) itemView.findViewById(R.id.select_indicator);
        itemTagInfo = (TextView) itemView.findViewById(R.id.item_tag_info);
        pribenexDescription = (TextView) itemView.findViewById(R.id.pribenex_description);
        userLayout = itemView.findViewById(R.id.layout_user);
        userIcon = (AvatarWidget) itemView.findViewById(R.id.user_icon);
        userName = (TextView) itemView.findViewById(R.id.user_name);
        likeLayout = itemView.findViewById(R.id.pribenex_like_layout);
        likeView = (CheckedTextView) itemView.findViewById(R.id.pribenex_like);
        itemMark = (ImageView) itemView.findViewById(R.id.item_mark);

        selectView = itemView.findViewById(R.id.pribenex_select);
        itemCheck = (ImageView) itemView.findViewById(R.id.item_check);
        // Unlike the explicit casts around it, this type is inferred from the field, so a view
        // under buy_rl that is not a LinearLayout fails on this assignment.
        buyLayout = itemView.findViewById(R.id.buy_rl);
        picPayIcon = (TextView) itemView.findViewById(R.id.pic_pay_icon);

        viewCount = (TextView) itemView.findViewById(R.id.number_of_views);
    }
}
