/*
 * View binding for the activity_select_ugc_list layout, whose root is a DrawerLayout. inflate
 * builds the tree and passes it to bind. bind looks up six views and two included layouts by id in
 * a fixed order, binding each include at once, and throws NullPointerException naming the first id
 * it cannot find. The drawer itself is never looked up: the root view serves as the drawer, so the
 * same object is stored both as root and as drawerLayout.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

/**
 * The constructor is private, so instances only come from bind, and every field is final and
 * non-null.
 */
public final class ActivitySelectUgcListBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout root;

  @NonNull
  public final AppCompatTextView btnAdd;

  @NonNull
  public final AppCompatTextView btnCancelSelect;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final RelativeLayout layoutEdit;

  @NonNull
  public final LayoutSearchFilterBinding layoutSearchFilter;

  @NonNull
  public final LayoutSearchTitleBinding layoutSearchTitle;

  @NonNull
  public final AppCompatTextView tvSelectAll;

  private ActivitySelectUgcListBinding(@NonNull DrawerLayout root,
      @NonNull AppCompatTextView btnAdd, @NonNull AppCompatTextView btnCancelSelect,
      @NonNull FrameLayout contentLayout, @NonNull DrawerLayout drawerLayout,
      @NonNull RelativeLayout layoutEdit, @NonNull LayoutSearchFilterBinding layoutSearchFilter,
      @NonNull LayoutSearchTitleBinding layoutSearchTitle,
      @NonNull AppCompatTextView tvSelectAll) {
    this.root = root;
    this.btnAdd = btnAdd;
    this.btnCancelSelect = btnCancelSelect;
    this.contentLayout = contentLayout;
    this.drawerLayout = drawerLayout;
    this.layoutEdit = layoutEdit;
    this.layoutSearchFilter = layoutSearchFilter;
    this.layoutSearchTitle = layoutSearchTitle;
    this.tvSelectAll = tvSelectAll;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivitySelectUgcListBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false return a root with no parent, for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectUgcListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so root is this layout's own DrawerLayout and not the parent;
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_select_ugc_list, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectUgcListBinding bind(@NonNull View rootView) {
    // id always holds the most recent id looked up, which the throw after the block turns into a
    // resource name.
    int id;
    missingId: {
      id = R.id.btn_add;
      AppCompatTextView btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btn_cancel_select;
      AppCompatTextView btnCancelSelect = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelSelect == null) {
        break missingId;
      }

      id = R.id.content_layout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The drawer is the root itself, cast directly with no lookup, so it cannot cause a
      // missing-view failure; a root of another type throws ClassCastException here instead.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.layout_edit;
      RelativeLayout layoutEdit = ViewBindings.findChildViewById(rootView, id);
      if (layoutEdit == null) {
        break missingId;
      }

      id = R.id.layout_search_filter;
      // The include is found as a plain View first; its own binding is then built from it.
      View layoutSearchFilter = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchFilter == null) {
        break missingId;
      }
      // The nested bind runs before the later ids are checked, so a missing view inside the filter
      // layout throws from this call first.
      LayoutSearchFilterBinding binding_layoutSearchFilter = LayoutSearchFilterBinding.bind(layoutSearchFilter);

      id = R.id.layout_search_title;
      View layoutSearchTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchTitle == null) {
        break missingId;
      }
      // The title include is bound the same way, and any failure inside it also throws from the
      // nested bind.
      LayoutSearchTitleBinding binding_layoutSearchTitle = LayoutSearchTitleBinding.bind(layoutSearchTitle);

      id = R.id.tv_select_all;
      AppCompatTextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAll == null) {
        break missingId;
      }

      // rootView is passed twice, as root and as drawerLayout, so both fields refer to the same
      // DrawerLayout object.
      return new ActivitySelectUgcListBinding((DrawerLayout) rootView, btnAdd, btnCancelSelect,
          contentLayout, drawerLayout, layoutEdit, binding_layoutSearchFilter,
          binding_layoutSearchTitle, tvSelectAll);
    }
    // For example, if only the select-all text is missing, the message names the resource for
    // tv_select_all.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
