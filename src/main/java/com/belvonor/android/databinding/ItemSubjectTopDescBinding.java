/*
 * Binds item_subject_top_desc with plain view binding: a root LinearLayout with a header picture,
 * a logo, title and subtitle, source, time and description views. bind looks the seven children up
 * one by one and throws, naming the id, at the first one absent. inflate inflates detached,
 * optionally adds the root to the parent, and then calls bind.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

/**
 * View binding of item_subject_top_desc: the head of a single-product subject with its picture, logo, titles, source, time and description.
 */
public final class ItemSubjectTopDescBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemDesc;

  @NonNull
  public final TextView itemFrom;

  @NonNull
  public final ImageView itemHeader;

  @NonNull
  public final TextView itemSubTitle;

  @NonNull
  public final TextView itemTime;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final ImageView logoImage;

  private ItemSubjectTopDescBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemDesc,
      @NonNull TextView itemFrom,
      @NonNull ImageView itemHeader,
      @NonNull TextView itemSubTitle,
      @NonNull TextView itemTime,
      @NonNull TextView itemTitle,
      @NonNull ImageView logoImage) {
    this.rootView = rootView;
    this.itemDesc = itemDesc;
    this.itemFrom = itemFrom;
    this.itemHeader = itemHeader;
    this.itemSubTitle = itemSubTitle;
    this.itemTime = itemTime;
    this.itemTitle = itemTitle;
    this.logoImage = logoImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubjectTopDescBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is detached and has no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubjectTopDescBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets parent set layout params while the returned view stays the
    // inflated root; parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.item_subject_top_desc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubjectTopDescBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run header, logo, title, subtitle, from, time, description. Because id is updated
    // before each search, a break reports the earliest absent view; for example, with item_title
    // and item_desc both absent, item_title is named.
    missingId: {
      id = R.id.item_header;
      ImageView itemHeader = ViewBindings.findChildViewById(rootView, id);
      if (itemHeader == null) {
        break missingId;
      }

      id = R.id.logo_image;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.item_sub_title;
      TextView itemSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemSubTitle == null) {
        break missingId;
      }

      id = R.id.item_from;
      TextView itemFrom = ViewBindings.findChildViewById(rootView, id);
      if (itemFrom == null) {
        break missingId;
      }

      id = R.id.item_time;
      TextView itemTime = ViewBindings.findChildViewById(rootView, id);
      if (itemTime == null) {
        break missingId;
      }

      id = R.id.item_desc;
      TextView itemDesc = ViewBindings.findChildViewById(rootView, id);
      if (itemDesc == null) {
        break missingId;
      }

      // The constructor takes views in alphabetical field order, not lookup order, so when a view
      // is added, each argument must be matched by name.
      return new ItemSubjectTopDescBinding((LinearLayout) rootView, itemDesc, itemFrom, itemHeader, itemSubTitle, itemTime, itemTitle, logoImage);
    }
    // getResourceName converts the numeric id into package:type/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
