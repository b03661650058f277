/*
 * Binds the pribenex_recycler_layout screen. inflate builds the view tree and hands its root to
 * bind, which finds a back button, a refresh area, a title bar and two texts by id. The refresh
 * area's view goes to PtrToRefreshRecycler5Binding.bind, and that nested binding, not the view, is
 * stored. Lookups stop at the first missing id, which a NullPointerException reports.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

/**
 * Holds the views of pribenex_recycler_layout under a RelativeLayout root; refreshLayout is a
 * nested binding, not a plain view.
 */
public final class PribenexRecyclerLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final PtrToRefreshRecycler5Binding refreshLayout;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final TextView picShowText;

  @NonNull
  public final TextView titleText;

  private PribenexRecyclerLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backButton, @NonNull PtrToRefreshRecycler5Binding refreshLayout,
      @NonNull RelativeLayout titleLayout, @NonNull TextView picShowText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.refreshLayout = refreshLayout;
    this.titleLayout = titleLayout;
    this.picShowText = picShowText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PribenexRecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root that bind expects. parent only supplies
    // layout params, and attaching happens below when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.pribenex_recycler_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PribenexRecyclerLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.btn_back;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      // Typed as View because only the nested binding uses it.
      View refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }
      // The nested bind runs before title_layout, tv_pic_show and tv_title are checked, so an
      // exception from it propagates before those lookups happen.
      PtrToRefreshRecycler5Binding binding_refreshLayout = PtrToRefreshRecycler5Binding.bind(refreshLayout);

      id = R.id.title_layout;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // Field names differ from ids here: picShowText comes from tv_pic_show and titleText from
      // tv_title.
      id = R.id.tv_pic_show;
      TextView picShowText = ViewBindings.findChildViewById(rootView, id);
      if (picShowText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new PribenexRecyclerLayoutBinding((RelativeLayout) rootView, backButton,
          binding_refreshLayout, titleLayout, picShowText, titleText);
    }
    // Example: if btn_back and refresh_layout are found but title_layout is not, id is
    // R.id.title_layout and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
