/*
 * Keeps a LinearLayout root and returns it from getRoot under the ViewBinding contract; no child
 * views are bound.
 */
package com.belvonor.android.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LoadDetailMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LoadDetailMoreBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
