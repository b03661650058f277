/*
 * Binds the recommendation detail screen layout, whose root is a ResizeLayout, and exposes its
 * child views and one nested binding as final fields. inflate creates the view tree and passes it
 * to bind. bind looks up each required ID in turn and throws a NullPointerException naming the
 * first one it cannot find. The pull-to-refresh recycler area is an included layout: bind finds
 * its root as a plain View and wraps it by calling PtrToRefreshRecycler4Binding.bind before moving
 * on.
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

import com.mb.library.ui.widget.BottomToolbar;
import com.mb.library.ui.widget.ResizeLayout;
import com.draleren.expressnews.local.venue.recommendation.view.UploadDishesPicStatusView;
import com.draleren.expressnews.local.venue.recommendation.view.UploadRecommendStateView;

public final class ActivityRecommendationDetailBinding implements ViewBinding {
  @NonNull
  private final ResizeLayout rootView;

  @NonNull
  public final BottomToolbar bottomToolbar;

  @NonNull
  public final ImageView imageBack;

  /**
   * Holds a binding object for an included layout, not a view; the root of that binding is the
   * view with ID ptr_to_refresh_recycler.
   */
  @NonNull
  public final PtrToRefreshRecycler4Binding ptrToRefreshRecycler;

  @NonNull
  public final RelativeLayout titleHintLayout;

  @NonNull
  public final TextView titleHintText;

  @NonNull
  public final View titleViewLine;

  @NonNull
  public final UploadDishesPicStatusView uploadPicView;

  @NonNull
  public final UploadRecommendStateView uploadRecommendStateView;

  private ActivityRecommendationDetailBinding(@NonNull ResizeLayout rootView,
      @NonNull BottomToolbar bottomToolbar, @NonNull ImageView imageBack,
      @NonNull PtrToRefreshRecycler4Binding ptrToRefreshRecycler,
      @NonNull RelativeLayout titleHintLayout, @NonNull TextView titleHintText,
      @NonNull View titleViewLine, @NonNull UploadDishesPicStatusView uploadPicView,
      @NonNull UploadRecommendStateView uploadRecommendStateView) {
    this.rootView = rootView;
    this.bottomToolbar = bottomToolbar;
    this.imageBack = imageBack;
    this.ptrToRefreshRecycler = ptrToRefreshRecycler;
    this.titleHintLayout = titleHintLayout;
    this.titleHintText = titleHintText;
    this.titleViewLine = titleViewLine;
    this.uploadPicView = uploadPicView;
    this.uploadRecommendStateView = uploadRecommendStateView;
  }

  @Override
  @NonNull
  public ResizeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecommendationDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecommendationDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachToRoot even when attaching, because with true LayoutInflater returns
    // the parent instead of the inflated root that bind needs. The parent still supplies layout
    // params.
    View root = inflater.inflate(R.layout.activity_recommendation_detail, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the ResizeLayout root of this layout; lookups search only its descendants.
   */
  @NonNull
  public static ActivityRecommendationDetailBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.bottom_toolbar;
      BottomToolbar bottomToolbar = ViewBindings.findChildViewById(rootView, id);
      if (bottomToolbar == null) {
        break missingId;
      }

      id = R.id.image_back;
      ImageView imageBack = ViewBindings.findChildViewById(rootView, id);
      if (imageBack == null) {
        break missingId;
      }

      id = R.id.ptr_to_refresh_recycler;
      // Looked up as a plain View because this ID marks the root of an included layout; its typed
      // children are reached through the nested binding built next.
      View ptrToRefreshRecycler = ViewBindings.findChildViewById(rootView, id);
      if (ptrToRefreshRecycler == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind never receives null; any exception it
      // throws leaves this method uncaught.
      PtrToRefreshRecycler4Binding binding_ptrToRefreshRecycler = PtrToRefreshRecycler4Binding.bind(ptrToRefreshRecycler);

      id = R.id.title_hint_layout;
      RelativeLayout titleHintLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleHintLayout == null) {
        break missingId;
      }

      id = R.id.title_hint_text;
      TextView titleHintText = ViewBindings.findChildViewById(rootView, id);
      if (titleHintText == null) {
        break missingId;
      }

      id = R.id.title_view_line;
      View titleViewLine = ViewBindings.findChildViewById(rootView, id);
      if (titleViewLine == null) {
        break missingId;
      }

      id = R.id.upload_pic_view;
      UploadDishesPicStatusView uploadPicView = ViewBindings.findChildViewById(rootView, id);
      if (uploadPicView == null) {
        break missingId;
      }

      id = R.id.upload_recommend_state_view;
      UploadRecommendStateView uploadRecommendStateView = ViewBindings.findChildViewById(rootView, id);
      if (uploadRecommendStateView == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup has succeeded, so a root of the wrong type
      // shows up as a ClassCastException only when all IDs were found.
      return new ActivityRecommendationDetailBinding((ResizeLayout) rootView, bottomToolbar,
          imageBack, binding_ptrToRefreshRecycler, titleHintLayout, titleHintText, titleViewLine,
          uploadPicView, uploadRecommendStateView);
    }
    // id holds the last ID that was tried. For example, if the nested bind succeeds but
    // title_hint_layout is missing, the message names title_hint_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
