/*
 * Binds site_message_input_layout: a LinearLayout root with emoji and photo image buttons, a
 * UgcEditText input box, a send TextView, an emotion FrameLayout and an EmotionLayout. bind looks
 * up the six children in a fixed order and throws a NullPointerException naming the first one
 * absent, so a partial binding is never returned. Both inflate overloads end in bind, so a view
 * obtained either way has passed the same checks.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.draleren.expressnews.comment.emotion.EmotionLayout;
import com.draleren.expressnews.pribenex.view.UgcEditText;

/**
 * View binding of site_message_input_layout: the message box with its emoji, photo and send buttons, and the emoji panel under it.
 */
public final class SiteMessageInputLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnEmoji;

  @NonNull
  public final ImageView btnPickPhoto;

  @NonNull
  public final TextView btnSend;

  @NonNull
  public final EmotionLayout emotionLayout;

  @NonNull
  public final FrameLayout emotionPanel;

  @NonNull
  public final UgcEditText inputBox;

  private SiteMessageInputLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnEmoji,
      @NonNull ImageView btnPickPhoto,
      @NonNull TextView btnSend,
      @NonNull EmotionLayout emotionLayout,
      @NonNull FrameLayout emotionPanel,
      @NonNull UgcEditText inputBox) {
    this.rootView = rootView;
    this.btnEmoji = btnEmoji;
    this.btnPickPhoto = btnPickPhoto;
    this.btnSend = btnSend;
    this.emotionLayout = emotionLayout;
    this.emotionPanel = emotionPanel;
    this.inputBox = inputBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SiteMessageInputLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SiteMessageInputLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false keeps the inflater from attaching, so addView attaches the root exactly once; a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.site_message_input_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SiteMessageInputLayoutBinding bind(@NonNull View rootView) {
    int id;
    // All six views are required, and each break leaves id at the failing view's id. For example,
    // a layout without btn_send throws after the emoji, photo and input lookups succeed, and the
    // emotion views are never looked up.
    missingId: {
      id = R.id.btn_emoji;
      ImageView btnEmoji = ViewBindings.findChildViewById(rootView, id);
      if (btnEmoji == null) {
        break missingId;
      }

      id = R.id.btn_pick_photo;
      ImageView btnPickPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnPickPhoto == null) {
        break missingId;
      }

      id = R.id.input_box;
      UgcEditText inputBox = ViewBindings.findChildViewById(rootView, id);
      if (inputBox == null) {
        break missingId;
      }

      id = R.id.btn_send;
      TextView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.emotion_panel;
      // findChildViewById searches every descendant of rootView, not only direct children, so
      // these lookups do not depend on how deeply each view is nested.
      FrameLayout emotionPanel = ViewBindings.findChildViewById(rootView, id);
      if (emotionPanel == null) {
        break missingId;
      }

      id = R.id.emotion_layout;
      EmotionLayout emotionLayout = ViewBindings.findChildViewById(rootView, id);
      if (emotionLayout == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; inputBox is looked up third but passed last,
      // matched by its variable.
      return new SiteMessageInputLayoutBinding((LinearLayout) rootView, btnEmoji, btnPickPhoto, btnSend, emotionLayout, emotionPanel, inputBox);
    }
    // Converts the failing numeric id into its resource name, so the message shows for example
    // id/emotion_panel instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
