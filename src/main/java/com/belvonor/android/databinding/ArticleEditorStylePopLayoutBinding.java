/*
 * Binds the article_editor_style_pop_layout, a LinearLayout root holding seven AppCompatImageView
 * buttons. Callers either inflate the layout or pass an existing root to bind. bind resolves each
 * button by id in a set order and only then calls the private constructor, so every field of a
 * returned binding is non-null. If any button is absent, bind stops at that one and throws a
 * NullPointerException with its resource name.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

public final class ArticleEditorStylePopLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView boldButton;

  @NonNull
  public final AppCompatImageView dotLineButton;

  @NonNull
  public final AppCompatImageView heading1Button;

  @NonNull
  public final AppCompatImageView heading2Button;

  @NonNull
  public final AppCompatImageView numberedListButton;

  @NonNull
  public final AppCompatImageView quoteButton;

  @NonNull
  public final AppCompatImageView redColorButton;

  private ArticleEditorStylePopLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView boldButton, @NonNull AppCompatImageView dotLineButton,
      @NonNull AppCompatImageView heading1Button, @NonNull AppCompatImageView heading2Button,
      @NonNull AppCompatImageView numberedListButton, @NonNull AppCompatImageView quoteButton,
      @NonNull AppCompatImageView redColorButton) {
    this.rootView = rootView;
    this.boldButton = boldButton;
    this.dotLineButton = dotLineButton;
    this.heading1Button = heading1Button;
    this.heading2Button = heading2Button;
    this.numberedListButton = numberedListButton;
    this.quoteButton = quoteButton;
    this.redColorButton = redColorButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleEditorStylePopLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached root that has no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleEditorStylePopLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated LinearLayout rather than parent.
    // Attachment then happens through addView, so parent must be non-null whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.article_editor_style_pop_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleEditorStylePopLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Every lookup expects an AppCompatImageView. If h2_btn is missing after bold_btn,
    // dot_line_btn and h1_btn were found, the break keeps id at R.id.h2_btn and the last three
    // buttons are not searched.
    missingId: {
      id = R.id.bold_btn;
      AppCompatImageView boldButton = ViewBindings.findChildViewById(rootView, id);
      if (boldButton == null) {
        break missingId;
      }

      id = R.id.dot_line_btn;
      AppCompatImageView dotLineButton = ViewBindings.findChildViewById(rootView, id);
      if (dotLineButton == null) {
        break missingId;
      }

      id = R.id.h1_btn;
      AppCompatImageView heading1Button = ViewBindings.findChildViewById(rootView, id);
      if (heading1Button == null) {
        break missingId;
      }

      id = R.id.h2_btn;
      AppCompatImageView heading2Button = ViewBindings.findChildViewById(rootView, id);
      if (heading2Button == null) {
        break missingId;
      }

      id = R.id.num_line_btn;
      AppCompatImageView numberedListButton = ViewBindings.findChildViewById(rootView, id);
      if (numberedListButton == null) {
        break missingId;
      }

      id = R.id.quote_btn;
      AppCompatImageView quoteButton = ViewBindings.findChildViewById(rootView, id);
      if (quoteButton == null) {
        break missingId;
      }

      id = R.id.red_color_btn;
      AppCompatImageView redColorButton = ViewBindings.findChildViewById(rootView, id);
      if (redColorButton == null) {
        break missingId;
      }

      // All seven buttons were found; a root that is not a LinearLayout fails this cast with a
      // ClassCastException.
      return new ArticleEditorStylePopLayoutBinding((LinearLayout) rootView, boldButton,
          dotLineButton, heading1Button, heading2Button, numberedListButton, quoteButton,
          redColorButton);
    }
    // id still names the failed lookup, so the message points at the first missing button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
