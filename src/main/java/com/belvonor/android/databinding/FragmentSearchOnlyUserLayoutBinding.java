/*
 * Inflates or binds fragment_search_only_user_layout and exposes its category radio group, its two
 * radio buttons, the user list and the pager as public fields. Every inflate and bind entry point
 * funnels into one of two library calls keyed by that layout's id. The overloads without a
 * component pass the default one from DataBindingUtil.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import au.com.belvonor.android.R;

/**
 * Data-binding base of fragment_search_only_user_layout: the user-search categories, the user list and the pager of the results.
 */
public abstract class FragmentSearchOnlyUserLayoutBinding extends ViewDataBinding {
  @NonNull
  public final RadioButton generalRadioButton;

  @NonNull
  public final RadioGroup rgCategory;

  @NonNull
  public final RecyclerView rvUser;

  @NonNull
  public final RadioButton soChatRadioButton;

  @NonNull
  public final ViewPager viewpager;

  /**
   * Parameters follow the field names alphabetically, so the subclass lines its slots up to this
   * order, not to the layout's.
   */
  protected FragmentSearchOnlyUserLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, RadioButton generalRadioButton, RadioGroup rgCategory, RecyclerView rvUser, RadioButton soChatRadioButton, ViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.generalRadioButton = generalRadioButton;
    this.rgCategory = rgCategory;
    this.rvUser = rvUser;
    this.soChatRadioButton = soChatRadioButton;
    this.viewpager = viewpager;
  }

  @NonNull
  public static FragmentSearchOnlyUserLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSearchOnlyUserLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout into root and returns the binding object the library
    // creates for it, cast to this type.
    return ViewDataBinding.<FragmentSearchOnlyUserLayoutBinding>inflateInternal(inflater, R.layout.fragment_search_only_user_layout, root,
        attachToRoot, component);
  }

  @NonNull
  public static FragmentSearchOnlyUserLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSearchOnlyUserLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attach, the view comes back detached, and no parent's layout
    // params are applied to it.
    return ViewDataBinding.<FragmentSearchOnlyUserLayoutBinding>inflateInternal(inflater, R.layout.fragment_search_only_user_layout, null, false,
        component);
  }

  public static FragmentSearchOnlyUserLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSearchOnlyUserLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // For a view already inflated from this layout, the library looks up the binding class for the
    // layout id and builds it over the given view.
    return (FragmentSearchOnlyUserLayoutBinding) bind(component, view, R.layout.fragment_search_only_user_layout);
  }
}
