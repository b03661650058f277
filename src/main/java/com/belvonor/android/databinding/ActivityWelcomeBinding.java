/*
 * Binds the activity_welcome layout by inflating it, or by taking an already inflated
 * RelativeLayout, then looking up five child views by id and holding them in final fields. Both
 * inflate overloads route through bind, so an instance exists only once every required view was
 * found. Otherwise bind throws a NullPointerException naming the missing resource.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

public final class ActivityWelcomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView appLogo;

  @NonNull
  public final TextView gotoDetailButton;

  @NonNull
  public final ConstraintLayout imageBackground;

  @NonNull
  public final ImageView newLogoImage;

  @NonNull
  public final TextView newLogoSkip;

  private ActivityWelcomeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView appLogo,
      @NonNull TextView gotoDetailButton, @NonNull ConstraintLayout imageBackground,
      @NonNull ImageView newLogoImage, @NonNull TextView newLogoSkip) {
    this.rootView = rootView;
    this.appLogo = appLogo;
    this.gotoDetailButton = gotoDetailButton;
    this.imageBackground = imageBackground;
    this.newLogoImage = newLogoImage;
    this.newLogoSkip = newLogoSkip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root, which bind casts, while the parent
    // still supplies layout params. When attachToParent is true, parent must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the view not found. For
    // example, if app_logo exists but btn_goto_detail does not, the later views are never searched
    // and the message names btn_goto_detail.
    missingId: {
      id = R.id.app_logo;
      ImageView appLogo = ViewBindings.findChildViewById(rootView, id);
      if (appLogo == null) {
        break missingId;
      }

      id = R.id.btn_goto_detail;
      TextView gotoDetailButton = ViewBindings.findChildViewById(rootView, id);
      if (gotoDetailButton == null) {
        break missingId;
      }

      id = R.id.img_bg;
      ConstraintLayout imageBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageBackground == null) {
        break missingId;
      }

      id = R.id.new_logo_img;
      ImageView newLogoImage = ViewBindings.findChildViewById(rootView, id);
      if (newLogoImage == null) {
        break missingId;
      }

      id = R.id.new_logo_skip;
      TextView newLogoSkip = ViewBindings.findChildViewById(rootView, id);
      if (newLogoSkip == null) {
        break missingId;
      }

      // This is reached only after all five lookups succeed, and the cast needs a RelativeLayout
      // root.
      return new ActivityWelcomeBinding((RelativeLayout) rootView, appLogo, gotoDetailButton,
          imageBackground, newLogoImage, newLogoSkip);
    }
    // getResourceName gives the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
