/*
 * Wraps the inflated item_more_layout tree and exposes its two required child views. Both inflate
 * overloads end in bind, which looks up each id below the root and fails on the first one it
 * cannot find.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

/**
 * View binding for item_more_layout: the "more" cell at the end of a horizontal strip (rl_more
 * holding the label tv_more_btn).
 */
public final class ItemMoreLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlMore;

  @NonNull
  public final TextView tvMoreBtn;

  private ItemMoreLayoutBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout rlMore,
      @NonNull TextView tvMoreBtn) {
    this.rootView = rootView;
    this.rlMore = rlMore;
    this.tvMoreBtn = tvMoreBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoreLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so layout params that would come from a parent are not applied
    // and the view is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoreLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and adds the view afterwards; when attachToParent is true, parent
    // must be non-null or addView throws.
    View root = inflater.inflate(R.layout.item_more_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoreLayoutBinding bind(@NonNull View rootView) {
    int id = R.id.rl_more;
    RelativeLayout rlMore = ViewBindings.findChildViewById(rootView, id);
    if (rlMore != null) {
      id = R.id.tv_more_btn;
      TextView tvMoreBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreBtn != null) {
        // The root itself must be a LinearLayout, or this cast throws ClassCastException.
        return new ItemMoreLayoutBinding((LinearLayout) rootView, rlMore, tvMoreBtn);
      }
    }
    // id still holds the last id tried, so if rl_more is found but tv_more_btn is not, the message
    // names tv_more_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
