/*
 * Keeps direct references to the nine views of the chat-topic screen layout so callers can reach
 * them without repeated lookups. inflate builds the tree from R.layout.activity_chat_topic and
 * hands the root to bind. bind looks up each required child by id and throws, naming the missing
 * id, if any child is absent. Once the binding is built, every public field is final and non-null,
 * and getRoot returns the outer RelativeLayout.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.user.view.UserFollowWidget;

/**
 * View binding of activity_chat_topic: a chat topic's title bar (back, title, follow), its sort
 * choices, the pager of its posts, the post entry and the loading bar.
 */
public final class ActivityChatTopicBinding implements ViewBinding {
  /**
   * The layout's outermost view; bind searches its children and casts it to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final RelativeLayout contentTitleLayout;

  /**
   * Custom follow control. If a view under btn_follow has another type, the generic lookup fails
   * with a ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final UserFollowWidget btnFollow;

  @NonNull
  public final CustomLoadingBar customLoadingBar;

  @NonNull
  public final RadioGroup sortGuide;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView txtToPost;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityChatTopicBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnBack,
      @NonNull RelativeLayout contentTitleLayout,
      @NonNull UserFollowWidget btnFollow,
      @NonNull CustomLoadingBar customLoadingBar,
      @NonNull RadioGroup sortGuide,
      @NonNull TextView titleText,
      @NonNull TextView txtToPost,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.contentTitleLayout = contentTitleLayout;
    this.btnFollow = btnFollow;
    this.customLoadingBar = customLoadingBar;
    this.sortGuide = sortGuide;
    this.titleText = titleText;
    this.txtToPost = txtToPost;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatTopicBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout params are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the root itself, so the binding wraps the layout's own
    // root and never the parent; attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_chat_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatTopicBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its id before searching, and the lookups stop at the first miss, so
    // breaking out leaves id naming the first view that was not found.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.content_title_layout;
      RelativeLayout contentTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentTitleLayout == null) {
        break missingId;
      }

      id = R.id.btn_follow;
      UserFollowWidget btnFollow = ViewBindings.findChildViewById(rootView, id);
      if (btnFollow == null) {
        break missingId;
      }

      id = R.id.custom_loading_bar;
      CustomLoadingBar customLoadingBar = ViewBindings.findChildViewById(rootView, id);
      if (customLoadingBar == null) {
        break missingId;
      }

      id = R.id.sort_guide;
      RadioGroup sortGuide = ViewBindings.findChildViewById(rootView, id);
      if (sortGuide == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.txt_to_post;
      TextView txtToPost = ViewBindings.findChildViewById(rootView, id);
      if (txtToPost == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the passed root to be a RelativeLayout; any other view type throws
      // ClassCastException here even when every child is found.
      return new ActivityChatTopicBinding((RelativeLayout) rootView, btnBack, contentTitleLayout, btnFollow, customLoadingBar, sortGuide, titleText, txtToPost, viewPager);
    }
    // getResourceName returns the full name, so a missing sort_guide gives a message ending in
    // ":id/sort_guide" after the package prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
