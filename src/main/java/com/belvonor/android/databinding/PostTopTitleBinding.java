/*
 * Wraps a LinearLayout root and returns it from getRoot; with only a private constructor and no
 * inflate or bind method, this class creates no instances itself.
 */
package com.belvonor.android.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PostTopTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PostTopTitleBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
