/*
 * Keeps the layout's one list view in a public final field so callers reach it without a lookup; a
 * subclass finds the RecyclerView in the inflated tree and hands it to the protected constructor.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding for the post tab of the search index (SearchIndexUgcFragment): its list.
 */
public abstract class FragmentSearchIndexUgcLayoutBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  protected FragmentSearchIndexUgcLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }
}
