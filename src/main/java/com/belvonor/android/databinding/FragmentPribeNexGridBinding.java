/*
 * Binds fragment_pribe_nex_grid, whose LinearLayout root holds two included layouts. bind finds
 * each include's root view by id and passes it to that include's own binding class, so the fields
 * hold nested bindings rather than plain views. inflate inflates detached, optionally adds the
 * root to parent, then calls bind; the first absent id stops the lookup and is named in a
 * NullPointerException.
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

/**
 * View binding of fragment_pribe_nex_grid: the included order-type selector (latest / hot) and the included refresh list (with its loading bar) of the posts grid.
 */
public final class FragmentPribeNexGridBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemOrderTypeSelectorBinding orderTypeSelector;

  @NonNull
  public final PtrToRefreshRecycler5Binding ptrRefresh;

  private FragmentPribeNexGridBinding(@NonNull LinearLayout rootView,
      @NonNull ItemOrderTypeSelectorBinding orderTypeSelector,
      @NonNull PtrToRefreshRecycler5Binding ptrRefresh) {
    this.rootView = rootView;
    this.orderTypeSelector = orderTypeSelector;
    this.ptrRefresh = ptrRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPribeNexGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPribeNexGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; it must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_pribe_nex_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPribeNexGridBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.order_type_selector;
      View orderTypeSelector = ViewBindings.findChildViewById(rootView, id);
      if (orderTypeSelector == null) {
        break missingId;
      }
      // The include's root view is handed to its own binding class, and that nested binding, not
      // the raw view, is what the field keeps.
      ItemOrderTypeSelectorBinding binding_orderTypeSelector = ItemOrderTypeSelectorBinding.bind(orderTypeSelector);

      id = R.id.ptr_refresh;
      View ptrRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ptrRefresh == null) {
        break missingId;
      }
      PtrToRefreshRecycler5Binding binding_ptrRefresh = PtrToRefreshRecycler5Binding.bind(ptrRefresh);

      return new FragmentPribeNexGridBinding((LinearLayout) rootView, binding_orderTypeSelector, binding_ptrRefresh);
    }
    // id is the last one set before the break, so the message names order_type_selector or
    // ptr_refresh, whichever was missing first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
