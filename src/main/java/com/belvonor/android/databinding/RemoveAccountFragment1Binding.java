/*
 * Typed view holder for the remove_account_fragment1 layout, whose FrameLayout root contains a
 * title bar, a scroll container, avatar and cover images, letter text views, a guideline and a
 * continue button. inflate builds the tree without attaching it, optionally adds it to parent, and
 * passes it to bind. bind looks up all thirteen children in a fixed order, stops at the first one
 * that is absent and throws a NullPointerException with its resource name. Only when every lookup
 * succeeds does it call the private constructor, which just stores the references.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.CircleImageView;
import com.mb.library.ui.widget.LineDividerTextView;

/**
 * With the constructor private, bind is the only way to obtain an instance, so none of the fields
 * below can be null.
 */
public final class RemoveAccountFragment1Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final AppCompatImageView bgAvatar;

  @NonNull
  public final AppCompatImageView bgCover;

  @NonNull
  public final AppCompatImageView btnBack;

  @NonNull
  public final AppCompatButton btnContinue;

  @NonNull
  public final AppCompatTextView centerText;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * The Guideline is required just like the visible views, so the layout must keep an element with
   * the ID guide_line.
   */
  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final LineDividerTextView letterContent;

  @NonNull
  public final AppCompatTextView letterSign;

  @NonNull
  public final AppCompatTextView letterStart;

  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final ConstraintLayout titleBar;

  /**
   * Takes the views in the same order bind finds them and only assigns them.
   */
  private RemoveAccountFragment1Binding(@NonNull FrameLayout rootView,
      @NonNull CircleImageView avatar, @NonNull AppCompatImageView bgAvatar,
      @NonNull AppCompatImageView bgCover, @NonNull AppCompatImageView btnBack,
      @NonNull AppCompatButton btnContinue, @NonNull AppCompatTextView centerText,
      @NonNull ConstraintLayout contentLayout, @NonNull Guideline guideLine,
      @NonNull LineDividerTextView letterContent, @NonNull AppCompatTextView letterSign,
      @NonNull AppCompatTextView letterStart, @NonNull NestedScrollView scrollContainer,
      @NonNull ConstraintLayout titleBar) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.bgAvatar = bgAvatar;
    this.bgCover = bgCover;
    this.btnBack = btnBack;
    this.btnContinue = btnContinue;
    this.centerText = centerText;
    this.contentLayout = contentLayout;
    this.guideLine = guideLine;
    this.letterContent = letterContent;
    this.letterSign = letterSign;
    this.letterStart = letterStart;
    this.scrollContainer = scrollContainer;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemoveAccountFragment1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout parameters, but attachToRoot is false, so the returned view
    // is the fragment layout itself rather than parent; attaching follows only if asked.
    View root = inflater.inflate(R.layout.remove_account_fragment1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemoveAccountFragment1Binding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends every failed lookup to one shared error path; id always holds the ID
    // of the lookup that failed.
    missingId: {
      // Order matters when diagnosing a failure: if avatar and title_bar are both absent, only
      // avatar is reported, because the search stops at the first failure.
      id = R.id.avatar;
      CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.bg_avatar;
      AppCompatImageView bgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (bgAvatar == null) {
        break missingId;
      }

      id = R.id.bg_cover;
      AppCompatImageView bgCover = ViewBindings.findChildViewById(rootView, id);
      if (bgCover == null) {
        break missingId;
      }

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
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.guide_line;
      Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.letter_content;
      LineDividerTextView letterContent = ViewBindings.findChildViewById(rootView, id);
      if (letterContent == null) {
        break missingId;
      }

      id = R.id.letter_sign;
      AppCompatTextView letterSign = ViewBindings.findChildViewById(rootView, id);
      if (letterSign == null) {
        break missingId;
      }

      id = R.id.letter_start;
      AppCompatTextView letterStart = ViewBindings.findChildViewById(rootView, id);
      if (letterStart == null) {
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

      // This line runs once all thirteen lookups succeed; the cast needs the layout root to be a
      // FrameLayout.
      return new RemoveAccountFragment1Binding((FrameLayout) rootView, avatar, bgAvatar, bgCover,
          btnBack, btnContinue, centerText, contentLayout, guideLine, letterContent, letterSign,
          letterStart, scrollContainer, titleBar);
    }
    // Converts the numeric ID into its resource name, so a missing btn_continue, for example, is
    // named in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is raised instead of returning null, which keeps the @NonNull promise
    // of bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
