/*
 * Holds typed references to the eight views of an article item layout, including a CardView, an
 * avatar widget and a CheckedTextView. They are stored as final fields, set once when a concrete
 * subclass calls the protected constructor.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.mb.library.ui.widget.user.view.AvatarWidget;

public abstract class ViewCommonArticleHItemBinding extends ViewDataBinding {
  @NonNull
  public final AvatarWidget avatarWidget;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ImageView tagImage;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final CheckedTextView checkedText;

  /**
   * After passing the binding component, root and observable-field count to ViewDataBinding, the
   * constructor copies the views in argument order. titleText and subtitleText share a type, so
   * swapping them compiles but mislabels the views.
   */
  protected ViewCommonArticleHItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AvatarWidget avatarWidget, CardView cardView, ImageView coverImage,
      ImageView tagImage, LinearLayout infoLayout, TextView titleText, TextView subtitleText,
      CheckedTextView checkedText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarWidget = avatarWidget;
    this.cardView = cardView;
    this.coverImage = coverImage;
    this.tagImage = tagImage;
    this.infoLayout = infoLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.checkedText = checkedText;
  }
}
