/*
 * Abstract data-binding base for the correction entry row. It exposes the suggestionText TextView
 * and holds the suggestion string that the subclass writes into it. setSuggestion is abstract, so
 * the subclass can mark its dirty bit and request a rebind, while getSuggestion only reads the
 * stored field. The inflate and bind overloads go through ViewDataBinding's inflateInternal or
 * bind, using DataBindingUtil's default component when none is given.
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
 * Data-binding base of item_search_error_correction_entry_view: a suggested word, bound to its text.
 */
public abstract class ItemSearchErrorCorrectionEntryViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView suggestionText;

  protected ItemSearchErrorCorrectionEntryViewBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView suggestionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.suggestionText = suggestionText;
  }

  /**
   * Null until setSuggestion is called. It may also be set to null, and the subclass then shows
   * empty text.
   */
  @Nullable
  protected String mSuggestion;

  public abstract void setSuggestion(@Nullable String suggestion);

  @Nullable
  public String getSuggestion() {
    // Returns the last value passed to setSuggestion, even before the view has been rebound with
    // it.
    return mSuggestion;
  }

  @NonNull
  public static ItemSearchErrorCorrectionEntryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSearchErrorCorrectionEntryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSearchErrorCorrectionEntryViewBinding>inflateInternal(inflater, R.layout.item_search_error_correction_entry_view, root,
        attachToRoot, component);
  }

  @NonNull
  public static ItemSearchErrorCorrectionEntryViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSearchErrorCorrectionEntryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemSearchErrorCorrectionEntryViewBinding>inflateInternal(inflater, R.layout.item_search_error_correction_entry_view, null, false,
        component);
  }

  public static ItemSearchErrorCorrectionEntryViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSearchErrorCorrectionEntryViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from the entry layout, which the library checks
    // through its tag.
    return (ItemSearchErrorCorrectionEntryViewBinding) bind(component, view, R.layout.item_search_error_correction_entry_view);
  }
}
