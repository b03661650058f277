/*
 * A view binding for a FrameLayout-rooted layout with two ranking buttons, a loading bar, a
 * MagicIndicator tab strip, a RelativeLayout tab container and a custom view pager. Both inflate
 * overloads inflate the layout without attaching it, add the root to the parent only when asked,
 * and then call bind. bind looks up the six children by ID in a fixed order and builds the binding
 * only when all of them are found. Otherwise it throws, naming the first ID that was absent.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.MyViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class LayoutSpMagicBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnRankCategory;

  @NonNull
  public final ImageView btnRankCategory2;

  @NonNull
  public final CustomLoadingBar customLoadingBar;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final RelativeLayout tabLayout;

  @NonNull
  public final MyViewPager viewPager;

  private LayoutSpMagicBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnRankCategory,
      @NonNull ImageView btnRankCategory2, @NonNull CustomLoadingBar customLoadingBar,
      @NonNull MagicIndicator magicIndicator, @NonNull RelativeLayout tabLayout,
      @NonNull MyViewPager viewPager) {
    this.rootView = rootView;
    this.btnRankCategory = btnRankCategory;
    this.btnRankCategory2 = btnRankCategory2;
    this.customLoadingBar = customLoadingBar;
    this.magicIndicator = magicIndicator;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSpMagicBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null and attachToParent is false, so the root is created without a parent's
    // layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSpMagicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always called with false so that it returns the layout's own root; attaching
    // is done separately below. A caller that passes true must also pass a non-null parent,
    // because the root is added to it directly.
    View root = inflater.inflate(R.layout.layout_sp_magic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSpMagicBinding bind(@NonNull View rootView) {
    // id always holds the last ID tried, so after a break it identifies the missing view.
    int id;
    // Any failed lookup breaks out of this labeled block, which skips the constructor call and
    // falls through to the exception.
    missingId: {
      id = R.id.btn_rank_category;
      ImageView btnRankCategory = ViewBindings.findChildViewById(rootView, id);
      if (btnRankCategory == null) {
        break missingId;
      }

      id = R.id.btn_rank_category2;
      ImageView btnRankCategory2 = ViewBindings.findChildViewById(rootView, id);
      if (btnRankCategory2 == null) {
        break missingId;
      }

      id = R.id.custom_loading_bar;
      CustomLoadingBar customLoadingBar = ViewBindings.findChildViewById(rootView, id);
      if (customLoadingBar == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      RelativeLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      MyViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to FrameLayout. A layout with another root type would fail here with
      // ClassCastException.
      return new LayoutSpMagicBinding((FrameLayout) rootView, btnRankCategory, btnRankCategory2,
          customLoadingBar, magicIndicator, tabLayout, viewPager);
    }
    // getResourceName turns the numeric ID into its package:type/name form so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
