/*
 * Caches the child views of one product card so an adapter can bind it without repeated lookups.
 * The context-and-parent constructor inflates the card layout and delegates to the view
 * constructor, which resolves every field by id. SingleProductSubjectsAdapter fills in the image,
 * prices, title, store, discount text, and either the view count or the published time. The award
 * image is handed to AwardImageHelper.
 */
package com.draleren.expressnews.singleproduct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.makeramen.roundedimageview.RoundedImageView;
import com.mb.library.ui.widget.CircleImageView;
import com.mb.library.ui.widget.StrikeThroughTextView;
import com.mb.library.ui.widget.TimeDownView;
import com.mb.library.ui.widget.layout.WrapParentLayout;

public class SingleProductListViewHolder extends RecyclerView.ViewHolder {
    public View itemLayout;
    public ImageView awardImage;
    public RoundedImageView productImage;
    public TextView status;
    public TextView rank;
    public LinearLayout msgLayout;
    public StrikeThroughTextView listPrice;
    public TextView price;
    public TextView downPercent;
    public LinearLayout titleLayout;
    public TextView description;
    public TextView store;
    public WrapParentLayout otherLayout;
    public TextView discountDesc;
    public TextView viewNum;
    public TextView time;
    public TimeDownView timeDown;
    public LinearLayout userLayout;
    public CircleImageView userIcon;
    public TextView userName;
    public ImageView selectIndicator;
    public View trendingInfo;
    public TextView storeText;
    public View upInfo;
    public TextView upValue;


    public SingleProductListViewHolder(Context context, ViewGroup parent) {
        // attachToRoot is false so the card takes the parent's layout params, while RecyclerView
        // still does the attaching.
        this(LayoutInflater.from(context).inflate(R.layout.singleproduct_recycler_item, parent, false));
    }

    /**
     * Every id must exist in the passed view's layout, since findViewById returns null for a
     * missing id. A view of a different class under an id makes the explicit casts throw
     * ClassCastException here at construction.
     */
    public SingleProductListViewHolder(View view) {
        super(view);
        itemLayout = view.findViewById(R.id.singleproduct_item_layout);
        awardImage = (ImageView) view.findViewById(R.id.imgAward);
        productImage = view.findViewById(R.id.singleproduct_img);
        status = (TextView) view.findViewById(R.id.single_product_status);
        rank = (TextView) view.findViewById(R.id.txt_rank);
        msgLayout = (LinearLayout) view.findViewById(R.id.ll_msg);

        // Receives the original price, which the adapter shows only alongside a discount price.
        listPrice = (StrikeThroughTextView) view.findViewById(R.id.item_list_price);
        price = (TextView) view.findViewById(R.id.singleproduct_price);
        downPercent = (TextView) view.findViewById(R.id.txt_down_persent);
        titleLayout = (LinearLayout) view.findViewById(R.id.ll_title);
        description = (TextView) view.findViewById(R.id.singleproduct_description);
        store = (TextView) view.findViewById(R.id.singleproduct_store);
        otherLayout = view.findViewById(R.id.ll_other);

        discountDesc = (TextView) view.findViewById(R.id.item_discount_desc);
        // The adapter writes either an interest count or a published time into this single view,
        // chosen by its sort type.
        viewNum = (TextView) view.findViewById(R.id.singleproduct_view_num_time);

        time = (TextView) view.findViewById(R.id.txt_time);
        timeDown = (TimeDownView) view.findViewById(R.id.txt_time_down);
        userLayout = (LinearLayout) view.findViewById(R.id.ll_user);
        userIcon = (CircleImageView) view.findViewById(R.id.user_icon);
        userName = (TextView) view.findViewById(R.id.user_name);
        selectIndicator = (ImageView) view.findViewById(R.id.select_indicator);
        trendingInfo = view.findViewById(R.id.layout_trending_info);
        storeText = view.findViewById(R.id.tv_store);
        upInfo = view.findViewById(R.id.layout_up_info);
        upValue = view.findViewById(R.id.item_up_value);
    }
}
