/*
 * Binds the select-favorites popup layout, a LinearLayout root, to nine child views in public
 * final fields, among them a RecyclerView, a SmartRefreshLayout and header and footer widgets. The
 * two inflate overloads feed the inflated root to bind, which resolves every child by ID and
 * either builds the instance or throws a NullPointerException carrying the resource name of the
 * first ID it could not find. The fields are fixed at construction, so one binding always refers
 * to one view tree.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.updownwidget.JClassicsFooter;
import com.mb.library.ui.widget.updownwidget.JClassicsHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class PopLayoutSelectFavoritesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView btnConfirm;

  @NonNull
  public final CustomLoadingBar customLoadingBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final JClassicsFooter smartFooter;

  @NonNull
  public final JClassicsHeader smartHeader;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView txtCreat;

  /**
   * Only bind calls this, and it passes views it has already found, so no argument is null.
   */
  private PopLayoutSelectFavoritesBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView btnConfirm,
      @NonNull CustomLoadingBar customLoadingBar, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout rlContent, @NonNull JClassicsFooter smartFooter,
      @NonNull JClassicsHeader smartHeader, @NonNull SmartRefreshLayout smartRefreshLayout,
      @NonNull AppCompatTextView title, @NonNull AppCompatTextView txtCreat) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.customLoadingBar = customLoadingBar;
    this.recyclerView = recyclerView;
    this.rlContent = rlContent;
    this.smartFooter = smartFooter;
    this.smartHeader = smartHeader;
    this.smartRefreshLayout = smartRefreshLayout;
    this.title = title;
    this.txtCreat = txtCreat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopLayoutSelectFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching; the returned root has no container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopLayoutSelectFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView rather than by the inflater so that bind receives the layout's
    // own root, not the parent. A true attachToParent with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.pop_layout_select_favorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The passed view must be the layout's LinearLayout root; its descendants are searched, and the
   * cast happens only after all nine lookups pass.
   */
  @NonNull
  public static PopLayoutSelectFavoritesBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a miss breaks out with id holding its ID.
    int id;
    // Order decides the error: with btn_confirm and txt_creat both absent, the exception reports
    // btn_confirm because its lookup runs first.
    missingId: {
      id = R.id.btn_confirm;
      AppCompatTextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.custom_loading_bar;
      CustomLoadingBar customLoadingBar = ViewBindings.findChildViewById(rootView, id);
      if (customLoadingBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_content;
      RelativeLayout rlContent = ViewBindings.findChildViewById(rootView, id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.smart_footer;
      JClassicsFooter smartFooter = ViewBindings.findChildViewById(rootView, id);
      if (smartFooter == null) {
        break missingId;
      }

      id = R.id.smart_header;
      JClassicsHeader smartHeader = ViewBindings.findChildViewById(rootView, id);
      if (smartHeader == null) {
        break missingId;
      }

      id = R.id.smart_refresh_layout;
      SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      // This ID constant is taken from androidx.media.R, not the app's R class; the lookup finds
      // whichever descendant carries that integer ID.
      id = androidx.media.R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.txt_creat;
      AppCompatTextView txtCreat = ViewBindings.findChildViewById(rootView, id);
      if (txtCreat == null) {
        break missingId;
      }

      // Reached only after every lookup returned a view.
      return new PopLayoutSelectFavoritesBinding((LinearLayout) rootView, btnConfirm,
          customLoadingBar, recyclerView, rlContent, smartFooter, smartHeader, smartRefreshLayout,
          title, txtCreat);
    }
    // The resource name, such as package:id/entry, replaces the bare integer in the message so the
    // missing view can be identified.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
