/*
 * Gives typed access to the site-message layout: title bar, back button, title text, message list
 * and custom input view. Both inflate overloads end in bind, which looks up the five children by
 * id and builds the binding only when all are found. The first missing id, in lookup order, is
 * named in a NullPointerException.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.draleren.expressnews.officialmessage.widget.InputView;

/**
 * View binding of activity_site_message: the title bar, the messages and the input box of a conversation with an official account.
 */
public final class ActivitySiteMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  /**
   * A project widget; the lookup assigns the found view to this type, so input_layout must be an
   * InputView or the cast fails.
   */
  @NonNull
  public final InputView inputLayout;

  @NonNull
  public final RecyclerView messageRecyclerView;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout titleBar;

  private ActivitySiteMessageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnBack,
      @NonNull InputView inputLayout,
      @NonNull RecyclerView messageRecyclerView,
      @NonNull TextView title,
      @NonNull RelativeLayout titleBar) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.inputLayout = inputLayout;
    this.messageRecyclerView = messageRecyclerView;
    this.title = title;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySiteMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySiteMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root that bind checks; a given parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.activity_site_message, parent, false);
    // Needs a non-null parent when attaching, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySiteMessageBinding bind(@NonNull View rootView) {
    int id;
    // On any failed lookup the block is left with id set to that lookup's id; the order is title
    // bar, back button, title, list, input, so if both the title and the list are missing, title
    // is reported.
    missingId: {
      id = R.id.title_bar;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.message_recycler_view;
      RecyclerView messageRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (messageRecyclerView == null) {
        break missingId;
      }

      id = R.id.input_layout;
      InputView inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      // Every child was found; the root is cast to LinearLayout, throwing ClassCastException for
      // any other root type.
      return new ActivitySiteMessageBinding((LinearLayout) rootView, btnBack, inputLayout, messageRecyclerView, title, titleBar);
    }
    // Converts the missing numeric id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
