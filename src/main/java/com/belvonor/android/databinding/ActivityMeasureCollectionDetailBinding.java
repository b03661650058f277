/*
 * Binds a measure-collection detail layout whose root is a RelativeLayout. The layout holds an app
 * bar with a collapsing toolbar, two back buttons, sort radio buttons inside a radio group,
 * several text views, a loading bar, a background image, an indicator and a view pager. inflate
 * inflates the layout and hands the root to bind. bind finds all nineteen child views in a fixed
 * order and stops at the first one that is absent. A binding is built only when every lookup
 * succeeds, so no public field is ever null.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mb.library.ui.slideback.SlideBackCompatibleViewPager;
import com.mb.library.ui.widget.CustomLoadingBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * The public final fields give direct, typed access to each view; the private root is exposed only
 * through getRoot.
 */
public final class ActivityMeasureCollectionDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The app bar and the collapsing toolbar are bound as separate fields, so a caller can work with
   * either one without walking the view tree.
   */
  @NonNull
  public final AppBarLayout appBar;

  /**
   * btnBack and btnBackTrans are two ImageButtons with distinct ids; both must exist in the layout
   * for bind to succeed.
   */
  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageButton btnBackTrans;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final CoordinatorLayout contentLayout;

  @NonNull
  public final RelativeLayout contentTitleLayout;

  @NonNull
  public final CustomLoadingBar customLoadingBar;

  @NonNull
  public final ImageView imgBg;

  @NonNull
  public final MagicIndicator magicIndicator;

  /**
   * rbHot and rbNew are bound on their own as well as through rgSort, so callers can change a
   * button directly or read the group's checked state.
   */
  @NonNull
  public final RadioButton rbHot;

  @NonNull
  public final RadioButton rbNew;

  @NonNull
  public final RadioGroup rgSort;

  @NonNull
  public final RelativeLayout titleBarTrans;

  @NonNull
  public final TextView titleSubText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView txtLeft;

  @NonNull
  public final TextView txtMsg;

  @NonNull
  public final TextView txtName;

  @NonNull
  public final SlideBackCompatibleViewPager viewPager;

  /**
   * The constructor is private, so instances come only from bind; the argument order has to match
   * the call at the end of bind.
   */
  private ActivityMeasureCollectionDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ImageButton btnBack, @NonNull ImageButton btnBackTrans,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull CoordinatorLayout contentLayout,
      @NonNull RelativeLayout contentTitleLayout, @NonNull CustomLoadingBar customLoadingBar,
      @NonNull ImageView imgBg, @NonNull MagicIndicator magicIndicator, @NonNull RadioButton rbHot,
      @NonNull RadioButton rbNew, @NonNull RadioGroup rgSort, @NonNull RelativeLayout titleBarTrans,
      @NonNull TextView titleSubText, @NonNull TextView titleText, @NonNull TextView txtLeft,
      @NonNull TextView txtMsg, @NonNull TextView txtName,
      @NonNull SlideBackCompatibleViewPager viewPager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnBack = btnBack;
    this.btnBackTrans = btnBackTrans;
    this.collapsingToolbar = collapsingToolbar;
    this.contentLayout = contentLayout;
    this.contentTitleLayout = contentTitleLayout;
    this.customLoadingBar = customLoadingBar;
    this.imgBg = imgBg;
    this.magicIndicator = magicIndicator;
    this.rbHot = rbHot;
    this.rbNew = rbNew;
    this.rgSort = rgSort;
    this.titleBarTrans = titleBarTrans;
    this.titleSubText = titleSubText;
    this.titleText = titleText;
    this.txtLeft = txtLeft;
    this.txtMsg = txtMsg;
    this.txtName = txtName;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout root that bind cast from the view it was given.
    return rootView;
  }

  @NonNull
  public static ActivityMeasureCollectionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, which suits views that are later set as an activity's
    // content or added by hand.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeasureCollectionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false in the inflater call so the inflater only builds layout params from
    // parent; the explicit addView below does any attaching.
    View root = inflater.inflate(R.layout.activity_measure_collection_detail, parent, false);
    // A true attachToParent needs a non-null parent, since parent.addView is called directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs the same checks whether the root came from here or from elsewhere.
    return bind(root);
  }

  @NonNull
  public static ActivityMeasureCollectionDetailBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so its last value, the id of the view that failed,
    // is still readable after a break.
    int id;
    // Lookups go in the order of the fields. Each one writes id first, then searches, and breaks
    // out on null; if app_bar and btn_back are found but btn_back_trans is not, id ends as
    // R.id.btn_back_trans.
    missingId: {
      id = R.id.app_bar;
      // findChildViewById searches the descendants of rootView for the id; the result is cast to
      // the declared type, so a view of another type would fail with a ClassCastException.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_back_trans;
      ImageButton btnBackTrans = ViewBindings.findChildViewById(rootView, id);
      if (btnBackTrans == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.content_layout;
      // The CoordinatorLayout that holds the content is looked up like any other child view; it
      // must be present for bind to return.
      CoordinatorLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.content_title_layout;
      RelativeLayout contentTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentTitleLayout == null) {
        break missingId;
      }

      id = R.id.custom_loading_bar;
      // CustomLoadingBar comes from a library widget package and is only looked up and stored
      // here.
      CustomLoadingBar customLoadingBar = ViewBindings.findChildViewById(rootView, id);
      if (customLoadingBar == null) {
        break missingId;
      }

      id = R.id.img_bg;
      ImageView imgBg = ViewBindings.findChildViewById(rootView, id);
      if (imgBg == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.rb_hot;
      RadioButton rbHot = ViewBindings.findChildViewById(rootView, id);
      if (rbHot == null) {
        break missingId;
      }

      id = R.id.rb_new;
      RadioButton rbNew = ViewBindings.findChildViewById(rootView, id);
      if (rbNew == null) {
        break missingId;
      }

      id = R.id.rg_sort;
      RadioGroup rgSort = ViewBindings.findChildViewById(rootView, id);
      if (rgSort == null) {
        break missingId;
      }

      id = R.id.title_bar_trans;
      RelativeLayout titleBarTrans = ViewBindings.findChildViewById(rootView, id);
      if (titleBarTrans == null) {
        break missingId;
      }

      id = R.id.title_sub_text;
      TextView titleSubText = ViewBindings.findChildViewById(rootView, id);
      if (titleSubText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.txt_left;
      TextView txtLeft = ViewBindings.findChildViewById(rootView, id);
      if (txtLeft == null) {
        break missingId;
      }

      id = R.id.txt_msg;
      TextView txtMsg = ViewBindings.findChildViewById(rootView, id);
      if (txtMsg == null) {
        break missingId;
      }

      id = R.id.txt_name;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.view_pager;
      // The view pager is the last lookup, so it is reached only when all eighteen earlier views
      // were found.
      SlideBackCompatibleViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Casts rootView to RelativeLayout; a layout with a different root type throws
      // ClassCastException here, after every child was found.
      return new ActivityMeasureCollectionDetailBinding((RelativeLayout) rootView, appBar, btnBack,
          btnBackTrans, collapsingToolbar, contentLayout, contentTitleLayout, customLoadingBar,
          imgBg, magicIndicator, rbHot, rbNew, rgSort, titleBarTrans, titleSubText, titleText,
          txtLeft, txtMsg, txtName, viewPager);
    }
    // Reached only through a break; the resource name of the first missing id goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
