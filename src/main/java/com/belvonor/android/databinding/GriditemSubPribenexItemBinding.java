/*
 * Builds the typed views of one grid cell. inflate creates the tree from
 * griditem_sub_pribenex_item without attaching it, then calls bind. bind looks up each child by id
 * in a fixed order, casts it and hands it with the root to the private constructor. The first id
 * that is not found stops the lookups and is reported in a NullPointerException. pribenexCard is
 * not looked up, so it always equals getRoot().
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.belvonor.base.widget.FixedAspectRatioImageView;
import com.mb.library.ui.widget.user.view.AvatarWidget;

/**
 * Holds typed references to the views of one griditem_sub_pribenex_item cell, whose root is a
 * CardView.
 */
public final class GriditemSubPribenexItemBinding implements ViewBinding {
  @NonNull
  private final CardView root;

  @NonNull
  public final LinearLayout buyRl;

  @NonNull
  public final ImageView itemCheck;

  @NonNull
  public final ImageView itemMark;

  @NonNull
  public final TextView itemTagInfo;

  @NonNull
  public final RelativeLayout layoutUser;

  /**
   * Looked up under the id moon_show_item_content, not an id matching this field's name, so a
   * search for the layout id must use that name.
   */
  @NonNull
  public final ConstraintLayout pribeNexItemContent;

  @NonNull
  public final TextView pribenexDescription;

  @NonNull
  public final FixedAspectRatioImageView pribenexImg;

  @NonNull
  public final CardView pribenexCard;

  @NonNull
  public final CheckedTextView pribenexLike;

  @NonNull
  public final LinearLayout pribenexLikeLayout;

  /**
   * Typed as a plain View, so whatever widget sits under pribenex_select binds without a cast.
   */
  @NonNull
  public final View pribenexSelect;

  @NonNull
  public final AppCompatTextView numberOfViews;

  @NonNull
  public final TextView picPayIcon;

  @NonNull
  public final ImageView selectIndicator;

  @NonNull
  public final AvatarWidget userIcon;

  @NonNull
  public final TextView userName;

  /**
   * Private, so every instance comes from bind with all references already found non-null.
   */
  private GriditemSubPribenexItemBinding(@NonNull CardView root, @NonNull LinearLayout buyRl,
      @NonNull ImageView itemCheck, @NonNull ImageView itemMark, @NonNull TextView itemTagInfo,
      @NonNull RelativeLayout layoutUser, @NonNull ConstraintLayout pribeNexItemContent,
      @NonNull TextView pribenexDescription, @NonNull FixedAspectRatioImageView pribenexImg,
      @NonNull CardView pribenexCard, @NonNull CheckedTextView pribenexLike,
      @NonNull LinearLayout pribenexLikeLayout, @NonNull View pribenexSelect,
      @NonNull AppCompatTextView numberOfViews, @NonNull TextView picPayIcon,
      @NonNull ImageView selectIndicator, @NonNull AvatarWidget userIcon,
      @NonNull TextView userName) {
    // Set from the same CardView as pribenexCard.
    this.root = root;
    this.buyRl = buyRl;
    this.itemCheck = itemCheck;
    this.itemMark = itemMark;
    this.itemTagInfo = itemTagInfo;
    this.layoutUser = layoutUser;
    this.pribeNexItemContent = pribeNexItemContent;
    this.pribenexDescription = pribenexDescription;
    this.pribenexImg = pribenexImg;
    this.pribenexCard = pribenexCard;
    this.pribenexLike = pribenexLike;
    this.pribenexLikeLayout = pribenexLikeLayout;
    this.pribenexSelect = pribenexSelect;
    this.numberOfViews = numberOfViews;
    this.picPayIcon = picPayIcon;
    this.selectIndicator = selectIndicator;
    this.userIcon = userIcon;
    this.userName = userName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

  @NonNull
  public static GriditemSubPribenexItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.griditem_sub_pribenex_item, parent, false);
    // addView is called on parent directly, so parent must be non-null whenever attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GriditemSubPribenexItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Each break jumps past the return to the throw, and id then still holds the id of the lookup
    // that failed.
    missingId: {
      id = R.id.buy_rl;
      LinearLayout buyRl = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (buyRl == null) {
        break missingId;
      }

      id = R.id.item_check;
      ImageView itemCheck = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (itemCheck == null) {
        break missingId;
      }

      id = R.id.item_mark;
      ImageView itemMark = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (itemMark == null) {
        break missingId;
      }

      id = R.id.item_tag_info;
      TextView itemTagInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (itemTagInfo == null) {
        break missingId;
      }

      id = R.id.layout_user;
      RelativeLayout layoutUser = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutUser == null) {
        break missingId;
      }

      // The id here differs from the field name, so renaming it in the layout means changing this
      // line as well.
      id = R.id.moon_show_item_content;
      ConstraintLayout pribeNexItemContent =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (pribeNexItemContent == null) {
        break missingId;
      }

      id = R.id.pribenex_description;
      TextView pribenexDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (pribenexDescription == null) {
        break missingId;
      }

      id = R.id.pribenex_img;
      FixedAspectRatioImageView pribenexImg =
          (FixedAspectRatioImageView) ViewBindings.findChildViewById(rootView, id);
      if (pribenexImg == null) {
        break missingId;
      }

      // pribenexCard is the root view itself, so both it and the root field point at the same
      // CardView.
      CardView pribenexCard = (CardView) rootView;

      id = R.id.pribenex_like;
      CheckedTextView pribenexLike = (CheckedTextView) ViewBindings.findChildViewById(rootView, id);
      if (pribenexLike == null) {
        break missingId;
      }

      id = R.id.pribenex_like_layout;
      LinearLayout pribenexLikeLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (pribenexLikeLayout == null) {
        break missingId;
      }

      id = R.id.pribenex_select;
      // No cast is needed, matching the plain View type of pribenexSelect.
      View pribenexSelect = ViewBindings.findChildViewById(rootView, id);
      if (pribenexSelect == null) {
        break missingId;
      }

      id = R.id.number_of_views;
      AppCompatTextView numberOfViews = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (numberOfViews == null) {
        break missingId;
      }

      id = R.id.pic_pay_icon;
      TextView picPayIcon = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (picPayIcon == null) {
        break missingId;
      }

      id = R.id.select_indicator;
      ImageView selectIndicator = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (selectIndicator == null) {
        break missingId;
      }

      id = R.id.user_icon;
      AvatarWidget userIcon = (AvatarWidget) ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // The root is cast twice, once for root and once as pribenexCard above, so both fields hold
      // the same reference.
      return new GriditemSubPribenexItemBinding((CardView) rootView, buyRl, itemCheck, itemMark,
          itemTagInfo, layoutUser, pribeNexItemContent, pribenexDescription, pribenexImg,
          pribenexCard, pribenexLike, pribenexLikeLayout, pribenexSelect, numberOfViews, picPayIcon,
          selectIndicator, userIcon, userName);
    }
    // getResourceName turns the numeric id into its resource name, so the message names the
    // missing view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
