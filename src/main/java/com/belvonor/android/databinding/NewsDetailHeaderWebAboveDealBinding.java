/*
 * Adapts a LinearLayout to the ViewBinding interface, with getRoot as its only accessor.
 */
package com.belvonor.android.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding with a LinearLayout root only, which the constructor assigns.
 */
public final class NewsDetailHeaderWebAboveDealBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private NewsDetailHeaderWebAboveDealBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The field is final, so this returns the constructor's argument on every call.
    return rootView;
  }
}
