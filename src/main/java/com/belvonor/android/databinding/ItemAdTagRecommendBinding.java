/*
 * Gives typed access to the item_ad_tag_recommend layout: a LinearLayout root holding one
 * RecyclerView. Both inflate overloads lead into bind, which resolves the RecyclerView once and
 * then either returns a finished holder or throws, so a holder never exists with that field unset.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

/**
 * View binding of item_ad_tag_recommend: the list of recommended tags in the deal list.
 */
public final class ItemAdTagRecommendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recycleTag;

  private ItemAdTagRecommendBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recycleTag) {
    this.rootView = rootView;
    this.recycleTag = recycleTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdTagRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdTagRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the item itself rather than the parent. The
    // parent only supplies LayoutParams, and the item is attached by hand below.
    View root = inflater.inflate(R.layout.item_ad_tag_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdTagRecommendBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets a failed lookup jump to the error path while id still names the view
    // that was missing.
    missingId: {
      id = R.id.recycle_tag;
      RecyclerView recycleTag = ViewBindings.findChildViewById(rootView, id);
      if (recycleTag == null) {
        break missingId;
      }

      return new ItemAdTagRecommendBinding((LinearLayout) rootView, recycleTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
