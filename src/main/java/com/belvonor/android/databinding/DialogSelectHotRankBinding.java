/*
 * Gives typed access to the hot-rank selection dialog layout, whose root is a RelativeLayout
 * holding a close icon, a content container, two RecyclerViews and a top gap view. The inflate
 * overloads inflate without attaching, attach to the parent on request, and then delegate to bind.
 * bind resolves the five children in order and builds the binding only when all are present;
 * otherwise it reports the first missing id by name. Callers get final, non-null references to
 * these views and no further lookups are needed.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

public final class DialogSelectHotRankBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView imgClose;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final RecyclerView recycleHot;

  @NonNull
  public final RecyclerView recycleRank;

  @NonNull
  public final View topGap;

  private DialogSelectHotRankBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView imgClose, @NonNull LinearLayout llContent,
      @NonNull RecyclerView recycleHot, @NonNull RecyclerView recycleRank,
      @NonNull View topGap) {
    this.rootView = rootView;
    this.imgClose = imgClose;
    this.llContent = llContent;
    this.recycleHot = recycleHot;
    this.recycleRank = recycleRank;
    this.topGap = topGap;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectHotRankBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout parameters unresolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectHotRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the layout root, which bind then
    // casts.
    View root = inflater.inflate(R.layout.dialog_select_hot_rank, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectHotRankBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The labeled block acts as an early exit: a null lookup breaks out with id naming the view
    // that was not found, and the code after the block turns that id into an exception.
    missingId: {
      id = R.id.img_close;
      AppCompatImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      // The two RecyclerViews are told apart only by their ids, recycle_hot and recycle_rank;
      // swapping the ids in the layout would swap the fields.
      id = R.id.recycle_hot;
      RecyclerView recycleHot = ViewBindings.findChildViewById(rootView, id);
      if (recycleHot == null) {
        break missingId;
      }

      id = R.id.recycle_rank;
      RecyclerView recycleRank = ViewBindings.findChildViewById(rootView, id);
      if (recycleRank == null) {
        break missingId;
      }

      id = R.id.top_gap;
      View topGap = ViewBindings.findChildViewById(rootView, id);
      if (topGap == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or the cast throws ClassCastException.
      return new DialogSelectHotRankBinding((RelativeLayout) rootView, imgClose, llContent,
          recycleHot, recycleRank, topGap);
    }
    // Converts the failing id into its resource name so the exception identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
