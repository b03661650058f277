/*
 * Looks up every view of the post-and-product row once, when the holder is built, so adapters can
 * bind through fields. The top part holds the post image inside a percent layout plus the author's
 * name, level and avatar. The bottom part holds the product image, name, price and original price.
 * Each cast must match the view type in the layout, or building the holder throws
 * ClassCastException.
 */
package com.draleren.expressnews.singleproduct.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.belvonor.base.widget.FixedAspectRatioImageView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mb.library.ui.widget.CircleImageView;
import com.mb.library.ui.widget.StrikeThroughTextView;
import com.mb.library.ui.widget.user.view.UserNameInfoContainer;

/**
 * Holder shared by both moon-show adapters; field ids must match item_subject_pribenex_sp.
 */
public class SubjectMoonItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * Adapters resize this container through its layout params to set the post image's size.
     */
    public PercentRelativeLayout prlImg;
    public FixedAspectRatioImageView imgMoon;
    public UserNameInfoContainer llUser;
    public CircleImageView userIcon;
    public TextView userName;
    public TextView userLevel;

    //底部商品信息
    public LinearLayout llSp;
    public RoundedImageView imgSp;
    public TextView txtName;
    public TextView txtPrice;
    /**
     * Shows the original price when a discount price is also shown.
     */
    public StrikeThroughTextView txtPriceOld;

    public SubjectMoonItemViewHolder(View view) {
        super(view);
        // findViewById returns null when the id is absent from the inflated layout, so the field
        // would stay null.
        prlImg = (PercentRelativeLayout) view.findViewById(R.id.prl_img);
        imgMoon = (FixedAspectRatioImageView) view.findViewById(R.id.img_moon);
        llUser = (UserNameInfoContainer) view.findViewById(R.id.llUser);
        userIcon = (CircleImageView) view.findViewById(R.id.user_icon);
        userName = (TextView) view.findViewById(R.id.user_name);
        userLevel = (TextView) view.findViewById(R.id.user_level);
        //底部商品信息
        llSp = (LinearLayout) view.findViewById(R.id.ll_sp);
        imgSp = (RoundedImageView) view.findViewById(R.id.img_sp);
        txtName = (TextView) view.findViewById(R.id.txt_name);
        txtPrice = (TextView) view.findViewById(R.id.txt_price);
        txtPriceOld = (StrikeThroughTextView) view.findViewById(R.id.txt_price_old);
    }
}
