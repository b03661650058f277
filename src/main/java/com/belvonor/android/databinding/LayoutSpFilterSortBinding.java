/*
 * View binding for layout_sp_filter_sort that resolves its six child views once and keeps them in
 * final fields. inflate builds the view tree and hands its root to bind. bind looks each required
 * id up under the root in a fixed order and either returns a binding or throws, naming the first
 * id it could not find. The root itself is kept both as rootView, returned by getRoot, and as the
 * public filterSortLayout.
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
 * View binding of layout_sp_filter_sort: the product list's bar with the total count, the filter
 * button (icon and text) and the sort button (text).
 */
public final class LayoutSpFilterSortBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout filterSortLayout;

  @NonNull
  public final TextView totalCountText;

  @NonNull
  public final LinearLayout filterButtonLayout;

  @NonNull
  public final ImageView filterIconView;

  @NonNull
  public final TextView filterTextView;

  @NonNull
  public final LinearLayout sortButtonLayout;

  @NonNull
  public final TextView sortTextView;

  private LayoutSpFilterSortBinding(@NonNull LinearLayout rootView, @NonNull TextView totalCountText,
      @NonNull LinearLayout filterButtonLayout, @NonNull ImageView filterIconView,
      @NonNull TextView filterTextView, @NonNull LinearLayout sortButtonLayout,
      @NonNull TextView sortTextView) {
    this.rootView = rootView;
    // Both fields point to the same LinearLayout, so a change made through filterSortLayout is a
    // change to the root returned by getRoot.
    this.filterSortLayout = rootView;
    this.totalCountText = totalCountText;
    this.filterButtonLayout = filterButtonLayout;
    this.filterIconView = filterIconView;
    this.filterTextView = filterTextView;
    this.sortButtonLayout = sortButtonLayout;
    this.sortTextView = sortTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSpFilterSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false lets the parent supply layout params while still
    // returning the inflated root rather than the parent; the root is then attached by hand.
    // attachToParent true requires a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.layout_sp_filter_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSpFilterSortBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so a break leaves id holding exactly the
    // missing one; e.g. if filter_icon_view is absent, the block exits after the third lookup with
    // id equal to R.id.filter_icon_view and later ids are never searched.
    missingId: {
      id = R.id.total_count_text;
      TextView totalCountText = ViewBindings.findChildViewById(rootView, id);
      if (totalCountText == null) {
        break missingId;
      }
      id = R.id.filter_button_layout;
      LinearLayout filterButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterButtonLayout == null) {
        break missingId;
      }
      id = R.id.filter_icon_view;
      ImageView filterIconView = ViewBindings.findChildViewById(rootView, id);
      if (filterIconView == null) {
        break missingId;
      }
      id = R.id.filter_text_view;
      TextView filterTextView = ViewBindings.findChildViewById(rootView, id);
      if (filterTextView == null) {
        break missingId;
      }
      id = R.id.sort_button_layout;
      LinearLayout sortButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (sortButtonLayout == null) {
        break missingId;
      }
      id = R.id.sort_text_view;
      TextView sortTextView = ViewBindings.findChildViewById(rootView, id);
      if (sortTextView == null) {
        break missingId;
      }
      // The cast throws ClassCastException if the given root is not a LinearLayout.
      return new LayoutSpFilterSortBinding((LinearLayout) rootView, totalCountText,
          filterButtonLayout, filterIconView, filterTextView, sortButtonLayout, sortTextView);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
