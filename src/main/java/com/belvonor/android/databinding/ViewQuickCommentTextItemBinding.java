package com.belvonor.android.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding for one quick-comment text; the item is its root text view.
 */
public abstract class ViewQuickCommentTextItemBinding extends ViewDataBinding {
  protected ViewQuickCommentTextItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
