/*
 * Binds a layout whose root is a UserNameInfoContainer and exposes its level and name text views
 * as fields. bind casts the given view to the container type. It then looks up each child by id in
 * a fixed order and builds the binding only when both are found. Otherwise it throws with the name
 * of the first id that was not found.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.user.view.UserNameInfoContainer;

public final class LayoutUserNameLevelBinding implements ViewBinding {
  @NonNull
  private final UserNameInfoContainer root;

  @NonNull
  public final UserNameInfoContainer container;

  @NonNull
  public final TextView levelText;

  @NonNull
  public final AppCompatTextView nameText;

  private LayoutUserNameLevelBinding(@NonNull UserNameInfoContainer root,
      @NonNull UserNameInfoContainer container, @NonNull TextView levelText,
      @NonNull AppCompatTextView nameText) {
    this.root = root;
    this.container = container;
    this.levelText = levelText;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public UserNameInfoContainer getRoot() {
    return root;
  }

  @NonNull
  public static LayoutUserNameLevelBinding bind(@NonNull View rootView) {
    // The root doubles as the container field, so root and container always refer to the same
    // view. A root of any other type fails here with ClassCastException, before any child lookup.
    UserNameInfoContainer container = (UserNameInfoContainer) rootView;

    int id;
    // id always holds the id being searched for, so a break out of this block leaves the missing
    // view's id in it for the error message below.
    missingId: {
      id = R.id.user_level;
      TextView levelText = ViewBindings.findChildViewById(rootView, id);
      if (levelText == null) {
        break missingId;
      }

      id = R.id.user_name;
      AppCompatTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      return new LayoutUserNameLevelBinding((UserNameInfoContainer) rootView, container, levelText,
          nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
