/*
 * View binding for ptr_to_refresh_layout_recycler that holds the loading bar and the binding of
 * the included refresh layout. inflate builds the tree and passes its root to bind. bind looks up
 * the loading bar and then the include's root under it, and binds the include through
 * SmartRefreshLayout2Binding.bind. A missing id ends in a NullPointerException naming that id.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.CustomLoadingBar;

/**
 * View binding of ptr_to_refresh_layout_recycler: the pull-to-refresh list of the deal list layout (the included smart_refresh_layout2) and the loading bar over it.
 */
public final class PtrToRefreshLayoutRecyclerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomLoadingBar loadingBar;

  @NonNull
  public final SmartRefreshLayout2Binding refreshContainer;

  private PtrToRefreshLayoutRecyclerBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomLoadingBar loadingBar,
      @NonNull SmartRefreshLayout2Binding refreshContainer) {
    this.rootView = rootView;
    this.loadingBar = loadingBar;
    this.refreshContainer = refreshContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PtrToRefreshLayoutRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root carries no parent layout params until the caller adds
    // it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PtrToRefreshLayoutRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so the inflated root, not the parent, is returned and bound;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.ptr_to_refresh_layout_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PtrToRefreshLayoutRecyclerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.custom_loading_bar;
      CustomLoadingBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.refresh_container;
      // The include is first found as a plain View; only its own binding class knows the views
      // inside it.
      View refreshContainer = ViewBindings.findChildViewById(rootView, id);
      if (refreshContainer == null) {
        break missingId;
      }
      // A missing view inside the include throws from this call with that class's own message, not
      // from the labelled block here.
      SmartRefreshLayout2Binding binding_refreshContainer = SmartRefreshLayout2Binding.bind(refreshContainer);

      // The root must be a RelativeLayout or the cast throws ClassCastException.
      return new PtrToRefreshLayoutRecyclerBinding((RelativeLayout) rootView, loadingBar, binding_refreshContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
