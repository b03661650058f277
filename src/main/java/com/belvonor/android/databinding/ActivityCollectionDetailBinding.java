/*
 * Binds the views of the activity_collection_detail layout to typed fields, so callers reach them
 * without repeated lookups. A caller either calls inflate, which inflates the layout and passes
 * its root to bind, or calls bind directly on a root that is already inflated. bind looks up each
 * required child by id in a fixed order and throws at the first one that is missing, so a returned
 * binding has every field set. The header child is held through its own binding type rather than
 * as a raw view.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mb.library.ui.slideback.SlideBackCompatibleViewPager;
import com.mb.library.ui.widget.CustomLoadingBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ActivityCollectionDetailBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. bind casts the given view to RelativeLayout,
   * so the layout's top element must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageButton btnBackTrans;

  @NonNull
  public final ImageButton btnMore;

  @NonNull
  public final ImageButton btnMoreTrans;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final CoordinatorLayout contentLayout;

  @NonNull
  public final RelativeLayout contentTitleLayout;

  @NonNull
  public final CustomLoadingBar customLoadingBar;

  /**
   * Binding for the included header layout, built by passing the header's root view to
   * LayoutCollectionDetailHeaderBinding.bind.
   */
  @NonNull
  public final LayoutCollectionDetailHeaderBinding layoutCollectionDetailHeader;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final RelativeLayout rlTitleMsg;

  @NonNull
  public final RelativeLayout titleBarTrans;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final AppCompatTextView txtAddContent;

  @NonNull
  public final SlideBackCompatibleViewPager viewPager;

  /**
   * Private, so instances come only from bind, which has already checked that every view exists;
   * the constructor only stores the references.
   */
  private ActivityCollectionDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageButton btnBack,
      @NonNull ImageButton btnBackTrans, @NonNull ImageButton btnMore,
      @NonNull ImageButton btnMoreTrans, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull CoordinatorLayout contentLayout, @NonNull RelativeLayout contentTitleLayout,
      @NonNull CustomLoadingBar customLoadingBar,
      @NonNull LayoutCollectionDetailHeaderBinding layoutCollectionDetailHeader,
      @NonNull MagicIndicator magicIndicator, @NonNull RelativeLayout rlTitleMsg,
      @NonNull RelativeLayout titleBarTrans, @NonNull TextView titleText,
      @NonNull AppCompatTextView txtAddContent, @NonNull SlideBackCompatibleViewPager viewPager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnBack = btnBack;
    this.btnBackTrans = btnBackTrans;
    this.btnMore = btnMore;
    this.btnMoreTrans = btnMoreTrans;
    this.collapsingToolbar = collapsingToolbar;
    this.contentLayout = contentLayout;
    this.contentTitleLayout = contentTitleLayout;
    this.customLoadingBar = customLoadingBar;
    this.layoutCollectionDetailHeader = layoutCollectionDetailHeader;
    this.magicIndicator = magicIndicator;
    this.rlTitleMsg = rlTitleMsg;
    this.titleBarTrans = titleBarTrans;
    this.titleText = titleText;
    this.txtAddContent = txtAddContent;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent: the root gets no layout params from a parent and is not attached
   * anywhere.
   */
  @NonNull
  public static ActivityCollectionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and adds the root by hand, so bind always receives the
   * layout's own root rather than the parent. Passing parent still lets the inflater build layout
   * params for it. attachToParent true needs a non-null parent, since parent.addView is called on
   * it.
   */
  @NonNull
  public static ActivityCollectionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_collection_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCollectionDetailBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so after a break it names the view that
    // was not found.
    int id;
    // Labelled block: every failed lookup breaks out to the throw below, and only reaching the end
    // of the block returns a binding.
    missingId: {
      id = R.id.app_bar;
      // findChildViewById searches the views under rootView, not rootView itself, and returns null
      // when no view has the id.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, R.id.app_bar);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, R.id.btn_back);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_back_trans;
      ImageButton btnBackTrans = ViewBindings.findChildViewById(rootView, R.id.btn_back_trans);
      if (btnBackTrans == null) {
        break missingId;
      }

      id = R.id.btn_more;
      ImageButton btnMore = ViewBindings.findChildViewById(rootView, R.id.btn_more);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.btn_more_trans;
      ImageButton btnMoreTrans = ViewBindings.findChildViewById(rootView, R.id.btn_more_trans);
      if (btnMoreTrans == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, R.id.collapsing_toolbar);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.content_layout;
      CoordinatorLayout contentLayout = ViewBindings.findChildViewById(rootView, R.id.content_layout);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.content_title_layout;
      RelativeLayout contentTitleLayout = ViewBindings.findChildViewById(rootView, R.id.content_title_layout);
      if (contentTitleLayout == null) {
        break missingId;
      }

      id = R.id.custom_loading_bar;
      CustomLoadingBar customLoadingBar = ViewBindings.findChildViewById(rootView, R.id.custom_loading_bar);
      if (customLoadingBar == null) {
        break missingId;
      }

      id = R.id.layout_collection_detail_header;
      // Fetched as a plain View because it is the root of an included layout; its own binding is
      // created from it next.
      View layoutCollectionDetailHeader = ViewBindings.findChildViewById(rootView, R.id.layout_collection_detail_header);
      if (layoutCollectionDetailHeader == null) {
        break missingId;
      }
      LayoutCollectionDetailHeaderBinding binding_layoutCollectionDetailHeader = LayoutCollectionDetailHeaderBinding.bind(layoutCollectionDetailHeader);

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, R.id.magic_indicator);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.rl_title_msg;
      RelativeLayout rlTitleMsg = ViewBindings.findChildViewById(rootView, R.id.rl_title_msg);
      if (rlTitleMsg == null) {
        break missingId;
      }

      id = R.id.title_bar_trans;
      RelativeLayout titleBarTrans = ViewBindings.findChildViewById(rootView, R.id.title_bar_trans);
      if (titleBarTrans == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, R.id.title_text);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.txt_add_content;
      AppCompatTextView txtAddContent = ViewBindings.findChildViewById(rootView, R.id.txt_add_content);
      if (txtAddContent == null) {
        break missingId;
      }

      id = R.id.view_pager;
      SlideBackCompatibleViewPager viewPager = ViewBindings.findChildViewById(rootView, R.id.view_pager);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded. The cast to RelativeLayout throws
      // ClassCastException if bind is given a root of another type.
      return new ActivityCollectionDetailBinding((RelativeLayout) rootView, appBarLayout, btnBack,
          btnBackTrans, btnMore, btnMoreTrans, collapsingToolbar, contentLayout,
          contentTitleLayout, customLoadingBar, binding_layoutCollectionDetailHeader, magicIndicator,
          rlTitleMsg, titleBarTrans, titleText, txtAddContent, viewPager);
    }
    // Turns the numeric id of the first missing view into its resource name, in package:type/entry
    // form, so the message says which view is absent. For example, if btn_more is not in the
    // layout, the lookups stop there and the name ends in id/btn_more.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
