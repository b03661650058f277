package com.belvonor.android.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding for the category filter panel of the local evaluation list; it binds its root only.
 */
public abstract class ViewEvaluationLocalCategoryFilterLayoutBinding extends ViewDataBinding {
  protected ViewEvaluationLocalCategoryFilterLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
