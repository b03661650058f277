/*
 * Binds the pribenex_tag_detail_main_activity_v2 screen. inflate builds the tree and calls bind,
 * which checks ten ids in a fixed order and then assembles the binding. Two fields need no view of
 * their own. rootView and contentLayout are the same root object, and contentTitleLayout wraps the
 * view found under content_title_layout in a nested PribenexTagDetailStickyTitleBinding built by
 * its bind. The first missing id stops bind with a NullPointerException naming it, so later views
 * are never looked up.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import au.com.belvonor.android.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.XPtrClassicFrameLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Holds the views of pribenex_tag_detail_main_activity_v2 under a RelativeLayout root;
 * contentLayout is that same root, and contentTitleLayout is a nested sticky-title binding.
 */
public final class PribenexTagDetailMainActivityV2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView canjiaShaitu;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  /**
   * Same object as rootView; bind assigns it by casting the root.
   */
  @NonNull
  public final RelativeLayout contentLayout;

  /**
   * Built from the content_title_layout view by PribenexTagDetailStickyTitleBinding.bind, which
   * needs seven children of its own under that view.
   */
  @NonNull
  public final PribenexTagDetailStickyTitleBinding contentTitleLayout;

  @NonNull
  public final CustomLoadingBar customLoadingBar;

  @NonNull
  public final TextView itemCount;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final XPtrClassicFrameLayout ptrFrameLayout;

  @NonNull
  public final FrameLayout tagHeader;

  @NonNull
  public final ViewPager2 viewpager;

  private PribenexTagDetailMainActivityV2Binding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull TextView canjiaShaitu,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull RelativeLayout contentLayout,
      @NonNull PribenexTagDetailStickyTitleBinding contentTitleLayout,
      @NonNull CustomLoadingBar customLoadingBar, @NonNull TextView itemCount,
      @NonNull MagicIndicator magicIndicator, @NonNull XPtrClassicFrameLayout ptrFrameLayout,
      @NonNull FrameLayout tagHeader, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.canjiaShaitu = canjiaShaitu;
    this.collapsingToolbar = collapsingToolbar;
    this.contentLayout = contentLayout;
    this.contentTitleLayout = contentTitleLayout;
    this.customLoadingBar = customLoadingBar;
    this.itemCount = itemCount;
    this.magicIndicator = magicIndicator;
    this.ptrFrameLayout = ptrFrameLayout;
    this.tagHeader = tagHeader;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PribenexTagDetailMainActivityV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the layout root as the returned view for bind, while parent can still supply
    // layout params. attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.pribenex_tag_detail_main_activity_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PribenexTagDetailMainActivityV2Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.app_bar;
      // Each lookup returns the found view cast to the declared type, so a view of the wrong class
      // under an id throws ClassCastException rather than breaking to the missing-id error.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.canjia_shaitu;
      TextView canjiaShaitu = ViewBindings.findChildViewById(rootView, id);
      if (canjiaShaitu == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      // There is no lookup here: findChildViewById searches only below the root, so the root is
      // taken by a cast, which throws ClassCastException if it is not a RelativeLayout.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = R.id.content_title_layout;
      View contentTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentTitleLayout == null) {
        break missingId;
      }
      // The nested bind can itself throw a NullPointerException for a missing child of the title
      // view. That message names the child's id, not content_title_layout, and the lookups from
      // custom_loading_bar onward are not reached.
      PribenexTagDetailStickyTitleBinding binding_contentTitleLayout = PribenexTagDetailStickyTitleBinding.bind(contentTitleLayout);

      id = R.id.custom_loading_bar;
      CustomLoadingBar customLoadingBar = ViewBindings.findChildViewById(rootView, id);
      if (customLoadingBar == null) {
        break missingId;
      }

      id = R.id.item_count;
      TextView itemCount = ViewBindings.findChildViewById(rootView, id);
      if (itemCount == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.ptr_frame_layout;
      XPtrClassicFrameLayout ptrFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (ptrFrameLayout == null) {
        break missingId;
      }

      id = R.id.tag_header;
      FrameLayout tagHeader = ViewBindings.findChildViewById(rootView, id);
      if (tagHeader == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Reached only when all ten lookups and the nested bind succeeded.
      return new PribenexTagDetailMainActivityV2Binding((RelativeLayout) rootView, appBar,
          canjiaShaitu, collapsingToolbar, contentLayout, binding_contentTitleLayout,
          customLoadingBar, itemCount, magicIndicator, ptrFrameLayout, tagHeader, viewpager);
    }
    // Example: if everything up to item_count is found but magic_indicator is missing, id equals
    // R.id.magic_indicator and only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
