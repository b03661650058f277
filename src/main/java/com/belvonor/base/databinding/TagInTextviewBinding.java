/*
 * Implements ViewBinding with a single TextView as the root view, which getRoot returns as stored.
 */
package com.belvonor.base.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TagInTextviewBinding implements ViewBinding {
  @NonNull
  private TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
