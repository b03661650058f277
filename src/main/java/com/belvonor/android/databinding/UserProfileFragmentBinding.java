/*
 * Binds the user_profile_fragment layout. Its RelativeLayout root holds a coordinator with an app
 * bar and collapsing toolbar, transparent title buttons, a loading bar, a tab indicator, a tag
 * header, an included title bar and a view pager. inflate creates the tree and calls bind. bind
 * looks up thirteen children by ID in a fixed order, wraps the included title bar in its own
 * binding, and throws an exception naming the first ID it cannot find. The root is exposed twice,
 * through getRoot and through contentRoot.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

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

public final class UserProfileFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageButton btnBackTrans;

  @NonNull
  public final ImageButton btnMoreTrans;

  @NonNull
  public final ImageButton btnSearchTrans;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final CoordinatorLayout coordinatorContent;

  /**
   * Refers to the same object as rootView, because bind assigns the root itself here without any
   * lookup.
   */
  @NonNull
  public final RelativeLayout contentRoot;

  @NonNull
  public final FrameLayout contentTitleLayout;

  @NonNull
  public final RelativeLayout contentTitleLayoutTrans;

  @NonNull
  public final CustomLoadingBar loadingBar;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final FrameLayout tagHeader;

  /**
   * Holds a nested binding built from the view found under title_bar, not a plain view reference,
   * so the title bar's children are reached through it.
   */
  @NonNull
  public final UgcActivityDetailTitleLayoutBinding titleBarBinding;

  @NonNull
  public final SlideBackCompatibleViewPager viewPager;

  private UserProfileFragmentBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ImageButton btnBackTrans, @NonNull ImageButton btnMoreTrans,
      @NonNull ImageButton btnSearchTrans, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull CoordinatorLayout coordinatorContent, @NonNull RelativeLayout contentRoot,
      @NonNull FrameLayout contentTitleLayout, @NonNull RelativeLayout contentTitleLayoutTrans,
      @NonNull CustomLoadingBar loadingBar, @NonNull MagicIndicator magicIndicator,
      @NonNull FrameLayout tagHeader,
      @NonNull UgcActivityDetailTitleLayoutBinding titleBarBinding,
      @NonNull SlideBackCompatibleViewPager viewPager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnBackTrans = btnBackTrans;
    this.btnMoreTrans = btnMoreTrans;
    this.btnSearchTrans = btnSearchTrans;
    this.collapsingToolbar = collapsingToolbar;
    this.coordinatorContent = coordinatorContent;
    this.contentRoot = contentRoot;
    this.contentTitleLayout = contentTitleLayout;
    this.contentTitleLayoutTrans = contentTitleLayoutTrans;
    this.loadingBar = loadingBar;
    this.magicIndicator = magicIndicator;
    this.tagHeader = tagHeader;
    this.titleBarBinding = titleBarBinding;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserProfileFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, so the parent's layout params apply while attaching stays under the flag
    // below; the new root, not the parent, is what gets bound.
    View root = inflater.inflate(R.layout.user_profile_fragment, parent, false);
    if (attachToParent) {
      // parent is nullable, so attachToParent true with a null parent throws NullPointerException
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserProfileFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup so that the error names the first missing view; for example, if
    // magic_indicator is absent, the message names it and tag_header, title_bar and view_pager are
    // never searched.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btn_back_trans;
      ImageButton btnBackTrans = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnBackTrans == null) {
        break missingId;
      }

      id = R.id.btn_more_trans;
      ImageButton btnMoreTrans = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnMoreTrans == null) {
        break missingId;
      }

      id = R.id.btn_search_trans;
      ImageButton btnSearchTrans = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnSearchTrans == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      // The field is coordinatorContent but the ID searched is content, so renaming the field
      // leaves this lookup unchanged.
      id = R.id.content;
      CoordinatorLayout coordinatorContent = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (coordinatorContent == null) {
        break missingId;
      }

      // This step has no lookup, so it can never take the missing-ID path; a root that is not a
      // RelativeLayout throws ClassCastException here, after six lookups have already succeeded.
      RelativeLayout contentRoot = (RelativeLayout) rootView;

      id = R.id.content_title_layout;
      FrameLayout contentTitleLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentTitleLayout == null) {
        break missingId;
      }

      id = R.id.content_title_layout_trans;
      RelativeLayout contentTitleLayoutTrans = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentTitleLayoutTrans == null) {
        break missingId;
      }

      id = R.id.custom_loading_bar;
      CustomLoadingBar loadingBar = (CustomLoadingBar) ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = (MagicIndicator) ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.tag_header;
      FrameLayout tagHeader = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (tagHeader == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // Kept as a plain View because it is only handed to the nested binding below, which needs
      // the included layout's root.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // An exception thrown inside this nested bind is not caught here, so it propagates before
      // view_pager is checked and does not pass through the missing-ID message below.
      UgcActivityDetailTitleLayoutBinding titleBarBinding = UgcActivityDetailTitleLayoutBinding.bind(titleBar);

      id = R.id.view_pager;
      SlideBackCompatibleViewPager viewPager = (SlideBackCompatibleViewPager) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Casts the same root again; by this point the cast for contentRoot has already succeeded,
      // so it cannot fail here.
      return new UserProfileFragmentBinding((RelativeLayout) rootView, appBar, btnBackTrans,
          btnMoreTrans, btnSearchTrans, collapsingToolbar, coordinatorContent, contentRoot,
          contentTitleLayout, contentTitleLayoutTrans, loadingBar, magicIndicator, tagHeader,
          titleBarBinding, viewPager);
    }
    // getResourceName turns the int ID into its full package:type/name string, so the message
    // shows a readable name such as the one for view_pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
