/*
 * A view binding for a topic activity detail layout rooted at a LinearLayout. It exposes eleven
 * looked-up children, covering the activity info, title, state, time, description, a prize image
 * and container, a RecyclerView and "more" texts, plus the root a second time as rootLayout.
 * inflate creates the layout unattached, adds it to the parent if asked, and passes it to bind.
 * bind resolves the children in a fixed order and either constructs the binding or throws for the
 * first missing ID.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.ReadMoreTextView;

/**
 * Every view field is final and is set once by the private constructor, which only bind calls.
 */
public final class LayoutTopicActivityDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout activityInfo;

  @NonNull
  public final AppCompatImageView imgArrow;

  @NonNull
  public final ImageView imgPrize;

  /**
   * This field refers to the same object as rootView and getRoot().
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ConstraintLayout llPrize;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ReadMoreTextView txtActivityDes;

  @NonNull
  public final TextView txtActivityState;

  @NonNull
  public final TextView txtActivityTime;

  @NonNull
  public final TextView txtActivityTitle;

  @NonNull
  public final TextView txtMore;

  @NonNull
  public final TextView txtMoreTitle;

  private LayoutTopicActivityDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityInfo, @NonNull AppCompatImageView imgArrow,
      @NonNull ImageView imgPrize, @NonNull LinearLayout rootLayout,
      @NonNull ConstraintLayout llPrize, @NonNull RecyclerView recyclerView,
      @NonNull ReadMoreTextView txtActivityDes, @NonNull TextView txtActivityState,
      @NonNull TextView txtActivityTime, @NonNull TextView txtActivityTitle,
      @NonNull TextView txtMore, @NonNull TextView txtMoreTitle) {
    this.rootView = rootView;
    this.activityInfo = activityInfo;
    this.imgArrow = imgArrow;
    this.imgPrize = imgPrize;
    this.rootLayout = rootLayout;
    this.llPrize = llPrize;
    this.recyclerView = recyclerView;
    this.txtActivityDes = txtActivityDes;
    this.txtActivityState = txtActivityState;
    this.txtActivityTime = txtActivityTime;
    this.txtActivityTitle = txtActivityTitle;
    this.txtMore = txtMore;
    this.txtMoreTitle = txtMoreTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTopicActivityDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's own attach flag is false, so root is the layout's root; the optional attach
    // happens next. If attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.layout_topic_activity_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTopicActivityDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that fails leaves its ID in id and breaks out to the exception below, so later
    // views are not searched.
    missingId: {
      id = R.id.activity_info;
      LinearLayout activityInfo = ViewBindings.findChildViewById(rootView, id);
      if (activityInfo == null) {
        break missingId;
      }

      id = R.id.img_arrow;
      AppCompatImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.img_prize;
      ImageView imgPrize = ViewBindings.findChildViewById(rootView, id);
      if (imgPrize == null) {
        break missingId;
      }

      // This is the root cast, with no lookup, so it never breaks out. It throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.ll_prize;
      ConstraintLayout llPrize = ViewBindings.findChildViewById(rootView, id);
      if (llPrize == null) {
        break missingId;
      }

      // This ID's resource name is camel case, unlike the others, so the layout must use exactly
      // recyclerView.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.txt_activity_des;
      ReadMoreTextView txtActivityDes = ViewBindings.findChildViewById(rootView, id);
      if (txtActivityDes == null) {
        break missingId;
      }

      id = R.id.txt_activity_state;
      TextView txtActivityState = ViewBindings.findChildViewById(rootView, id);
      if (txtActivityState == null) {
        break missingId;
      }

      id = R.id.txt_activity_time;
      TextView txtActivityTime = ViewBindings.findChildViewById(rootView, id);
      if (txtActivityTime == null) {
        break missingId;
      }

      id = R.id.txt_activity_title;
      TextView txtActivityTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtActivityTitle == null) {
        break missingId;
      }

      id = R.id.txt_more;
      TextView txtMore = ViewBindings.findChildViewById(rootView, id);
      if (txtMore == null) {
        break missingId;
      }

      id = R.id.txt_more_title;
      TextView txtMoreTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtMoreTitle == null) {
        break missingId;
      }

      // rootView and rootLayout are passed as the same object.
      return new LayoutTopicActivityDetailBinding((LinearLayout) rootView, activityInfo, imgArrow,
          imgPrize, rootLayout, llPrize, recyclerView, txtActivityDes, txtActivityState,
          txtActivityTime, txtActivityTitle, txtMore, txtMoreTitle);
    }
    // For example, if only txt_more is absent, id still equals R.id.txt_more here, and the message
    // names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
