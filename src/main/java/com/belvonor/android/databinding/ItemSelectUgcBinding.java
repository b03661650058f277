/*
 * Binds the item_select_ugc row layout: inflate builds the view tree with the supplied inflater
 * and passes its root to bind, which finds nine child views and stores them in final fields next
 * to the ConstraintLayout root. A caller either uses inflate to create a new row or uses bind on a
 * view it already holds. It then reaches the children through the public fields and the root
 * through getRoot. Nothing changes after construction, so one instance stays tied to one inflated
 * tree.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.user.view.AvatarWidget;

public final class ItemSelectUgcBinding implements ViewBinding {
  /**
   * Root of the bound tree and the value returned by getRoot. bind casts the passed view to
   * ConstraintLayout, so the layout's root must be that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final AppCompatTextView contentType;

  @NonNull
  public final AppCompatImageView itemImage;

  @NonNull
  public final AppCompatTextView itemImageCount;

  @NonNull
  public final AppCompatTextView itemTitle;

  @NonNull
  public final AppCompatImageView selectIndicator;

  @NonNull
  public final AppCompatTextView time;

  @NonNull
  public final AvatarWidget userIcon;

  @NonNull
  public final AppCompatTextView userName;

  private ItemSelectUgcBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull AppCompatTextView contentType,
      @NonNull AppCompatImageView itemImage, @NonNull AppCompatTextView itemImageCount,
      @NonNull AppCompatTextView itemTitle, @NonNull AppCompatImageView selectIndicator,
      @NonNull AppCompatTextView time, @NonNull AvatarWidget userIcon,
      @NonNull AppCompatTextView userName) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.contentType = contentType;
    this.itemImage = itemImage;
    this.itemImageCount = itemImageCount;
    this.itemTitle = itemTitle;
    this.selectIndicator = selectIndicator;
    this.time = time;
    this.userIcon = userIcon;
    this.userName = userName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectUgcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and then adds the root by hand when asked. When attachToParent is
    // false, parent only supplies layout parameters; when it is true, parent must be non-null.
    View root = inflater.inflate(R.layout.item_select_ugc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectUgcBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    // A null lookup breaks out of this block at once, so every later lookup is skipped. For
    // example, if select_indicator is absent, the first five views are found, the sixth search
    // returns null, and the exception below names select_indicator.
    missingId: {
      id = R.id.bottom_layout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.content_type;
      AppCompatTextView contentType = ViewBindings.findChildViewById(rootView, id);
      if (contentType == null) {
        break missingId;
      }

      id = R.id.item_image;
      AppCompatImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.item_image_count;
      AppCompatTextView itemImageCount = ViewBindings.findChildViewById(rootView, id);
      if (itemImageCount == null) {
        break missingId;
      }

      id = R.id.item_title;
      AppCompatTextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.select_indicator;
      AppCompatImageView selectIndicator = ViewBindings.findChildViewById(rootView, id);
      if (selectIndicator == null) {
        break missingId;
      }

      // The id for the time view is taken from the androidx.media R class rather than the app's R
      // class.
      id = androidx.media.R.id.time;
      AppCompatTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.user_icon;
      AvatarWidget userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      id = R.id.user_name;
      AppCompatTextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. The cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new ItemSelectUgcBinding((ConstraintLayout) rootView, bottomLayout, contentType,
          itemImage, itemImageCount, itemTitle, selectIndicator, time, userIcon, userName);
    }
    // getResourceName turns the id into its package:type/entry name, so the message shows which
    // view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
