/*
 * Holds the views of the deal capture comment layout as final fields for data binding. The
 * protected constructor receives fifteen views and stores each under its own field. It then points
 * five more fields at views it has already stored, so two names lead to the same view object.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.belvonor.base.widget.FixedAspectRatioImageView;
import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.draleren.expressnews.pribenex.view.UgcEditText;

public abstract class LayoutCaptureDealCommentBinding extends ViewDataBinding {
  @NonNull
  public final FixedAspectRatioImageView dealImage;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final LinearLayout firstContainer;

  @NonNull
  public final LinearLayout secondContainer;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView shopText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final UgcEditText contentEdit;

  @NonNull
  public final UgcEditText summaryEdit;

  @NonNull
  public final AvatarWidget avatar;

  /**
   * The same views under their layout ids' names (llRoot, ivDealPic, llDegree, uetOriginalContent,
   * tvPraiseNum), as the capture item reads them.
   */
  @NonNull
  public final LinearLayout llRoot;
  @NonNull
  public final FixedAspectRatioImageView ivDealPic;
  @NonNull
  public final LinearLayout llDegree;
  @NonNull
  public final UgcEditText uetOriginalContent;
  @NonNull
  public final TextView tvPraiseNum;

  /**
   * The first three arguments go to ViewDataBinding. The remaining fifteen must arrive in this
   * exact order, because several share a type (ImageView, LinearLayout, TextView, UgcEditText),
   * and a swapped pair would compile but store the wrong view.
   */
  protected LayoutCaptureDealCommentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FixedAspectRatioImageView dealImage, ImageView firstImage,
      ImageView secondImage, LinearLayout firstContainer, LinearLayout secondContainer,
      TextView firstLabel, TextView secondLabel, AppCompatTextView titleText, TextView priceText,
      TextView shopText, TextView timeText, TextView tipText, UgcEditText contentEdit,
      UgcEditText summaryEdit, AvatarWidget avatar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dealImage = dealImage;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.firstContainer = firstContainer;
    this.secondContainer = secondContainer;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.titleText = titleText;
    this.priceText = priceText;
    this.shopText = shopText;
    this.timeText = timeText;
    this.tipText = tipText;
    this.contentEdit = contentEdit;
    this.summaryEdit = summaryEdit;
    this.avatar = avatar;
    // These are aliases, not copies: llRoot is secondContainer, ivDealPic is dealImage, llDegree
    // is firstContainer, uetOriginalContent is summaryEdit and tvPraiseNum is priceText. For
    // example, setting text through tvPraiseNum changes what priceText shows.
    this.llRoot = secondContainer;
    this.ivDealPic = dealImage;
    this.llDegree = firstContainer;
    this.uetOriginalContent = summaryEdit;
    this.tvPraiseNum = priceText;
  }
}
