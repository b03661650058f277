/*
 * Base of the item_push_message_sp data binding. It holds a product image area, a price area,
 * three text views for title and prices, a RelativeLayout, and a rounded cover image from the
 * makeramen RoundedImageView library. All fields are final and are set once from views a subclass
 * resolves. The static methods route inflation and binding of R.layout.item_push_message_sp
 * through ViewDataBinding.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import au.com.belvonor.android.R;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Data-binding base of item_push_message_sp: the views with ids that its Impl passes, in the order of its super call.
 */
public abstract class ItemPushMessageSpBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout layoutImage;

  @NonNull
  public final ConstraintLayout layoutPrices;

  @NonNull
  public final TextView productOriginalPrice;

  @NonNull
  public final TextView productPrice;

  @NonNull
  public final TextView productTitle;

  /**
   * rootLayout is a view with its own id; the binding's root view comes from
   * ViewDataBinding.getRoot, not from this field.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RoundedImageView singleProductCover;

  /**
   * Views arrive in alphabetical order of field name, and the three TextViews sit next to each
   * other. Passing productPrice where productOriginalPrice belongs still compiles, and the mistake
   * would only show up as swapped prices on screen.
   */
  protected ItemPushMessageSpBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout layoutImage, ConstraintLayout layoutPrices, TextView productOriginalPrice, TextView productPrice, TextView productTitle, RelativeLayout rootLayout, RoundedImageView singleProductCover) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutImage = layoutImage;
    this.layoutPrices = layoutPrices;
    this.productOriginalPrice = productOriginalPrice;
    this.productPrice = productPrice;
    this.productTitle = productTitle;
    this.rootLayout = rootLayout;
    this.singleProductCover = singleProductCover;
  }

  @NonNull
  public static ItemPushMessageSpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemPushMessageSpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Wraps inflation so the default or given component reaches the binding built for this layout.
    return ViewDataBinding.<ItemPushMessageSpBinding>inflateInternal(inflater, R.layout.item_push_message_sp, root,
        attachToRoot, component);
  }

  @NonNull
  public static ItemPushMessageSpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemPushMessageSpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemPushMessageSpBinding>inflateInternal(inflater, R.layout.item_push_message_sp, null, false,
        component);
  }

  public static ItemPushMessageSpBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPushMessageSpBinding bind(@NonNull View view, @Nullable Object component) {
    // Used when the view already exists: the inherited bind looks the binding up by this layout
    // id, and the cast narrows it.
    return (ItemPushMessageSpBinding) bind(component, view, R.layout.item_push_message_sp);
  }
}
