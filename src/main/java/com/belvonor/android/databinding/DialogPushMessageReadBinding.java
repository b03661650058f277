/*
 * Gives typed access to the push-message read dialog layout, whose root is a LinearLayout. Both
 * inflate overloads inflate without attaching, optionally add the root to a parent, and then hand
 * the root to bind. bind finds five required children by id in a fixed order. The first one
 * missing stops the search and becomes the subject of a NullPointerException, so a binding never
 * holds a null view.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

public final class DialogPushMessageReadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llEdit;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvRead;

  private DialogPushMessageReadBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llEdit, @NonNull TextView tvCancel, @NonNull TextView tvContent,
      @NonNull TextView tvEdit, @NonNull TextView tvRead) {
    this.rootView = rootView;
    this.llEdit = llEdit;
    this.tvCancel = tvCancel;
    this.tvContent = tvContent;
    this.tvEdit = tvEdit;
    this.tvRead = tvRead;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPushMessageReadBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout parameters are not applied against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPushMessageReadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the returned view is the layout root itself, which bind then casts
    // to LinearLayout.
    View root = inflater.inflate(R.layout.dialog_push_message_read, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPushMessageReadBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each failed lookup breaks out of this block with id left at the offending value. Only a
    // complete set of five views reaches the constructor call.
    missingId: {
      id = R.id.ll_edit;
      LinearLayout llEdit = ViewBindings.findChildViewById(rootView, id);
      if (llEdit == null) {
        break missingId;
      }

      // The view is looked up under the resource name tv_cancle and stored in the field tvCancel.
      id = R.id.tv_cancle;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tv_read;
      TextView tvRead = ViewBindings.findChildViewById(rootView, id);
      if (tvRead == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new DialogPushMessageReadBinding((LinearLayout) rootView, llEdit, tvCancel, tvContent,
          tvEdit, tvRead);
    }
    // Turns the failing numeric id into its full resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
