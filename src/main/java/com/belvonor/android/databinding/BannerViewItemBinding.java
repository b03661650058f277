/*
 * Holds the single image view of banner_view_item, whose root is a FrameLayout. Both inflate
 * overloads end in bind. bind looks the image up by R.id.banner_image and either wraps it together
 * with the root or throws if it is absent.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.belvonor.base.widget.FixedAspectRatioImageView;

/**
 * View binding of banner_view_item: one banner picture of the home and list banners.
 */
public final class BannerViewItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FixedAspectRatioImageView bannerImage;

  private BannerViewItemBinding(@NonNull FrameLayout rootView,
      @NonNull FixedAspectRatioImageView bannerImage) {
    this.rootView = rootView;
    this.bannerImage = bannerImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BannerViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so it can supply layout params, but attachToRoot stays false. The root
    // is added by hand only when attachToParent is true, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.banner_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerViewItemBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labelled block with id still holding banner_image, so the
    // exception below names that resource.
    missingId: {
      id = R.id.banner_image;
      FixedAspectRatioImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      return new BannerViewItemBinding((FrameLayout) rootView, bannerImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
