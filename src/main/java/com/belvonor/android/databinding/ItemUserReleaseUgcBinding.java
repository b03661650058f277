/*
 * Binds item_user_release_ugc, a RelativeLayout root holding a cover ImageView and five TextViews.
 * Both inflate overloads end in bind. bind finds each child by id below the root and builds the
 * binding only when all six are present. Otherwise it throws NullPointerException naming the first
 * missing view. The fields are public and final, so callers read them directly and they never
 * change after bind.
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

/**
 * View binding of item_user_release_ugc: a post the user published, with its cover, picture count, state, title, reward and time.
 */
public final class ItemUserReleaseUgcBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView imageCount;

  @NonNull
  public final TextView publishTime;

  @NonNull
  public final TextView reward;

  @NonNull
  public final TextView state;

  @NonNull
  public final TextView title;

  private ItemUserReleaseUgcBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView coverImage,
      @NonNull TextView imageCount,
      @NonNull TextView publishTime,
      @NonNull TextView reward,
      @NonNull TextView state,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.imageCount = imageCount;
    this.publishTime = publishTime;
    this.reward = reward;
    this.state = state;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserReleaseUgcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserReleaseUgcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the return value as the inflated RelativeLayout, and the parent
    // only lends layout params. With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.item_user_release_ugc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserReleaseUgcBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order cover_image, image_count, state, title, reward, publish_time, and
    // id is set before each. If only reward is absent, the first four succeed and the exception
    // names R.id.reward.
    missingId: {
      id = R.id.cover_image;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.image_count;
      TextView imageCount = ViewBindings.findChildViewById(rootView, id);
      if (imageCount == null) {
        break missingId;
      }

      id = R.id.state;
      TextView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.reward;
      TextView reward = ViewBindings.findChildViewById(rootView, id);
      if (reward == null) {
        break missingId;
      }

      id = R.id.publish_time;
      TextView publishTime = ViewBindings.findChildViewById(rootView, id);
      if (publishTime == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order, not the lookup order, so
      // publishTime comes before reward, state and title.
      return new ItemUserReleaseUgcBinding((RelativeLayout) rootView, coverImage, imageCount, publishTime, reward, state, title);
    }
    // getResourceName supplies the full package, type and entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
