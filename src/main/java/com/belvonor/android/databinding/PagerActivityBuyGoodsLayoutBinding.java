/*
 * Binds pager_activity_buy_goods_layout. inflate builds the view tree, and bind looks up five
 * required children by id, storing them with the LinearLayout root in final fields. The lookups
 * run in a fixed order inside a labeled block. The first lookup that returns null breaks out with
 * id set to that view's id, so the thrown NullPointerException names the first missing view. The
 * root is cast and the binding constructed only after every lookup succeeds.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.mb.library.ui.slideback.SlideBackCompatibleViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * View binding for layout: res/layout/pager_activity_buy_goods_layout.xml.
 */
@SuppressWarnings("unused")
public final class PagerActivityBuyGoodsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final SlideBackCompatibleViewPager pager;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final RelativeLayout titleBar;

  private PagerActivityBuyGoodsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton backButton, @NonNull MagicIndicator magicIndicator,
      @NonNull SlideBackCompatibleViewPager pager, @NonNull AppCompatTextView titleText,
      @NonNull RelativeLayout titleBar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.magicIndicator = magicIndicator;
    this.pager = pager;
    this.titleText = titleText;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerActivityBuyGoodsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so bind always receives the layout's own root; attaching happens
    // separately below.
    View root = inflater.inflate(R.layout.pager_activity_buy_goods_layout, parent, false);
    // When attachToParent is true, the caller must supply a non-null parent, because addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerActivityBuyGoodsLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_back;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.pager;
      SlideBackCompatibleViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The title view is looked up with the id constant from androidx.media's R class, not this
      // package's R.
      id = androidx.media.R.id.title;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.title_bar;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with a ClassCastException rather than the
      // missing-view exception.
      return new PagerActivityBuyGoodsLayoutBinding((LinearLayout) rootView, backButton,
          magicIndicator, pager, titleText, titleBar);
    }
    // For example, if pager is absent, id equals R.id.pager at the break, and the message ends
    // with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
