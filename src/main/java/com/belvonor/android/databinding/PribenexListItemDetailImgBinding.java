/*
 * Wraps a LinearLayout root stored in a non-null final field, and getRoot returns that identical
 * view to ViewBinding callers.
 */
package com.belvonor.android.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PribenexListItemDetailImgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PribenexListItemDetailImgBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
