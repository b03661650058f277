/*
 * Wraps the activity_ptr_to_refresh layout: a LinearLayout root with a back ImageButton, a title
 * bar and its text, and an included pull-to-refresh section exposed through its own
 * PtrToRefreshRecycler5Binding. bind looks each id up in order and builds the binding only when
 * all four are found. Otherwise it throws a NullPointerException that names the first missing id.
 * Only the three-argument inflate exists, so callers always state the parent and whether to
 * attach.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

public final class ActivityPtrToRefreshBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final PtrToRefreshRecycler5Binding ptrToRefreshRecycler;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final TextView titleText;

  private ActivityPtrToRefreshBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnBack,
      @NonNull PtrToRefreshRecycler5Binding ptrToRefreshRecycler,
      @NonNull RelativeLayout titleBar, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.ptrToRefreshRecycler = ptrToRefreshRecycler;
    this.titleBar = titleBar;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPtrToRefreshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the layout params parent would give, while
    // the addView below does the actual attach when requested. A null parent with attachToParent
    // true fails there.
    View root = inflater.inflate(R.layout.activity_ptr_to_refresh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPtrToRefreshBinding bind(@NonNull View rootView) {
    // Each id is stored before its lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.btn_back;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      // The included layout is found by its include id as a plain View and then wrapped by the
      // nested binding's bind. Its inner views are therefore reached through ptrToRefreshRecycler
      // rather than as fields here.
      id = R.id.ptr_to_refresh_recycler;
      View ptrToRefreshRecycler = ViewBindings.findChildViewById(rootView, id);
      if (ptrToRefreshRecycler == null) {
        break missingId;
      }
      PtrToRefreshRecycler5Binding binding_ptrToRefreshRecycler = PtrToRefreshRecycler5Binding.bind(ptrToRefreshRecycler);

      id = R.id.title_bar;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ActivityPtrToRefreshBinding((LinearLayout) rootView, btnBack,
          binding_ptrToRefreshRecycler, titleBar, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
