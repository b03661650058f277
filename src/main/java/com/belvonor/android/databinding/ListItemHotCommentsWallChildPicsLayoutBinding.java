/*
 * Holds the LinearLayout root of a layout and returns it through the ViewBinding getRoot contract;
 * no child views are exposed as fields.
 */
package com.belvonor.android.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ListItemHotCommentsWallChildPicsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ListItemHotCommentsWallChildPicsLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
