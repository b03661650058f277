/*
 * Wraps a RelativeLayout root for the ViewBinding contract and has no child view fields. bind
 * checks for a null view first, then casts it, and returns the new binding.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LoadingBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  private LoadingBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingBinding bind(@NonNull View rootView) {
    // A null view throws a NullPointerException whose message is just "rootView". A non-null view
    // that is not a RelativeLayout fails at the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new LoadingBinding((RelativeLayout) rootView);
  }
}
