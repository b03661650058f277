/*
 * Wraps a TextView as the root of a view binding; the private constructor stores it and getRoot
 * returns it, with no child fields.
 */
package com.belvonor.android.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemSingleProductSubjectTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemSingleProductSubjectTitleBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
