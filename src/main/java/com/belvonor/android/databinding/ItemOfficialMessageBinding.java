/*
 * Wraps a chat row for an official message. inflate builds the layout, and bind finds six required
 * children: the avatar, the time label, the content text, an image card with its image, and an
 * inner layout. It then returns a holder rooted at the RelativeLayout. Lookups stop at the first
 * missing child, and the exception names its resource.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.draleren.expressnews.pribenex.view.UgcEditText;

public final class ItemOfficialMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ImageView messageImage;

  @NonNull
  public final CardView messageImageLayout;

  @NonNull
  public final TextView messageTime;

  @NonNull
  public final UgcEditText officialMessageContent;

  /**
   * Found as a child by its own id, so it is a different view from the root held in rootView.
   */
  @NonNull
  public final RelativeLayout officialMessageLayout;

  private ItemOfficialMessageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView avatar,
      @NonNull ImageView messageImage, @NonNull CardView messageImageLayout,
      @NonNull TextView messageTime, @NonNull UgcEditText officialMessageContent,
      @NonNull RelativeLayout officialMessageLayout) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.messageImage = messageImage;
    this.messageImageLayout = messageImageLayout;
    this.messageTime = messageTime;
    this.officialMessageContent = officialMessageContent;
    this.officialMessageLayout = officialMessageLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOfficialMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, so the parent lends only layout parameters. addView below attaches the
    // view and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_official_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOfficialMessageBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    // The order of lookups decides which id is reported. If the avatar is found but both
    // message_image and official_message_content are missing, id is message_image when the break
    // fires.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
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

      id = R.id.official_message_content;
      // Must be the custom UgcEditText class; a different view type with this id fails with
      // ClassCastException at this assignment.
      UgcEditText officialMessageContent = ViewBindings.findChildViewById(rootView, id);
      if (officialMessageContent == null) {
        break missingId;
      }

      id = R.id.official_message_layout;
      RelativeLayout officialMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (officialMessageLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a RelativeLayout.
      return new ItemOfficialMessageBinding((RelativeLayout) rootView, avatar, messageImage,
          messageImageLayout, messageTime, officialMessageContent, officialMessageLayout);
    }
    // getResourceName produces the package:type/entry form, and throws Resources.NotFoundException
    // for an id the resources lack.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
