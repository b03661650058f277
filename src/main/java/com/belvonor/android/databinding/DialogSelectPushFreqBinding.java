/*
 * Gives typed access to the push-frequency selection dialog layout, whose root is a
 * RelativeLayout. Two of its children, item_immediately and item_time, are separate copies of one
 * included item layout, and each is wrapped in its own ItemPushFreqBinding. The inflate overloads
 * inflate without attaching, optionally attach the root, and call bind. bind resolves five
 * children in order; any missing one aborts the search and is reported by resource name in a
 * NullPointerException.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

public final class DialogSelectPushFreqBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView imgClose;

  @NonNull
  public final ItemPushFreqBinding itemImmediately;

  @NonNull
  public final ItemPushFreqBinding itemTime;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final View topGap;

  private DialogSelectPushFreqBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView imgClose, @NonNull ItemPushFreqBinding itemImmediately,
      @NonNull ItemPushFreqBinding itemTime, @NonNull LinearLayout llContent,
      @NonNull View topGap) {
    this.rootView = rootView;
    this.imgClose = imgClose;
    this.itemImmediately = itemImmediately;
    this.itemTime = itemTime;
    this.llContent = llContent;
    this.topGap = topGap;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectPushFreqBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout parameters are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectPushFreqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so bind receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_select_push_freq, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true fails here, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectPushFreqBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A null lookup breaks out of this block with id holding the id that failed; only a full set
    // of views reaches the constructor.
    missingId: {
      id = R.id.img_close;
      AppCompatImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.item_immediately;
      // The included item is first found as a plain View, because its own binding is built in the
      // next step.
      View itemImmediately = ViewBindings.findChildViewById(rootView, id);
      if (itemImmediately == null) {
        break missingId;
      }
      // ItemPushFreqBinding.bind runs its own required-view checks on the item's subtree, so a
      // fault inside the item layout surfaces from that call rather than through this method's
      // missingId path.
      ItemPushFreqBinding binding_itemImmediately = ItemPushFreqBinding.bind(itemImmediately);

      id = R.id.item_time;
      View itemTime = ViewBindings.findChildViewById(rootView, id);
      if (itemTime == null) {
        break missingId;
      }
      // The second copy of the same item layout gets an independent binding, so itemImmediately
      // and itemTime never share view references.
      ItemPushFreqBinding binding_itemTime = ItemPushFreqBinding.bind(itemTime);

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.top_gap;
      View topGap = ViewBindings.findChildViewById(rootView, id);
      if (topGap == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new DialogSelectPushFreqBinding((RelativeLayout) rootView, imgClose,
          binding_itemImmediately, binding_itemTime, llContent, topGap);
    }
    // Reports the first missing top-level id by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
