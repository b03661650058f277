/*
 * Gives typed access to a layout whose LinearLayout root holds six views found by id: a
 * RelativeLayout, a FrameLayout, an ImageView, an AppCompatImageView and two TextViews. Only the
 * three-argument inflate exists, and it feeds the inflated root to bind. bind checks each id in
 * turn and builds the binding only when none is missing. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

public final class DisclosureMainLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView btnSearch;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final TextView imgDone;

  @NonNull
  public final TextView imgTitle;

  @NonNull
  public final RelativeLayout titleLayout;

  /**
   * Called only from bind, after it has checked that every argument is non-null.
   */
  private DisclosureMainLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView btnSearch, @NonNull FrameLayout contentFrame,
      @NonNull ImageView imgBack, @NonNull TextView imgDone, @NonNull TextView imgTitle,
      @NonNull RelativeLayout titleLayout) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.contentFrame = contentFrame;
    this.imgBack = imgBack;
    this.imgDone = imgDone;
    this.imgTitle = imgTitle;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisclosureMainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view here, so it returns the layout's root rather than
    // parent. Attaching, when asked, is a separate addView call, for which parent must be
    // non-null.
    View root = inflater.inflate(R.layout.disclosure_main_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisclosureMainLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      // Setting id before each lookup keeps the failed id available after the break. For example,
      // if content_frame is missing, btn_search was already found and id names content_frame.
      id = R.id.btn_search;
      AppCompatImageView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.img_back;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.img_done;
      TextView imgDone = ViewBindings.findChildViewById(rootView, id);
      if (imgDone == null) {
        break missingId;
      }

      id = R.id.img_title;
      TextView imgTitle = ViewBindings.findChildViewById(rootView, id);
      if (imgTitle == null) {
        break missingId;
      }

      id = R.id.title_layout;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout. The views are passed in the
      // constructor's parameter order.
      return new DisclosureMainLayoutBinding((LinearLayout) rootView, btnSearch, contentFrame,
          imgBack, imgDone, imgTitle, titleLayout);
    }
    // Converts the int id into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
