/*
 * Declares the data-binding base type for singleproduct_recycler_item. It holds one final field
 * per bound view and leaves view lookup and rebind state to a subclass. The protected constructor
 * receives views that are already located and hands the binding component, root and local field
 * count to ViewDataBinding. Both inflate overloads funnel into ViewDataBinding.inflateInternal,
 * which inflates the layout and returns the binding made for it, so callers get the concrete
 * subclass typed as this abstract class.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import au.com.belvonor.android.R;

import com.makeramen.roundedimageview.RoundedImageView;
import com.mb.library.ui.widget.CircleImageView;
import com.mb.library.ui.widget.StrikeThroughTextView;
import com.mb.library.ui.widget.TimeDownView;
import com.mb.library.ui.widget.layout.WrapParentLayout;

public abstract class SingleproductRecyclerItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView awardImage;

  @NonNull
  public final TextView discountDesc;

  @NonNull
  public final StrikeThroughTextView listPrice;

  /**
   * Nested binding for the included rank layout; the subclass passes null here when no view was
   * mapped to its slot.
   */
  @NonNull
  public final LayoutRankBinding rankLayout;

  @NonNull
  public final RelativeLayout trendingInfoLayout;

  @NonNull
  public final LinearLayout upInfoLayout;

  @NonNull
  public final CircleImageView userIcon;

  @NonNull
  public final TextView userNameText;

  @NonNull
  public final ImageView selectIndicator;

  @NonNull
  public final TextView downPercentText;

  @NonNull
  public final LinearLayout msgLayout;

  @NonNull
  public final WrapParentLayout otherLayout;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final LinearLayout userLayout;

  @NonNull
  public final TextView storeText;

  @NonNull
  public final TextView viewTimeText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TimeDownView txtTimeDown;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final RoundedImageView productImage;

  /**
   * In the subclass this is the root view itself, taken from slot 0 of the mapped bindings.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView storeLabel;

  @NonNull
  public final TextView upValue;

  /**
   * Parameters arrive in a different order from the field declarations. The subclass passes views
   * by position, so reordering parameters of the same type, such as the many TextView ones, would
   * silently swap views without any compile error.
   */
  protected SingleproductRecyclerItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView awardImage, TextView discountDesc,
      StrikeThroughTextView listPrice, TextView upValue, LayoutRankBinding rankLayout,
      RelativeLayout trendingInfoLayout, LinearLayout upInfoLayout, LinearLayout msgLayout,
      WrapParentLayout otherLayout, LinearLayout titleLayout, LinearLayout userLayout,
      ImageView selectIndicator, TextView statusText, TextView descriptionText,
      RoundedImageView productImage, LinearLayout contentLayout, TextView priceText,
      TextView storeText, TextView viewTimeText, TextView storeLabel, TextView downPercentText,
      TextView timeText, TimeDownView txtTimeDown, CircleImageView userIcon,
      TextView userNameText) {
    // _localFieldCount is the number of observable fields the subclass tracks; the subclass passes
    // 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.awardImage = awardImage;
    this.discountDesc = discountDesc;
    this.listPrice = listPrice;
    this.upValue = upValue;
    this.rankLayout = rankLayout;
    this.trendingInfoLayout = trendingInfoLayout;
    this.upInfoLayout = upInfoLayout;
    this.msgLayout = msgLayout;
    this.otherLayout = otherLayout;
    this.titleLayout = titleLayout;
    this.userLayout = userLayout;
    this.selectIndicator = selectIndicator;
    this.statusText = statusText;
    this.descriptionText = descriptionText;
    this.productImage = productImage;
    this.contentLayout = contentLayout;
    this.priceText = priceText;
    this.storeText = storeText;
    this.viewTimeText = viewTimeText;
    this.storeLabel = storeLabel;
    this.downPercentText = downPercentText;
    this.timeText = timeText;
    this.txtTimeDown = txtTimeDown;
    this.userIcon = userIcon;
    this.userNameText = userNameText;
  }

  @NonNull
  public static SingleproductRecyclerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the app-wide default DataBindingComponent, as set through DataBindingUtil, so
    // callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SingleproductRecyclerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    // bindingComponent is handed to the binding that inflateInternal creates. Unlike the view
    // bindings, root and attachToRoot go straight into inflation, so any attaching happens during
    // inflate. The cast relies on inflateInternal returning a binding for this layout.
    return (SingleproductRecyclerItemBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.singleproduct_recycler_item, root, attachToRoot, bindingComponent);
  }
}
