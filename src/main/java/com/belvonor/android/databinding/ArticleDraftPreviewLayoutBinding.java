/*
 * Binds the article_draft_preview_layout, a LinearLayout root with nine required child views,
 * among them a scroll view, a fixed aspect ratio cover image, text views and an ArticleWebView.
 * Both inflate overloads end in bind, which callers can also use on an existing root. bind
 * searches for each child by id in declaration order and returns a binding only when every one is
 * found. The first absent view stops the search and becomes a NullPointerException naming its
 * resource, so a returned binding never holds a null field.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.belvonor.base.widget.FixedAspectRatioImageView;
import com.mb.library.ui.widget.ArticleWebView;

public final class ArticleDraftPreviewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScrollView articleHeaderScroll;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final FixedAspectRatioImageView guideCover;

  @NonNull
  public final AppCompatTextView guideTimeInfo;

  @NonNull
  public final AppCompatTextView guideTitle;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final ArticleWebView webArticle;

  private ArticleDraftPreviewLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ScrollView articleHeaderScroll, @NonNull AppCompatImageView backButton,
      @NonNull FixedAspectRatioImageView guideCover, @NonNull AppCompatTextView guideTimeInfo,
      @NonNull AppCompatTextView guideTitle, @NonNull LinearLayout contentLayout,
      @NonNull TextView titleText, @NonNull RelativeLayout titleBar,
      @NonNull ArticleWebView webArticle) {
    this.rootView = rootView;
    this.articleHeaderScroll = articleHeaderScroll;
    this.backButton = backButton;
    this.guideCover = guideCover;
    this.guideTimeInfo = guideTimeInfo;
    this.guideTitle = guideTitle;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.titleBar = titleBar;
    this.webArticle = webArticle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleDraftPreviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to turn them into layout
    // params, and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleDraftPreviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's own root for bind to cast. addView attaches it
    // afterwards, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.article_draft_preview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleDraftPreviewLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // There are nine lookups, one per field. If guide_title is missing, id holds R.id.guide_title
    // at the break, so layout_content through web_article are never searched and the error names
    // guide_title.
    missingId: {
      // The ScrollView field is filled from article_header_main_layout, an id that differs from
      // the field name.
      id = R.id.article_header_main_layout;
      ScrollView articleHeaderScroll = ViewBindings.findChildViewById(rootView, id);
      if (articleHeaderScroll == null) {
        break missingId;
      }

      id = R.id.back;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.guide_cover;
      FixedAspectRatioImageView guideCover = ViewBindings.findChildViewById(rootView, id);
      if (guideCover == null) {
        break missingId;
      }

      id = R.id.guide_time_info;
      AppCompatTextView guideTimeInfo = ViewBindings.findChildViewById(rootView, id);
      if (guideTimeInfo == null) {
        break missingId;
      }

      id = R.id.guide_title;
      AppCompatTextView guideTitle = ViewBindings.findChildViewById(rootView, id);
      if (guideTitle == null) {
        break missingId;
      }

      id = R.id.layout_content;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = androidx.media.R.id.title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.title_bar;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.web_article;
      ArticleWebView webArticle = ViewBindings.findChildViewById(rootView, id);
      if (webArticle == null) {
        break missingId;
      }

      // All nine views are non-null here, and the cast requires the root to be a LinearLayout.
      return new ArticleDraftPreviewLayoutBinding((LinearLayout) rootView, articleHeaderScroll,
          backButton, guideCover, guideTimeInfo, guideTitle, contentLayout, titleText, titleBar,
          webArticle);
    }
    // Converts the id of the failed lookup to its package:type/entry resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
