/*
 * View binding for the activity_choice_deal_list layout, whose root is a DrawerLayout. That root
 * is exposed twice, as the root and as drawerLayout. Bind looks up four included layouts in a
 * fixed order and wraps each one in its own binding class. The first missing id stops the lookup
 * and is reported in a NullPointerException. The one-argument inflate creates a detached tree, and
 * the three-argument form can attach it to a given parent.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

public final class ActivityChoiceDealListBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LayoutSearchDealHeaderBinding layoutSearchDealHeader;

  @NonNull
  public final LayoutSearchFilterBinding layoutSearchFilter;

  @NonNull
  public final LayoutSearchTitleBinding layoutSearchTitle;

  @NonNull
  public final PtrToRefreshRecycler5Binding ptrRecycler;

  private ActivityChoiceDealListBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout,
      @NonNull LayoutSearchDealHeaderBinding layoutSearchDealHeader,
      @NonNull LayoutSearchFilterBinding layoutSearchFilter,
      @NonNull LayoutSearchTitleBinding layoutSearchTitle,
      @NonNull PtrToRefreshRecycler5Binding ptrRecycler) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.layoutSearchDealHeader = layoutSearchDealHeader;
    this.layoutSearchFilter = layoutSearchFilter;
    this.layoutSearchTitle = layoutSearchTitle;
    this.ptrRecycler = ptrRecycler;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChoiceDealListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChoiceDealListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; the view is added by hand, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_choice_deal_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChoiceDealListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id before searching. The order below therefore decides which id is
    // named when several are missing: here the deal header is checked first and the recycler last.
    missingId: {
      // The drawer is the root itself, so no lookup is done. The cast fails with a
      // ClassCastException if the root is another view type.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.layout_search_deal_header;
      View layoutSearchDealHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchDealHeader == null) {
        break missingId;
      }
      // Each nested binding is created as soon as its view is found, before the later ids are
      // checked.
      LayoutSearchDealHeaderBinding binding_layoutSearchDealHeader = LayoutSearchDealHeaderBinding.bind(layoutSearchDealHeader);

      id = R.id.layout_search_filter;
      View layoutSearchFilter = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchFilter == null) {
        break missingId;
      }
      LayoutSearchFilterBinding binding_layoutSearchFilter = LayoutSearchFilterBinding.bind(layoutSearchFilter);

      id = R.id.layout_search_title;
      View layoutSearchTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchTitle == null) {
        break missingId;
      }
      LayoutSearchTitleBinding binding_layoutSearchTitle = LayoutSearchTitleBinding.bind(layoutSearchTitle);

      id = R.id.ptr_to_refresh_recycler;
      View ptrRecycler = ViewBindings.findChildViewById(rootView, id);
      if (ptrRecycler == null) {
        break missingId;
      }
      PtrToRefreshRecycler5Binding binding_ptrRecycler = PtrToRefreshRecycler5Binding.bind(ptrRecycler);

      // The root and drawerLayout refer to the same DrawerLayout object.
      return new ActivityChoiceDealListBinding((DrawerLayout) rootView, drawerLayout,
          binding_layoutSearchDealHeader, binding_layoutSearchFilter, binding_layoutSearchTitle,
          binding_ptrRecycler);
    }
    // Reached only by a break, so id holds the missing view's id, which is turned into its
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
