/*
 * Declares the abstract data-binding type for a message detail list layout, holding a back button,
 * an included refresh-recycler binding, a title layout and a title text. Callers inflate it
 * through the static inflate methods, which let ViewDataBinding pick the concrete implementation
 * for the layout.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import au.com.belvonor.android.R;

public abstract class ActivityMessageDetailListBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton backButton;

  /**
   * Holds the binding object of an included layout rather than a single view, so the included
   * layout's own views are reached through it.
   */
  @NonNull
  public final PtrToRefreshRecycler5Binding recyclerBinding;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final TextView titleText;

  /**
   * Subclasses pass the binding component, the root and the count of observed local fields up to
   * ViewDataBinding before setting the view fields.
   */
  protected ActivityMessageDetailListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton backButton, PtrToRefreshRecycler5Binding recyclerBinding,
      RelativeLayout titleLayout, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.recyclerBinding = recyclerBinding;
    this.titleLayout = titleLayout;
    this.titleText = titleText;
  }

  @NonNull
  public static ActivityMessageDetailListBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component from DataBindingUtil, which may be null when none has been set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMessageDetailListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and no attach, then lets inflateInternal build and bind the
    // concrete binding for this layout id.
    return ViewDataBinding.<ActivityMessageDetailListBinding>inflateInternal(inflater, R.layout.activity_message_detail_list, null, false, component);
  }
}
