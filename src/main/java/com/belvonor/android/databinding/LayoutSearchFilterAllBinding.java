/*
 * Wraps the inflated layout_search_filter_all tree and exposes only its LinearLayout root. inflate
 * inflates it detached, optionally attaches it, and delegates to bind, which rejects null and
 * casts.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import au.com.belvonor.android.R;

/**
 * View binding of layout_search_filter_all: the filter bar over all search results; the screen reads nothing inside it.
 */
public final class LayoutSearchFilterAllBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutSearchFilterAllBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSearchFilterAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's root instead of parent. The later
    // addView call is the only attaching step, and it requires parent to be non-null.
    View root = inflater.inflate(R.layout.layout_search_filter_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSearchFilterAllBinding bind(@NonNull View rootView) {
    // A null view is turned into a NullPointerException naming rootView before the cast is
    // attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new LayoutSearchFilterAllBinding((LinearLayout) rootView);
  }
}
