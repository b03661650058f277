/*
 * Keeps a RelativeLayout root in a final field assigned by the private constructor, and getRoot
 * returns that view to ViewBinding callers.
 */
package com.belvonor.android.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentPostTabBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private FragmentPostTabBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
