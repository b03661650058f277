package com.belvonor.android.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding for the static Amazon title row of the search correction list (AmazonHOneProvider).
 */
public abstract class ItemSearchErrorCorrectionAmazonHOneViewBinding extends ViewDataBinding {
  protected ItemSearchErrorCorrectionAmazonHOneViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
