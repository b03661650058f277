/*
 * Declares the data-binding base for the search index deal layout, exposing one RecyclerView that
 * FragmentSearchIndexDealLayoutBindingImpl fills.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding for the deal tab of the search index (SearchIndexDealFragment): its list.
 */
public abstract class FragmentSearchIndexDealLayoutBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Passes the first three arguments to ViewDataBinding unchanged.
   */
  protected FragmentSearchIndexDealLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }
}
