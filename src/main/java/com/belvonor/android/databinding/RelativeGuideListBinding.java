package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

public final class RelativeGuideListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView ptrRecyclerView;

  @NonNull
  public final TextView relativeGuideTitle;

  @NonNull
  public final View titleTopGap;

  private RelativeGuideListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView ptrRecyclerView, @NonNull TextView relativeGuideTitle,
      @NonNull View titleTopGap) {
    this.rootView = rootView;
    this.ptrRecyclerView = ptrRecyclerView;
    this.relativeGuideTitle = relativeGuideTitle;
    this.titleTopGap = titleTopGap;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RelativeGuideListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RelativeGuideListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; attaching is done by the explicit addView below, so parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.relative_guide_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RelativeGuideListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to the view that was
    // missing, so the throw below reports that one.
    missingId: {
      id = R.id.ptr_recyclerview;
      RecyclerView ptrRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (ptrRecyclerView == null) {
        break missingId;
      }

      id = R.id.relative_guide_title;
      TextView relativeGuideTitle = ViewBindings.findChildViewById(rootView, id);
      if (relativeGuideTitle == null) {
        break missingId;
      }

      id = R.id.title_top_gap;
      View titleTopGap = ViewBindings.findChildViewById(rootView, id);
      if (titleTopGap == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout, otherwise it throws
      // ClassCastException.
      return new RelativeGuideListBinding((LinearLayout) rootView, ptrRecyclerView,
          relativeGuideTitle, titleTopGap);
    }
    // getResourceName turns the numeric id into its package-qualified resource name for a readable
    // error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
