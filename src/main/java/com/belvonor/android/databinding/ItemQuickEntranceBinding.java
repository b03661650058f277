/*
 * Base of the item_quick_entrance data binding: an ImageView and two TextViews held as final
 * fields. A subclass resolves the views and passes them in. The static inflate and bind methods
 * give R.layout.item_quick_entrance and a component to ViewDataBinding and return the binding it
 * builds.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import au.com.belvonor.android.R;

/**
 * Data-binding base of item_quick_entrance: a quick entrance with its icon, title and highlight (made through DataBindingViewHolder).
 */
public abstract class ItemQuickEntranceBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView tvHighlight;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameters follow the alphabetical order of the field names. tvHighlight and tvTitle are both
   * TextViews, so swapping them compiles and only shows as wrong text.
   */
  protected ItemQuickEntranceBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivImage, TextView tvHighlight, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivImage = ivImage;
    this.tvHighlight = tvHighlight;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemQuickEntranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemQuickEntranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot goes straight through, so with a parent and true the item is added to that
    // parent during inflation.
    return ViewDataBinding.<ItemQuickEntranceBinding>inflateInternal(inflater, R.layout.item_quick_entrance, root,
        attachToRoot, component);
  }

  @NonNull
  public static ItemQuickEntranceBinding inflate(@NonNull LayoutInflater inflater) {
    // Takes the default component, which may be null.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemQuickEntranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemQuickEntranceBinding>inflateInternal(inflater, R.layout.item_quick_entrance, null, false,
        component);
  }

  public static ItemQuickEntranceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemQuickEntranceBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view by layout id; the cast narrows the general result to this type.
    return (ItemQuickEntranceBinding) bind(component, view, R.layout.item_quick_entrance);
  }
}
