/*
 * Wraps a RelativeLayout root for ViewBinding. The private constructor stores it once in a final
 * field, and getRoot returns that same instance on every call.
 */
package com.belvonor.android.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivitySubjectActivityDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ActivitySubjectActivityDetailBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
