/*
 * Binds a LinearLayout that shows a post's user to three typed children: a time TextView, an
 * AvatarWidget and a name TextView. bind finds each child by ID in order and constructs the
 * binding only if all three exist. Otherwise it throws with the name of the first missing ID.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.user.view.AvatarWidget;

public final class LayoutSpPostUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView postTime;

  @NonNull
  public final AvatarWidget userIcon;

  @NonNull
  public final TextView userName;

  private LayoutSpPostUserBinding(@NonNull LinearLayout root, @NonNull TextView postTime,
      @NonNull AvatarWidget userIcon, @NonNull TextView userName) {
    this.root = root;
    this.postTime = postTime;
    this.userIcon = userIcon;
    this.userName = userName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutSpPostUserBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block, leaving id set to the ID that failed for the message
    // below.
    missingId: {
      id = R.id.post_time;
      TextView postTime = ViewBindings.findChildViewById(rootView, id);
      if (postTime == null) {
        break missingId;
      }

      id = R.id.user_icon;
      // The lookup is cast to AvatarWidget, so a different view type under user_icon throws
      // ClassCastException instead of breaking out.
      AvatarWidget userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // Casting rootView to LinearLayout fails with ClassCastException if the root is any other
      // type.
      return new LayoutSpPostUserBinding((LinearLayout) rootView, postTime, userIcon, userName);
    }
    // Resolves the failed numeric ID, for example to package:id/user_name, for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
