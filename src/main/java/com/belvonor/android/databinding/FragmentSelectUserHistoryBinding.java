/*
 * View binding for fragment_select_user_history. inflate builds the view tree unattached, adds it
 * to the parent if asked, and calls bind, which finds each required child by id and builds the
 * binding. The first id that is not found stops the search and is reported by resource name in a
 * NullPointerException.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.CustomLoadingBar;

/**
 * View binding of fragment_select_user_history: the included refresh list of the user history, its floating section name and the loading bar.
 */
public final class FragmentSelectUserHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomLoadingBar customLoadingBar;

  /**
   * Binding of the included refresh layout, which looks up that layout's own children.
   */
  @NonNull
  public final SmartRefreshLayoutBinding refreshLayout;

  @NonNull
  public final TextView sectionName;

  private FragmentSelectUserHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull CustomLoadingBar customLoadingBar,
      @NonNull SmartRefreshLayoutBinding refreshLayout,
      @NonNull TextView sectionName) {
    this.rootView = rootView;
    this.customLoadingBar = customLoadingBar;
    this.refreshLayout = refreshLayout;
    this.sectionName = sectionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectUserHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectUserHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, so bind gets this layout's root rather than the parent.
    // With attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_select_user_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectUserHistoryBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id tried, so on a break it names the missing view. For example, a
    // tree without custom_loading_bar fails there after section_name was found.
    missingId: {
      id = R.id.section_name;
      TextView sectionName = ViewBindings.findChildViewById(rootView, id);
      if (sectionName == null) {
        break missingId;
      }

      id = R.id.custom_loading_bar;
      CustomLoadingBar customLoadingBar = ViewBindings.findChildViewById(rootView, id);
      if (customLoadingBar == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      View refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }
      SmartRefreshLayoutBinding binding_refreshLayout = SmartRefreshLayoutBinding.bind(refreshLayout);

      // The cast requires the root itself to be a LinearLayout.
      return new FragmentSelectUserHistoryBinding((LinearLayout) rootView, customLoadingBar, binding_refreshLayout, sectionName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
