/*
 * Gives typed access to one chat item row, whose root is a ConstraintLayout holding a comment
 * icon, a comment count, an icon and a title. The only inflate overload takes a parent and an
 * attach flag, inflates unattached, optionally adds the row to the parent, and then calls bind.
 * bind finds the four children by id in order and either returns the filled binding or throws,
 * naming the first id it could not find.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

public final class ExploreChatItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView commentIcon;

  @NonNull
  public final AppCompatTextView commentNum;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView title;

  private ExploreChatItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView commentIcon, @NonNull AppCompatTextView commentNum,
      @NonNull AppCompatImageView icon, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.commentIcon = commentIcon;
    this.commentNum = commentNum;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExploreChatItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false, so the returned view is the row's root. When a parent is given
    // its layout parameters still apply, which matters for rows placed into a list.
    View root = inflater.inflate(R.layout.explore_chat_item, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExploreChatItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each null lookup breaks out of the block with id still set to that view's id, which the code
    // after the block reports.
    missingId: {
      id = R.id.comment_icon;
      AppCompatImageView commentIcon = ViewBindings.findChildViewById(rootView, id);
      if (commentIcon == null) {
        break missingId;
      }

      id = R.id.comment_num;
      AppCompatTextView commentNum = ViewBindings.findChildViewById(rootView, id);
      if (commentNum == null) {
        break missingId;
      }

      // The icon and title ids are constants from androidx.media.R rather than the app's R, so
      // lookup succeeds only if the layout's views carry those same id values.
      id = androidx.media.R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = androidx.media.R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ExploreChatItemBinding((ConstraintLayout) rootView, commentIcon, commentNum, icon,
          title);
    }
    // Converts the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
