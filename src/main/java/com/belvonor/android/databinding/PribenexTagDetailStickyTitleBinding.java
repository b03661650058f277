/*
 * Binds a title bar laid out under a LinearLayout root, with no inflate method, so only bind
 * builds it; PribenexTagDetailMainActivityV2Binding calls it on its content_title_layout view.
 * bind checks seven ids in order and stops at the first missing one with a NullPointerException
 * naming it. Otherwise it passes the root and the seven views to the private constructor.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.CircleImageView;

public final class PribenexTagDetailStickyTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView centerText;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final ImageView rightButton;

  @NonNull
  public final ImageView rightImage;

  @NonNull
  public final CircleImageView userIcon;

  /** The publish button of the sticky title (hidden on the tag page). */
  @NonNull
  public final View publishBtn;

  private PribenexTagDetailStickyTitleBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backButton, @NonNull TextView centerText,
      @NonNull RelativeLayout headerLayout, @NonNull ImageView rightButton,
      @NonNull ImageView rightImage, @NonNull CircleImageView userIcon, @NonNull View publishBtn) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.centerText = centerText;
    this.headerLayout = headerLayout;
    this.rightButton = rightButton;
    this.rightImage = rightImage;
    this.userIcon = userIcon;
    this.publishBtn = publishBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PribenexTagDetailStickyTitleBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // Ids and field names differ throughout: back_m gives backButton, main_header_layout gives
      // headerLayout, right2_btn gives rightButton, right_img gives rightImage and user_icon_title
      // gives userIcon.
      id = R.id.back_m;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.center_text;
      TextView centerText = ViewBindings.findChildViewById(rootView, id);
      if (centerText == null) {
        break missingId;
      }

      id = R.id.main_header_layout;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.right2_btn;
      ImageView rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.right_img;
      ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
      if (rightImage == null) {
        break missingId;
      }

      id = R.id.user_icon_title;
      // CircleImageView is assigned through the generic lookup, so a view of another class under
      // user_icon_title throws ClassCastException instead of reaching the missing-id error.
      CircleImageView userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      // publish_btn is checked last, so a title view lacking only this button still fails the
      // whole bind after all six earlier lookups pass.
      id = R.id.publish_btn;
      View publishBtn = ViewBindings.findChildViewById(rootView, id);
      if (publishBtn == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new PribenexTagDetailStickyTitleBinding((LinearLayout) rootView, backButton,
          centerText, headerLayout, rightButton, rightImage, userIcon, publishBtn);
    }
    // id is the one assigned just before the failed check, e.g. R.id.right2_btn when the three
    // earlier views exist but that button does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
