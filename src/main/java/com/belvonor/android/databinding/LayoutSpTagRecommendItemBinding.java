/*
 * Binds an item layout whose LinearLayout root must contain an img_sp RoundedImageView and a
 * txt_tag_name TextView. bind looks both up in order inside a labelled block. A missing one breaks
 * out with id still set to it, and its resource name goes into the thrown NullPointerException.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.makeramen.roundedimageview.RoundedImageView;

public final class LayoutSpTagRecommendItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView imgSp;

  @NonNull
  public final TextView txtTagName;

  private LayoutSpTagRecommendItemBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView imgSp, @NonNull TextView txtTagName) {
    this.rootView = rootView;
    this.imgSp = imgSp;
    this.txtTagName = txtTagName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSpTagRecommendItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first, so if both views are absent the error names img_sp.
      id = R.id.img_sp;
      RoundedImageView imgSp = ViewBindings.findChildViewById(rootView, id);
      if (imgSp == null) {
        break missingId;
      }

      id = R.id.txt_tag_name;
      TextView txtTagName = ViewBindings.findChildViewById(rootView, id);
      if (txtTagName == null) {
        break missingId;
      }

      // The root is cast only now, after both children were found.
      return new LayoutSpTagRecommendItemBinding((LinearLayout) rootView, imgSp, txtTagName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
