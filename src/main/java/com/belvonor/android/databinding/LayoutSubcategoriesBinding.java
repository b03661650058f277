/*
 * A view binding for a LinearLayout-rooted layout holding a divider view and a RecyclerView of
 * subcategories. It offers no inflate method, so callers must inflate the layout themselves and
 * pass its root to bind. bind looks up both children by ID and throws, naming the first missing
 * one, if either is absent.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

public final class LayoutSubcategoriesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView subcategoriesRecyclerView;

  private LayoutSubcategoriesBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull RecyclerView subcategoriesRecyclerView) {
    this.rootView = rootView;
    this.divider = divider;
    this.subcategoriesRecyclerView = subcategoriesRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSubcategoriesBinding bind(@NonNull View rootView) {
    int id;
    // The divider is checked first, so if both views are missing the error names divider.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.subcategories_recycler_view;
      RecyclerView subcategoriesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (subcategoriesRecyclerView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new LayoutSubcategoriesBinding((LinearLayout) rootView, divider,
          subcategoriesRecyclerView);
    }
    // The message uses the full resource name of the ID held in id when the lookup stopped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
