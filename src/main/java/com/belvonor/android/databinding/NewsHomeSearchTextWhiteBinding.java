/*
 * Wraps a layout whose whole root is one AppCompatTextView as a ViewBinding; the private
 * constructor stores that view, and getRoot returns it unchanged.
 */
package com.belvonor.android.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

@SuppressWarnings("unused")
public final class NewsHomeSearchTextWhiteBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  private NewsHomeSearchTextWhiteBinding(@NonNull AppCompatTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

}
