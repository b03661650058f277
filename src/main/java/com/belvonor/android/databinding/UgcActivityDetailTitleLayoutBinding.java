/*
 * Binds ugc_activity_detail_title_layout: a LinearLayout root with a back ImageView, an
 * AvatarWidget, a name TextView, an action LinearLayout, share and chat ImageViews and a
 * UserFollowWidget. inflate creates the tree and hands it to bind. bind checks all seven children
 * in order and throws a NullPointerException naming the first missing id. There is no
 * inflater-only overload, so callers always state the parent and whether to attach.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.mb.library.ui.widget.user.view.UserFollowWidget;

/**
 * View binding of ugc_activity_detail_title_layout: the title bar of the user profile page (back,
 * the user's avatar and name shown once the header scrolls away, share and chat in the action
 * area). The follow button (a UserFollowWidget, which waits in pending/ with app.auth) joins it when
 * that widget comes into the build.
 */
public final class UgcActivityDetailTitleLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final AvatarWidget avatarView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final ImageView shareButton;

  @NonNull
  public final ImageView chatButton;

  /**
   * Required like every other field, so bind fails when the layout has no follow_button view.
   */
  @NonNull
  public final UserFollowWidget followButton;

  private UgcActivityDetailTitleLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backButton, @NonNull AvatarWidget avatarView, @NonNull TextView nameText,
      @NonNull LinearLayout actionLayout, @NonNull ImageView shareButton,
      @NonNull ImageView chatButton, @NonNull UserFollowWidget followButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.avatarView = avatarView;
    this.nameText = nameText;
    this.actionLayout = actionLayout;
    this.shareButton = shareButton;
    this.chatButton = chatButton;
    this.followButton = followButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UgcActivityDetailTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false keeps the inflater from attaching, so addView attaches the root only once; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.ugc_activity_detail_title_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UgcActivityDetailTitleLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run back, avatar, name, action area, share, chat, then follow, and id tracks the
    // current step. With chat_button absent, the error names chat_button and follow_button is
    // never looked up.
    missingId: {
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }
      id = R.id.avatar_view;
      AvatarWidget avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }
      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }
      id = R.id.action_layout;
      LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }
      id = R.id.share_button;
      ImageView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }
      id = R.id.chat_button;
      ImageView chatButton = ViewBindings.findChildViewById(rootView, id);
      if (chatButton == null) {
        break missingId;
      }
      // A layout that has everything else but lacks follow_button still fails at this last check
      // instead of yielding a binding with a null field.
      id = R.id.follow_button;
      UserFollowWidget followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }
      // Reached only after all seven lookups return views; the root cast requires a LinearLayout.
      return new UgcActivityDetailTitleLayoutBinding((LinearLayout) rootView, backButton,
          avatarView, nameText, actionLayout, shareButton, chatButton, followButton);
    }
    // Only a break reaches this line, so id names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
