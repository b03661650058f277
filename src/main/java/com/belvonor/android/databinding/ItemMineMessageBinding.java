/*
 * Wraps a chat message row. inflate builds the layout, and bind finds nine required children: the
 * avatar, the text content, an image card with its upload progress, a time label, an inner layout,
 * and send-progress and send-failed indicators. The holder keeps each child plus the
 * RelativeLayout root. Lookups run in a fixed order, and the first missing child ends binding with
 * an exception naming its resource.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.draleren.expressnews.pribenex.view.UgcEditText;
import com.draleren.expressnews.widget.AnnularProgressBar;

public final class ItemMineMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView avatar;

  /**
   * Filled from the view with id ic_send_message_failed, so that id, not the field name, must
   * exist in the layout.
   */
  @NonNull
  public final ImageButton sendMessageFailed;

  /**
   * Typed as the custom AnnularProgressBar, so the view found under its id must be that class or
   * the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final AnnularProgressBar imageUploadProgressBar;

  @NonNull
  public final ImageView messageImage;

  @NonNull
  public final CardView messageImageLayout;

  @NonNull
  public final TextView messageTime;

  @NonNull
  public final UgcEditText mineMessageContent;

  /**
   * Found as a child by its own id, so it is a different view from the root held in rootView.
   */
  @NonNull
  public final RelativeLayout mineMessageLayout;

  @NonNull
  public final ProgressBar sendMessageProgressBar;

  private ItemMineMessageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView avatar,
      @NonNull ImageButton sendMessageFailed,
      @NonNull AnnularProgressBar imageUploadProgressBar, @NonNull ImageView messageImage,
      @NonNull CardView messageImageLayout, @NonNull TextView messageTime,
      @NonNull UgcEditText mineMessageContent, @NonNull RelativeLayout mineMessageLayout,
      @NonNull ProgressBar sendMessageProgressBar) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.sendMessageFailed = sendMessageFailed;
    this.imageUploadProgressBar = imageUploadProgressBar;
    this.messageImage = messageImage;
    this.messageImageLayout = messageImageLayout;
    this.messageTime = messageTime;
    this.mineMessageContent = mineMessageContent;
    this.mineMessageLayout = mineMessageLayout;
    this.sendMessageProgressBar = sendMessageProgressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMineMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached; addView below attaches the view only when asked, and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_mine_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMineMessageBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    // id holds the last id tried when a break leaves the block. For example, if the first five
    // lookups succeed and message_time is absent, the message names message_time and the last
    // three children are never looked up.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.ic_send_message_failed;
      ImageButton sendMessageFailed = ViewBindings.findChildViewById(rootView, id);
      if (sendMessageFailed == null) {
        break missingId;
      }

      id = R.id.image_upload_progress_bar;
      AnnularProgressBar imageUploadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (imageUploadProgressBar == null) {
        break missingId;
      }

      id = R.id.message_image;
      ImageView messageImage = ViewBindings.findChildViewById(rootView, id);
      if (messageImage == null) {
        break missingId;
      }

      id = R.id.message_image_layout;
      CardView messageImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageImageLayout == null) {
        break missingId;
      }

      id = R.id.message_time;
      TextView messageTime = ViewBindings.findChildViewById(rootView, id);
      if (messageTime == null) {
        break missingId;
      }

      id = R.id.mine_message_content;
      UgcEditText mineMessageContent = ViewBindings.findChildViewById(rootView, id);
      if (mineMessageContent == null) {
        break missingId;
      }

      id = R.id.mine_message_layout;
      RelativeLayout mineMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (mineMessageLayout == null) {
        break missingId;
      }

      id = R.id.send_message_progress_bar;
      ProgressBar sendMessageProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (sendMessageProgressBar == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a RelativeLayout.
      return new ItemMineMessageBinding((RelativeLayout) rootView, avatar, sendMessageFailed,
          imageUploadProgressBar, messageImage, messageImageLayout, messageTime,
          mineMessageContent, mineMessageLayout, sendMessageProgressBar);
    }
    // getResourceName yields the package:type/entry form of the failed id, and throws
    // Resources.NotFoundException for an unknown id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
