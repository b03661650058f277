/*
 * Abstract data-binding base for the push rule source picker that only stores its six views: title
 * bar, search field with its icon and clear image, list and loading bar. It has no inflate or bind
 * helpers, so instances come from a concrete subclass that looks the views up and hands them to
 * the protected constructor.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.kotlin.business.commonui.widget.SimpleTitleBarLayout;
import com.mb.library.ui.widget.CustomLoadingBar;

/**
 * Binding for the push rule source picker: its title bar, the search box with its icon and clear
 * button, the list and the loading bar.
 */
public abstract class NewsPushRuleSourceLayoutBinding extends ViewDataBinding {
  @NonNull
  public final CustomLoadingBar customLoadingBar;

  @NonNull
  public final ImageView iconSearch;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView searchClose;

  @NonNull
  public final EditText searchEdittext;

  @NonNull
  public final SimpleTitleBarLayout titleBarLayout;

  /**
   * The two ImageView parameters, iconSearch and searchClose, share a type, so swapping them at
   * the call site would compile and bind each field to the other view.
   */
  protected NewsPushRuleSourceLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CustomLoadingBar customLoadingBar, ImageView iconSearch,
      RecyclerView recyclerView, ImageView searchClose, EditText searchEdittext,
      SimpleTitleBarLayout titleBarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.customLoadingBar = customLoadingBar;
    this.iconSearch = iconSearch;
    this.recyclerView = recyclerView;
    this.searchClose = searchClose;
    this.searchEdittext = searchEdittext;
    this.titleBarLayout = titleBarLayout;
  }
}
