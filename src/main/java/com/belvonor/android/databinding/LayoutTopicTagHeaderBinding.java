/*
 * A view binding for a topic tag header rooted at a ConstraintLayout. It exposes a follow button,
 * a back image, two LinearLayout containers, three count TextViews and two title texts. Callers
 * inflate the layout and pass its root to bind. bind looks up the nine children in a fixed order
 * and throws, naming the first missing ID, if any is absent.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

public final class LayoutTopicTagHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnFollow;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final LinearLayout layoutProperty;

  /**
   * This field is filled from the view with ID ll, not from an ID derived from the field's name.
   */
  @NonNull
  public final LinearLayout llInfo;

  @NonNull
  public final TextView tvOriginalNum;

  @NonNull
  public final TextView tvPartNum;

  @NonNull
  public final TextView tvViewNum;

  @NonNull
  public final TextView txtSubTitle;

  @NonNull
  public final TextView txtTitle;

  private LayoutTopicTagHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnFollow, @NonNull ImageView imgBack, @NonNull LinearLayout layoutProperty,
      @NonNull LinearLayout llInfo, @NonNull TextView tvOriginalNum, @NonNull TextView tvPartNum,
      @NonNull TextView tvViewNum, @NonNull TextView txtSubTitle, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnFollow = btnFollow;
    this.imgBack = imgBack;
    this.layoutProperty = layoutProperty;
    this.llInfo = llInfo;
    this.tvOriginalNum = tvOriginalNum;
    this.tvPartNum = tvPartNum;
    this.tvViewNum = tvViewNum;
    this.txtSubTitle = txtSubTitle;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTopicTagHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_follow;
      TextView btnFollow = ViewBindings.findChildViewById(rootView, id);
      if (btnFollow == null) {
        break missingId;
      }

      id = R.id.img_back;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.layout_property;
      LinearLayout layoutProperty = ViewBindings.findChildViewById(rootView, id);
      if (layoutProperty == null) {
        break missingId;
      }

      // The lookup uses R.id.ll, so renaming that ID in the layout breaks this binding, even
      // though the field name stays llInfo.
      id = R.id.ll;
      LinearLayout llInfo = ViewBindings.findChildViewById(rootView, id);
      if (llInfo == null) {
        break missingId;
      }

      id = R.id.tv_original_num;
      TextView tvOriginalNum = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginalNum == null) {
        break missingId;
      }

      id = R.id.tv_part_num;
      TextView tvPartNum = ViewBindings.findChildViewById(rootView, id);
      if (tvPartNum == null) {
        break missingId;
      }

      id = R.id.tv_view_num;
      TextView tvViewNum = ViewBindings.findChildViewById(rootView, id);
      if (tvViewNum == null) {
        break missingId;
      }

      id = R.id.txt_sub_title;
      TextView txtSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtSubTitle == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after all nine
      // lookups have succeeded.
      return new LayoutTopicTagHeaderBinding((ConstraintLayout) rootView, btnFollow, imgBack,
          layoutProperty, llInfo, tvOriginalNum, tvPartNum, tvViewNum, txtSubTitle, txtTitle);
    }
    // Only the first missing view is reported. Views after it in the order are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
