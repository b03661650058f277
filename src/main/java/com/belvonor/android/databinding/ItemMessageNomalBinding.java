/*
 * Binds a message row with an icon, title, content box, editable message text, time and an
 * image-or-more area. Inflate passes the new root to bind, which finds the children in a fixed
 * order and throws a NullPointerException naming the first missing id. One field, contentLayout,
 * is the root itself rather than a found child.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.CircleImageView;
import com.draleren.expressnews.pribenex.view.UgcEditText;

public final class ItemMessageNomalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView picImage;

  @NonNull
  public final ImageView moreImage;

  @NonNull
  public final CircleImageView itemIcon;

  /**
   * This is the same object as rootView, not a separate child.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final LinearLayout contentBox;

  @NonNull
  public final RelativeLayout moreOrPicLayout;

  @NonNull
  public final UgcEditText msgContent;

  @NonNull
  public final TextView msgTime;

  private ItemMessageNomalBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView picImage,
      @NonNull ImageView moreImage, @NonNull CircleImageView itemIcon,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView itemTitle,
      @NonNull LinearLayout contentBox, @NonNull RelativeLayout moreOrPicLayout,
      @NonNull UgcEditText msgContent, @NonNull TextView msgTime) {
    this.rootView = rootView;
    this.picImage = picImage;
    this.moreImage = moreImage;
    this.itemIcon = itemIcon;
    this.contentLayout = contentLayout;
    this.itemTitle = itemTitle;
    this.contentBox = contentBox;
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
  public static ItemMessageNomalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The item is inflated without attaching and is added to the parent only when asked; a null
    // parent then fails at addView.
    View root = inflater.inflate(R.layout.item_message_nomal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageNomalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id imgv_pribenex_pic fills picImage, and imgv_more fills moreImage.
      id = R.id.imgv_pribenex_pic;
      ImageView picImage = ViewBindings.findChildViewById(rootView, id);
      if (picImage == null) {
        break missingId;
      }

      id = R.id.imgv_more;
      ImageView moreImage = ViewBindings.findChildViewById(rootView, id);
      if (moreImage == null) {
        break missingId;
      }

      id = R.id.item_icon;
      CircleImageView itemIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemIcon == null) {
        break missingId;
      }

      // No lookup is done and id is left unchanged, so this step can't break out. It fails only if
      // the root is not a ConstraintLayout.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      // ll_content fills contentBox.
      id = R.id.ll_content;
      LinearLayout contentBox = ViewBindings.findChildViewById(rootView, id);
      if (contentBox == null) {
        break missingId;
      }

      id = R.id.more_or_pic_layout;
      RelativeLayout moreOrPicLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreOrPicLayout == null) {
        break missingId;
      }

      id = R.id.msg_content;
      // msg_content must be a UgcEditText, so the message text is held in an edit-text widget
      // rather than a plain TextView.
      UgcEditText msgContent = ViewBindings.findChildViewById(rootView, id);
      if (msgContent == null) {
        break missingId;
      }

      id = R.id.msg_time;
      TextView msgTime = ViewBindings.findChildViewById(rootView, id);
      if (msgTime == null) {
        break missingId;
      }

      // The root is passed twice: as rootView and again as contentLayout.
      return new ItemMessageNomalBinding((ConstraintLayout) rootView, picImage, moreImage,
          itemIcon, contentLayout, itemTitle, contentBox, moreOrPicLayout, msgContent, msgTime);
    }
    // Turns the last id tried into its resource name so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
