/*
 * Base of the item_push_message_sp_subject data binding, with a divider view and three TextViews
 * as final public fields. The constructor takes views that are already resolved, as
 * ItemPushMessageSpSubjectBindingImpl does from its mapped array. inflate and bind pass this
 * layout id to ViewDataBinding, which returns the registered binding.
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
 * Data-binding base of item_push_message_sp_subject: a pushed single-product subject with its title, count, time and bottom line.
 */
public abstract class ItemPushMessageSpSubjectBinding extends ViewDataBinding {
  @NonNull
  public final View line;

  @NonNull
  public final TextView txtNum;

  @NonNull
  public final TextView txtTime;

  @NonNull
  public final TextView txtTitle;

  /**
   * The order is line, txtNum, txtTime, txtTitle, which is alphabetical rather than on-screen
   * order. txtNum, txtTime and txtTitle share a type, so a caller that swaps them still compiles.
   */
  protected ItemPushMessageSpSubjectBinding(Object _bindingComponent, View _root, int _localFieldCount, View line, TextView txtNum, TextView txtTime, TextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.line = line;
    this.txtNum = txtNum;
    this.txtTime = txtTime;
    this.txtTitle = txtTitle;
  }

  @NonNull
  public static ItemPushMessageSpSubjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, which is null unless one was set through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemPushMessageSpSubjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemPushMessageSpSubjectBinding>inflateInternal(inflater, R.layout.item_push_message_sp_subject, root,
        attachToRoot, component);
  }

  @NonNull
  public static ItemPushMessageSpSubjectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemPushMessageSpSubjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root's layout_ attributes are not turned into LayoutParams at this
    // point.
    return ViewDataBinding.<ItemPushMessageSpSubjectBinding>inflateInternal(inflater, R.layout.item_push_message_sp_subject, null, false,
        component);
  }

  public static ItemPushMessageSpSubjectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPushMessageSpSubjectBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view rather than inflating a new one.
    return (ItemPushMessageSpSubjectBinding) bind(component, view, R.layout.item_push_message_sp_subject);
  }
}
