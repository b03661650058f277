/*
 * Binds fragment_push_message: a LinearLayout root holding a PushMessageHeaderLayout and an
 * included layout. bind looks up the header first, then the include's root, which it passes to
 * PtrToRefreshRecycler4Binding.bind; the first missing id ends the lookup and is reported by name
 * in a NullPointerException. inflate inflates detached, optionally attaches to parent, and binds.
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

import com.draleren.expressnews.push.ui.PushMessageHeaderLayout;

/**
 * View binding of fragment_push_message: the filter header over the included refresh list (with its loading bar) of the push messages.
 */
public final class FragmentPushMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PtrToRefreshRecycler4Binding contentBinding;

  @NonNull
  public final PushMessageHeaderLayout filterLayout;

  private FragmentPushMessageBinding(@NonNull LinearLayout rootView,
      @NonNull PtrToRefreshRecycler4Binding contentBinding,
      @NonNull PushMessageHeaderLayout filterLayout) {
    this.rootView = rootView;
    this.contentBinding = contentBinding;
    this.filterLayout = filterLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPushMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPushMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets it supply layout params while the return value stays
    // the layout root; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_push_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPushMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.filter_layout;
      // The lookup's result type comes from the receiving variable, so a view with this id of
      // another class fails with a ClassCastException at this assignment.
      PushMessageHeaderLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterLayout == null) {
        break missingId;
      }

      id = R.id.content_binding;
      View contentBinding = ViewBindings.findChildViewById(rootView, id);
      if (contentBinding == null) {
        break missingId;
      }
      PtrToRefreshRecycler4Binding binding_contentBinding = PtrToRefreshRecycler4Binding.bind(contentBinding);

      // The constructor takes the include before the header, the reverse of the lookup order.
      return new FragmentPushMessageBinding((LinearLayout) rootView, binding_contentBinding, filterLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
