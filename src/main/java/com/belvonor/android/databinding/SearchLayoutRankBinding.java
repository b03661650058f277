/*
 * Holds the inflated search_layout_rank view, whose root is itself a TextView, so the binding
 * keeps no child views and getRoot returns that TextView. A view comes in either through inflate,
 * which then calls bind, or straight through bind.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import au.com.belvonor.android.R;

/**
 * View binding of search_layout_rank: the rank badge of a search result item, a TextView the adapters write its text into.
 */
public final class SearchLayoutRankBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private SearchLayoutRankBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchLayoutRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false only gives the root layout params that fit the parent; attaching
    // happens in the next step, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.search_layout_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchLayoutRankBinding bind(@NonNull View rootView) {
    // The check runs at run time because @NonNull is not enforced; the message names the
    // parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root of any type other than TextView fails this cast with ClassCastException.
    return new SearchLayoutRankBinding((TextView) rootView);
  }
}
