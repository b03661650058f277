/*
 * Wraps the root LinearLayout of layout_recent_update and exposes no child views. Both inflate
 * overloads end in bind, which checks only for null and casts the root.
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
 * View binding of layout_recent_update: the "recently updated" header of the push messages; its caller uses the root only.
 */
public final class LayoutRecentUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutRecentUpdateBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecentUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecentUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so a given parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.layout_recent_update, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecentUpdateBinding bind(@NonNull View rootView) {
    // Explicit check, because the annotation does not reject null at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException if the root is not a LinearLayout.
    return new LayoutRecentUpdateBinding((LinearLayout) rootView);
  }
}
