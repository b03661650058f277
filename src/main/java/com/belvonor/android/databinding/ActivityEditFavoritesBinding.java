/*
 * Binds the title bar, text fields, show switch and included notice layout of the
 * activity_edit_favorites layout to typed fields. inflate inflates the layout and passes the root
 * to bind. bind checks fifteen child ids in a fixed order and throws on the first one that is
 * missing, so no field of a returned binding is null. The notice child is held through its own
 * PaymentLayoutNoticeBinding, built from that child's root view; every other entry is the view
 * itself.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

public final class ActivityEditFavoritesBinding implements ViewBinding {
  /**
   * getRoot returns this. bind casts the given root to LinearLayoutCompat, so the layout's top
   * element must be that type.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView btnBack;

  @NonNull
  public final AppCompatTextView centerText;

  @NonNull
  public final AppCompatTextView deleteBtn;

  @NonNull
  public final AppCompatEditText descEdit;

  @NonNull
  public final AppCompatTextView descTint;

  /**
   * Binding for the included notice layout rather than a view, created by
   * PaymentLayoutNoticeBinding.bind on the include's root.
   */
  @NonNull
  public final PaymentLayoutNoticeBinding noticeLayout;

  @NonNull
  public final AppCompatTextView rightText;

  @NonNull
  public final AppCompatTextView showState;

  @NonNull
  public final AppCompatTextView showStateDesc;

  @NonNull
  public final SwitchCompat showSwitch;

  @NonNull
  public final LinearLayoutCompat switchLayout;

  @NonNull
  public final RelativeLayout titleBar;

  /**
   * Typed as a plain View because bind looks it up as View, so only View methods are available on
   * it.
   */
  @NonNull
  public final View titleDivider;

  @NonNull
  public final AppCompatEditText titleEdit;

  @NonNull
  public final AppCompatTextView titleTint;

  /**
   * Reached only through bind, after every reference has been found; it stores them and does no
   * lookups itself.
   */
  private ActivityEditFavoritesBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView btnBack, @NonNull AppCompatTextView centerText,
      @NonNull AppCompatTextView deleteBtn, @NonNull AppCompatEditText descEdit,
      @NonNull AppCompatTextView descTint, @NonNull PaymentLayoutNoticeBinding noticeLayout,
      @NonNull AppCompatTextView rightText, @NonNull AppCompatTextView showState,
      @NonNull AppCompatTextView showStateDesc, @NonNull SwitchCompat showSwitch,
      @NonNull LinearLayoutCompat switchLayout, @NonNull RelativeLayout titleBar,
      @NonNull View titleDivider, @NonNull AppCompatEditText titleEdit,
      @NonNull AppCompatTextView titleTint) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.centerText = centerText;
    this.deleteBtn = deleteBtn;
    this.descEdit = descEdit;
    this.descTint = descTint;
    this.noticeLayout = noticeLayout;
    this.rightText = rightText;
    this.showState = showState;
    this.showStateDesc = showStateDesc;
    this.showSwitch = showSwitch;
    this.switchLayout = switchLayout;
    this.titleBar = titleBar;
    this.titleDivider = titleDivider;
    this.titleEdit = titleEdit;
    this.titleTint = titleTint;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is created without parent layout params and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching, so inflate returns the layout root itself
    // for bind. The root is added to parent afterwards, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_edit_favorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditFavoritesBinding bind(@NonNull View rootView) {
    // Kept in step with each lookup so that, after a break, it holds the id of the view that was
    // not found.
    int id;
    missingId: {
      id = R.id.btn_back;
      AppCompatImageView btnBack = ViewBindings.findChildViewById(rootView, R.id.btn_back);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.center_text;
      AppCompatTextView centerText = ViewBindings.findChildViewById(rootView, R.id.center_text);
      if (centerText == null) {
        break missingId;
      }

      id = R.id.delete_btn;
      AppCompatTextView deleteBtn = ViewBindings.findChildViewById(rootView, R.id.delete_btn);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.desc_edit;
      AppCompatEditText descEdit = ViewBindings.findChildViewById(rootView, R.id.desc_edit);
      if (descEdit == null) {
        break missingId;
      }

      id = R.id.desc_tint;
      AppCompatTextView descTint = ViewBindings.findChildViewById(rootView, R.id.desc_tint);
      if (descTint == null) {
        break missingId;
      }

      id = R.id.notice_layout;
      // The include's root view, looked up by the id given to the include. If it is absent, the
      // method throws before the nested binding is made.
      View noticeLayout = ViewBindings.findChildViewById(rootView, R.id.notice_layout);
      if (noticeLayout == null) {
        break missingId;
      }
      // Created as soon as the include is found; the remaining lookups still run afterwards and
      // can still abort with a throw.
      PaymentLayoutNoticeBinding binding_noticeLayout = PaymentLayoutNoticeBinding.bind(noticeLayout);

      id = R.id.right_text;
      AppCompatTextView rightText = ViewBindings.findChildViewById(rootView, R.id.right_text);
      if (rightText == null) {
        break missingId;
      }

      id = R.id.show_state;
      AppCompatTextView showState = ViewBindings.findChildViewById(rootView, R.id.show_state);
      if (showState == null) {
        break missingId;
      }

      id = R.id.show_state_desc;
      AppCompatTextView showStateDesc = ViewBindings.findChildViewById(rootView, R.id.show_state_desc);
      if (showStateDesc == null) {
        break missingId;
      }

      id = R.id.show_switch;
      SwitchCompat showSwitch = ViewBindings.findChildViewById(rootView, R.id.show_switch);
      if (showSwitch == null) {
        break missingId;
      }

      id = R.id.switch_layout;
      LinearLayoutCompat switchLayout = ViewBindings.findChildViewById(rootView, R.id.switch_layout);
      if (switchLayout == null) {
        break missingId;
      }

      id = R.id.title_bar;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.title_divider;
      View titleDivider = ViewBindings.findChildViewById(rootView, R.id.title_divider);
      if (titleDivider == null) {
        break missingId;
      }

      id = R.id.title_edit;
      AppCompatEditText titleEdit = ViewBindings.findChildViewById(rootView, R.id.title_edit);
      if (titleEdit == null) {
        break missingId;
      }

      id = R.id.title_tint;
      AppCompatTextView titleTint = ViewBindings.findChildViewById(rootView, R.id.title_tint);
      if (titleTint == null) {
        break missingId;
      }

      // Reached only when none of the fifteen lookups broke out. The cast throws
      // ClassCastException for a root that is not a LinearLayoutCompat.
      return new ActivityEditFavoritesBinding((LinearLayoutCompat) rootView, btnBack, centerText,
          deleteBtn, descEdit, descTint, binding_noticeLayout, rightText, showState, showStateDesc,
          showSwitch, switchLayout, titleBar, titleDivider, titleEdit, titleTint);
    }
    // Maps the saved id to its resource name for the message. For example, if show_switch is
    // missing, the lookups from btn_back through show_state_desc succeed, id equals
    // R.id.show_switch, and the message ends in id/show_switch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
