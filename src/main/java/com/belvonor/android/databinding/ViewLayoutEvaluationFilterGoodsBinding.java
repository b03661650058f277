/*
 * Gives typed access to the views of a goods filter panel: a header with a close button, a content
 * area with a progress bar, reset and confirm buttons, and footer text. It also has three sets of
 * fields for category, brand and price, each with a RelativeLayout, a TagCloudLinkView and a
 * TextView label. A concrete subclass supplies all references through the protected constructor,
 * and they are final after that.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.ViewDataBinding;

import com.ns.developer.tagview.widget.TagCloudLinkView;

public abstract class ViewLayoutEvaluationFilterGoodsBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final RelativeLayout categoryLayout;

  @NonNull
  public final RelativeLayout brandLayout;

  @NonNull
  public final RelativeLayout priceLayout;

  @NonNull
  public final TagCloudLinkView categoryTags;

  @NonNull
  public final TagCloudLinkView brandTags;

  @NonNull
  public final TagCloudLinkView priceTags;

  @NonNull
  public final AppCompatImageButton resetButton;

  @NonNull
  public final AppCompatButton confirmButton;

  @NonNull
  public final TextView categoryLabel;

  @NonNull
  public final TextView brandLabel;

  @NonNull
  public final TextView priceLabel;

  @NonNull
  public final TextView footerText;

  /** The arrow under the store tags that shows them all (selected) or seven lines of them. */
  @NonNull
  public final ImageView storeFilterExpander;

  /**
   * Nineteen views follow ViewDataBinding's three arguments. Same-typed groups come in category,
   * brand, price order. storeFilterExpander is last, after footerText, so a subclass building this
   * binding must place it at the end.
   */
  protected ViewLayoutEvaluationFilterGoodsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView titleText, LinearLayout headerLayout, TextView headerText,
      AppCompatImageButton closeButton, FrameLayout contentLayout, ProgressBar loadingBar,
      RelativeLayout categoryLayout, RelativeLayout brandLayout, RelativeLayout priceLayout,
      TagCloudLinkView categoryTags, TagCloudLinkView brandTags, TagCloudLinkView priceTags,
      AppCompatImageButton resetButton, AppCompatButton confirmButton, TextView categoryLabel,
      TextView brandLabel, TextView priceLabel, TextView footerText, ImageView storeFilterExpander) {
    // super must run first. It hands _root and _localFieldCount to ViewDataBinding before any view
    // field is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.headerLayout = headerLayout;
    this.headerText = headerText;
    this.closeButton = closeButton;
    this.contentLayout = contentLayout;
    this.loadingBar = loadingBar;
    this.categoryLayout = categoryLayout;
    this.brandLayout = brandLayout;
    this.priceLayout = priceLayout;
    this.categoryTags = categoryTags;
    this.brandTags = brandTags;
    this.priceTags = priceTags;
    this.resetButton = resetButton;
    this.confirmButton = confirmButton;
    this.categoryLabel = categoryLabel;
    this.brandLabel = brandLabel;
    this.priceLabel = priceLabel;
    this.footerText = footerText;
    this.storeFilterExpander = storeFilterExpander;
  }
}
