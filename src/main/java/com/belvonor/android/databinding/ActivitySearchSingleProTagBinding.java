/*
 * View binding for the activity_search_single_pro_tag layout, whose root is a LinearLayout.
 * inflate builds the tree and passes it to bind. bind resolves eleven ids in a fixed order: ten
 * plain views, plus one included layout that is bound at once through SearchBinding.bind. The
 * first missing id stops the lookup and is reported by resource name in a NullPointerException.
 * The result gathers the title bar controls, the loading bar, the tab indicator, the nested search
 * binding and the pager, so callers can reach every view without calling findViewById themselves.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.mb.library.ui.slideback.SlideBackCompatibleViewPager;
import com.mb.library.ui.widget.CustomLoadingBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * The constructor is private, so instances only come from bind; each field refers to a view inside
 * root, or to a binding over one.
 */
public final class ActivitySearchSingleProTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView btnRankCategory;

  @NonNull
  public final ImageView btnRankCategory2;

  @NonNull
  public final CustomLoadingBar customLoadingBar;

  @NonNull
  public final AppCompatImageView imageBtnBack;

  @NonNull
  public final ImageButton imageBtnShare;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final SearchBinding search;

  @NonNull
  public final RelativeLayout tabLayout;

  @NonNull
  public final LinearLayout titleBar;

  @NonNull
  public final View titleBarDivider;

  @NonNull
  public final SlideBackCompatibleViewPager viewPager;

  private ActivitySearchSingleProTagBinding(@NonNull LinearLayout root,
      @NonNull ImageView btnRankCategory, @NonNull ImageView btnRankCategory2,
      @NonNull CustomLoadingBar customLoadingBar, @NonNull AppCompatImageView imageBtnBack,
      @NonNull ImageButton imageBtnShare, @NonNull MagicIndicator magicIndicator,
      @NonNull SearchBinding search, @NonNull RelativeLayout tabLayout,
      @NonNull LinearLayout titleBar, @NonNull View titleBarDivider,
      @NonNull SlideBackCompatibleViewPager viewPager) {
    this.root = root;
    this.btnRankCategory = btnRankCategory;
    this.btnRankCategory2 = btnRankCategory2;
    this.customLoadingBar = customLoadingBar;
    this.imageBtnBack = imageBtnBack;
    this.imageBtnShare = imageBtnShare;
    this.magicIndicator = magicIndicator;
    this.search = search;
    this.tabLayout = tabLayout;
    this.titleBar = titleBar;
    this.titleBarDivider = titleBarDivider;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivitySearchSingleProTagBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false return a detached root, so the caller chooses where it is placed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchSingleProTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, so that root is this layout's own root and not
    // the parent, which is what inflating with attach set would return.
    View root = inflater.inflate(R.layout.activity_search_single_pro_tag, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchSingleProTagBinding bind(@NonNull View rootView) {
    // id records each id just before its lookup, so the throw after the labeled block names the
    // one that failed.
    int id;
    // Lookups run in a fixed order, and the first null one breaks out, so views later in the order
    // are never looked up.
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

      id = R.id.image_btn_back;
      AppCompatImageView imageBtnBack = ViewBindings.findChildViewById(rootView, id);
      if (imageBtnBack == null) {
        break missingId;
      }

      id = R.id.image_btn_share;
      ImageButton imageBtnShare = ViewBindings.findChildViewById(rootView, id);
      if (imageBtnShare == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      // The include is first found as a plain View by the id of its include tag; only then can its
      // own binding be built.
      id = R.id.search;
      View search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }
      // The nested bind runs straight away, before the later ids are checked, so a view missing
      // inside the included layout throws from SearchBinding.bind before any missing tab layout,
      // title bar, divider or pager here is noticed.
      SearchBinding searchBinding = SearchBinding.bind(search);

      id = R.id.tab_layout;
      RelativeLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.title_bar;
      LinearLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.title_bar_divider;
      // The divider is held as a plain View, so any view type with this id is accepted.
      View titleBarDivider = ViewBindings.findChildViewById(rootView, id);
      if (titleBarDivider == null) {
        break missingId;
      }

      id = R.id.view_pager;
      // The generic findChildViewById infers SlideBackCompatibleViewPager from the variable; a
      // view of another type under this id would throw ClassCastException.
      SlideBackCompatibleViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; the constructor receives the nested SearchBinding,
      // not the raw included view.
      return new ActivitySearchSingleProTagBinding((LinearLayout) rootView, btnRankCategory,
          btnRankCategory2, customLoadingBar, imageBtnBack, imageBtnShare, magicIndicator,
          searchBinding, tabLayout, titleBar, titleBarDivider, viewPager);
    }
    // getResourceName turns the int id into its resource name for the message, such as the name of
    // view_pager when only the pager is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
