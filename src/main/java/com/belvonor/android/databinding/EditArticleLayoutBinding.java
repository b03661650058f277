/*
 * Gives typed access to an editing layout whose LinearLayout root holds seven views found by id: a
 * ViewStub, a CustomLoadingBar, an ArticleEditorToolbar, an ArticleEditorWebView, a LinearLayout,
 * a TextView and an AppCompatImageView. inflate builds the layout and hands its root to bind. bind
 * looks the seven ids up in order and throws on the first missing one, so a binding exists only
 * when all seven are present.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.CustomLoadingBar;
import com.draleren.expressnews.shoppingguide.editarticle.ArticleEditorToolbar;
import com.draleren.expressnews.shoppingguide.editarticle.ArticleEditorWebView;

public final class EditArticleLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the stub itself. Once inflated, a ViewStub removes itself from the hierarchy, so this
   * field does not point at the inflated content; that content comes from the stub's inflate()
   * return value.
   */
  @NonNull
  public final ViewStub addGoodsTipsLayout;

  @NonNull
  public final TextView blockReason;

  @NonNull
  public final LinearLayout blockReasonLayout;

  @NonNull
  public final AppCompatImageView closeBlockReason;

  @NonNull
  public final CustomLoadingBar customLoadingBar;

  @NonNull
  public final ArticleEditorToolbar editorToolbar;

  @NonNull
  public final ArticleEditorWebView webView;

  private EditArticleLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ViewStub addGoodsTipsLayout, @NonNull TextView blockReason,
      @NonNull LinearLayout blockReasonLayout, @NonNull AppCompatImageView closeBlockReason,
      @NonNull CustomLoadingBar customLoadingBar, @NonNull ArticleEditorToolbar editorToolbar,
      @NonNull ArticleEditorWebView webView) {
    this.rootView = rootView;
    this.addGoodsTipsLayout = addGoodsTipsLayout;
    this.blockReason = blockReason;
    this.blockReasonLayout = blockReasonLayout;
    this.closeBlockReason = closeBlockReason;
    this.customLoadingBar = customLoadingBar;
    this.editorToolbar = editorToolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditArticleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so it returns the new root for bind. When
    // attachToParent is true, the root is then added to parent, which must be non-null.
    View root = inflater.inflate(R.layout.edit_article_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditArticleLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      // The stub is looked up like any other view, so bind expects a freshly inflated tree in
      // which the stub is still present.
      id = R.id.add_goods_tips_layout;
      ViewStub addGoodsTipsLayout = ViewBindings.findChildViewById(rootView, id);
      if (addGoodsTipsLayout == null) {
        break missingId;
      }

      id = R.id.block_reason;
      TextView blockReason = ViewBindings.findChildViewById(rootView, id);
      if (blockReason == null) {
        break missingId;
      }

      id = R.id.block_reason_layout;
      LinearLayout blockReasonLayout = ViewBindings.findChildViewById(rootView, id);
      if (blockReasonLayout == null) {
        break missingId;
      }

      id = R.id.close_block_reason;
      AppCompatImageView closeBlockReason = ViewBindings.findChildViewById(rootView, id);
      if (closeBlockReason == null) {
        break missingId;
      }

      id = R.id.custom_loading_bar;
      CustomLoadingBar customLoadingBar = ViewBindings.findChildViewById(rootView, id);
      if (customLoadingBar == null) {
        break missingId;
      }

      id = R.id.editor_toolbar;
      ArticleEditorToolbar editorToolbar = ViewBindings.findChildViewById(rootView, id);
      if (editorToolbar == null) {
        break missingId;
      }

      id = R.id.web_view;
      ArticleEditorWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed. The cast requires the root to be a
      // LinearLayout.
      return new EditArticleLayoutBinding((LinearLayout) rootView, addGoodsTipsLayout, blockReason,
          blockReasonLayout, closeBlockReason, customLoadingBar, editorToolbar, webView);
    }
    // After a break, id still names the failed lookup; for example, it names R.id.web_view if only
    // the web view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
