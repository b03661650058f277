/*
 * Binds a layout whose root is a RelativeLayout and exposes eight children as public final fields:
 * image views, text views, a RelativeLayout and a plain View. inflate creates the tree from the
 * layout resource, attaches it to the parent if asked, and calls bind. bind finds each child by id
 * in a fixed order. It returns the binding only when every one is present and otherwise throws
 * naming the first missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

public final class MessageItemFixationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgRed;

  @NonNull
  public final ImageView imgvMore;

  @NonNull
  public final ImageView itemIcon;

  @NonNull
  public final TextView itemMsg;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final View line;

  @NonNull
  public final RelativeLayout rlRight;

  @NonNull
  public final TextView txtNum;

  private MessageItemFixationBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgRed,
      @NonNull ImageView imgvMore, @NonNull ImageView itemIcon, @NonNull TextView itemMsg,
      @NonNull TextView itemTitle, @NonNull View line, @NonNull RelativeLayout rlRight,
      @NonNull TextView txtNum) {
    this.rootView = rootView;
    this.imgRed = imgRed;
    this.imgvMore = imgvMore;
    this.itemIcon = itemIcon;
    this.itemMsg = itemMsg;
    this.itemTitle = itemTitle;
    this.line = line;
    this.rlRight = rlRight;
    this.txtNum = txtNum;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemFixationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here so that the inflated root, not the parent, is what gets bound; the
    // parent still provides layout params.
    View root = inflater.inflate(R.layout.message_item_fixation, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent; with a null parent this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemFixationBinding bind(@NonNull View rootView) {
    // id tracks the id currently being searched for, so a break out of the labeled block leaves
    // the missing view's id ready for the error message.
    int id;
    missingId: {
      id = R.id.img_red;
      // findChildViewById searches only below rootView and yields null when no descendant has the
      // id; the generic result is cast to ImageView, so a mismatched view type throws
      // ClassCastException.
      ImageView imgRed = ViewBindings.findChildViewById(rootView, id);
      if (imgRed == null) {
        break missingId;
      }

      id = R.id.imgv_more;
      ImageView imgvMore = ViewBindings.findChildViewById(rootView, id);
      if (imgvMore == null) {
        break missingId;
      }

      id = R.id.item_icon;
      ImageView itemIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemIcon == null) {
        break missingId;
      }

      id = R.id.item_msg;
      TextView itemMsg = ViewBindings.findChildViewById(rootView, id);
      if (itemMsg == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.line;
      // Declared as plain View, so any view class with this id is accepted without a cast failure.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.rl_right;
      RelativeLayout rlRight = ViewBindings.findChildViewById(rootView, id);
      if (rlRight == null) {
        break missingId;
      }

      id = R.id.txt_num;
      TextView txtNum = ViewBindings.findChildViewById(rootView, id);
      if (txtNum == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after all eight children were found, so a
      // wrongly typed root surfaces after the lookups rather than before.
      return new MessageItemFixationBinding((RelativeLayout) rootView, imgRed, imgvMore, itemIcon,
          itemMsg, itemTitle, line, rlRight, txtNum);
    }
    // The resource name replaces the raw int so the exception names the missing view, for example
    // one ending in id/txt_num.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
