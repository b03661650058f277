/*
 * Declares typed references to the views of the subject ad detail layout, which a concrete
 * subclass fills by casting entries of its bindings array and passing them to the protected
 * constructor. Each field is final and set once there, so it names the same view for the binding's
 * whole life. Two nested layouts, layoutMagic and smartRefreshLayout, are held as their own
 * binding types rather than as plain views. The constructor hands the binding component, root and
 * local field count to ViewDataBinding before assigning the fields.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.mb.library.ui.widget.CustomLoadingBar;

public abstract class ActivitySubjectAdDetailBinding extends ViewDataBinding {
  @NonNull
  public final CustomLoadingBar customLoadingBar;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageButton btnShare;

  /**
   * Binding of a nested layout; the subclass builds it by binding a view, and passes null when
   * that view is absent.
   */
  @NonNull
  public final LayoutSuspensionMagicBinding layoutMagic;

  @NonNull
  public final RelativeLayout layoutTitleAd;

  /**
   * Nested binding that the subclass registers as contained, so its invalidation, pending state
   * and lifecycle owner follow this binding.
   */
  @NonNull
  public final SmartRefreshLayoutBinding smartRefreshLayout;

  @NonNull
  public final RelativeLayout titleContentLayout;

  @NonNull
  public final ImageButton titleImageBtnBack;

  @NonNull
  public final ImageButton titleImageBtnMore;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView titleText2;

  @NonNull
  public final View titleViewLine;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtTitle2;

  protected ActivitySubjectAdDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CustomLoadingBar customLoadingBar, ImageButton btnBack, ImageButton btnShare,
      LayoutSuspensionMagicBinding layoutMagic, RelativeLayout layoutTitleAd,
      SmartRefreshLayoutBinding smartRefreshLayout, RelativeLayout titleContentLayout,
      ImageButton titleImageBtnBack, ImageButton titleImageBtnMore, TextView titleText,
      TextView titleText2, View titleViewLine, TextView txtTitle, TextView txtTitle2) {
    // _localFieldCount sets how many observable slots ViewDataBinding tracks; the subclass passes
    // 1 for the refresh layout.
    super(_bindingComponent, _root, _localFieldCount);
    this.customLoadingBar = customLoadingBar;
    this.btnBack = btnBack;
    this.btnShare = btnShare;
    this.layoutMagic = layoutMagic;
    this.layoutTitleAd = layoutTitleAd;
    this.smartRefreshLayout = smartRefreshLayout;
    this.titleContentLayout = titleContentLayout;
    this.titleImageBtnBack = titleImageBtnBack;
    this.titleImageBtnMore = titleImageBtnMore;
    this.titleText = titleText;
    this.titleText2 = titleText2;
    this.titleViewLine = titleViewLine;
    this.txtTitle = txtTitle;
    this.txtTitle2 = txtTitle2;
  }
}
