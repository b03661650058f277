/*
 * Implements ViewBinding around one LinearLayout root, stored once by the private constructor and
 * handed back unchanged by each getRoot call.
 */
package com.belvonor.android.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class VwXscrollviewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private VwXscrollviewLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
