/*
 * Gives typed access to the keyword row's single TextView and its keyword value, and offers
 * factory methods that either inflate item_search_everyone_search_entry_view or wrap a view
 * already inflated from it. Each factory ends in ViewDataBinding's inflateInternal or bind with
 * that layout id. Overloads without a component pass DataBindingUtil.getDefaultComponent(). The
 * subclass's setter writes the keyword into mKeyword, and getKeyword reads it back.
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
 * Data-binding base of item_search_everyone_search_entry_view: a keyword that everyone searches, bound to its text.
 */
public abstract class ItemSearchEveryoneSearchEntryViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView keywordText;

  protected ItemSearchEveryoneSearchEntryViewBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView keywordText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.keywordText = keywordText;
  }

  /**
   * Holds the last value given to setKeyword and stays null until then; subclasses write it, and
   * getKeyword only reads it.
   */
  @Nullable
  protected String mKeyword;

  /**
   * The implementation stores the value and schedules a rebind rather than updating the TextView
   * at once.
   */
  public abstract void setKeyword(@Nullable String keyword);

  @Nullable
  public String getKeyword() {
    return mKeyword;
  }

  @NonNull
  public static ItemSearchEveryoneSearchEntryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSearchEveryoneSearchEntryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, a non-null root only supplies layout params for the inflated row;
    // true also adds the row to root.
    return ViewDataBinding.<ItemSearchEveryoneSearchEntryViewBinding>inflateInternal(inflater, R.layout.item_search_everyone_search_entry_view, root,
        attachToRoot, component);
  }

  @NonNull
  public static ItemSearchEveryoneSearchEntryViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSearchEveryoneSearchEntryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the row comes back detached and gets no layout params
    // from a parent.
    return ViewDataBinding.<ItemSearchEveryoneSearchEntryViewBinding>inflateInternal(inflater, R.layout.item_search_everyone_search_entry_view, null, false,
        component);
  }

  public static ItemSearchEveryoneSearchEntryViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSearchEveryoneSearchEntryViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the general ViewDataBinding that bind returns for this layout id.
    return (ItemSearchEveryoneSearchEntryViewBinding) bind(component, view, R.layout.item_search_everyone_search_entry_view);
  }
}
