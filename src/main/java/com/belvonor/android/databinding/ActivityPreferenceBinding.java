/*
 * Holds typed references to the views of activity_preference: two text buttons, two check boxes
 * and the included layoutBoy binding. It also offers the static factories that create a binding
 * for that layout. Overloads without a component pass DataBindingUtil's default one on. The
 * deprecated ones call ViewDataBinding.inflateInternal or bind with the layout id. The returned
 * subclass's constructor supplies each view in this class's constructor parameter order.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import au.com.belvonor.android.R;

/**
 * Data-binding base of activity_preference: the views with ids that its Impl passes, in the order of its super call.
 */
public abstract class ActivityPreferenceBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnCacnle;

  @NonNull
  public final TextView btnOk;

  /**
   * The binding of an included layout, not a View; reach its views through that binding's own
   * fields.
   */
  @NonNull
  public final LayoutPrefernceBoyBinding layoutBoy;

  @NonNull
  public final CheckBox rbFemale;

  @NonNull
  public final CheckBox rbMale;

  /**
   * Positional: a subclass must pass btnCacnle, btnOk, layoutBoy, rbFemale and rbMale in exactly
   * this order.
   */
  protected ActivityPreferenceBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView btnCacnle, TextView btnOk, LayoutPrefernceBoyBinding layoutBoy, CheckBox rbFemale, CheckBox rbMale) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCacnle = btnCacnle;
    this.btnOk = btnOk;
    this.layoutBoy = layoutBoy;
    this.rbFemale = rbFemale;
    this.rbMale = rbMale;
  }

  @NonNull
  public static ActivityPreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the binding either way; with attachToRoot true the inflated tree is also added to
    // root.
    return ViewDataBinding.<ActivityPreferenceBinding>inflateInternal(inflater, R.layout.activity_preference, root,
        attachToRoot, component);
  }

  @NonNull
  public static ActivityPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, detached.
    return ViewDataBinding.<ActivityPreferenceBinding>inflateInternal(inflater, R.layout.activity_preference, null, false,
        component);
  }

  public static ActivityPreferenceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPreferenceBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the helper's result for this layout id to this type.
    return (ActivityPreferenceBinding) bind(component, view, R.layout.activity_preference);
  }
}
