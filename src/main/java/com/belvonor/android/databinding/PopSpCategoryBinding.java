/*
 * Holds typed references to the views of the pop_sp_category layout: a RelativeLayout root with an
 * empty view, a LinearLayout, a category RecyclerView, two TextViews and an included title layout
 * wrapped in its own binding. inflate builds the view tree detached, adds it to the parent if
 * asked, then hands it to bind. bind looks up each required child by ID and either returns a fully
 * populated instance or throws, naming the first ID it did not find.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

/**
 * The constructor is private, so bind is the only way to get an instance, and every public field
 * below is non-null once a caller holds one.
 */
public final class PopSpCategoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View emptyView;

  @NonNull
  public final LinearLayout layoutBottom;

  /**
   * The included layout is exposed through its own binding object rather than as a raw View.
   */
  @NonNull
  public final LayoutSpCategoryTitleBinding layoutCategoryLink;

  @NonNull
  public final RecyclerView recycleCategory;

  @NonNull
  public final TextView txtDone;

  @NonNull
  public final TextView txtReset;

  private PopSpCategoryBinding(@NonNull RelativeLayout rootView, @NonNull View emptyView,
      @NonNull LinearLayout layoutBottom, @NonNull LayoutSpCategoryTitleBinding layoutCategoryLink,
      @NonNull RecyclerView recycleCategory, @NonNull TextView txtDone,
      @NonNull TextView txtReset) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.layoutBottom = layoutBottom;
    this.layoutCategoryLink = layoutCategoryLink;
    this.recycleCategory = recycleCategory;
    this.txtDone = txtDone;
    this.txtReset = txtReset;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopSpCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than the parent,
    // which is what bind needs; parent still supplies layout params, and attaching happens
    // separately on the next lines.
    View root = inflater.inflate(R.layout.pop_sp_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopSpCategoryBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so breaking out of this block leaves id
    // naming the view that was missing for the message below.
    missingId: {
      id = R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_category_link;
      View layoutCategoryLink = ViewBindings.findChildViewById(rootView, id);
      if (layoutCategoryLink == null) {
        break missingId;
      }
      // The include is bound before the remaining lookups, so any exception this call raises comes
      // ahead of a missing recycle_category, txt_done or txt_reset.
      LayoutSpCategoryTitleBinding binding_layoutCategoryLink = LayoutSpCategoryTitleBinding.bind(layoutCategoryLink);

      id = R.id.recycle_category;
      RecyclerView recycleCategory = ViewBindings.findChildViewById(rootView, id);
      if (recycleCategory == null) {
        break missingId;
      }

      id = R.id.txt_done;
      TextView txtDone = ViewBindings.findChildViewById(rootView, id);
      if (txtDone == null) {
        break missingId;
      }

      id = R.id.txt_reset;
      TextView txtReset = ViewBindings.findChildViewById(rootView, id);
      if (txtReset == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; otherwise a ClassCastException
      // is thrown instead of the missing-view error.
      return new PopSpCategoryBinding((RelativeLayout) rootView, emptyView, layoutBottom,
          binding_layoutCategoryLink, recycleCategory, txtDone, txtReset);
    }
    // getResourceName turns the integer ID into its full package:type/entry name, so a missing
    // txt_reset is reported by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
