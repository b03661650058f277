/*
 * Holds references to the views with IDs in the remove_account_fragment2 layout: a FrameLayout
 * root with a title bar, back and continue buttons, a center text, a scroll container, a
 * LinearLayout of content, ten radio buttons numbered 0 to 9, four reason text views and a
 * NestedEditText for detail. inflate produces the tree without attaching it, adds it to parent on
 * request, and delegates to bind. bind resolves twenty-one children in declaration order and
 * either builds the immutable binding or throws a NullPointerException naming the first ID it
 * could not find.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.NestedEditText;

/**
 * Instances exist only through bind, because the constructor is private, so every field holds a
 * resolved, non-null view.
 */
public final class RemoveAccountFragment2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView btnBack;

  @NonNull
  public final AppCompatButton btnContinue;

  @NonNull
  public final AppCompatTextView centerText;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Each of radio_0 through radio_9 is required, and removing any one of them from the layout
   * makes bind throw.
   */
  @NonNull
  public final AppCompatRadioButton radio0;

  @NonNull
  public final AppCompatRadioButton radio1;

  @NonNull
  public final AppCompatRadioButton radio2;

  @NonNull
  public final AppCompatRadioButton radio3;

  @NonNull
  public final AppCompatRadioButton radio4;

  @NonNull
  public final AppCompatRadioButton radio5;

  @NonNull
  public final AppCompatRadioButton radio6;

  @NonNull
  public final AppCompatRadioButton radio7;

  @NonNull
  public final AppCompatRadioButton radio8;

  @NonNull
  public final AppCompatRadioButton radio9;

  /**
   * Only four reason text views are bound, with the numbers their IDs carry (1, 2, 7 and 8), and
   * they are separate views from the radio buttons.
   */
  @NonNull
  public final AppCompatTextView reason1Privacy;

  @NonNull
  public final AppCompatTextView reason2Privacy;

  @NonNull
  public final AppCompatTextView reason7Complaint;

  @NonNull
  public final AppCompatTextView reason8CustomService;

  @NonNull
  public final NestedEditText reasonDetail;

  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final ConstraintLayout titleBar;

  /**
   * Parameters follow the same order as the lookups in bind; the constructor stores them without
   * checks because bind has already rejected nulls.
   */
  private RemoveAccountFragment2Binding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView btnBack, @NonNull AppCompatButton btnContinue,
      @NonNull AppCompatTextView centerText, @NonNull LinearLayout contentLayout,
      @NonNull AppCompatRadioButton radio0, @NonNull AppCompatRadioButton radio1,
      @NonNull AppCompatRadioButton radio2, @NonNull AppCompatRadioButton radio3,
      @NonNull AppCompatRadioButton radio4, @NonNull AppCompatRadioButton radio5,
      @NonNull AppCompatRadioButton radio6, @NonNull AppCompatRadioButton radio7,
      @NonNull AppCompatRadioButton radio8, @NonNull AppCompatRadioButton radio9,
      @NonNull AppCompatTextView reason1Privacy, @NonNull AppCompatTextView reason2Privacy,
      @NonNull AppCompatTextView reason7Complaint, @NonNull AppCompatTextView reason8CustomService,
      @NonNull NestedEditText reasonDetail, @NonNull NestedScrollView scrollContainer,
      @NonNull ConstraintLayout titleBar) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnContinue = btnContinue;
    this.centerText = centerText;
    this.contentLayout = contentLayout;
    this.radio0 = radio0;
    this.radio1 = radio1;
    this.radio2 = radio2;
    this.radio3 = radio3;
    this.radio4 = radio4;
    this.radio5 = radio5;
    this.radio6 = radio6;
    this.radio7 = radio7;
    this.radio8 = radio8;
    this.radio9 = radio9;
    this.reason1Privacy = reason1Privacy;
    this.reason2Privacy = reason2Privacy;
    this.reason7Complaint = reason7Complaint;
    this.reason8CustomService = reason8CustomService;
    this.reasonDetail = reasonDetail;
    this.scrollContainer = scrollContainer;
    this.titleBar = titleBar;
  }

  /**
   * Returns the FrameLayout that bind received, which is the layout root itself and not the parent
   * given to inflate.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemoveAccountFragment2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true, so the inflater returns the
    // layout root that bind needs, and parent only supplies LayoutParams.
    View root = inflater.inflate(R.layout.remove_account_fragment2, parent, false);
    if (attachToParent) {
      // Attaching after inflation gives the same tree as attaching during it, while the value
      // returned stays the layout root.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemoveAccountFragment2Binding bind(@NonNull View rootView) {
    int id;
    // Breaking out of the labeled block skips the constructor call and lands on the error path,
    // with id still set to the lookup that failed.
    missingId: {
      id = R.id.btn_back;
      AppCompatImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_continue;
      AppCompatButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.center_text;
      AppCompatTextView centerText = ViewBindings.findChildViewById(rootView, id);
      if (centerText == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The ten radio lookups run in numeric order, so if radio_3 and radio_7 are both absent,
      // only radio_3 is named.
      id = R.id.radio_0;
      AppCompatRadioButton radio0 = ViewBindings.findChildViewById(rootView, id);
      if (radio0 == null) {
        break missingId;
      }

      id = R.id.radio_1;
      AppCompatRadioButton radio1 = ViewBindings.findChildViewById(rootView, id);
      if (radio1 == null) {
        break missingId;
      }

      id = R.id.radio_2;
      AppCompatRadioButton radio2 = ViewBindings.findChildViewById(rootView, id);
      if (radio2 == null) {
        break missingId;
      }

      id = R.id.radio_3;
      AppCompatRadioButton radio3 = ViewBindings.findChildViewById(rootView, id);
      if (radio3 == null) {
        break missingId;
      }

      id = R.id.radio_4;
      AppCompatRadioButton radio4 = ViewBindings.findChildViewById(rootView, id);
      if (radio4 == null) {
        break missingId;
      }

      id = R.id.radio_5;
      AppCompatRadioButton radio5 = ViewBindings.findChildViewById(rootView, id);
      if (radio5 == null) {
        break missingId;
      }

      id = R.id.radio_6;
      AppCompatRadioButton radio6 = ViewBindings.findChildViewById(rootView, id);
      if (radio6 == null) {
        break missingId;
      }

      id = R.id.radio_7;
      AppCompatRadioButton radio7 = ViewBindings.findChildViewById(rootView, id);
      if (radio7 == null) {
        break missingId;
      }

      id = R.id.radio_8;
      AppCompatRadioButton radio8 = ViewBindings.findChildViewById(rootView, id);
      if (radio8 == null) {
        break missingId;
      }

      id = R.id.radio_9;
      AppCompatRadioButton radio9 = ViewBindings.findChildViewById(rootView, id);
      if (radio9 == null) {
        break missingId;
      }

      id = R.id.reason_1_privacy;
      AppCompatTextView reason1Privacy = ViewBindings.findChildViewById(rootView, id);
      if (reason1Privacy == null) {
        break missingId;
      }

      id = R.id.reason_2_privacy;
      AppCompatTextView reason2Privacy = ViewBindings.findChildViewById(rootView, id);
      if (reason2Privacy == null) {
        break missingId;
      }

      id = R.id.reason_7_complaint;
      AppCompatTextView reason7Complaint = ViewBindings.findChildViewById(rootView, id);
      if (reason7Complaint == null) {
        break missingId;
      }

      id = R.id.reason_8_custom_service;
      AppCompatTextView reason8CustomService = ViewBindings.findChildViewById(rootView, id);
      if (reason8CustomService == null) {
        break missingId;
      }

      id = R.id.reason_detail;
      NestedEditText reasonDetail = ViewBindings.findChildViewById(rootView, id);
      if (reasonDetail == null) {
        break missingId;
      }

      id = R.id.scroll_container;
      NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.title_bar;
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // This line is reached only after all twenty-one lookups succeed, and rootView must be a
      // FrameLayout or the cast throws.
      return new RemoveAccountFragment2Binding((FrameLayout) rootView, btnBack, btnContinue,
          centerText, contentLayout, radio0, radio1, radio2, radio3, radio4, radio5, radio6, radio7,
          radio8, radio9, reason1Privacy, reason2Privacy, reason7Complaint, reason8CustomService,
          reasonDetail, scrollContainer, titleBar);
    }
    // getResourceName turns the integer ID into its full resource name for the message, for
    // example naming reason_detail when that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is built with concat, and the exception marks a required view that was not found
    // in the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
