/*
 * Gives typed access to a dialog layout whose RelativeLayout root contains a CircleImageView, a
 * UserLevelUpBgView, several image and text views, and two RelativeLayouts. Both inflate overloads
 * end in bind, which resolves ten ids one after another and calls the private constructor only
 * once every view is found. The first id that resolves to null stops the search and is reported in
 * a NullPointerException. All fields are final and set once, so a binding always refers to the
 * view tree it was built from.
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

import com.mb.library.ui.widget.CircleImageView;
import com.draleren.expressnews.user.UserLevelUpBgView;

public final class DialogUserFrameBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final TextView btnSetFrame;

  @NonNull
  public final ImageView imageClose;

  @NonNull
  public final UserLevelUpBgView imageLevel;

  @NonNull
  public final ImageView imgAnniversary;

  @NonNull
  public final ImageView kolIcon;

  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final TextView txtUserFrameTime;

  @NonNull
  public final TextView txtUserFrameTitle;

  @NonNull
  public final RelativeLayout userIcon;

  /**
   * Arguments arrive in the order bind finds them, which is also the field order. Swapping two
   * arguments of the same type, such as the TextViews, would still compile but would exchange the
   * two views.
   */
  private DialogUserFrameBinding(@NonNull RelativeLayout rootView, @NonNull CircleImageView avatar,
      @NonNull TextView btnSetFrame, @NonNull ImageView imageClose,
      @NonNull UserLevelUpBgView imageLevel, @NonNull ImageView imgAnniversary,
      @NonNull ImageView kolIcon, @NonNull RelativeLayout layoutContent,
      @NonNull TextView txtUserFrameTime, @NonNull TextView txtUserFrameTitle,
      @NonNull RelativeLayout userIcon) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.btnSetFrame = btnSetFrame;
    this.imageClose = imageClose;
    this.imageLevel = imageLevel;
    this.imgAnniversary = imgAnniversary;
    this.kolIcon = kolIcon;
    this.layoutContent = layoutContent;
    this.txtUserFrameTime = txtUserFrameTime;
    this.txtUserFrameTitle = txtUserFrameTitle;
    this.userIcon = userIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserFrameBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the caller must place getRoot() in the
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the inflater returns the new root itself, which is what bind
    // expects; parent then only supplies layout parameters. parent must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_user_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserFrameBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several views are absent, only the first one,
      // starting with avatar, is named in the error.
      id = R.id.avatar;
      CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.btn_set_frame;
      TextView btnSetFrame = ViewBindings.findChildViewById(rootView, id);
      if (btnSetFrame == null) {
        break missingId;
      }

      id = R.id.image_close;
      ImageView imageClose = ViewBindings.findChildViewById(rootView, id);
      if (imageClose == null) {
        break missingId;
      }

      // The result is cast to UserLevelUpBgView on assignment. A view with this id but of another
      // class fails that cast instead of taking the missing-view path.
      id = R.id.image_level;
      UserLevelUpBgView imageLevel = ViewBindings.findChildViewById(rootView, id);
      if (imageLevel == null) {
        break missingId;
      }

      id = R.id.img_anniversary;
      ImageView imgAnniversary = ViewBindings.findChildViewById(rootView, id);
      if (imgAnniversary == null) {
        break missingId;
      }

      id = R.id.kol_icon;
      ImageView kolIcon = ViewBindings.findChildViewById(rootView, id);
      if (kolIcon == null) {
        break missingId;
      }

      id = R.id.layout_content;
      RelativeLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.txt_user_frame_time;
      TextView txtUserFrameTime = ViewBindings.findChildViewById(rootView, id);
      if (txtUserFrameTime == null) {
        break missingId;
      }

      id = R.id.txt_user_frame_title;
      TextView txtUserFrameTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtUserFrameTitle == null) {
        break missingId;
      }

      id = R.id.user_icon;
      RelativeLayout userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed. rootView must itself be a RelativeLayout for
      // this cast to work.
      return new DialogUserFrameBinding((RelativeLayout) rootView, avatar, btnSetFrame, imageClose,
          imageLevel, imgAnniversary, kolIcon, layoutContent, txtUserFrameTime, txtUserFrameTitle,
          userIcon);
    }
    // Runs only after a break, when id holds the failed lookup's id; for example, it holds
    // R.id.kol_icon when that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
