/*
 * View binding for ptr_to_refresh_recycler3 that joins two included bindings, the filter/sort bar
 * and the refresh layout, with a loading bar under one LinearLayout root. bind resolves them in
 * order: the filter/sort include, the refresh include, then the loading bar. Each include is bound
 * by its own class as soon as it is found. The first absent id stops the lookup and is reported by
 * name.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.CustomLoadingBar;

/**
 * View binding of ptr_to_refresh_recycler3: the product list with its filter/sort bar (included
 * layout_sp_filter_sort), the pull-to-refresh list (included smart_refresh_layout2) and the
 * loading bar.
 */
public final class PtrToRefreshRecycler3Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutSpFilterSortBinding filterSortBinding;

  @NonNull
  public final SmartRefreshLayout2Binding refreshBinding;

  @NonNull
  public final CustomLoadingBar loadingBar;

  private PtrToRefreshRecycler3Binding(@NonNull LinearLayout rootView,
      @NonNull LayoutSpFilterSortBinding filterSortBinding,
      @NonNull SmartRefreshLayout2Binding refreshBinding, @NonNull CustomLoadingBar loadingBar) {
    this.rootView = rootView;
    this.filterSortBinding = filterSortBinding;
    this.refreshBinding = refreshBinding;
    this.loadingBar = loadingBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PtrToRefreshRecycler3Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent; the caller adds the root later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PtrToRefreshRecycler3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflated root is what gets bound; a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.ptr_to_refresh_recycler3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PtrToRefreshRecycler3Binding bind(@NonNull View rootView) {
    int id;
    // If filter_sort_layout is missing, id still holds that id on break and nothing later is
    // searched.
    missingId: {
      id = R.id.filter_sort_layout;
      View filterSort = ViewBindings.findChildViewById(rootView, id);
      if (filterSort == null) {
        break missingId;
      }
      // Binding the include here means its six children are checked before the refresh include is
      // even searched; a gap there throws from LayoutSpFilterSortBinding.bind with its own
      // message.
      LayoutSpFilterSortBinding filterSortBinding = LayoutSpFilterSortBinding.bind(filterSort);
      id = R.id.refresh_binding;
      View refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }
      SmartRefreshLayout2Binding refreshBinding = SmartRefreshLayout2Binding.bind(refresh);
      // The loading bar is searched last, so a layout missing both it and an include reports the
      // include.
      id = R.id.custom_loading_bar;
      CustomLoadingBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }
      // The root must be a LinearLayout or the cast throws ClassCastException.
      return new PtrToRefreshRecycler3Binding((LinearLayout) rootView, filterSortBinding,
          refreshBinding, loadingBar);
    }
    // Reached only through a break, with id naming the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
