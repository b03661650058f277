/*
 * A view binding for a ConstraintLayout-rooted product card. It exposes a next arrow, a rounded
 * image, a price row, name and sub-name texts, a current price and a struck-through old price.
 * inflate creates the layout unattached, adds it to the parent when attachToParent is true, and
 * hands the root to bind. bind resolves the seven children in order and either constructs the
 * binding or throws for the first absent ID.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.makeramen.roundedimageview.RoundedImageView;
import com.mb.library.ui.widget.StrikeThroughTextView;

public final class LayoutUgcSpTobuyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgNext;

  @NonNull
  public final RoundedImageView imgSp;

  @NonNull
  public final LinearLayout llPrice;

  @NonNull
  public final TextView txtName;

  @NonNull
  public final StrikeThroughTextView txtOldPrice;

  @NonNull
  public final TextView txtPrice;

  @NonNull
  public final TextView txtSubName;

  private LayoutUgcSpTobuyBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgNext,
      @NonNull RoundedImageView imgSp, @NonNull LinearLayout llPrice, @NonNull TextView txtName,
      @NonNull StrikeThroughTextView txtOldPrice, @NonNull TextView txtPrice,
      @NonNull TextView txtSubName) {
    this.rootView = rootView;
    this.imgNext = imgNext;
    this.imgSp = imgSp;
    this.llPrice = llPrice;
    this.txtName = txtName;
    this.txtOldPrice = txtOldPrice;
    this.txtPrice = txtPrice;
    this.txtSubName = txtSubName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUgcSpTobuyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always called with false so that root is the card's own root view. Attaching
    // is then done by hand, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_ugc_sp_tobuy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUgcSpTobuyBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup skip straight to the exception, while id keeps the
    // ID that failed.
    missingId: {
      id = R.id.img_next;
      ImageView imgNext = ViewBindings.findChildViewById(rootView, id);
      if (imgNext == null) {
        break missingId;
      }

      id = R.id.img_sp;
      RoundedImageView imgSp = ViewBindings.findChildViewById(rootView, id);
      if (imgSp == null) {
        break missingId;
      }

      id = R.id.ll_price;
      LinearLayout llPrice = ViewBindings.findChildViewById(rootView, id);
      if (llPrice == null) {
        break missingId;
      }

      id = R.id.txt_name;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      // The old-price view must be a StrikeThroughTextView. The generic findChildViewById return
      // type is inferred from this variable's type.
      id = R.id.txt_old_price;
      StrikeThroughTextView txtOldPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtOldPrice == null) {
        break missingId;
      }

      id = R.id.txt_price;
      TextView txtPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtPrice == null) {
        break missingId;
      }

      id = R.id.txt_sub_name;
      TextView txtSubName = ViewBindings.findChildViewById(rootView, id);
      if (txtSubName == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all seven children have been found.
      return new LayoutUgcSpTobuyBinding((ConstraintLayout) rootView, imgNext, imgSp, llPrice,
          txtName, txtOldPrice, txtPrice, txtSubName);
    }
    // For example, if txt_price is missing, id equals R.id.txt_price here, and its full resource
    // name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
