/*
 * Binds item_topic_prize, whose LinearLayout root holds an AvatarWidget, a TextView and an
 * included name-and-level layout. Both inflate overloads funnel into bind. bind looks up each
 * child by id, wraps the included one in its own LayoutUserNameLevelBinding, and throws at the
 * first view it cannot find.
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

import com.mb.library.ui.widget.user.view.AvatarWidget;

/**
 * View binding of item_topic_prize: a prize winner of a topic with the avatar, name and level, and the prize.
 */
public final class ItemTopicPrizeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtUserPrize;

  @NonNull
  public final AvatarWidget userIcon;

  @NonNull
  public final LayoutUserNameLevelBinding userInfo;

  private ItemTopicPrizeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView txtUserPrize,
      @NonNull AvatarWidget userIcon,
      @NonNull LayoutUserNameLevelBinding userInfo) {
    this.rootView = rootView;
    this.txtUserPrize = txtUserPrize;
    this.userIcon = userIcon;
    this.userInfo = userInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTopicPrizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTopicPrizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so the inflated root, not the parent, comes back for bind.
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_topic_prize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTopicPrizeBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so a break out of the labelled block leaves it on the view
    // that was missing. If user_icon is found but txt_user_prize is not, the message is built from
    // R.id.txt_user_prize.
    int id;
    missingId: {
      id = R.id.user_icon;
      AvatarWidget userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      id = R.id.txt_user_prize;
      TextView txtUserPrize = ViewBindings.findChildViewById(rootView, id);
      if (txtUserPrize == null) {
        break missingId;
      }

      id = R.id.user_info;
      View userInfo = ViewBindings.findChildViewById(rootView, id);
      if (userInfo == null) {
        break missingId;
      }
      // user_info is the root of an included layout, so its children are bound through that
      // layout's own binding class and stored as a binding rather than a plain View.
      LayoutUserNameLevelBinding binding_userInfo = LayoutUserNameLevelBinding.bind(userInfo);

      return new ItemTopicPrizeBinding((LinearLayout) rootView, txtUserPrize, userIcon, binding_userInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
