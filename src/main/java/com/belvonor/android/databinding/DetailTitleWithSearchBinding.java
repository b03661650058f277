/*
 * Holds references to a LinearLayout-rooted bar made of one text view, four image views and a
 * nested LinearLayout. It offers only bind, so callers pass a view hierarchy they already have.
 * bind looks up each of the six required views under the root in a fixed order. If all are found,
 * it builds a holder whose final fields are never null.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

public final class DetailTitleWithSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView editSearchKeyWord;

  @NonNull
  public final AppCompatImageView iconSearch;

  @NonNull
  public final AppCompatImageView iconShare;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivMore;

  @NonNull
  public final LinearLayout layoutSearchArea;

  /**
   * Private, so an instance exists only after bind has found every view.
   */
  private DetailTitleWithSearchBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView editSearchKeyWord, @NonNull AppCompatImageView iconSearch,
      @NonNull AppCompatImageView iconShare, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivMore, @NonNull LinearLayout layoutSearchArea) {
    this.rootView = rootView;
    this.editSearchKeyWord = editSearchKeyWord;
    this.iconSearch = iconSearch;
    this.iconShare = iconShare;
    this.ivBack = ivBack;
    this.ivMore = ivMore;
    this.layoutSearchArea = layoutSearchArea;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailTitleWithSearchBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out here to the shared exception path, with id left on the missing
    // view; later views are not searched. For example, if icon_share is absent, the first two
    // lookups succeed and the exception names icon_share.
    missingId: {
      id = R.id.edit_search_key_word;
      AppCompatTextView editSearchKeyWord = ViewBindings.findChildViewById(rootView, id);
      if (editSearchKeyWord == null) {
        break missingId;
      }

      id = R.id.icon_search;
      AppCompatImageView iconSearch = ViewBindings.findChildViewById(rootView, id);
      if (iconSearch == null) {
        break missingId;
      }

      id = R.id.icon_share;
      AppCompatImageView iconShare = ViewBindings.findChildViewById(rootView, id);
      if (iconShare == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_more;
      AppCompatImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.layout_search_area;
      LinearLayout layoutSearchArea = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchArea == null) {
        break missingId;
      }

      // The root is cast without a lookup; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new DetailTitleWithSearchBinding((LinearLayout) rootView, editSearchKeyWord, iconSearch,
          iconShare, ivBack, ivMore, layoutSearchArea);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
