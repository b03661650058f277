/*
 * Binds the pop_sp_sort layout, a RelativeLayout root holding an empty view and a sort
 * RecyclerView, to typed fields. inflate creates the tree unattached, optionally adds it to
 * parent, and passes it to bind. bind requires both children and throws a NullPointerException
 * naming the first ID that is absent.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

public final class PopSpSortBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View emptyView;

  @NonNull
  public final RecyclerView recycleSort;

  private PopSpSortBinding(@NonNull RelativeLayout rootView, @NonNull View emptyView,
      @NonNull RecyclerView recycleSort) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.recycleSort = recycleSort;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopSpSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root; with true the inflater would return
    // parent, and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.pop_sp_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopSpSortBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so leaving the block early reports the right resource:
    // empty_view is checked first, so if both views are absent only empty_view is named.
    missingId: {
      id = R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.recycle_sort;
      RecyclerView recycleSort = ViewBindings.findChildViewById(rootView, id);
      if (recycleSort == null) {
        break missingId;
      }

      // This line runs only when both lookups succeed, and rootView must be a RelativeLayout for
      // the cast.
      return new PopSpSortBinding((RelativeLayout) rootView, emptyView, recycleSort);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
