package com.belvonor.android.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding for the static Amazon row of the search correction list (AmazonProvider).
 */
public abstract class ItemSearchErrorCorrectionAmazonViewBinding extends ViewDataBinding {
  protected ItemSearchErrorCorrectionAmazonViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
