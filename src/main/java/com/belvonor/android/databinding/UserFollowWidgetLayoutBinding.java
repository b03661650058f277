/*
 * Holds the LinearLayout root of a layout for the ViewBinding interface; the private constructor
 * sets it, and getRoot returns that view as that type.
 */
package com.belvonor.android.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class UserFollowWidgetLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private UserFollowWidgetLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
