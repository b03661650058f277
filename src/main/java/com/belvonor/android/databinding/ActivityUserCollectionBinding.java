/*
 * Gives typed access to the views of the user collection screen, whose root is a LinearLayout with
 * a title bar, an edit bar, a MagicIndicator and a slide-back ViewPager. inflate builds the tree
 * from activity_user_collection and passes it to bind, which finds all eleven child views by id
 * and throws if any is missing. Instances are made only by bind through the private constructor,
 * and each field keeps the same view afterwards.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.mb.library.ui.slideback.SlideBackCompatibleViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ActivityUserCollectionBinding implements ViewBinding {
  /**
   * Returned by getRoot; rootView itself, cast to LinearLayout in bind.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final AppCompatImageView btnBack;

  @NonNull
  public final AppCompatTextView btnCollectionCancel;

  @NonNull
  public final AppCompatTextView btnCollectionMove;

  @NonNull
  public final AppCompatTextView centerText;

  /**
   * Typed as AppCompatImageView, so this binding offers no checked state for it.
   */
  @NonNull
  public final AppCompatImageView checkBoxSelectAll;

  @NonNull
  public final MagicIndicator indicator;

  @NonNull
  public final RelativeLayout layoutEdit;

  @NonNull
  public final AppCompatTextView rightText;

  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final AppCompatTextView tvSelectAll;

  @NonNull
  public final SlideBackCompatibleViewPager viewPager;

  private ActivityUserCollectionBinding(@NonNull LinearLayout root,
      @NonNull AppCompatImageView btnBack, @NonNull AppCompatTextView btnCollectionCancel,
      @NonNull AppCompatTextView btnCollectionMove, @NonNull AppCompatTextView centerText,
      @NonNull AppCompatImageView checkBoxSelectAll, @NonNull MagicIndicator indicator,
      @NonNull RelativeLayout layoutEdit, @NonNull AppCompatTextView rightText,
      @NonNull ConstraintLayout titleBar, @NonNull AppCompatTextView tvSelectAll,
      @NonNull SlideBackCompatibleViewPager viewPager) {
    this.root = root;
    this.btnBack = btnBack;
    this.btnCollectionCancel = btnCollectionCancel;
    this.btnCollectionMove = btnCollectionMove;
    this.centerText = centerText;
    this.checkBoxSelectAll = checkBoxSelectAll;
    this.indicator = indicator;
    this.layoutEdit = layoutEdit;
    this.rightText = rightText;
    this.titleBar = titleBar;
    this.tvSelectAll = tvSelectAll;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityUserCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so binding happens before any add; parent may be null only when
    // attachToParent is false, because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_user_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserCollectionBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so a failure can report which view was missing.
    int id;
    // Any null lookup breaks to the throw after this block; the return is reached only when all
    // eleven views exist.
    missingId: {
      id = R.id.btn_back;
      // findChildViewById searches rootView's children and returns the match typed to the
      // variable, or null if none has the id.
      AppCompatImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_collection_cancel;
      AppCompatTextView btnCollectionCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCollectionCancel == null) {
        break missingId;
      }

      id = R.id.btn_collection_move;
      AppCompatTextView btnCollectionMove = ViewBindings.findChildViewById(rootView, id);
      if (btnCollectionMove == null) {
        break missingId;
      }

      id = R.id.center_text;
      AppCompatTextView centerText = ViewBindings.findChildViewById(rootView, id);
      if (centerText == null) {
        break missingId;
      }

      id = R.id.check_box_select_all;
      AppCompatImageView checkBoxSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxSelectAll == null) {
        break missingId;
      }

      id = R.id.indicator;
      MagicIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.layout_edit;
      RelativeLayout layoutEdit = ViewBindings.findChildViewById(rootView, id);
      if (layoutEdit == null) {
        break missingId;
      }

      id = R.id.right_text;
      AppCompatTextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      id = R.id.title_bar;
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_select_all;
      AppCompatTextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAll == null) {
        break missingId;
      }

      id = R.id.view_pager;
      SlideBackCompatibleViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout; a root of another type fails with ClassCastException.
      return new ActivityUserCollectionBinding((LinearLayout) rootView, btnBack,
          btnCollectionCancel, btnCollectionMove, centerText, checkBoxSelectAll, indicator,
          layoutEdit, rightText, titleBar, tvSelectAll, viewPager);
    }
    // Turns the failed id into its resource name for the message; for example a missing pager is
    // reported by a name ending in id/view_pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
