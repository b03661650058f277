/*
 * Holds the views of one post row so that an adapter can fill them without repeated lookups. One
 * constructor inflates pribenex_v2list_item; the other accepts a row that is already inflated, so
 * the same holder can serve any layout that reuses these ids. Every field is looked up once, in
 * the constructor. An id that the given layout lacks leaves its field null, and binding code must
 * check such fields before using them.
 */
package com.draleren.expressnews.pribenex.main.explore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.mb.library.ui.widget.user.view.UserFollowWidget;
import com.draleren.expressnews.pribenex.main.PribeNexLocationLayout;

/**
 * The fields are public so adapters can write into the views directly; the holder itself binds no
 * data and sets no listeners.
 */
public class NormalItemViewHolder extends RecyclerView.ViewHolder {
    public AvatarWidget avatar;
    public TextView nameText;
    public LinearLayout pribenexLayout;
    public TextView descriptionText;
    public TextView titleText;
    public TextView postTimeText;
    public TextView medalText;
    public TextView commentText;
    /**
     * The likeButton field below refers to this same view.
     */
    public CheckedTextView likeCheck;
    public LinearLayout goodsLayout;
    public LinearLayout picsLayout;
    public TextView picMoreIcon;
    public TextView picPayIcon;
    public View levelContainer;
    public TextView userLevelText;
    public TextView shareText;
    public LinearLayout itemUserLayout;
    public UserFollowWidget followWidget;
    public TextView tagText;
    public View tagLine;
    public LinearLayout medalsLayout;
    public ImageView picView0;
    public ImageView picView1;
    public ImageView picView2;
    public View articleView;
    public PribeNexLocationLayout locationInfo;
    public View titleDivider;
    public View bottomDivider;
    public LinearLayout bizInfoLayout;
    /*
     * The local report row (pribenex_v2list_item_local): its header tag and icon, an extra label,
     * the picture-count badge, the product count and the clickable content block; null in rows
     * whose layout lacks them. likeButton is the row's like/favourite toggle (likeCheck).
     */
    public View headerTagView;
    public View headerIconView;
    public View extraLabelView;
    public View imageCountLayout;
    public TextView imageCountText;
    public TextView productCountText;
    /**
     * Set in the constructor to pribenexLayout; it is not looked up by an id of its own.
     */
    public View contentLayout;
    /**
     * The same object as likeCheck and not looked up separately, so code that uses either name
     * changes the same toggle.
     */
    public CheckedTextView likeButton;

    public NormalItemViewHolder(Context context, ViewGroup parent) {
        // Inflates against parent with attachToRoot false, so the row gets layout params from the
        // RecyclerView but is attached by the RecyclerView, not here.
        this(LayoutInflater.from(context).inflate(R.layout.pribenex_v2list_item, parent, false));
    }

    /**
     * Use this constructor with another row layout. Any id that layout lacks yields a null field
     * rather than an error, because casting null succeeds.
     */
    public NormalItemViewHolder(View itemView) {
        super(itemView);
        avatar = (AvatarWidget) itemView.findViewById(R.id.user_icon);
        nameText = (TextView) itemView.findViewById(R.id.user_name);
        pribenexLayout = (LinearLayout) itemView.findViewById(R.id.pribenex_layout);
        descriptionText = (TextView) itemView.findViewById(R.id.pribenex_description);
        titleText = (TextView) itemView.findViewById(R.id.pribenex_title);
        postTimeText = (TextView) itemView.findViewById(R.id.post_time);
        medalText = (TextView) itemView.findViewById(R.id.tv_medal);
        commentText = (TextView) itemView.findViewById(R.id.pribenex_comment);
        likeCheck = (CheckedTextView) itemView.findViewById(R.id.pribenex_like);
        goodsLayout = (LinearLayout) itemView.findViewById(R.id.layout_goods);
        picsLayout = (LinearLayout) itemView.findViewById(R.id.layout_pics);
        picMoreIcon = (TextView) itemView.findViewById(R.id.pic_more_icon);
        picPayIcon = (TextView) itemView.findViewById(R.id.pic_pay_icon);
        levelContainer = itemView.findViewById(R.id.ll_level_container);
        userLevelText = (TextView) itemView.findViewById(R.id.user_lv);
        shareText = (TextView) itemView.findViewById(R.id.pribenex_share);
        itemUserLayout = (LinearLayout) itemView.findViewById(R.id.layout_item_user);
        followWidget = (UserFollowWidget) itemView.findViewById(R.id.follow_widget);
        tagText = (TextView) itemView.findViewById(R.id.fr_tag_text);
        tagLine = itemView.findViewById(R.id.fr_tag_line);
        medalsLayout = (LinearLayout) itemView.findViewById(R.id.item_medals_layout);
        picView0 = (ImageView) itemView.findViewById(R.id.image_pic_0);
        picView1 = (ImageView) itemView.findViewById(R.id.image_pic_1);
        picView2 = (ImageView) itemView.findViewById(R.id.image_pic_2);
        articleView = itemView.findViewById(R.id.view_article);
        // Casts assume each id names a view of the declared type in pribenex_v2list_item; a
        // mismatch fails here, at holder creation.
        locationInfo = (PribeNexLocationLayout) itemView.findViewById(R.id.location_info);
        titleDivider = itemView.findViewById(R.id.title_divider);
        bottomDivider = itemView.findViewById(R.id.bottom_divider);
        bizInfoLayout = (LinearLayout) itemView.findViewById(R.id.layout_biz_info);
        // These ids are looked up the same way in whatever row was passed in; a row without them
        // leaves these fields null.
        headerTagView = itemView.findViewById(R.id.header_tag);
        headerIconView = itemView.findViewById(R.id.header_icon);
        extraLabelView = itemView.findViewById(R.id.extra_label);
        imageCountLayout = itemView.findViewById(R.id.image_count_layout);
        imageCountText = (TextView) itemView.findViewById(R.id.image_count_text);
        productCountText = (TextView) itemView.findViewById(R.id.product_count_text);
        // the content block that BizDealReportAdapter listens on; its listener opens the item for pribenex_layout
        contentLayout = pribenexLayout;
        likeButton = likeCheck;
    }
}
