/*
 * Binds fragment_search_destination: a LinearLayout root with two RecyclerViews, menu_list and
 * right_list. inflate inflates without attaching, adds the root to parent when asked, and passes
 * it to bind; bind looks up menu_list and then right_list under the root and, on the first miss,
 * throws a NullPointerException naming that id.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

/**
 * View binding of fragment_search_destination: the destination menu and the list beside it.
 */
public final class FragmentSearchDestinationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView menuList;

  @NonNull
  public final RecyclerView rightList;

  private FragmentSearchDestinationBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView menuList,
      @NonNull RecyclerView rightList) {
    this.rootView = rootView;
    this.menuList = menuList;
    this.rightList = rightList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchDestinationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchDestinationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; with attachToParent true it must not be null.
    View root = inflater.inflate(R.layout.fragment_search_destination, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchDestinationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.menu_list;
      // The result type comes from the receiving variable, so a view with this id of another class
      // fails at this assignment.
      RecyclerView menuList = ViewBindings.findChildViewById(rootView, id);
      if (menuList == null) {
        break missingId;
      }

      id = R.id.right_list;
      RecyclerView rightList = ViewBindings.findChildViewById(rootView, id);
      if (rightList == null) {
        break missingId;
      }

      return new FragmentSearchDestinationBinding((LinearLayout) rootView, menuList, rightList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // id still holds the last id tried, which is the missing one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
