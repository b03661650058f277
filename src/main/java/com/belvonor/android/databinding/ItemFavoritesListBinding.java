/*
 * Binds a list item made of a cover image, four text views and an avatar widget under a
 * ConstraintLayout. The inflate method creates the item and passes it to bind. Bind resolves the
 * six children in a fixed order, stops at the first one missing, and throws a NullPointerException
 * carrying that view's resource name. The holder is built only after every lookup succeeds, so its
 * fields are never null.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.belvonor.base.widget.FixedAspectRatioImageView;
import com.mb.library.ui.widget.user.view.AvatarWidget;

public final class ItemFavoritesListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FixedAspectRatioImageView cover;

  @NonNull
  public final AppCompatTextView creatorInfo;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AvatarWidget userAvatar;

  private ItemFavoritesListBinding(@NonNull ConstraintLayout rootView,
      @NonNull FixedAspectRatioImageView cover, @NonNull AppCompatTextView creatorInfo,
      @NonNull AppCompatTextView description, @NonNull AppCompatTextView name,
      @NonNull AppCompatTextView title, @NonNull AvatarWidget userAvatar) {
    this.rootView = rootView;
    this.cover = cover;
    this.creatorInfo = creatorInfo;
    this.description = description;
    this.name = name;
    this.title = title;
    this.userAvatar = userAvatar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFavoritesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView returns the item root rather than the parent.
    // With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.item_favorites_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFavoritesListBinding bind(@NonNull View rootView) {
    int id;
    // The order of lookups decides which id is reported when more than one view is missing: cover
    // first, user_avatar last.
    missingId: {
      id = R.id.cover;
      FixedAspectRatioImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.creator_info;
      AppCompatTextView creatorInfo = ViewBindings.findChildViewById(rootView, id);
      if (creatorInfo == null) {
        break missingId;
      }

      id = R.id.description;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // This id is taken from the androidx.media R class rather than the app's R. The search under
      // rootView still uses only that integer, so the layout's title view must carry exactly that
      // id.
      id = androidx.media.R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      AvatarWidget userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws.
      return new ItemFavoritesListBinding((ConstraintLayout) rootView, cover, creatorInfo,
          description, name, title, userAvatar);
    }
    // Turns the integer id left by the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
