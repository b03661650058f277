/*
 * Looks up every child view of the collection row once, in the constructor, and exposes them as
 * public fields for binding code to fill. The fields fall into groups that follow the layout: the
 * shared header and title area, the business block with its discount, package and voucher prices,
 * a deal footer, a business footer and a generic footer. Extending the draggable holder of the
 * advanced RecyclerView library lets that library's drag support track this row.
 */
package com.draleren.expressnews.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import au.com.belvonor.android.R;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;

/**
 * One row of item_user_collection: a saved deal, product, post, guide, disclosure, business or
 * local deal. The row holds the views of every type; the adapter shows the ones its type uses.
 * Draggable, so the collection list can be reordered by long-press drag.
 */
public class CollectionViewHolder extends AbstractDraggableItemViewHolder {

    /**
     * Edit and reorder controls plus the main row content. A field is null if the inflated layout
     * lacks its id, since findViewById then returns null.
     */
    public ImageView selectIndicator;
    public View dragIndicator;
    public TextView deleteText;
    public ImageView itemImage;
    public TextView itemTag;
    public TextView itemImageCount;
    public TextView itemTitle;
    public View subtitleLayout;
    public TextView itemSubtitle;
    public TextView itemEventTerm;
    public TextView itemListPrice;

    /**
     * Business block: the discount, package and voucher groups each pair a container view with a
     * price text.
     */
    public View businessInfo;
    public View discountLayout;
    public View imageDiscount;
    public TextView discountPrice;
    public View packageLayout;
    public TextView packagePrice;
    public View voucherLayout;
    public TextView voucherPrice;
    public TextView itemFeature;
    public TextView itemAddress;

    /**
     * Deal footer: time, last-day, exclusive and hot marks, like count, a comment group with its
     * count, and source.
     */
    public View dealBottomLayout;
    public TextView itemTime;
    public TextView itemLastDay;
    public TextView itemExclusive;
    public TextView hotIcon;
    public TextView itemGoodNum;
    public View dealCommentLayout;
    public TextView dealCommentNum;
    public TextView itemSource;

    /**
     * Business footer: share count, location and city.
     */
    public View businessBottomLayout;
    public TextView businessShareNum;
    public TextView businessLocation;
    public TextView businessCity;

    /**
     * Generic footer: favorite and comment counts plus business name.
     */
    public View bottomLayout;
    public TextView favoriteNum;
    public View commentLayout;
    public TextView commentNum;
    public TextView businessName;

    public CollectionViewHolder(@NonNull View itemView) {
        super(itemView);
        selectIndicator = itemView.findViewById(R.id.select_indicator);
        dragIndicator = itemView.findViewById(R.id.drag_indicator);
        deleteText = itemView.findViewById(R.id.delete_txt);
        itemImage = itemView.findViewById(R.id.item_image);
        itemTag = itemView.findViewById(R.id.item_tag);
        itemImageCount = itemView.findViewById(R.id.item_image_count);
        itemTitle = itemView.findViewById(R.id.item_title);
        subtitleLayout = itemView.findViewById(R.id.subtitle_layout);
        itemSubtitle = itemView.findViewById(R.id.item_subtitle);
        itemEventTerm = itemView.findViewById(R.id.item_event_term);
        itemListPrice = itemView.findViewById(R.id.item_list_price);

        businessInfo = itemView.findViewById(R.id.business_info);
        discountLayout = itemView.findViewById(R.id.discount_layout);
        imageDiscount = itemView.findViewById(R.id.image_discount);
        discountPrice = itemView.findViewById(R.id.discount_price);
        packageLayout = itemView.findViewById(R.id.package_layout);
        packagePrice = itemView.findViewById(R.id.package_price);
        voucherLayout = itemView.findViewById(R.id.voucher_layout);
        voucherPrice = itemView.findViewById(R.id.voucher_price);
        itemFeature = itemView.findViewById(R.id.item_feature);
        itemAddress = itemView.findViewById(R.id.item_address);

        dealBottomLayout = itemView.findViewById(R.id.deal_bottom_layout);
        itemTime = itemView.findViewById(R.id.item_time);
        itemLastDay = itemView.findViewById(R.id.item_last_day);
        itemExclusive = itemView.findViewById(R.id.item_exclusive);
        hotIcon = itemView.findViewById(R.id.hot_icon);
        itemGoodNum = itemView.findViewById(R.id.item_good_num);
        // The deal comment group and its count use layout_deal_comment and item_comment_num, which
        // are separate from the generic layout_comment and comment_num looked up below.
        dealCommentLayout = itemView.findViewById(R.id.layout_deal_comment);
        dealCommentNum = itemView.findViewById(R.id.item_comment_num);
        itemSource = itemView.findViewById(R.id.item_source);

        businessBottomLayout = itemView.findViewById(R.id.business_bottom_layout);
        businessShareNum = itemView.findViewById(R.id.business_share_num);
        businessLocation = itemView.findViewById(R.id.business_location);
        businessCity = itemView.findViewById(R.id.business_city);

        bottomLayout = itemView.findViewById(R.id.bottom_layout);
        favoriteNum = itemView.findViewById(R.id.favorite_num);
        commentLayout = itemView.findViewById(R.id.layout_comment);
        commentNum = itemView.findViewById(R.id.comment_num);
        businessName = itemView.findViewById(R.id.business_name);
    }
}
