/*
 * Binds fragment_rank_sp: its LinearLayout root, a RecyclerView and a NestViewPager. inflate
 * builds the layout detached, attaches it to parent if asked, then calls bind, which checks
 * recycler_view and then view_pager and throws a NullPointerException on the first one missing.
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
import com.mb.library.ui.widget.NestViewPager;

import au.com.belvonor.android.R;

/**
 * View binding of fragment_rank_sp: the single-product ranking: its category tabs over the pager of ranked lists.
 */
public final class FragmentRankSpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NestViewPager viewPager;

  private FragmentRankSpBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView, @NonNull NestViewPager viewPager) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRankSpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRankSpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_rank_sp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRankSpBinding bind(@NonNull View rootView) {
    // Unlike the other bindings here this uses View.findViewById, which also matches the root view
    // itself if it carries the id.
    RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
    if (recyclerView == null) {
      // The message holds the id's name as written rather than a resource lookup, so it has no
      // package prefix.
      throw new NullPointerException("Missing required view with ID: recycler_view");
    }
    NestViewPager viewPager = rootView.findViewById(R.id.view_pager);
    if (viewPager == null) {
      throw new NullPointerException("Missing required view with ID: view_pager");
    }
    // The root must be a LinearLayout, or this cast throws.
    return new FragmentRankSpBinding((LinearLayout) rootView, recyclerView, viewPager);
  }
}
