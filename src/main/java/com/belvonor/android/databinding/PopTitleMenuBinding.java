/*
 * Declares the data-binding type for the title-menu popup, holding a RadioGroup and four
 * RadioButtons as final fields that a concrete subclass fills from the mapped view tree. The
 * static inflate methods call ViewDataBinding.inflateInternal with the pop_title_menu layout, no
 * parent and no attaching, and the data-binding library creates the implementation for that
 * layout.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import au.com.belvonor.android.R;

public abstract class PopTitleMenuBinding extends ViewDataBinding {
  @NonNull
  public final RadioButton rbFour;

  @NonNull
  public final RadioButton rbOne;

  @NonNull
  public final RadioButton rbThree;

  @NonNull
  public final RadioButton rbTwo;

  @NonNull
  public final RadioGroup radioGroup;

  /**
   * _localFieldCount is how many observable fields the binding tracks for change callbacks; the
   * subclass passes 0.
   */
  protected PopTitleMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioButton rbFour, RadioButton rbOne, RadioButton rbThree, RadioButton rbTwo,
      RadioGroup radioGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rbFour = rbFour;
    this.rbOne = rbOne;
    this.rbThree = rbThree;
    this.rbTwo = rbTwo;
    this.radioGroup = radioGroup;
  }

  @NonNull
  public static PopTitleMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component registered through DataBindingUtil, which may be null.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static PopTitleMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PopTitleMenuBinding>inflateInternal(inflater, R.layout.pop_title_menu, null, false, component);
  }
}
