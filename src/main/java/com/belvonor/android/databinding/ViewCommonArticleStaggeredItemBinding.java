/*
 * Holds the seven views of the staggered article card as final fields and offers static ways to
 * get a binding for that layout. Every inflate overload ends in ViewDataBinding.inflateInternal
 * with view_common_article_staggered_item. Both bind overloads end in ViewDataBinding.bind with
 * the same layout id. The casts and return types therefore rely on the library choosing, for that
 * id, a class that extends this one. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(), so callers can leave the component choice to the library.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.user.view.AvatarWidget;

/**
 * Data-binding base of view_common_article_staggered_item: an article card of the staggered list with its picture, type mark, title, author and likes.
 */
public abstract class ViewCommonArticleStaggeredItemBinding extends ViewDataBinding {
  /**
   * Each view field is assigned exactly once, in the constructor, from views the subclass has
   * already found, so it cannot change for the binding's lifetime.
   */
  @NonNull
  public final ImageView ivPicture;

  @NonNull
  public final ImageView ivType;

  @NonNull
  public final TextView title;

  @NonNull
  public final CheckedTextView tvPraiseCount;

  @NonNull
  public final AvatarWidget userView;

  @NonNull
  public final TextView username;

  /** The text block under the picture, sized to the picture column's width. */
  @NonNull
  public final LinearLayout tvArtileWidthLayout;

  /**
   * Views arrive already looked up, in an order that differs from the subclass's slot order. For
   * example, tvPraiseCount is the fourth parameter here but comes from slot 6 there. Because
   * several parameters share a type, a swap would not be caught by the compiler. _localFieldCount
   * is the number of observed fields passed up to ViewDataBinding.
   */
  protected ViewCommonArticleStaggeredItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivPicture, ImageView ivType, TextView title, CheckedTextView tvPraiseCount, AvatarWidget userView, TextView username, LinearLayout tvArtileWidthLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPicture = ivPicture;
    this.ivType = ivType;
    this.title = title;
    this.tvPraiseCount = tvPraiseCount;
    this.userView = userView;
    this.username = username;
    this.tvArtileWidthLayout = tvArtileWidthLayout;
  }

  /**
   * As with LayoutInflater, attachToRoot true adds the card to root. With false, root, if given,
   * only supplies layout parameters for the card's top view.
   */
  @NonNull
  public static ViewCommonArticleStaggeredItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Both overloads that take a root meet here, with the component given explicitly instead of the
   * default one.
   */
  @Deprecated
  @NonNull
  public static ViewCommonArticleStaggeredItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewCommonArticleStaggeredItemBinding>inflateInternal(inflater, R.layout.view_common_article_staggered_item, root,
        attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the card gets no layout parameters from a parent until it is added
   * to one.
   */
  @NonNull
  public static ViewCommonArticleStaggeredItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewCommonArticleStaggeredItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewCommonArticleStaggeredItemBinding>inflateInternal(inflater, R.layout.view_common_article_staggered_item, null, false,
        component);
  }

  /**
   * Wraps a view already inflated from this layout. The view must be that layout's root.
   */
  public static ViewCommonArticleStaggeredItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The layout id lets the library pick the binding class. The cast holds only if that class is a
   * ViewCommonArticleStaggeredItemBinding.
   */
  @Deprecated
  public static ViewCommonArticleStaggeredItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewCommonArticleStaggeredItemBinding) bind(component, view, R.layout.view_common_article_staggered_item);
  }
}
