/*
 * Binds a message item made of text views, three images, a tips area and two nested layouts, each
 * nested layout wrapped in its own binding. Inflate goes through bind, which looks up every child
 * by id in a fixed order. For the two nested layouts, bind first finds the container view, then
 * passes it to that layout's own bind. Any missing id stops the walk and throws a
 * NullPointerException naming it. The holder is built only once every lookup has passed.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

public final class ItemMessageAlviDorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView businessDesc;

  @NonNull
  public final TextView businessName;

  @NonNull
  public final TextView itemCity;

  @NonNull
  public final AppCompatTextView itemLocation;

  @NonNull
  public final TextView itemShareNum;

  /**
   * A nested binding built from the view with id layout_time, not a view itself.
   */
  @NonNull
  public final TextListItemTimeBinding timeLayout;

  @NonNull
  public final TextView tipsText;

  @NonNull
  public final ImageView imageA;

  @NonNull
  public final ImageView imageB;

  @NonNull
  public final ImageView imageC;

  /**
   * A nested binding built from the view with id view_img.
   */
  @NonNull
  public final MessagePicsItem160LayoutBinding picsLayout;

  @NonNull
  public final RelativeLayout tipsLayout;

  private ItemMessageAlviDorBinding(@NonNull LinearLayout rootView,
      @NonNull TextView businessDesc, @NonNull TextView businessName, @NonNull TextView itemCity,
      @NonNull AppCompatTextView itemLocation, @NonNull TextView itemShareNum,
      @NonNull TextListItemTimeBinding timeLayout, @NonNull TextView tipsText,
      @NonNull ImageView imageA, @NonNull ImageView imageB, @NonNull ImageView imageC,
      @NonNull MessagePicsItem160LayoutBinding picsLayout, @NonNull RelativeLayout tipsLayout) {
    this.rootView = rootView;
    this.businessDesc = businessDesc;
    this.businessName = businessName;
    this.itemCity = itemCity;
    this.itemLocation = itemLocation;
    this.itemShareNum = itemShareNum;
    this.timeLayout = timeLayout;
    this.tipsText = tipsText;
    this.imageA = imageA;
    this.imageB = imageB;
    this.imageC = imageC;
    this.picsLayout = picsLayout;
    this.tipsLayout = tipsLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageAlviDorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout inflated here is item_message_local_biz. The root is added to the parent by hand
    // only when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.item_message_local_biz, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageAlviDorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.business_desc;
      TextView businessDesc = ViewBindings.findChildViewById(rootView, id);
      if (businessDesc == null) {
        break missingId;
      }

      id = R.id.business_name;
      TextView businessName = ViewBindings.findChildViewById(rootView, id);
      if (businessName == null) {
        break missingId;
      }

      id = R.id.item_city;
      TextView itemCity = ViewBindings.findChildViewById(rootView, id);
      if (itemCity == null) {
        break missingId;
      }

      id = R.id.item_location;
      AppCompatTextView itemLocation = ViewBindings.findChildViewById(rootView, id);
      if (itemLocation == null) {
        break missingId;
      }

      id = R.id.item_share_num;
      TextView itemShareNum = ViewBindings.findChildViewById(rootView, id);
      if (itemShareNum == null) {
        break missingId;
      }

      // The included layout is first found as a plain View. It is checked for null here so that a
      // missing container is reported under layout_time before TextListItemTimeBinding.bind runs
      // on it.
      id = R.id.layout_time;
      View layoutTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutTime == null) {
        break missingId;
      }
      TextListItemTimeBinding timeLayout = TextListItemTimeBinding.bind(layoutTime);

      id = R.id.text_tips;
      TextView tipsText = ViewBindings.findChildViewById(rootView, id);
      if (tipsText == null) {
        break missingId;
      }

      // The ids view_a, view_b and view_c fill imageA, imageB and imageC in that order.
      id = R.id.view_a;
      ImageView imageA = ViewBindings.findChildViewById(rootView, id);
      if (imageA == null) {
        break missingId;
      }

      id = R.id.view_b;
      ImageView imageB = ViewBindings.findChildViewById(rootView, id);
      if (imageB == null) {
        break missingId;
      }

      id = R.id.view_c;
      ImageView imageC = ViewBindings.findChildViewById(rootView, id);
      if (imageC == null) {
        break missingId;
      }

      // Same two steps as layout_time: find the container, check it, then wrap it in
      // MessagePicsItem160LayoutBinding.
      id = R.id.view_img;
      View viewImg = ViewBindings.findChildViewById(rootView, id);
      if (viewImg == null) {
        break missingId;
      }
      MessagePicsItem160LayoutBinding picsLayout = MessagePicsItem160LayoutBinding.bind(viewImg);

      // view_tips is the last lookup, so it is reported only when every earlier view was found.
      id = R.id.view_tips;
      RelativeLayout tipsLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipsLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the layout root must be that type.
      return new ItemMessageAlviDorBinding((LinearLayout) rootView, businessDesc, businessName,
          itemCity, itemLocation, itemShareNum, timeLayout, tipsText, imageA, imageB, imageC,
          picsLayout, tipsLayout);
    }
    // id still holds the failed lookup, so the message names that view. For a nested layout, this
    // is the container id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
