/*
 * Binds fragment_rank_home: a LinearLayout root with a RecyclerView and a ViewPager2 found by id.
 * inflate creates the layout without attaching, adds it to parent only on request, then calls
 * bind, which looks up hor_cy_category before view_pager and throws a NullPointerException naming
 * the first id it cannot find.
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
import androidx.viewpager2.widget.ViewPager2;

import au.com.belvonor.android.R;

/**
 * View binding of fragment_rank_home: the category strip over the pager of the rankings.
 */
public final class FragmentRankHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView horCyCategory;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentRankHomeBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView horCyCategory,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.horCyCategory = horCyCategory;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRankHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRankHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_rank_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRankHomeBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block, skipping the return; control that
    // leaves the block always ends in the throw.
    missingId: {
      id = R.id.hor_cy_category;
      RecyclerView horCyCategory = ViewBindings.findChildViewById(rootView, id);
      if (horCyCategory == null) {
        break missingId;
      }

      id = R.id.view_pager;
      // ViewBindings.findChildViewById searches only under the root's children, so the root itself
      // never matches.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentRankHomeBinding((LinearLayout) rootView, horCyCategory, viewPager);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
