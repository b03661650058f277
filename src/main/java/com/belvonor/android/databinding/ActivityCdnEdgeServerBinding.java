/*
 * Abstract data-binding base for the CDN edge server screen, holding eleven views as public final
 * fields that are set once in the constructor. ActivityCdnEdgeServerBindingImpl finds the views
 * and passes them up. The binding component, the root and the local field count go straight to
 * ViewDataBinding. No layout variables or observables are declared here.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityCdnEdgeServerBinding extends ViewDataBinding {
  @NonNull
  public final TextView addressAnalytics;

  @NonNull
  public final TextView addressApi2;

  @NonNull
  public final TextView addressImageCache;

  @NonNull
  public final TextView addressPublic;

  @NonNull
  public final TextView addressWsapi;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final TextView btnShare;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleAddressApi2;

  @NonNull
  public final TextView titleAddressWsapi;

  @NonNull
  public final RelativeLayout titleBar;

  /**
   * The view parameters follow the alphabetical order of the field names. The casts in
   * ActivityCdnEdgeServerBindingImpl must follow this same order, or views would land in the wrong
   * fields.
   */
  protected ActivityCdnEdgeServerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView addressAnalytics, TextView addressApi2, TextView addressImageCache,
      TextView addressPublic, TextView addressWsapi, ImageButton btnBack, TextView btnShare,
      TextView title, TextView titleAddressApi2, TextView titleAddressWsapi,
      RelativeLayout titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addressAnalytics = addressAnalytics;
    this.addressApi2 = addressApi2;
    this.addressImageCache = addressImageCache;
    this.addressPublic = addressPublic;
    this.addressWsapi = addressWsapi;
    this.btnBack = btnBack;
    this.btnShare = btnShare;
    this.title = title;
    this.titleAddressApi2 = titleAddressApi2;
    this.titleAddressWsapi = titleAddressWsapi;
    this.titleBar = titleBar;
  }
}
