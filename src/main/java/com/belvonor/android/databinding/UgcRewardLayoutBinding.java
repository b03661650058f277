/*
 * Holds a root of plain View type for the ViewBinding interface, so getRoot makes no promise about
 * a narrower type.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class UgcRewardLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private UgcRewardLayoutBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
