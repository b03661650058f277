/*
 * Binds the article_cover_picker_layout, which has a LinearLayout root. Callers either inflate the
 * layout, which then calls bind on the fresh root, or call bind on a root they already have. bind
 * looks up five child views by id in a fixed order and builds the binding only if all of them
 * exist. Otherwise it throws a NullPointerException naming the first id that was missing.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

public final class ArticleCoverPickerLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout selectGalleryLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RelativeLayout titleBar;

  private ArticleCoverPickerLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout selectGalleryLayout, @NonNull TextView titleText,
      @NonNull RelativeLayout titleBar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.recyclerView = recyclerView;
    this.selectGalleryLayout = selectGalleryLayout;
    this.titleText = titleText;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleCoverPickerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root carries no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleCoverPickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false in this call, so inflate returns the inflated LinearLayout itself
    // rather than parent. Attaching, when requested, is done by addView, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.article_cover_picker_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleCoverPickerLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run back, recycler_view, select_gallery, title, then title_bar. A break at
    // select_gallery, say, skips the title and title_bar lookups and reports select_gallery.
    missingId: {
      id = R.id.back;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.select_gallery;
      LinearLayout selectGalleryLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectGalleryLayout == null) {
        break missingId;
      }

      id = androidx.media.R.id.title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.title_bar;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // This is only reached with all five views found, and rootView must be a LinearLayout for
      // the cast.
      return new ArticleCoverPickerLayoutBinding((LinearLayout) rootView, backButton, recyclerView,
          selectGalleryLayout, titleText, titleBar);
    }
    // id still holds the failed lookup, which is turned into its full resource name here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
