/*
 * View binding for the activity_brand_store_category_hot layout. Inflate builds the view tree, and
 * bind finds two included layouts by id and wraps each one in its own binding class. The root must
 * be a LinearLayout because bind casts it. When either id is absent, bind throws a
 * NullPointerException whose message names the missing resource.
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

public final class ActivityBrandStoreCategoryHotBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PtrToRefreshRecycler4Binding ptrRecycler;

  @NonNull
  public final TitleCustomerLayoutBinding titleLayout;

  private ActivityBrandStoreCategoryHotBinding(@NonNull LinearLayout rootView,
      @NonNull PtrToRefreshRecycler4Binding ptrRecycler,
      @NonNull TitleCustomerLayoutBinding titleLayout) {
    this.rootView = rootView;
    this.ptrRecycler = ptrRecycler;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBrandStoreCategoryHotBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is inflated with no parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBrandStoreCategoryHotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the view is added by hand afterwards. When
    // attachToParent is true, parent must be non-null for addView to work.
    View root = inflater.inflate(R.layout.activity_brand_store_category_hot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBrandStoreCategoryHotBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching. A break therefore leaves id holding the
    // first missing view, and the code after the block reports it.
    missingId: {
      id = R.id.ptr_to_refresh_recycler;
      View ptrRecycler = ViewBindings.findChildViewById(rootView, id);
      if (ptrRecycler == null) {
        break missingId;
      }
      // The nested binding is built at once, before the next id is checked.
      PtrToRefreshRecycler4Binding binding_ptrRecycler = PtrToRefreshRecycler4Binding.bind(ptrRecycler);

      id = R.id.title_customer_layout;
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      TitleCustomerLayoutBinding binding_titleLayout = TitleCustomerLayoutBinding.bind(titleLayout);

      return new ActivityBrandStoreCategoryHotBinding((LinearLayout) rootView, binding_ptrRecycler,
          binding_titleLayout);
    }
    // getResourceName turns the integer id into its package:type/name text for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
