/*
 * Binds layout_rank under a LinearLayout root and exposes the one required child, rankText.
 * inflate passes the new root to bind, which looks up that child and throws with its resource name
 * if it is absent.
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
 * The rank line of a single product in a list (its place in a ranking), included in the product
 * item layouts.
 */
public final class LayoutRankBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rankText;

  private LayoutRankBinding(@NonNull LinearLayout rootView, @NonNull TextView rankText) {
    this.rootView = rootView;
    this.rankText = rankText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters here. Attaching is a separate step.
    View root = inflater.inflate(R.layout.layout_rank, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRankBinding bind(@NonNull View rootView) {
    // Holds the id being searched, for the message if it is missing.
    int id;
    missingId: {
      // rank_text is the only required view, so a break always names it.
      id = R.id.rank_text;
      TextView rankText = ViewBindings.findChildViewById(rootView, id);
      if (rankText == null) {
        break missingId;
      }

      // Reached only when rankText was found. A root of any other type fails this cast.
      return new LayoutRankBinding((LinearLayout) rootView, rankText);
    }
    // Resolves the id into its full resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
