package com.belvonor.android.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding with a CardView root only; nothing here assigns rootView, so getRoot returns null unless
 * set elsewhere.
 */
public final class PribenexPostItemImageBinding implements ViewBinding {
  @NonNull
  private CardView rootView;

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}
