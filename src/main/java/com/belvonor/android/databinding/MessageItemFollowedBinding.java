/*
 * Binds a layout whose root is a RelativeLayout and exposes image views, a LinearLayout, an
 * AvatarWidget and text views as public final fields. inflate builds the tree from the layout
 * resource, optionally adds it to the parent, and hands it to bind. bind looks up six children by
 * id in a fixed order and reuses the root as containerLayout. Any missing child ends the lookup
 * with a NullPointerException naming its id.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.user.view.AvatarWidget;

public final class MessageItemFollowedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgRed;

  @NonNull
  public final ImageView imgvMore;

  @NonNull
  public final LinearLayout itemAvatarLayout;

  @NonNull
  public final AvatarWidget itemIcon;

  @NonNull
  public final RelativeLayout containerLayout;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView msgTime;

  private MessageItemFollowedBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgRed,
      @NonNull ImageView imgvMore, @NonNull LinearLayout itemAvatarLayout,
      @NonNull AvatarWidget itemIcon, @NonNull RelativeLayout containerLayout,
      @NonNull TextView itemName, @NonNull TextView msgTime) {
    this.rootView = rootView;
    this.imgRed = imgRed;
    this.imgvMore = imgvMore;
    this.itemAvatarLayout = itemAvatarLayout;
    this.itemIcon = itemIcon;
    this.containerLayout = containerLayout;
    this.itemName = itemName;
    this.msgTime = msgTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemFollowedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as this layout's own root for binding,
    // while the parent still determines layout params.
    View root = inflater.inflate(R.layout.message_item_followed, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true; otherwise addView is called on
      // null and throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemFollowedBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after a break it identifies the view that was not
    // found; the labeled block gives all failures one exit.
    int id;
    missingId: {
      id = R.id.img_red;
      ImageView imgRed = ViewBindings.findChildViewById(rootView, id);
      if (imgRed == null) {
        break missingId;
      }

      id = R.id.imgv_more;
      ImageView imgvMore = ViewBindings.findChildViewById(rootView, id);
      if (imgvMore == null) {
        break missingId;
      }

      // A LinearLayout is expected under this id; findChildViewById returns null if no descendant
      // has it and throws ClassCastException at the cast if the view is of another type.
      id = R.id.item_avatar_layout;
      LinearLayout itemAvatarLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemAvatarLayout == null) {
        break missingId;
      }

      id = R.id.item_icon;
      AvatarWidget itemIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemIcon == null) {
        break missingId;
      }

      // containerLayout is the root cast to RelativeLayout, so it always equals getRoot() and
      // needs no lookup; a differently typed root fails here after four successful lookups.
      RelativeLayout containerLayout = (RelativeLayout) rootView;

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.msg_time;
      TextView msgTime = ViewBindings.findChildViewById(rootView, id);
      if (msgTime == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded, so each field holds a found, non-null view.
      return new MessageItemFollowedBinding((RelativeLayout) rootView, imgRed, imgvMore,
          itemAvatarLayout, itemIcon, containerLayout, itemName, msgTime);
    }
    // getResourceName converts the int id to its full resource name, for example one ending in
    // id/msg_time, giving the exception a readable view name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
