/*
 * View binding for the recommended-tag item: the root LinearLayout plus its tvName child. inflate
 * builds the layout and hands the root to bind. bind looks up each required child by id and wraps
 * it together with the root, throwing when a child is absent.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

/**
 * View binding of view_subscribe_recommend_tag_flex_item: a recommended subscription keyword.
 */
public final class ViewSubscribeRecommendTagFlexItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvName;

  private ViewSubscribeRecommendTagFlexItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSubscribeRecommendTagFlexItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSubscribeRecommendTagFlexItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the returned view the layout's own root rather than
    // the parent, so it can be added explicitly and then bound.
    View root = inflater.inflate(R.layout.view_subscribe_recommend_tag_flex_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSubscribeRecommendTagFlexItemBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets a missing child break out while id still holds that child's id, so
    // the code after the block can name it.
    missingId: {
      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new ViewSubscribeRecommendTagFlexItemBinding((LinearLayout) rootView, tvName);
    }
    // getResourceName returns the full resource name, for example package:id/tvName, which goes
    // into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
