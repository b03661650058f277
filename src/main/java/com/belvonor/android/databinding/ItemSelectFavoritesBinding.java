/*
 * Holds typed references to the views of a favorites album row and builds them from
 * item_select_favorites. inflate inflates the layout without attaching, adds the view to the
 * parent only on request, and passes the root to bind. bind looks up the four child views inside a
 * labeled block and keeps the id it is seeking in id, so the first missing view breaks out and the
 * error names that id's resource. When all four are found, bind casts the root to RelativeLayout
 * and calls the private constructor.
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
 * View binding of item_select_favorites: a favorites album with its cover, title, private mark and selection mark.
 */
public final class ItemSelectFavoritesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ImageView privateIcon;

  @NonNull
  public final ImageView selectIcon;

  @NonNull
  public final TextView titleText;

  /**
   * Private, so instances come only from bind after each view has been checked.
   */
  private ItemSelectFavoritesBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView coverImage,
      @NonNull ImageView privateIcon,
      @NonNull ImageView selectIcon,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.privateIcon = privateIcon;
    this.selectIcon = selectIcon;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row comes back detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so the inflated row itself is returned; it is attached below only on
    // request.
    View root = inflater.inflate(R.layout.item_select_favorites, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; otherwise this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectFavoritesBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id holding the missing view's id;
    // reaching the return skips the throw below.
    missingId: {
      id = R.id.cover_image;
      // ViewBindings.findChildViewById searches the root's children, not the root itself.
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.private_icon;
      ImageView privateIcon = ViewBindings.findChildViewById(rootView, id);
      if (privateIcon == null) {
        break missingId;
      }

      id = R.id.select_icon;
      ImageView selectIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectIcon == null) {
        break missingId;
      }

      // The views were found in a different order from the constructor's parameters and are passed
      // by variable here; a root that is not a RelativeLayout throws ClassCastException.
      return new ItemSelectFavoritesBinding((RelativeLayout) rootView, coverImage, privateIcon, selectIcon, titleText);
    }
    // getResourceName gives the full package:type/name form; for a missing title, it names the
    // title_text id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
