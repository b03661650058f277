/*
 * Binds the pribenex_mention_list_fragment layout. inflate builds it and calls bind, which looks
 * up the app bar, loading bar, header and refresh area under the root and then builds the binding.
 * The refresh area is not kept as a plain view: its found view is handed to
 * SmartRefreshLayoutBinding.bind, and that nested binding is stored. A missing child stops bind
 * with a NullPointerException naming the first missing id.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.google.android.material.appbar.AppBarLayout;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.draleren.expressnews.pribenex.detail.MentionListHeaderLayout;

/**
 * Holds the views of pribenex_mention_list_fragment; the root CoordinatorLayout is exposed both as
 * rootView and as coordinator.
 */
public final class PribenexMentionListFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final CustomLoadingBar loadingBar;

  @NonNull
  public final MentionListHeaderLayout mentionListHeader;

  @NonNull
  public final SmartRefreshLayoutBinding refreshLayout;

  private PribenexMentionListFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull CoordinatorLayout coordinator,
      @NonNull CustomLoadingBar loadingBar, @NonNull MentionListHeaderLayout mentionListHeader,
      @NonNull SmartRefreshLayoutBinding refreshLayout) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.coordinator = coordinator;
    this.loadingBar = loadingBar;
    this.mentionListHeader = mentionListHeader;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PribenexMentionListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root itself for bind, with parent used
    // only for layout params; attaching with true needs a non-null parent.
    View root = inflater.inflate(R.layout.pribenex_mention_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PribenexMentionListFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // The coordinator is the root itself, taken by a cast rather than a lookup, because
      // findChildViewById searches only below the root. rootView and coordinator therefore
      // reference the same object, and a root that is not a CoordinatorLayout fails here with
      // ClassCastException.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      // The loadingBar field is found under the custom_loading_bar id.
      id = R.id.custom_loading_bar;
      CustomLoadingBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.mention_list_header;
      MentionListHeaderLayout mentionListHeader = ViewBindings.findChildViewById(rootView, id);
      if (mentionListHeader == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      View refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }
      // This runs only after the null check, so the nested bind always receives a found view;
      // anything it throws leaves this bind without a result.
      SmartRefreshLayoutBinding binding_refreshLayout = SmartRefreshLayoutBinding.bind(refreshLayout);

      return new PribenexMentionListFragmentBinding((CoordinatorLayout) rootView, appBar,
          coordinator, loadingBar, mentionListHeader, binding_refreshLayout);
    }
    // Example: a layout lacking mention_list_header breaks with id equal to
    // R.id.mention_list_header, and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
