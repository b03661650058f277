/*
 * Binds a layout whose root is a ConstraintLayout and exposes its child views as public final
 * fields: image views, an AvatarWidget, text views, a RelativeLayout and a UgcEditText. inflate
 * builds the view tree from the layout resource, optionally adds it to the parent, and passes it
 * to bind. bind looks up each required child by id in a fixed order. It either returns a binding
 * holding all of them or throws for the first one not found.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.draleren.expressnews.pribenex.view.UgcEditText;

public final class MessageItemCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgRed;

  @NonNull
  public final ImageView imgvPribenexPic;

  @NonNull
  public final ImageView imgvMore;

  @NonNull
  public final AvatarWidget itemIcon;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final RelativeLayout moreOrPicLayout;

  @NonNull
  public final UgcEditText msgContent;

  @NonNull
  public final TextView msgTime;

  private MessageItemCommentBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgRed,
      @NonNull ImageView imgvPribenexPic, @NonNull ImageView imgvMore,
      @NonNull AvatarWidget itemIcon, @NonNull ConstraintLayout containerLayout,
      @NonNull TextView itemName, @NonNull RelativeLayout moreOrPicLayout,
      @NonNull UgcEditText msgContent, @NonNull TextView msgTime) {
    this.rootView = rootView;
    this.imgRed = imgRed;
    this.imgvPribenexPic = imgvPribenexPic;
    this.imgvMore = imgvMore;
    this.itemIcon = itemIcon;
    this.containerLayout = containerLayout;
    this.itemName = itemName;
    this.moreOrPicLayout = moreOrPicLayout;
    this.msgContent = msgContent;
    this.msgTime = msgTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach false and added afterwards because inflate with attach
    // true would return the parent rather than this layout's root. The parent still supplies the
    // layout params.
    View root = inflater.inflate(R.layout.message_item_comment, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemCommentBinding bind(@NonNull View rootView) {
    // id always holds the id currently being searched for. The labeled block lets every failed
    // lookup jump to one shared error path, with id naming the missing view.
    int id;
    missingId: {
      id = R.id.img_red;
      // findChildViewById searches the root's descendants and returns null when no view carries
      // the id. The result is cast to the declared type, so a view of another class with this id
      // fails with ClassCastException.
      ImageView imgRed = ViewBindings.findChildViewById(rootView, id);
      if (imgRed == null) {
        break missingId;
      }

      id = R.id.imgv_pribenex_pic;
      ImageView imgvPribenexPic = ViewBindings.findChildViewById(rootView, id);
      if (imgvPribenexPic == null) {
        break missingId;
      }

      id = R.id.imgv_more;
      ImageView imgvMore = ViewBindings.findChildViewById(rootView, id);
      if (imgvMore == null) {
        break missingId;
      }

      id = R.id.item_icon;
      AvatarWidget itemIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemIcon == null) {
        break missingId;
      }

      // containerLayout is the root itself, so it needs no lookup and always equals getRoot(). A
      // root that is not a ConstraintLayout fails here, only after the first four lookups have
      // succeeded.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.more_or_pic_layout;
      RelativeLayout moreOrPicLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreOrPicLayout == null) {
        break missingId;
      }

      id = R.id.msg_content;
      UgcEditText msgContent = ViewBindings.findChildViewById(rootView, id);
      if (msgContent == null) {
        break missingId;
      }

      id = R.id.msg_time;
      TextView msgTime = ViewBindings.findChildViewById(rootView, id);
      if (msgTime == null) {
        break missingId;
      }

      // This is reached only when all eight lookups found a view, so every field of the binding is
      // non-null.
      return new MessageItemCommentBinding((ConstraintLayout) rootView, imgRed, imgvPribenexPic,
          imgvMore, itemIcon, containerLayout, itemName, moreOrPicLayout, msgContent, msgTime);
    }
    // getResourceName turns the int id into its full resource name, for example one ending in
    // id/msg_time when that view is absent, so the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
