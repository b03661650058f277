/*
 * Declares the data-binding base type for a subject row, holding a ConstraintLayout root and five
 * child views as final public fields: two counts, a rounded cover image, a subtitle and a title. A
 * subclass supplies the views through the protected constructor, which passes the binding
 * component, root view and local field count to ViewDataBinding.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;

public abstract class ItemSingleProductSubjectNewBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView productCount;

  @NonNull
  public final TextView productView;

  @NonNull
  public final RoundedImageView subjectCover;

  @NonNull
  public final TextView subjectSubtitle;

  @NonNull
  public final TextView subjectTitle;

  protected ItemSingleProductSubjectNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootView, TextView productCount, TextView productView,
      RoundedImageView subjectCover, TextView subjectSubtitle, TextView subjectTitle) {
    // _localFieldCount sets how many observed fields ViewDataBinding tracks;
    // ItemSingleProductSubjectNewBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.rootView = rootView;
    this.productCount = productCount;
    this.productView = productView;
    this.subjectCover = subjectCover;
    this.subjectSubtitle = subjectSubtitle;
    this.subjectTitle = subjectTitle;
  }
}
