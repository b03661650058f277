/*
 * Binds a photo marking screen whose root is a RelativeLayout, holding an image canvas, a title
 * bar with cancel, commit, title and undo texts, a bottom bar with crop, doodle and mosaic texts,
 * and a divider view. inflate inflates the layout and hands the root to bind. bind finds all
 * eleven child views by id and fails at the first one it cannot find. Several field names differ
 * from the ids they are read from, so a search by id name will not find their field.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.image.doodle.IMGView;

/**
 * The fields are set once and never change; the root stays private and is reached through getRoot.
 */
public final class ActivityPhotoWallMarkBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Read from R.id.crop, not from an id named after the field.
   */
  @NonNull
  public final TextView cropText;

  @NonNull
  public final IMGView imageCanvas;

  /**
   * Read from R.id.ll_bottom.
   */
  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final TextView rbDoodle;

  @NonNull
  public final TextView rbMosaic;

  /**
   * Read from R.id.rl_title.
   */
  @NonNull
  public final RelativeLayout titleBar;

  /**
   * cancelText, commitText, titleText and undoText are read from R.id.txt_cancel, txt_commit,
   * txt_title and txt_undo.
   */
  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView commitText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView undoText;

  /**
   * Read from the id named view, so renaming that id in the layout breaks this lookup.
   */
  @NonNull
  public final View dividerView;

  /**
   * Private; bind is the only caller and passes views in this exact order.
   */
  private ActivityPhotoWallMarkBinding(@NonNull RelativeLayout rootView, @NonNull TextView cropText,
      @NonNull IMGView imageCanvas, @NonNull LinearLayout bottomLayout,
      @NonNull TextView rbDoodle, @NonNull TextView rbMosaic, @NonNull RelativeLayout titleBar,
      @NonNull TextView cancelText, @NonNull TextView commitText, @NonNull TextView titleText,
      @NonNull TextView undoText, @NonNull View dividerView) {
    this.rootView = rootView;
    this.cropText = cropText;
    this.imageCanvas = imageCanvas;
    this.bottomLayout = bottomLayout;
    this.rbDoodle = rbDoodle;
    this.rbMosaic = rbMosaic;
    this.titleBar = titleBar;
    this.cancelText = cancelText;
    this.commitText = commitText;
    this.titleText = titleText;
    this.undoText = undoText;
    this.dividerView = dividerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout root given to bind.
    return rootView;
  }

  @NonNull
  public static ActivityPhotoWallMarkBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoWallMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attach stays false so the view is added once, by the
    // addView below.
    View root = inflater.inflate(R.layout.activity_photo_wall_mark, parent, false);
    // attachToParent set to true with a null parent would fail at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Like the other bindings, the method needs a root view that contains every listed id; a partial
   * layout ends in an exception, never in a binding with null fields.
   */
  @NonNull
  public static ActivityPhotoWallMarkBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so after a break id names the failed view; if
    // crop and image_canvas are found but ll_bottom is not, the message names ll_bottom.
    missingId: {
      id = R.id.crop;
      TextView cropText = ViewBindings.findChildViewById(rootView, id);
      if (cropText == null) {
        break missingId;
      }

      id = R.id.image_canvas;
      // IMGView comes from a library doodle package; bind only checks that it exists and stores
      // it.
      IMGView imageCanvas = ViewBindings.findChildViewById(rootView, id);
      if (imageCanvas == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.rb_doodle;
      TextView rbDoodle = ViewBindings.findChildViewById(rootView, id);
      if (rbDoodle == null) {
        break missingId;
      }

      id = R.id.rb_mosaic;
      TextView rbMosaic = ViewBindings.findChildViewById(rootView, id);
      if (rbMosaic == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.txt_cancel;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.txt_commit;
      TextView commitText = ViewBindings.findChildViewById(rootView, id);
      if (commitText == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.txt_undo;
      TextView undoText = ViewBindings.findChildViewById(rootView, id);
      if (undoText == null) {
        break missingId;
      }

      id = R.id.view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout or this cast throws, even after all eleven children were
      // found.
      return new ActivityPhotoWallMarkBinding((RelativeLayout) rootView, cropText, imageCanvas,
          bottomLayout, rbDoodle, rbMosaic, titleBar, cancelText, commitText, titleText, undoText,
          dividerView);
    }
    // Resolves the failed id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
