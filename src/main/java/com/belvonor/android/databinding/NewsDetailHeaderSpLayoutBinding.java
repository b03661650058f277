/*
 * Wraps an already-built LinearLayout as a view binding that exposes that root and nothing else.
 */
package com.belvonor.android.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding with a LinearLayout root only, which the constructor assigns.
 */
public final class NewsDetailHeaderSpLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private NewsDetailHeaderSpLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the instance given to the constructor on every call.
    return rootView;
  }
}
