/*
 * Binds the rank home screen layout and exposes its views as final fields. inflate creates the
 * view tree and hands it to bind; bind can also be called directly on a tree that is already
 * inflated. bind looks up ten child IDs in a fixed order and takes the root itself as the
 * coordinator layout. It fails fast with a NullPointerException naming the first ID it cannot
 * find, so every field of a returned binding holds a non-null view.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mb.library.ui.widget.NestViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ActivityRankHomeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final AppCompatImageView btnBack;

  @NonNull
  public final AppCompatImageView btnBack2;

  @NonNull
  public final ImageView btnRight;

  @NonNull
  public final ImageView btnRight2;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  /**
   * Same object as rootView: bind takes it from the cast root, not from an ID lookup.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final RelativeLayout llMagicIndicator;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final NestViewPager viewPager;

  private ActivityRankHomeBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull AppCompatImageView btnBack, @NonNull AppCompatImageView btnBack2,
      @NonNull ImageView btnRight, @NonNull ImageView btnRight2,
      @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull RelativeLayout llMagicIndicator,
      @NonNull MagicIndicator magicIndicator, @NonNull RelativeLayout titleBar,
      @NonNull NestViewPager viewPager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnBack = btnBack;
    this.btnBack2 = btnBack2;
    this.btnRight = btnRight;
    this.btnRight2 = btnRight2;
    this.collapsingToolbar = collapsingToolbar;
    this.coordinatorLayout = coordinatorLayout;
    this.llMagicIndicator = llMagicIndicator;
    this.magicIndicator = magicIndicator;
    this.titleBar = titleBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRankHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left unattached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRankHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachToRoot even when attaching, because with true LayoutInflater returns
    // the parent rather than the inflated root, and bind needs the root itself. The parent is
    // still passed so the root gets layout params from it.
    View root = inflater.inflate(R.layout.activity_rank_home, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of this layout. Each findChildViewById call searches the descendants
   * of rootView, not rootView itself.
   */
  @NonNull
  public static ActivityRankHomeBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btn_back;
      AppCompatImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_back2;
      AppCompatImageView btnBack2 = ViewBindings.findChildViewById(rootView, id);
      if (btnBack2 == null) {
        break missingId;
      }

      id = R.id.btn_right;
      ImageView btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.btn_right2;
      ImageView btnRight2 = ViewBindings.findChildViewById(rootView, id);
      if (btnRight2 == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      // findChildViewById only searches descendants, so the root cannot be found by ID and is cast
      // instead; a root of any other type throws ClassCastException here.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.ll_magic_indicator;
      RelativeLayout llMagicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (llMagicIndicator == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.title_bar;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.viewpager;
      NestViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view.
      return new ActivityRankHomeBinding((CoordinatorLayout) rootView, appBar, btnBack, btnBack2,
          btnRight, btnRight2, collapsingToolbar, coordinatorLayout, llMagicIndicator,
          magicIndicator, titleBar, viewPager);
    }
    // id still holds the ID of the lookup that failed. For example, if app_bar is found but
    // btn_back is not, the message names btn_back and the later IDs are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
