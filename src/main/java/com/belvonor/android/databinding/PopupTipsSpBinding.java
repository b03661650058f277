/*
 * Wraps a RelativeLayout root and returns it from getRoot; with only a private constructor and no
 * inflate or bind method, this class creates no instances itself.
 */
package com.belvonor.android.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PopupTipsSpBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private PopupTipsSpBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

}
