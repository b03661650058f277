/*
 * Gives typed access to a layout whose RelativeLayout root holds a loading bar and two included
 * layouts, each exposed as its own binding. bind first finds the loading bar. It then finds each
 * included layout's root by id and binds it through that layout's own bind before moving on. Any
 * exception from those nested binds therefore also comes out of this call.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.CustomLoadingBar;

public final class FragmentAppDraftBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomLoadingBar customLoadingBar;

  /**
   * A nested binding rather than a view; the included layout's views are reached through this
   * binding's own fields.
   */
  @NonNull
  public final PaymentLayoutNoticeBinding noticeLayout;

  @NonNull
  public final SmartRefreshLayoutBinding refreshLayout;

  private FragmentAppDraftBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomLoadingBar customLoadingBar, @NonNull PaymentLayoutNoticeBinding noticeLayout,
      @NonNull SmartRefreshLayoutBinding refreshLayout) {
    this.rootView = rootView;
    this.customLoadingBar = customLoadingBar;
    this.noticeLayout = noticeLayout;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppDraftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_app_draft, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppDraftBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      id = R.id.custom_loading_bar;
      CustomLoadingBar customLoadingBar = ViewBindings.findChildViewById(rootView, id);
      if (customLoadingBar == null) {
        break missingId;
      }

      id = R.id.notice_layout;
      // Looked up as a plain View because its children are resolved by
      // PaymentLayoutNoticeBinding.bind on the next line. That call can itself throw for a view
      // missing inside the include.
      View noticeLayout = ViewBindings.findChildViewById(rootView, id);
      if (noticeLayout == null) {
        break missingId;
      }
      PaymentLayoutNoticeBinding binding_noticeLayout = PaymentLayoutNoticeBinding.bind(noticeLayout);

      // Checked only after the notice layout has been bound, so a missing refresh_layout is
      // reported only when the notice include is complete.
      id = R.id.refresh_layout;
      View refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }
      SmartRefreshLayoutBinding binding_refreshLayout = SmartRefreshLayoutBinding.bind(refreshLayout);

      return new FragmentAppDraftBinding((RelativeLayout) rootView, customLoadingBar,
          binding_noticeLayout, binding_refreshLayout);
    }
    // id holds the last id set before the break; for example, it holds R.id.refresh_layout when
    // that include is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
