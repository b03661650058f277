/*
 * View binding for the activity_single_pro_tag layout, a LinearLayout holding two included
 * layouts. inflate builds the tree and passes it to bind. bind finds each include by id and binds
 * it at once with that layout's own binding class, so the result exposes only the two nested
 * bindings besides the root. A missing include id makes bind throw NullPointerException naming the
 * id.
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
 * The constructor is private, so instances only come from bind.
 */
public final class ActivitySingleProTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final PtrToRefreshRecycler3Binding ptrToRefreshRecycler;

  @NonNull
  public final TitleCustomerLayoutBinding titleCustomerLayout;

  private ActivitySingleProTagBinding(@NonNull LinearLayout root,
      @NonNull PtrToRefreshRecycler3Binding ptrToRefreshRecycler,
      @NonNull TitleCustomerLayoutBinding titleCustomerLayout) {
    this.root = root;
    this.ptrToRefreshRecycler = ptrToRefreshRecycler;
    this.titleCustomerLayout = titleCustomerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivitySingleProTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySingleProTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so root is its own root; addView below attaches it
    // when asked, and parent must not be null then.
    View root = inflater.inflate(R.layout.activity_single_pro_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySingleProTagBinding bind(@NonNull View rootView) {
    int id;
    // Each break skips the constructor and falls through to the throw, which names the id that
    // failed.
    missingId: {
      id = R.id.ptr_to_refresh_recycler;
      View ptrToRefreshRecycler = ViewBindings.findChildViewById(rootView, id);
      if (ptrToRefreshRecycler == null) {
        break missingId;
      }
      // Binding happens right after the lookup, so a view missing inside the refresh recycler
      // layout throws from this call before the title include is checked.
      PtrToRefreshRecycler3Binding binding_ptrToRefreshRecycler = PtrToRefreshRecycler3Binding.bind(ptrToRefreshRecycler);

      id = R.id.title_customer_layout;
      View titleCustomerLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleCustomerLayout == null) {
        break missingId;
      }
      // The title include is bound the same way; its own bind reports any view missing inside it.
      TitleCustomerLayoutBinding binding_titleCustomerLayout = TitleCustomerLayoutBinding.bind(titleCustomerLayout);

      // The cast requires a LinearLayout root; a different root type throws ClassCastException.
      return new ActivitySingleProTagBinding((LinearLayout) rootView,
          binding_ptrToRefreshRecycler, binding_titleCustomerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
