/*
 * Wraps the inflated layout_search_deal_header and exposes only its LinearLayout root. inflate
 * builds the tree detached and passes it to bind, which checks for null and casts.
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
 * View binding of layout_search_deal_header: the header over the deal search results; the screen reads nothing inside it.
 */
public final class LayoutSearchDealHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutSearchDealHeaderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSearchDealHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns this layout's root. The root is added to parent
    // afterwards only if asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_search_deal_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSearchDealHeaderBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so the null case is checked here and
    // reported under the name rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new LayoutSearchDealHeaderBinding((LinearLayout) rootView);
  }
}
