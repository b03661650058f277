/*
 * Binds fragment_disclosure_search: a LinearLayout root with a head LinearLayout, a sort
 * RadioGroup, a divider view, a CustomLoadingBar and an included refresh layout. bind looks up the
 * five ids in turn. For the included layout, it binds the found view through
 * SmartRefreshLayoutBinding, so this binding holds a nested child binding rather than a bare view.
 * Any id that is not found ends in a NullPointerException naming it.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.CustomLoadingBar;

/**
 * View binding of fragment_disclosure_search: the sort head, the included refresh list and the loading bar of the disclosure results.
 */
public final class FragmentDisclosureSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomLoadingBar customLoadingBar;

  @NonNull
  public final View line2;

  @NonNull
  public final LinearLayout llHead;

  /**
   * This is a child binding for the included layout, not a View; reach its views through this
   * object.
   */
  @NonNull
  public final SmartRefreshLayoutBinding refreshLayout;

  @NonNull
  public final RadioGroup sortGroup;

  private FragmentDisclosureSearchBinding(@NonNull LinearLayout rootView,
      @NonNull CustomLoadingBar customLoadingBar,
      @NonNull View line2,
      @NonNull LinearLayout llHead,
      @NonNull SmartRefreshLayoutBinding refreshLayout,
      @NonNull RadioGroup sortGroup) {
    this.rootView = rootView;
    this.customLoadingBar = customLoadingBar;
    this.line2 = line2;
    this.llHead = llHead;
    this.refreshLayout = refreshLayout;
    this.sortGroup = sortGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDisclosureSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDisclosureSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is a separate addView, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_disclosure_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDisclosureSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ll_head;
      LinearLayout llHead = ViewBindings.findChildViewById(rootView, id);
      if (llHead == null) {
        break missingId;
      }

      id = R.id.sort_group;
      RadioGroup sortGroup = ViewBindings.findChildViewById(rootView, id);
      if (sortGroup == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.custom_loading_bar;
      CustomLoadingBar customLoadingBar = ViewBindings.findChildViewById(rootView, id);
      if (customLoadingBar == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      // Looked up as a plain View and handed to SmartRefreshLayoutBinding.bind. An exception
      // thrown inside that call propagates out of this method instead of reaching the missingId
      // message below.
      View refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }
      SmartRefreshLayoutBinding binding_refreshLayout = SmartRefreshLayoutBinding.bind(refreshLayout);

      // Arguments follow the alphabetical order of the field names, and the cast requires the root
      // to be a LinearLayout.
      return new FragmentDisclosureSearchBinding((LinearLayout) rootView, customLoadingBar, line2, llHead, binding_refreshLayout, sortGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
