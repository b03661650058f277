/*
 * View binding for the activity_sp_categray_select_list layout, whose root is a LinearLayout.
 * inflate builds the tree and passes it to bind. bind looks up a back button, an included layout,
 * a title bar and a title text by id in that order, binding the include straight away. The first
 * id it cannot find stops the lookup and is named in a NullPointerException. The result gives
 * typed access to these views and to the nested include binding.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

/**
 * The constructor is private, so instances only come from bind, and every field is set exactly
 * once.
 */
public final class ActivitySpCategraySelectListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final AppCompatImageView btnBack;

  @NonNull
  public final LayoutSpMagicBinding layoutSpMagic;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final TextView titleText;

  private ActivitySpCategraySelectListBinding(@NonNull LinearLayout root,
      @NonNull AppCompatImageView btnBack, @NonNull LayoutSpMagicBinding layoutSpMagic,
      @NonNull RelativeLayout titleBar, @NonNull TextView titleText) {
    this.root = root;
    this.btnBack = btnBack;
    this.layoutSpMagic = layoutSpMagic;
    this.titleBar = titleBar;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivitySpCategraySelectListBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false return a detached root, which the caller must add to a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpCategraySelectListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand afterwards, so bind gets this layout's own root rather than the
    // parent.
    View root = inflater.inflate(R.layout.activity_sp_categray_select_list, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySpCategraySelectListBinding bind(@NonNull View rootView) {
    // id is updated before every lookup, so the throw after the block can name the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.btn_back;
      AppCompatImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.layout_sp_magic;
      View layoutSpMagic = ViewBindings.findChildViewById(rootView, id);
      if (layoutSpMagic == null) {
        break missingId;
      }
      // The include is bound right after it is found, so a missing view inside it throws from this
      // call before the title bar is checked.
      LayoutSpMagicBinding binding_layoutSpMagic = LayoutSpMagicBinding.bind(layoutSpMagic);

      id = R.id.title_bar;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The title text is looked up by the id txtTitle, whose name differs from the field name
      // titleText.
      id = R.id.txtTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; the constructor receives the nested binding, not
      // the raw included view.
      return new ActivitySpCategraySelectListBinding((LinearLayout) rootView, btnBack,
          binding_layoutSpMagic, titleBar, titleText);
    }
    // getResourceName turns the failing int id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
