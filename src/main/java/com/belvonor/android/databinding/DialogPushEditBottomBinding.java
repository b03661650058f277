/*
 * Gives typed access to the views of the push-edit bottom dialog layout, whose root is a
 * RelativeLayout. The inflate overloads build the view tree and then call bind. bind looks up six
 * required children by id and returns the binding only if every lookup succeeds; otherwise it
 * throws with the resource name of the first id it failed to find. The binding holds the found
 * views in final fields, so a caller can reach them without further lookups.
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

public final class DialogPushEditBottomBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llRead1;

  @NonNull
  public final View topGap;

  @NonNull
  public final TextView tvRead1;

  @NonNull
  public final TextView tvRead2;

  private DialogPushEditBottomBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnCancel,
      @NonNull LinearLayout llContent, @NonNull LinearLayout llRead1, @NonNull View topGap,
      @NonNull TextView tvRead1, @NonNull TextView tvRead2) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.llContent = llContent;
    this.llRead1 = llRead1;
    this.topGap = topGap;
    this.tvRead1 = tvRead1;
    this.tvRead2 = tvRead2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPushEditBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's own layout parameters are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPushEditBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach set to false, so the returned root is the layout's
    // top view and bind can cast it. Attaching is done separately below.
    View root = inflater.inflate(R.layout.dialog_push_edit_bottom, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPushEditBottomBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each lookup that returns null breaks out of this block with id still holding the id that
    // failed. Reaching the return means all six views were found.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_read1;
      LinearLayout llRead1 = ViewBindings.findChildViewById(rootView, id);
      if (llRead1 == null) {
        break missingId;
      }

      id = R.id.top_gap;
      View topGap = ViewBindings.findChildViewById(rootView, id);
      if (topGap == null) {
        break missingId;
      }

      id = R.id.tv_read1;
      TextView tvRead1 = ViewBindings.findChildViewById(rootView, id);
      if (tvRead1 == null) {
        break missingId;
      }

      id = R.id.tv_read2;
      TextView tvRead2 = ViewBindings.findChildViewById(rootView, id);
      if (tvRead2 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new DialogPushEditBottomBinding((RelativeLayout) rootView, btnCancel, llContent,
          llRead1, topGap, tvRead1, tvRead2);
    }
    // getResourceName converts the numeric id into its package:type/name form, so the exception
    // names the absent view, for example one ending in id/tv_read2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
