package com.belvonor.android.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding for one text row of the comment error report; the row is its root text view.
 */
public abstract class ViewCommentReportErrorTextItemBinding extends ViewDataBinding {
  protected ViewCommentReportErrorTextItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
