package com.belvonor.android.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding for the store filter panel of the local evaluation list; it binds its root only.
 */
public abstract class ViewEvaluationLocalStoreFilterLayoutBinding extends ViewDataBinding {
  protected ViewEvaluationLocalStoreFilterLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
