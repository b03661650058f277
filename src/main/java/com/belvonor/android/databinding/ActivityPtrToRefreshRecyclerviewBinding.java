/*
 * Wraps the activity_ptr_to_refresh_recyclerview layout, whose RelativeLayout root holds a buy
 * icon with its count and two included layouts. bind resolves the ids in a fixed order. The
 * included news_top_title and ptr_to_refresh_recycler views are each wrapped by their own binding
 * class before the private constructor stores everything. A missing id stops the lookups and
 * throws a NullPointerException naming that id, so instances never carry null fields.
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

public final class ActivityPtrToRefreshRecyclerviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView buyIcon;

  @NonNull
  public final RelativeLayout buyIconLayout;

  @NonNull
  public final TextView buyNum;

  @NonNull
  public final NewsTopTitleBinding newsTopTitle;

  @NonNull
  public final PtrToRefreshRecycler5Binding ptrToRefreshRecycler;

  private ActivityPtrToRefreshRecyclerviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView buyIcon, @NonNull RelativeLayout buyIconLayout, @NonNull TextView buyNum,
      @NonNull NewsTopTitleBinding newsTopTitle,
      @NonNull PtrToRefreshRecycler5Binding ptrToRefreshRecycler) {
    this.rootView = rootView;
    this.buyIcon = buyIcon;
    this.buyIconLayout = buyIconLayout;
    this.buyNum = buyNum;
    this.newsTopTitle = newsTopTitle;
    this.ptrToRefreshRecycler = ptrToRefreshRecycler;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment.
   */
  @NonNull
  public static ActivityPtrToRefreshRecyclerviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPtrToRefreshRecyclerviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here. The root is attached solely through the addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_ptr_to_refresh_recyclerview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPtrToRefreshRecyclerviewBinding bind(@NonNull View rootView) {
    // Each id is stored before its lookup so a missing view can be named in the exception.
    int id;
    // Order matters for the error: buy_icon is checked first, so if it and news_top_title were
    // both absent the exception would name buy_icon.
    missingId: {
      id = R.id.buy_icon;
      ImageView buyIcon = ViewBindings.findChildViewById(rootView, id);
      if (buyIcon == null) {
        break missingId;
      }

      id = R.id.buy_icon_layout;
      RelativeLayout buyIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (buyIconLayout == null) {
        break missingId;
      }

      id = R.id.buy_num;
      TextView buyNum = ViewBindings.findChildViewById(rootView, id);
      if (buyNum == null) {
        break missingId;
      }

      id = R.id.news_top_title;
      View newsTopTitle = ViewBindings.findChildViewById(rootView, id);
      if (newsTopTitle == null) {
        break missingId;
      }
      // The include's root is handed to NewsTopTitleBinding.bind, so the title's inner views are
      // reached through newsTopTitle, not through fields of this class.
      NewsTopTitleBinding binding_newsTopTitle = NewsTopTitleBinding.bind(newsTopTitle);

      id = R.id.ptr_to_refresh_recycler;
      View ptrToRefreshRecycler = ViewBindings.findChildViewById(rootView, id);
      if (ptrToRefreshRecycler == null) {
        break missingId;
      }
      PtrToRefreshRecycler5Binding binding_ptrToRefreshRecycler = PtrToRefreshRecycler5Binding.bind(ptrToRefreshRecycler);

      // Casting to RelativeLayout means bind accepts only a root of that type.
      return new ActivityPtrToRefreshRecyclerviewBinding((RelativeLayout) rootView, buyIcon,
          buyIconLayout, buyNum, binding_newsTopTitle, binding_ptrToRefreshRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
