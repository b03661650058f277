/*
 * Wraps a LinearLayout root as a ViewBinding: the private constructor stores the view in a final
 * field, and getRoot returns that same instance on every call.
 */
package com.belvonor.android.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

@SuppressWarnings("unused")
public final class NewsDetailHeaderWebAboveSpDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private NewsDetailHeaderWebAboveSpDetailBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
