/*
 * Base of the item_push_message_header data binding, holding the header TextView as a final field.
 * Its static methods pass R.layout.item_push_message_header and the chosen component to
 * ViewDataBinding, which supplies the concrete binding. The two-argument and four-argument forms
 * are deprecated in favour of the ones that use the default component.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import au.com.belvonor.android.R;

/**
 * Data-binding base of item_push_message_header: the views with ids that its Impl passes, in the order of its super call.
 */
public abstract class ItemPushMessageHeaderBinding extends ViewDataBinding {
  @NonNull
  public final TextView headerText;

  /**
   * A subclass resolves headerText and passes it here, together with the observed-field count the
   * base class needs.
   */
  protected ItemPushMessageHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView headerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerText = headerText;
  }

  @NonNull
  public static ItemPushMessageHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemPushMessageHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot is passed straight to the inflater, so with true the view ends up inside root
    // as well as in the returned binding.
    return ViewDataBinding.<ItemPushMessageHeaderBinding>inflateInternal(inflater, R.layout.item_push_message_header, root,
        attachToRoot, component);
  }

  @NonNull
  public static ItemPushMessageHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemPushMessageHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemPushMessageHeaderBinding>inflateInternal(inflater, R.layout.item_push_message_header, null, false,
        component);
  }

  public static ItemPushMessageHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPushMessageHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view instead of inflating one. The inherited bind returns a
    // general ViewDataBinding, which is cast to this type.
    return (ItemPushMessageHeaderBinding) bind(component, view, R.layout.item_push_message_header);
  }
}
