package com.belvonor.android.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding for the city filter panel of the local evaluation list; it binds its root only.
 */
public abstract class ViewEvaluationLocalCityFilterLayoutBinding extends ViewDataBinding {
  protected ViewEvaluationLocalCityFilterLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
