/*
 * Gives typed access to every required view of activity_public_test without repeated lookups. The
 * inflate overloads inflate the layout detached, add it to a parent if asked, and pass it to bind.
 * bind looks up each id in turn and stops at the first one missing, throwing a
 * NullPointerException with that id's resource name. Otherwise it wraps the subcategories include
 * in its own binding and builds the object. Every field is final, so an instance keeps the views
 * found at bind time.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.CustomLoadingBar;

/**
 * View binding of activity_public_test: the public-test topic with its title bar, subcategories, products, sort choices, the pager of its posts and the loading bar.
 */
public final class ActivityPublicTestBinding implements ViewBinding {
  /**
   * Cast from the view passed to bind; a root that is not a LinearLayout throws ClassCastException
   * there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final RelativeLayout contentTitleLayout;

  /**
   * Widget from com.mb.library; only its type is used here.
   */
  @NonNull
  public final CustomLoadingBar customLoadingBar;

  @NonNull
  public final RadioGroup sortGuide;

  @NonNull
  public final LinearLayout sortLayout;

  @NonNull
  public final RecyclerView spRecycler;

  /**
   * Binding of the included subcategories layout, built by LayoutSubcategoriesBinding.bind on the
   * include's root view.
   */
  @NonNull
  public final LayoutSubcategoriesBinding subcategories;

  @NonNull
  public final TextView titleSubText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so instances come only from bind, which has found every argument before calling it.
   */
  private ActivityPublicTestBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnBack,
      @NonNull RelativeLayout contentTitleLayout,
      @NonNull CustomLoadingBar customLoadingBar,
      @NonNull RadioGroup sortGuide,
      @NonNull LinearLayout sortLayout,
      @NonNull RecyclerView spRecycler,
      @NonNull LayoutSubcategoriesBinding subcategories,
      @NonNull TextView titleSubText,
      @NonNull TextView titleText,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.contentTitleLayout = contentTitleLayout;
    this.customLoadingBar = customLoadingBar;
    this.sortGuide = sortGuide;
    this.sortLayout = sortLayout;
    this.spRecycler = spRecycler;
    this.subcategories = subcategories;
    this.titleSubText = titleSubText;
    this.titleText = titleText;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPublicTestBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root's layout params are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPublicTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and adds the view below, so the root handed to bind is the layout's
    // own root and not parent.
    View root = inflater.inflate(R.layout.activity_public_test, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPublicTestBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the absent view; reaching
    // the return means all nine lookups succeeded.
    missingId: {
      id = R.id.content_title_layout;
      // ViewBindings.findChildViewById searches the children of rootView, not rootView itself.
      RelativeLayout contentTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentTitleLayout == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.title_sub_text;
      TextView titleSubText = ViewBindings.findChildViewById(rootView, id);
      if (titleSubText == null) {
        break missingId;
      }

      id = R.id.sp_recycler;
      RecyclerView spRecycler = ViewBindings.findChildViewById(rootView, id);
      if (spRecycler == null) {
        break missingId;
      }

      id = R.id.sort_layout;
      LinearLayout sortLayout = ViewBindings.findChildViewById(rootView, id);
      if (sortLayout == null) {
        break missingId;
      }

      id = R.id.sort_guide;
      RadioGroup sortGuide = ViewBindings.findChildViewById(rootView, id);
      if (sortGuide == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.custom_loading_bar;
      CustomLoadingBar customLoadingBar = ViewBindings.findChildViewById(rootView, id);
      if (customLoadingBar == null) {
        break missingId;
      }

      // The include is found as a plain View; its inner views are resolved by its own binding's
      // bind, which can throw for an id missing inside it.
      id = R.id.subcategories;
      View subcategories = ViewBindings.findChildViewById(rootView, id);
      if (subcategories == null) {
        break missingId;
      }
      LayoutSubcategoriesBinding binding_subcategories = LayoutSubcategoriesBinding.bind(subcategories);

      // Arguments follow the constructor's alphabetical parameter order, not the lookup order
      // above.
      return new ActivityPublicTestBinding((LinearLayout) rootView, btnBack, contentTitleLayout, customLoadingBar, sortGuide, sortLayout, spRecycler, binding_subcategories, titleSubText, titleText, viewPager);
    }
    // Example: if title_sub_text is absent, id still holds R.id.title_sub_text, and the message
    // ends with its full name, the app package followed by :id/title_sub_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
