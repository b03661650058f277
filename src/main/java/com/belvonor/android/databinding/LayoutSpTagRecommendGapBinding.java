/*
 * Wraps a layout that is just a LinearLayout with no child views referenced, giving it a typed
 * root through inflate or bind.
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

public final class LayoutSpTagRecommendGapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutSpTagRecommendGapBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSpTagRecommendGapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the view afterwards, so passing attachToParent true with
    // a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_sp_tag_recommend_gap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSpTagRecommendGapBinding bind(@NonNull View rootView) {
    // Rejects a null root explicitly; a non-null root that is not a LinearLayout fails at the cast
    // below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutSpTagRecommendGapBinding((LinearLayout) rootView);
  }
}
