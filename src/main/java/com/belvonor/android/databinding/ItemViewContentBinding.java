/*
 * Holds a LinearLayout root fixed at construction, and implements ViewBinding by returning that
 * stored view from getRoot.
 */
package com.belvonor.android.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemViewContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemViewContentBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
