/*
 * bind performs the one required lookup, for item_tag_cloud_view, and throws a
 * NullPointerException naming that id when it is absent. Both inflate overloads end in bind, so an
 * instance never lacks its tag cloud.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;
import me.next.tagview.TagCloudView;

/**
 * View binding for single_product_tag_item: a FrameLayout holding the tag cloud of one row.
 */
public final class SingleProductTagItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TagCloudView itemTagCloudView;

  private SingleProductTagItemBinding(@NonNull FrameLayout rootView, @NonNull TagCloudView itemTagCloudView) {
    this.rootView = rootView;
    this.itemTagCloudView = itemTagCloudView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleProductTagItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached row: with a null parent nothing is attached, and the inflater has no
    // parent from which to build layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleProductTagItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.single_product_tag_item, parent, false);
    if (attachToParent) {
      // Inflation itself never attaches, so this addView is the only attach step; a true
      // attachToParent needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleProductTagItemBinding bind(@NonNull View rootView) {
    // With only one child to find, no labelled block is needed; the null check throws directly.
    int id = R.id.item_tag_cloud_view;
    TagCloudView itemTagCloudView = ViewBindings.findChildViewById(rootView, id);
    if (itemTagCloudView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast requires rootView to be the layout's FrameLayout root.
    return new SingleProductTagItemBinding((FrameLayout) rootView, itemTagCloudView);
  }
}
