/*
 * Wraps the views of chat_list_item under a LinearLayout root: a title, an AvatarWidget, an author
 * name, view and comment counts, and a hot-comment row whose text is a UgcEditText. Both inflate
 * overloads finish in bind. bind checks seven ids in turn and either builds the binding from all
 * of them or throws, naming the first one it could not find.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.draleren.expressnews.pribenex.view.UgcEditText;
import com.mb.library.ui.widget.user.view.AvatarWidget;

/**
 * View binding of chat_list_item: a chat topic post with its title, author, counts and hot comment.
 */
public final class ChatListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarWidget authorAvatar;

  @NonNull
  public final TextView authorName;

  @NonNull
  public final TextView commentCount;

  @NonNull
  public final LinearLayout hotCommentLayout;

  @NonNull
  public final UgcEditText hotCommentText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView viewCount;

  /**
   * Arguments after the root follow the alphabetical order of the field names, not the order in
   * which bind looks the views up. The four TextView parameters share a type, so a positional
   * mix-up would compile silently.
   */
  private ChatListItemBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarWidget authorAvatar,
      @NonNull TextView authorName,
      @NonNull TextView commentCount,
      @NonNull LinearLayout hotCommentLayout,
      @NonNull UgcEditText hotCommentText,
      @NonNull TextView titleText,
      @NonNull TextView viewCount) {
    this.rootView = rootView;
    this.authorAvatar = authorAvatar;
    this.authorName = authorName;
    this.commentCount = commentCount;
    this.hotCommentLayout = hotCommentLayout;
    this.hotCommentText = hotCommentText;
    this.titleText = titleText;
    this.viewCount = viewCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is a separate addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.chat_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatListItemBinding bind(@NonNull View rootView) {
    // id is declared outside the labelled block so it still holds the failing id after any break.
    // For example, if view_count is missing, title_text, author_avatar and author_name pass, and
    // the message names view_count without comment_count ever being checked.
    int id;
    missingId: {
      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.author_avatar;
      AvatarWidget authorAvatar = ViewBindings.findChildViewById(rootView, id);
      if (authorAvatar == null) {
        break missingId;
      }

      id = R.id.author_name;
      TextView authorName = ViewBindings.findChildViewById(rootView, id);
      if (authorName == null) {
        break missingId;
      }

      id = R.id.view_count;
      TextView viewCount = ViewBindings.findChildViewById(rootView, id);
      if (viewCount == null) {
        break missingId;
      }

      id = R.id.comment_count;
      TextView commentCount = ViewBindings.findChildViewById(rootView, id);
      if (commentCount == null) {
        break missingId;
      }

      id = R.id.hot_comment_layout;
      LinearLayout hotCommentLayout = ViewBindings.findChildViewById(rootView, id);
      if (hotCommentLayout == null) {
        break missingId;
      }

      id = R.id.hot_comment_text;
      UgcEditText hotCommentText = ViewBindings.findChildViewById(rootView, id);
      if (hotCommentText == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ChatListItemBinding((LinearLayout) rootView, authorAvatar, authorName, commentCount, hotCommentLayout, hotCommentText, titleText, viewCount);
    }
    // getResourceName turns the numeric id into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
