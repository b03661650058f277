/*
 * Holds direct references to the hot keywords block's title container, title text and tag cloud,
 * found once in bind so callers need no further lookups. bind checks each required child in turn
 * and builds the binding only when all three exist. The class has no inflate method, so callers
 * pass a tree inflated elsewhere.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.ns.developer.tagview.widget.TagCloudLinkView;

/**
 * View binding for layout_rule_hot, the hot keywords block of the rule list: its title row and the
 * tag cloud of keywords to subscribe to with one tap.
 */
public final class LayoutRuleHotBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout hotTitleContainer;

  @NonNull
  public final TextView hotTitleText;

  @NonNull
  public final TagCloudLinkView tagView;

  private LayoutRuleHotBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout hotTitleContainer, @NonNull TextView hotTitleText,
      @NonNull TagCloudLinkView tagView) {
    this.rootView = rootView;
    this.hotTitleContainer = hotTitleContainer;
    this.hotTitleText = hotTitleText;
    this.tagView = tagView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRuleHotBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so on a break id names the first missing view.
    // For example, if hot_title_container is found but hot_title_text is not, the exception names
    // hot_title_text and tag_view is never looked up.
    missingId: {
      id = R.id.hot_title_container;
      LinearLayout hotTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (hotTitleContainer == null) {
        break missingId;
      }

      id = R.id.hot_title_text;
      TextView hotTitleText = ViewBindings.findChildViewById(rootView, id);
      if (hotTitleText == null) {
        break missingId;
      }

      id = R.id.tag_view;
      TagCloudLinkView tagView = ViewBindings.findChildViewById(rootView, id);
      if (tagView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a tree with another root type fails here with
      // ClassCastException.
      return new LayoutRuleHotBinding((LinearLayout) rootView, hotTitleContainer, hotTitleText,
          tagView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
