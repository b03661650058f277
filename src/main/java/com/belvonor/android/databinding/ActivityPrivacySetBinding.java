/*
 * Wraps the inflated activity_privacy_set layout and exposes its root LinearLayout and seven child
 * views, among them a TopTitleView and a Switch, as typed final fields. The inflate overloads
 * inflate the layout and pass its root to bind. bind resolves every child id in turn and builds
 * the binding only when all are found. If any view is missing, bind throws a NullPointerException
 * naming the first missing id, so no instance ever holds a null view.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.TopTitleView;

public final class ActivityPrivacySetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llPersonalizedContent;

  @NonNull
  public final LinearLayout llSwitchPersonalizedContent;

  @NonNull
  public final Switch switchPersonalizedContent;

  @NonNull
  public final TopTitleView topTitle;

  @NonNull
  public final LinearLayout topTitleLayout;

  @NonNull
  public final TextView txtDonotSellMyInformation;

  @NonNull
  public final TextView txtPrivacyPolicy;

  /**
   * Only bind calls this, after every lookup has returned a view; it stores the references
   * unchanged.
   */
  private ActivityPrivacySetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llPersonalizedContent,
      @NonNull LinearLayout llSwitchPersonalizedContent, @NonNull Switch switchPersonalizedContent,
      @NonNull TopTitleView topTitle, @NonNull LinearLayout topTitleLayout,
      @NonNull TextView txtDonotSellMyInformation, @NonNull TextView txtPrivacyPolicy) {
    this.rootView = rootView;
    this.llPersonalizedContent = llPersonalizedContent;
    this.llSwitchPersonalizedContent = llSwitchPersonalizedContent;
    this.switchPersonalizedContent = switchPersonalizedContent;
    this.topTitle = topTitle;
    this.topTitleLayout = topTitleLayout;
    this.txtDonotSellMyInformation = txtDonotSellMyInformation;
    this.txtPrivacyPolicy = txtPrivacyPolicy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflating with a null parent and no attachment.
   */
  @NonNull
  public static ActivityPrivacySetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacySetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build matching layout params; the root is added
    // to parent at most once, by the addView below.
    View root = inflater.inflate(R.layout.activity_privacy_set, parent, false);
    // A true attachToParent with a null parent fails at addView, so callers that attach must
    // supply the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacySetBinding bind(@NonNull View rootView) {
    // Each id is stored before its lookup so a missing view can be named in the exception.
    int id;
    // Lookups run in declaration order, and each miss jumps past the return with id still set. For
    // example, a layout lacking both top_title and txt_privacy_policy reports top_title.
    missingId: {
      id = R.id.ll_personalized_content;
      LinearLayout llPersonalizedContent = ViewBindings.findChildViewById(rootView, id);
      if (llPersonalizedContent == null) {
        break missingId;
      }

      id = R.id.ll_switch_personalized_content;
      LinearLayout llSwitchPersonalizedContent = ViewBindings.findChildViewById(rootView, id);
      if (llSwitchPersonalizedContent == null) {
        break missingId;
      }

      id = R.id.switch_personalized_content;
      Switch switchPersonalizedContent = ViewBindings.findChildViewById(rootView, id);
      if (switchPersonalizedContent == null) {
        break missingId;
      }

      id = R.id.top_title;
      TopTitleView topTitle = ViewBindings.findChildViewById(rootView, id);
      if (topTitle == null) {
        break missingId;
      }

      id = R.id.top_title_layout;
      LinearLayout topTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (topTitleLayout == null) {
        break missingId;
      }

      id = R.id.txt_donot_sell_my_information;
      TextView txtDonotSellMyInformation = ViewBindings.findChildViewById(rootView, id);
      if (txtDonotSellMyInformation == null) {
        break missingId;
      }

      id = R.id.txt_privacy_policy;
      TextView txtPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (txtPrivacyPolicy == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type fails this cast even though every
      // child was found.
      return new ActivityPrivacySetBinding((LinearLayout) rootView, llPersonalizedContent,
          llSwitchPersonalizedContent, switchPersonalizedContent, topTitle, topTitleLayout,
          txtDonotSellMyInformation, txtPrivacyPolicy);
    }
    // This line is reachable only by a break, so id names the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
