/*
 * Wraps the inflated activity_photo_wall_secbig_preview layout and exposes its root RelativeLayout
 * and ten child views as typed final fields. Both inflate overloads inflate the layout and hand
 * the root to bind. bind looks up every child id in a fixed order and calls the private
 * constructor only when all ten are found. A missing view ends the lookup and raises a
 * NullPointerException naming that id's resource, so a binding instance never holds a null field.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.CustomLoadingBar;
import com.draleren.expressnews.dealdetail.HackyViewPager;

public final class ActivityPhotoWallSecbigPreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final CustomLoadingBar customLoadingBar;

  @NonNull
  public final ImageView imgSelect;

  @NonNull
  public final LinearLayout llImages;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final RecyclerView ryImages;

  @NonNull
  public final TextView txtCommit;

  @NonNull
  public final TextView txtMark;

  @NonNull
  public final HackyViewPager viewPager;

  /**
   * Private, so instances come only from bind, after every view has been found; it just stores the
   * references.
   */
  private ActivityPhotoWallSecbigPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnBack, @NonNull CustomLoadingBar customLoadingBar,
      @NonNull ImageView imgSelect, @NonNull LinearLayout llImages, @NonNull RelativeLayout rlBottom,
      @NonNull RelativeLayout rlTitle, @NonNull RecyclerView ryImages, @NonNull TextView txtCommit,
      @NonNull TextView txtMark, @NonNull HackyViewPager viewPager) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.customLoadingBar = customLoadingBar;
    this.imgSelect = imgSelect;
    this.llImages = llImages;
    this.rlBottom = rlBottom;
    this.rlTitle = rlTitle;
    this.ryImages = ryImages;
    this.txtCommit = txtCommit;
    this.txtMark = txtMark;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityPhotoWallSecbigPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoWallSecbigPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for that parent without
    // attaching the root. Attaching is left to the explicit addView below, so it happens at most
    // once and only when asked.
    View root = inflater.inflate(R.layout.activity_photo_wall_secbig_preview, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoWallSecbigPreviewBinding bind(@NonNull View rootView) {
    // Each id is stored before its lookup so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out of this block with id still holding the missing view's id.
    // Only the first missing view in this order is reported: if both txt_commit and view_pager
    // were absent, the message would name txt_commit.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.custom_loading_bar;
      CustomLoadingBar customLoadingBar = ViewBindings.findChildViewById(rootView, id);
      if (customLoadingBar == null) {
        break missingId;
      }

      id = R.id.img_select;
      ImageView imgSelect = ViewBindings.findChildViewById(rootView, id);
      if (imgSelect == null) {
        break missingId;
      }

      id = R.id.ll_images;
      LinearLayout llImages = ViewBindings.findChildViewById(rootView, id);
      if (llImages == null) {
        break missingId;
      }

      id = R.id.rl_bottom;
      RelativeLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlBottom == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.ry_Images;
      RecyclerView ryImages = ViewBindings.findChildViewById(rootView, id);
      if (ryImages == null) {
        break missingId;
      }

      id = R.id.txt_commit;
      TextView txtCommit = ViewBindings.findChildViewById(rootView, id);
      if (txtCommit == null) {
        break missingId;
      }

      id = R.id.txt_mark;
      TextView txtMark = ViewBindings.findChildViewById(rootView, id);
      if (txtMark == null) {
        break missingId;
      }

      id = R.id.view_pager;
      HackyViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the bound root to be a RelativeLayout, and it runs only after all
      // lookups succeed.
      return new ActivityPhotoWallSecbigPreviewBinding((RelativeLayout) rootView, btnBack,
          customLoadingBar, imgSelect, llImages, rlBottom, rlTitle, ryImages, txtCommit, txtMark,
          viewPager);
    }
    // This line is reached only through a break, so id is the one that failed; getResourceName
    // turns it into the package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
